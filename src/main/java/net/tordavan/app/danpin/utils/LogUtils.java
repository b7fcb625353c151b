/*
 * Thin wrappers over android.util.Log at the debug, info and error levels.
 */
package net.tordavan.app.danpin.utils;

import android.util.Log;

/**
 * The app's logger; calls without a tag log under TAG.
 */
public class LogUtils {
    public static final String TAG = "danpin";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null", because Log throws on null message
        // text.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
