/*
 * Stand-in for the IP-camera SDK's utilities (com.vstc.camera.utils): draws the camera's YUV
 * frames on a GLSurfaceView. No frames arrive here, so it only clears the surface. Written from
 * the app's caller (VstcPlayActivity), not from the SDK's code.
 */
package com.vstc.camera.utils;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer of the camera's surface; writeSample hands it a frame and asks for a redraw.
 */
public class MyRender implements GLSurfaceView.Renderer {

    private final GLSurfaceView surfaceView;

    public MyRender(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * Takes a YUV420 frame of the given size and asks the surface to redraw.
     */
    public void writeSample(byte[] data, int width, int height) {
        surfaceView.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    }
}
