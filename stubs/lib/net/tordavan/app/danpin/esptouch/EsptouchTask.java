/*
 * Stand-in for the Espressif smart-config task that the app's esptouch package wraps
 * (EsptouchAsyncTask, IEsptouchTask). Smart-config is a device protocol and there is no device:
 * nothing is sent out. Written from the app's callers, not from the vendor's code.
 */
package net.tordavan.app.danpin.esptouch;

import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One smart-config run for a Wi-Fi network: execute() would broadcast the credentials until a
 * device acknowledges, interrupt() or the time limit. Nothing is sent here, so no device can
 * acknowledge: execute() waits for interrupt() or the time limit and returns false.
 */
public class EsptouchTask implements IEsptouchTask {

    private static final String TAG = "EsptouchTask";
    private static final long TIME_LIMIT_S = 60;

    private final String apSsid;
    private final CountDownLatch interrupted = new CountDownLatch(1);

    public EsptouchTask(String apSsid, String apPassword) {
        this.apSsid = apSsid;
    }

    @Override
    public void interrupt() {
        interrupted.countDown();
    }

    /**
     * @return whether a device acknowledged; always false here
     */
    @Override
    public boolean execute() throws RuntimeException {
        Log.i(TAG, "smart-config for ssid " + apSsid + " (nothing is sent)");
        try {
            interrupted.await(TIME_LIMIT_S, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return false;
    }
}
