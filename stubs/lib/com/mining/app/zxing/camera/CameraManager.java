/*
 * Stand-in for the zxing capture code (com.mining.app.zxing): the camera manager. There is no
 * camera; the scanned text comes from the host (standin.Host.scan). Written from the app's caller
 * (DpMipcaActivityCapture), not from the library's code.
 */
package com.mining.app.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Shared camera settings of the capture screen: the size and place of the scanning frame the
 * ViewfinderView draws.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private int top = -1;
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;

    private CameraManager() {
    }

    /**
     * Makes the shared instance once.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * @param top the frame's distance from the top of the viewfinder in pixels
     */
    public void setTop(int top) {
        this.top = top;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Opens the camera on the preview surface. There is no camera to open here, so this always
     * succeeds; the screen then makes its CaptureActivityHandler, which takes the host's scans.
     *
     * @throws IOException where a real camera cannot be opened; never here
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
    }

    /**
     * Closes the camera; nothing to close here.
     */
    public void closeDriver() {
    }

    /**
     * The scanning frame inside a viewfinder of the given size: three quarters of its width,
     * square, no larger than the maximum sizes, centred horizontally at the set top (centred
     * vertically when no top was set).
     */
    public Rect getFramingRect(int width, int height) {
        int side = Math.min(width * 3 / 4, Math.min(maxWidth, maxHeight));
        side = Math.min(side, height);
        int left = (width - side) / 2;
        int frameTop = top >= 0 ? Math.min(top, height - side) : (height - side) / 2;
        return new Rect(left, frameTop, left + side, frameTop + side);
    }
}
