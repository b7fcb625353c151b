package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows wheelSize labels (an odd number), the middle one being the
 * selection. It is dragged or flung with the finger and always comes to rest on a label. With
 * cycling on, the labels repeat endlessly in both directions; otherwise the wheel stops at the
 * first and last label. Labels further from the middle are drawn fainter (setAlphaGradual).
 */
public class CycleWheelView extends View {

    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    private static final int MAX_TEXT_SIZE_SP = 18;
    /**
     * Time to settle on the nearest label after a drag or fling.
     */
    private static final int SNAP_DURATION_MS = 200;

    private final List<String> labels = new ArrayList<String>();
    private int wheelSize = 5;
    private boolean cycleEnable;
    private float alphaGradual = 0.7f;
    private int labelColor = Color.GRAY;
    private int labelSelectColor = Color.BLACK;
    private int dividerColor = Color.LTGRAY;
    private int dividerHeight = 1;
    private int solidColor = Color.TRANSPARENT;
    private int selectedSolidColor = Color.TRANSPARENT;
    private WheelItemSelectedListener listener;

    /**
     * Position of the wheel counted in labels: 2.0 has label 2 in the middle, 2.5 is half-way to
     * label 3. With cycling on it may leave 0..size-1 while moving.
     */
    private float position;
    private int itemHeight;
    /**
     * Row height used for measuring, and whenever the view has no inner height yet.
     */
    private int defaultItemHeight;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private float lastY;
    private boolean flinging;
    private boolean snapping;

    public CycleWheelView(Context context) {
        this(context, null);
    }

    public CycleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        defaultItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        itemHeight = defaultItemHeight;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLabels(List<String> labels) {
        this.labels.clear();
        this.labels.addAll(labels);
        // Any running fling or snap is stopped, so motion from the old list never carries over or
        // reports a selection.
        scroller.forceFinished(true);
        flinging = false;
        snapping = false;
        // Rounded and fitted into the new count, e.g. position 30 with 28 labels and no cycling
        // becomes 27.
        position = wrap(Math.round(position));
        requestLayout();
        invalidate();
    }

    /**
     * Number of labels in view; it must be odd so one label sits in the middle.
     */
    public void setWheelSize(int wheelSize) throws CycleWheelViewException {
        // An even size would leave no label in the middle.
        if (wheelSize < 1 || wheelSize % 2 == 0) {
            throw new CycleWheelViewException("Wheel size must be an odd number, not " + wheelSize);
        }
        this.wheelSize = wheelSize;
        requestLayout();
        invalidate();
    }

    public void setCycleEnable(boolean cycleEnable) {
        this.cycleEnable = cycleEnable;
        // With cycling the position may sit outside 0..size-1, so it is brought back whenever the
        // mode changes.
        position = wrap(Math.round(position));
        invalidate();
    }

    /**
     * Puts the label at the given index in the middle, without telling the listener. With
     * cycling on the index is taken modulo the label count, otherwise it is kept in range.
     */
    public void setSelection(int selection) {
        // Clearing flinging and snapping also stops computeScroll from reporting a selection
        // afterwards.
        scroller.forceFinished(true);
        flinging = false;
        snapping = false;
        position = wrap(selection);
        invalidate();
    }

    /**
     * Index of the label in the middle.
     */
    int getSelection() {
        return wrap(Math.round(position));
    }

    public String getSelectLabel() {
        // Needs at least one label: with none, wrap gives 0 and get(0) fails.
        return labels.get(getSelection());
    }

    /**
     * Opacity factor per label of distance from the middle, e.g. 0.6: the neighbours are drawn
     * at 60 %, the next ones at 36 %.
     */
    public void setAlphaGradual(float alphaGradual) {
        this.alphaGradual = alphaGradual;
        invalidate();
    }

    /**
     * Colour and thickness in pixels of the two lines above and below the middle label.
     */
    public void setDivider(int dividerColor, int dividerHeight) {
        this.dividerColor = dividerColor;
        this.dividerHeight = dividerHeight;
        invalidate();
    }

    /**
     * Background colours of the wheel and of the middle row.
     */
    public void setSolid(int unselectedSolidColor, int selectedSolidColor) {
        this.solidColor = unselectedSolidColor;
        this.selectedSolidColor = selectedSolidColor;
        invalidate();
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        invalidate();
    }

    public void setLabelSelectColor(int labelSelectColor) {
        this.labelSelectColor = labelSelectColor;
        invalidate();
    }

    /**
     * The listener is told each time the wheel comes to rest after the user moved it.
     */
    public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Index into the labels for any whole position: modulo the count when cycling.
     */
    private int wrap(int index) {
        int count = labels.size();
        if (count == 0) {
            return 0;
        }
        // The double modulo keeps negative indexes in range, e.g. -1 with 12 labels gives 11.
        return cycleEnable ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wheelSize rows of the default height plus padding, e.g. 5 × 40 dp.
        int height = defaultItemHeight * wheelSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int inner = h - getPaddingTop() - getPaddingBottom();
        // At least 1 px, since the touch and scroll code divides by itemHeight.
        itemHeight = inner > 0 ? Math.max(1, inner / wheelSize) : defaultItemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float bandTop = centerY - itemHeight / 2f;
        float bandBottom = centerY + itemHeight / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        paint.setColor(solidColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(selectedSolidColor);
        canvas.drawRect(0, bandTop, getWidth(), bandBottom, paint);

        if (!labels.isEmpty()) {
            float maxText = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MAX_TEXT_SIZE_SP,
                    getResources().getDisplayMetrics());
            paint.setTextSize(Math.min(maxText, itemHeight * 0.6f));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifts the baseline so the text is centred on y.
            float baselineOffset = -(fm.ascent + fm.descent) / 2f;
            int middle = Math.round(position);
            // One label more on each side than is visible, so a label sliding in at the edge is
            // drawn while the wheel moves. With wheelSize 5 this is middle - 3 to middle + 3.
            int half = wheelSize / 2 + 1;
            for (int i = middle - half; i <= middle + half; i++) {
                // Without cycling there is nothing before the first or after the last label.
                if (!cycleEnable && (i < 0 || i >= labels.size())) {
                    continue;
                }
                float distance = Math.abs(i - position);
                paint.setColor(distance < 0.5f ? labelSelectColor : labelColor);
                // Set after setColor, which replaces the alpha with the colour's own.
                paint.setAlpha((int) (255 * Math.pow(alphaGradual, distance)));
                float y = centerY + (i - position) * itemHeight;
                canvas.drawText(labels.get(wrap(i)), centerX, y + baselineOffset, paint);
            }
        }

        paint.setAlpha(255);
        paint.setColor(dividerColor);
        canvas.drawRect(0, bandTop, getWidth(), bandTop + dividerHeight, paint);
        canvas.drawRect(0, bandBottom - dividerHeight, getWidth(), bandBottom, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no labels the wheel does not take the gesture.
        if (labels.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                flinging = false;
                snapping = false;
                lastY = event.getY();
                // The wheel keeps the gesture; a surrounding scroll view must not take it over.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging the finger down brings earlier labels to the middle.
                position = limit(position - (event.getY() - lastY) / itemHeight);
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, the unit of minFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                // Released after each gesture; the next ACTION_DOWN obtains a new one.
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    fling(velocity);
                } else {
                    snap();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Without cycling the wheel cannot be moved past its first or last label.
     */
    private float limit(float pos) {
        return cycleEnable ? pos : Math.max(0, Math.min(pos, labels.size() - 1));
    }

    private void fling(float velocity) {
        // The scroller works in pixels, so the position is scaled by the row height.
        int start = (int) (position * itemHeight);
        // With cycling the fling is practically unbounded; without it the fling stops at the first
        // and last label.
        int min = cycleEnable ? Integer.MIN_VALUE / 2 : 0;
        int max = cycleEnable ? Integer.MAX_VALUE / 2 : (labels.size() - 1) * itemHeight;
        flinging = true;
        // Negated, because a downward finger speed has to lower the position.
        scroller.fling(0, start, 0, (int) -velocity, 0, 0, min, max);
        invalidate();
    }

    /**
     * Moves the wheel to the nearest whole label.
     */
    private void snap() {
        int start = (int) (position * itemHeight);
        // limit keeps the target on an existing label when not cycling.
        int end = (int) limit(Math.round(position)) * itemHeight;
        snapping = true;
        scroller.startScroll(0, start, 0, end - start, SNAP_DURATION_MS);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            position = limit(scroller.getCurrY() / (float) itemHeight);
            invalidate();
        } else if (flinging) {
            flinging = false;
            snap();
        } else if (snapping) {
            snapping = false;
            // Only a finished snap reaches this point. The position is folded back into 0..size-1
            // before the listener is told.
            position = wrap(Math.round(position));
            invalidate();
            if (listener != null) {
                listener.onItemSelected(getSelection(), getSelectLabel());
            }
        }
    }

    public interface WheelItemSelectedListener {
        void onItemSelected(int position, String label);
    }

    /**
     * Thrown for a wheel size that is not a positive odd number.
     */
    public static class CycleWheelViewException extends Exception {
        public CycleWheelViewException(String message) {
            super(message);
        }
    }
}
