package net.tordavan.app.danpin.utils;

/**
 * The name ApiClient logs through; the same logger as LogUtils.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        // Same tag and message; LogUtils turns a null message into "null".
        LogUtils.e(tag, msg);
    }
}
