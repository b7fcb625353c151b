/*
 * Stand-in for the zxing capture code (com.mining.app.zxing): the capture screen's decode
 * handler. There is no camera; the scanned text comes from the host (standin.Host.scan).
 * Written from the app's caller (DpMipcaActivityCapture), not from the library's code.
 */
package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Vector;

/**
 * Lives while the capture screen previews: made once the camera is open, ended by
 * quitSynchronously(). While it lives it is the current scanner, and the first text the host
 * scans reaches the activity's handleDecode(Result, Bitmap) as a QR code Result (with no
 * picture), on the main thread; like a decoder, it then stops until the screen makes a new
 * handler. The activity's handleDecode is looked up by name, so this class does not depend on the
 * app's capture activity.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int DECODE_SUCCEEDED = 1;

    private static CaptureActivityHandler current;

    private final Activity activity;
    private final String characterSet;
    private boolean previewing = true;

    /**
     * @param activity      the capture screen; it has handleDecode(Result, Bitmap) and drawViewfinder()
     * @param decodeFormats the formats to look for (null = the usual ones); the host hands text,
     *                      so every scan is reported as a QR code
     * @param characterSet  the charset of the raw bytes put in the Result (null = UTF-8)
     */
    public CaptureActivityHandler(Activity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.characterSet = characterSet;
        synchronized (CaptureActivityHandler.class) {
            current = this;
        }
        call("drawViewfinder", new Class<?>[0]);
    }

    /**
     * Hands scanned text to the current scanner.
     *
     * @return false when no capture screen is previewing
     */
    public static boolean scan(String text) {
        CaptureActivityHandler handler;
        synchronized (CaptureActivityHandler.class) {
            handler = current;
            if (handler == null || !handler.previewing) {
                return false;
            }
            handler.previewing = false;
        }
        handler.obtainMessage(DECODE_SUCCEEDED, text).sendToTarget();
        return true;
    }

    @Override
    public void handleMessage(Message message) {
        // Only a successful decode is handled; zxing's handler also handles decode failures,
        // autofocus and preview restarts.
        if (message.what == DECODE_SUCCEEDED) {
            String text = (String) message.obj;
            Charset charset = Charset.forName(characterSet == null ? "UTF-8" : characterSet);
            Result result = new Result(text, text.getBytes(charset), null, BarcodeFormat.QR_CODE);
            call("handleDecode", new Class<?>[]{Result.class, Bitmap.class}, result, null);
        }
    }

    /**
     * Stops scanning and drops any decode not yet delivered.
     */
    public void quitSynchronously() {
        // zxing's handler also stops the preview and joins its decode thread here; this stub has
        // neither, so it returns at once.
        synchronized (CaptureActivityHandler.class) {
            previewing = false;
            if (current == this) {
                current = null;
            }
        }
        removeMessages(DECODE_SUCCEEDED);
    }

    private void call(String name, Class<?>[] types, Object... args) {
        try {
            Method m = activity.getClass().getMethod(name, types);
            m.invoke(activity, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(activity.getClass().getName() + " has no public " + name, e);
        }
    }
}
