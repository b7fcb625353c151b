package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern pad. The cells are numbered 0 to 8, row by row from the top left; the pattern is
 * reported as the string of the touched cells in order, e.g. "0124". Sliding across a cell
 * that lies between two touched cells takes it in too. On release a pattern of at least
 * MIN_POINTS cells goes to OnCompleteListener.onComplete; a shorter one is shown in red and
 * goes to onError. The caller calls markError for a pattern that does not match. The pad clears
 * itself CLEAR_DELAY_MS after a pattern ends, or at the next touch.
 */
public class LocusPasswordView extends View {

    /**
     * A pattern with fewer cells goes to onError and is drawn red; it never reaches onComplete.
     */
    private static final int MIN_POINTS = 4;
    private static final long CLEAR_DELAY_MS = 1000;
    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");
    private static final int COLOR_TOUCHED = Color.parseColor("#30B880");
    private static final int COLOR_ERROR = Color.RED;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Touched cells in order.
     */
    private final List<Integer> path = new ArrayList<Integer>();
    private OnCompleteListener listener;
    private boolean touchEnabled = true;
    private boolean error;
    private boolean drawing;
    private float fingerX;
    private float fingerY;

    /**
     * One Runnable instance, so removeCallbacks can cancel the clear that is pending.
     */
    private final Runnable clearRun = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LocusPasswordView(Context context) {
        super(context);
    }

    public LocusPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public void enableTouch() {
        touchEnabled = true;
    }

    /**
     * Ignores touches until enableTouch, e.g. during the lockout after too many wrong patterns.
     */
    public void disableTouch() {
        touchEnabled = false;
    }

    /**
     * Shows the pattern just entered in red (wrong pattern); it clears after CLEAR_DELAY_MS.
     */
    public void markError() {
        error = true;
        invalidate();
        // Removing first leaves one clear pending and restarts the delay from now, not from
        // release.
        removeCallbacks(clearRun);
        postDelayed(clearRun, CLEAR_DELAY_MS);
    }

    /**
     * The tries are used up: the pad is emptied at once instead of after the delay.
     */
    public void OutOfTime() {
        // Cancelled first so a pending clear does not run again on a pad already emptied.
        removeCallbacks(clearRun);
        clearPattern();
    }

    private void clearPattern() {
        path.clear();
        error = false;
        drawing = false;
        invalidate();
    }

    /**
     * Side of one cell: a third of the largest square inside the padding, e.g. 300 x 400 content
     * gives 100.
     */
    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float cellX(int cell) {
        float side = cellSize() * 3;
        // The grid is centred on the longer side; with 300 x 400 content the columns start at the
        // left padding and the rows 50 below the top padding.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2f;
        return left + (cell % 3 + 0.5f) * cellSize();
    }

    private float cellY(int cell) {
        float side = cellSize() * 3;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2f;
        return top + (cell / 3 + 0.5f) * cellSize();
    }

    /**
     * Circles are 0.6 of a cell wide, so there is a 0.4 cell gap between them where a slide
     * touches no cell.
     */
    private float radius() {
        return cellSize() * 0.3f;
    }

    /**
     * The cell whose circle contains the point, or -1.
     */
    private int cellAt(float x, float y) {
        float r = radius();
        for (int cell = 0; cell < 9; cell++) {
            float dx = x - cellX(cell);
            float dy = y - cellY(cell);
            // Squared distances, so no square root is needed.
            if (dx * dx + dy * dy <= r * r) {
                return cell;
            }
        }
        return -1;
    }

    private void addCell(int cell) {
        // -1 (no cell) and cells already taken are ignored; each cell is in the pattern at most
        // once.
        if (cell < 0 || path.contains(cell)) {
            return;
        }
        if (!path.isEmpty()) {
            // Two cells in a line with one between them (e.g. 0 and 2, 0 and 8): the middle one
            // is passed over and joins the pattern first.
            int last = path.get(path.size() - 1);
            // Both row sums and column sums even means the two cells are two apart on a row,
            // column or diagonal. Since a cell is 3 * row + column, their average is the middle
            // one, e.g. 2 and 6 give 4.
            if ((last / 3 + cell / 3) % 2 == 0 && (last % 3 + cell % 3) % 2 == 0) {
                int middle = (last + cell) / 2;
                if (!path.contains(middle)) {
                    path.add(middle);
                }
            }
        }
        path.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            // Returning false means this view gets no more events of the gesture, even if touch is
            // enabled midway.
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture cancels the previous pattern's clear, so it cannot wipe the new
                // pattern while it is drawn.
                removeCallbacks(clearRun);
                clearPattern();
                drawing = true;
                // Keeps a scrolling parent from taking the gesture partway through.
                getParent().requestDisallowInterceptTouchEvent(true);
                addCell(cellAt(fingerX, fingerY));
                break;
            case MotionEvent.ACTION_MOVE:
                addCell(cellAt(fingerX, fingerY));
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is finished like a release, so the cells touched so far are
            // still reported.
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                finishPattern();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void finishPattern() {
        // A gesture that touched no cell reports nothing and posts no clear.
        if (path.isEmpty()) {
            return;
        }
        StringBuilder password = new StringBuilder();
        for (int cell : path) {
            password.append(cell);
        }
        // Posted before the listener runs, so a markError call from inside the listener replaces
        // this clear.
        postDelayed(clearRun, CLEAR_DELAY_MS);
        if (path.size() < MIN_POINTS) {
            error = true;
            if (listener != null) {
                listener.onError(password.toString());
            }
        } else if (listener != null) {
            listener.onComplete(password.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        // Lines and touched rings share this colour, so a short or wrong pattern turns red as a
        // whole.
        int lineColor = error ? COLOR_ERROR : COLOR_TOUCHED;

        // Lines between the touched cells, and from the last one to the finger while drawing.
        paint.setStyle(Paint.Style.STROKE);
        // Stroke widths scale with the radius, so the pad looks the same at any size.
        paint.setStrokeWidth(r / 6f);
        paint.setColor(lineColor);
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(cellX(path.get(i - 1)), cellY(path.get(i - 1)), cellX(path.get(i)), cellY(path.get(i)), paint);
        }
        // The trailing line is drawn only while the finger is down.
        if (drawing && !path.isEmpty()) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(cellX(last), cellY(last), fingerX, fingerY, paint);
        }

        // Each cell is a ring; a touched cell gets the line colour and a dot in the middle.
        for (int cell = 0; cell < 9; cell++) {
            boolean touched = path.contains(cell);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 10f);
            paint.setColor(touched ? lineColor : COLOR_NORMAL);
            canvas.drawCircle(cellX(cell), cellY(cell), r, paint);
            if (touched) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cellX(cell), cellY(cell), r / 3f, paint);
            }
        }
    }

    public interface OnCompleteListener {
        /**
         * A pattern of enough cells was entered.
         */
        void onComplete(String password);

        /**
         * The pattern was too short.
         */
        void onError(String password);
    }
}
