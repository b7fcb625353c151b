/*
 * Stand-in for the Espressif smart-config wrapper (com.espressif.iot.esptouch): smart-config of
 * first-version devices. Smart-config is a device protocol and there is no radio, so nothing is
 * sent out: the credentials reach the device stand-ins through standin.SmartConfig. Written from
 * the app's callers (DpAddHostStepTwoActivity, DpAddHareWareStepTwoActivity, DpResetWifiActivity),
 * not from the vendor's code.
 */
package com.espressif.iot.esptouch;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.SmartConfig;

/**
 * Smart-config for devices with the first protocol version: execute(ssid, password) would
 * broadcast the Wi-Fi credentials until stop() or the time limit. Here the listening devices hear
 * them once and the task waits for that end; the app learns of success from the gateway relay,
 * not from this task.
 */
public class EsptouchAsyncTask extends AsyncTask<String, Void, Void> {

    private static final long TIME_LIMIT_S = 60;

    private final CountDownLatch stopped = new CountDownLatch(1);

    public EsptouchAsyncTask(Activity activity) {
    }

    @Override
    protected Void doInBackground(String... params) {
        Log.i(getClass().getSimpleName(), "smart-config for ssid " + params[0]);
        SmartConfig.broadcast(params[0], params[1]);
        try {
            stopped.await(TIME_LIMIT_S, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }

    /**
     * Ends the task.
     */
    public void stop() {
        stopped.countDown();
        cancel(false);
    }
}
