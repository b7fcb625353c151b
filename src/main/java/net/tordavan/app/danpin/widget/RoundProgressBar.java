package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise with the progress (0 to 100) of a connect or download run. The arc
 * starts at the right-hand side; the add screens rotate the view by -90 degrees so it starts at
 * the top.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * No clamping: above MAX the ring is drawn full; postInvalidate lets a worker thread report
     * progress.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ringWidth = size / 20f;
        // The stroke is centred on the radius, so this leaves half a ring width of margin, e.g.
        // 200 px gives ring 10, radius 90, outer edge 95.
        float radius = size / 2f - ringWidth;

        // Grey track, then the green arc for the progress on top of it.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(Color.parseColor("#F3F3F3"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.parseColor("#30B880"));
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Sweep in degrees from three o'clock, clockwise, e.g. progress 25 gives 90.
        canvas.drawArc(oval, 0, 360f * progress / MAX, false, paint);
    }
}
