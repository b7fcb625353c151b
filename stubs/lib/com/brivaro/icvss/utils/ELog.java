/*
 * Stand-in for the door-bell camera SDK's logger (com.brivaro.icvss.utils): error lines to the
 * Android log. Written from the app's caller (DpAddMaoYanActivity), not from the SDK's code.
 */
package com.brivaro.icvss.utils;

import android.util.Log;

public class ELog {

    private ELog() {
    }

    /**
     * Logs an error: the message followed by the values, separated by spaces.
     */
    public static void e(String tag, String msg, Object... values) {
        StringBuilder sb = new StringBuilder(msg);
        for (Object v : values) {
            sb.append(' ').append(v);
        }
        Log.e(tag, sb.toString());
    }
}
