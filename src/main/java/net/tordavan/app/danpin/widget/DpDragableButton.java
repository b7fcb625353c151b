package net.tordavan.app.danpin.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.bean.DpDragableBean;

/**
 * Custom key of a remote-control screen, drawn from its DpDragableBean (render() applies the
 * bean): the name as text on a round key (bgType 100) or a rounded rectangle (any other
 * bgType), a dashed outline when isDotRectShow, and a red delete mark when isDeleteShow.
 * A hidden key (isVisible false) is an empty dashed slot while outlines are shown, and not
 * shown otherwise.
 * <p>
 * Outside edit mode a tap is an ordinary click. In edit mode (isEidtable) a tap on the delete
 * mark hides the key and a tap elsewhere renames it. A draggable key (isDraggable) can be
 * dragged onto another key of setButtons: a key of that list swaps places with the target, and
 * a key from outside the list (the two "custom" templates) fills a hidden slot with a new
 * unlearned key of its shape. While a key is dragged the pager and the key pages are held
 * still.
 */
public class DpDragableButton extends TextView {

    /**
     * bgType value that draws a round key; every other bgType value draws a rounded rectangle.
     */
    private static final int BG_ROUND = 100;
    private static final int COLOR_FILL = Color.parseColor("#F3F3F3");
    private static final int COLOR_OUTLINE = Color.parseColor("#999999");
    private static final int COLOR_DELETE = Color.parseColor("#E64340");

    private DpDragableBean bean;
    private ArrayList<DpDragableBean> beans;
    private ArrayList<DpDragableButton> buttons;
    private DpViewPager pager;
    private DpScrollView scrollView1;
    private DpScrollView scrollView2;

    /**
     * One Paint is shared by every drawing step, so each step sets its own style, color and path
     * effect rather than relying on what the last step left behind.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shape = new RectF();
    /**
     * A finger that moves farther than this from the down point starts a drag; anything shorter
     * ends as a tap.
     */
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private boolean dragging;
    private PopupWindow dragShadow;

    public DpDragableButton(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setGravity(Gravity.CENTER);
    }

    public DpDragableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setGravity(Gravity.CENTER);
    }

    public DpDragableBean getBean() {
        return bean;
    }

    public void setBean(DpDragableBean bean) {
        this.bean = bean;
    }

    /**
     * The beans of all keys of the screen, in the order of setButtons.
     */
    public void setBeans(ArrayList<DpDragableBean> beans) {
        this.beans = beans;
    }

    /**
     * The keys this key can be dropped on.
     */
    public void setButtons(ArrayList<DpDragableButton> buttons) {
        this.buttons = buttons;
    }

    public void setPager(DpViewPager pager) {
        this.pager = pager;
    }

    public void setScrollView1(DpScrollView scrollView1) {
        this.scrollView1 = scrollView1;
    }

    public void setScrollView2(DpScrollView scrollView2) {
        this.scrollView2 = scrollView2;
    }

    /**
     * Shows the bean's current state; call it after changing the bean.
     */
    public void render() {
        if (bean.isVisible()) {
            setVisibility(VISIBLE);
            setText(bean.getName());
        } else {
            setVisibility(bean.isDotRectShow() ? VISIBLE : INVISIBLE);
            setText("");
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bean != null) {
            // The stroke is 1dp in pixels. Insetting the shape by it keeps the outline from being
            // clipped at the view edge. For example, density 3 gives a 3px inset and dashes of
            // 12px on, 9px off.
            float stroke = getResources().getDisplayMetrics().density;
            shape.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
            if (bean.getBgType() == BG_ROUND) {
                // A round key uses the largest centred square. For example, a 200x120 view at
                // density 2 gives a 196x116 shape, r = 58, and a 116x116 circle.
                float r = Math.min(shape.width(), shape.height()) / 2f;
                shape.set(shape.centerX() - r, shape.centerY() - r, shape.centerX() + r, shape.centerY() + r);
            }
            // Half the width turns the square into a full circle; other keys get corners a quarter
            // of their height.
            float corner = bean.getBgType() == BG_ROUND ? shape.width() / 2f : shape.height() / 4f;
            if (bean.isVisible()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(COLOR_FILL);
                canvas.drawRoundRect(shape, corner, corner, paint);
            }
            if (bean.isDotRectShow()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(stroke);
                paint.setPathEffect(new DashPathEffect(new float[]{4 * stroke, 3 * stroke}, 0));
                paint.setColor(COLOR_OUTLINE);
                canvas.drawRoundRect(shape, corner, corner, paint);
            }
        }
        // The text is drawn after the fill so it sits on top, and the delete mark is drawn after
        // the text so nothing covers it.
        super.onDraw(canvas);
        if (bean != null && bean.isVisible() && bean.isDeleteShow()) {
            float r = deleteRadius();
            // The mark sits in the top-right corner. For example, a 160x96 key gives r = 12, a
            // circle centred at (148, 12) and a white cross with arms of 6.
            float cx = getWidth() - r;
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_DELETE);
            canvas.drawCircle(cx, r, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 4f);
            paint.setColor(Color.WHITE);
            float arm = r / 2f;
            canvas.drawLine(cx - arm, r - arm, cx + arm, r + arm, paint);
            canvas.drawLine(cx - arm, r + arm, cx + arm, r - arm, paint);
        }
    }

    /**
     * Drawing and the tap test in onTap both use this, so the mark and its hit area always agree.
     */
    private float deleteRadius() {
        return Math.min(getWidth(), getHeight()) / 8f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keys that are neither editable nor draggable keep the plain TextView click behaviour.
        if (bean == null || (!bean.isEidtable() && !bean.isDraggable())) {
            return super.onTouchEvent(event);
        }
        // Returning false on the down event means this view gets none of the rest of the gesture,
        // so touches on a hidden slot do nothing.
        if (!bean.isVisible()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                dragging = false;
                if (bean.isDraggable()) {
                    // The containers are held from the first touch, so they cannot claim the moves
                    // before the slop is passed.
                    holdContainers(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the shadow and the drop targets are
                // placed on the screen, not in this view.
                if (!dragging && bean.isDraggable()
                        && Math.hypot(event.getRawX() - downRawX, event.getRawY() - downRawY) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    moveDragShadow(event.getRawX(), event.getRawY());
                }
                break;
            case MotionEvent.ACTION_UP:
                // The containers are released on every up and cancel, whether or not a drag
                // happened.
                holdContainers(false);
                if (dragging) {
                    endDrag();
                    // The shadow is gone before the drop, so the target renders without it still
                    // showing.
                    DpDragableButton target = findTarget(event.getRawX(), event.getRawY());
                    if (target != null) {
                        drop(target);
                    }
                } else {
                    // A tap uses view-local coordinates to match the delete mark's area.
                    onTap(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                holdContainers(false);
                if (dragging) {
                    endDrag();
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the gesture coming to this view until up or cancel.
        return true;
    }

    private void onTap(float x, float y) {
        if (!bean.isEidtable()) {
            performClick();
            return;
        }
        float r = deleteRadius();
        // The hit area is the mark's 2r x 2r bounding square, not just the circle.
        if (bean.isDeleteShow() && x >= getWidth() - 2 * r && y <= 2 * r) {
            bean.setIsVisible(false);
            render();
        } else {
            rename();
        }
    }

    /**
     * Asks for a new name for this key.
     */
    private void rename() {
        final EditText input = new EditText(getContext());
        input.setSingleLine(true);
        input.setText(bean.getName());
        input.setSelection(input.getText().length());
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.edit)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed and may end up empty.
                        bean.setName(input.getText().toString().trim());
                        render();
                    }
                })
                .show();
    }

    /**
     * Stops the pager and the key pages from taking the gesture over while a key is dragged.
     */
    private void holdContainers(boolean hold) {
        if (pager != null) {
            pager.setPagingEnabled(!hold);
        }
        if (scrollView1 != null) {
            scrollView1.setScrollEnabled(!hold);
        }
        if (scrollView2 != null) {
            scrollView2.setScrollEnabled(!hold);
        }
    }

    /**
     * Shows a picture of the key under the finger, in a popup so it can move over the whole
     * screen.
     */
    private void startDrag() {
        dragging = true;
        // The snapshot shows the key as it is drawn now, including its outline and delete mark.
        Bitmap picture = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(picture));
        ImageView image = new ImageView(getContext());
        image.setImageBitmap(picture);
        image.setAlpha(0.7f);
        dragShadow = new PopupWindow(image, getWidth(), getHeight());
        // The popup takes no touches, so moves and the final up keep reaching this view. Without
        // clipping, it can follow the finger past the screen edges.
        dragShadow.setTouchable(false);
        dragShadow.setClippingEnabled(false);
        dragShadow.showAtLocation(getRootView(), Gravity.NO_GRAVITY,
                (int) downRawX - getWidth() / 2, (int) downRawY - getHeight() / 2);
    }

    private void moveDragShadow(float rawX, float rawY) {
        // Keeps the shadow centred under the finger; -1 leaves its size unchanged.
        dragShadow.update((int) rawX - getWidth() / 2, (int) rawY - getHeight() / 2, -1, -1);
    }

    private void endDrag() {
        dragging = false;
        dragShadow.dismiss();
        dragShadow = null;
    }

    /**
     * The key of setButtons under the given screen point that is in sight (not on a page the
     * pager has moved away) and in edit mode, other than this key; null if none.
     */
    private DpDragableButton findTarget(float rawX, float rawY) {
        if (buttons == null) {
            return null;
        }
        int[] location = new int[2];
        Rect rect = new Rect();
        for (DpDragableButton button : buttons) {
            // A cleared outline flag marks a key outside edit mode. getGlobalVisibleRect is false
            // for a key on a page the pager has moved off screen.
            if (button == this || !button.isShown() || !button.getBean().isDotRectShow()
                    || !button.getGlobalVisibleRect(rect)) {
                continue;
            }
            button.getLocationOnScreen(location);
            // The hit area is the key's full on-screen bounds, even when part of it is clipped.
            rect.set(location[0], location[1], location[0] + button.getWidth(), location[1] + button.getHeight());
            if (rect.contains((int) rawX, (int) rawY)) {
                return button;
            }
        }
        return null;
    }

    private void drop(DpDragableButton target) {
        // Requires beans to hold the beans of buttons at the same indices. The target always comes
        // from buttons, so its index is found.
        if (buttons.contains(this)) {
            // A key of the screen swaps places with the target key.
            DpDragableBean mine = beans.get(buttons.indexOf(this));
            DpDragableBean theirs = beans.get(buttons.indexOf(target));
            // Only visibility, name, shape and command move. The outline, delete, edit and drag
            // flags stay with each slot.
            boolean visible = mine.isVisible();
            String name = mine.getName();
            int bgType = mine.getBgType();
            String command = mine.getCommand();
            mine.setIsVisible(theirs.isVisible());
            mine.setName(theirs.getName());
            mine.setBgType(theirs.getBgType());
            mine.setCommand(theirs.getCommand());
            theirs.setIsVisible(visible);
            theirs.setName(name);
            theirs.setBgType(bgType);
            theirs.setCommand(command);
            render();
        } else if (!target.getBean().isVisible()) {
            // A template fills a free slot with a new key that has no learned code yet.
            DpDragableBean slot = target.getBean();
            slot.setIsVisible(true);
            slot.setName(bean.getName());
            slot.setBgType(bean.getBgType());
            slot.setCommand("-1");
        }
        // Both branches change the target's bean, so the target is redrawn in either case.
        target.render();
    }
}
