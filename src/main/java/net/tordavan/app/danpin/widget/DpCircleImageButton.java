package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Round on/off button of the device rows. A colour given with setBackgroundColor (e.g. the
 * current colour of an RGB light) is painted as a disc behind the icon instead of filling the
 * whole rectangle.
 */
public class DpCircleImageButton extends ImageButton {

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int discColor = Color.TRANSPARENT;

    public DpCircleImageButton(Context context) {
        super(context);
    }

    public DpCircleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The view's own background is left alone; only the disc colour changes.
        discColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        discPaint.setColor(discColor);
        // Radius is half the shorter side. It is drawn before super.onDraw, so the icon lies on
        // top.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, discPaint);
        super.onDraw(canvas);
    }
}
