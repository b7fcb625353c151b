/*
 * Stand-in for the zxing capture code (com.mining.app.zxing): closes an idle capture screen.
 * Written from the app's caller (DpMipcaActivityCapture), not from the library's code.
 */
package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the activity after five minutes without a scan, so the camera screen does not stay
 * open forever.
 */
public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish;

    public InactivityTimer(final Activity activity) {
        finish = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    /**
     * Starts the five minutes again.
     */
    public void onActivity() {
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, INACTIVITY_DELAY_MS);
    }

    /**
     * zxing's timer shuts its executor down for good; here onActivity can start it again.
     */
    public void shutdown() {
        handler.removeCallbacks(finish);
    }
}
