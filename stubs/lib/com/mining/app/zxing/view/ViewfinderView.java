/*
 * Stand-in for the zxing capture code (com.mining.app.zxing): the viewfinder drawn over the
 * camera preview. Written from the app's caller (DpMipcaActivityCapture), not from the library's
 * code.
 */
package com.mining.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mining.app.zxing.camera.CameraManager;

/**
 * Dims everything outside the scanning frame (CameraManager.getFramingRect) and outlines the
 * frame.
 */
public final class ViewfinderView extends View {

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x60000000);
        framePaint.setColor(Color.GREEN);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
    }

    /**
     * Redraws the viewfinder.
     */
    public void drawViewfinder() {
        invalidate();
    }

    /**
     * No scanning line or result points are drawn, unlike zxing's viewfinder.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        if (manager == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        Rect frame = manager.getFramingRect(width, height);
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        canvas.drawRect(frame, framePaint);
    }
}
