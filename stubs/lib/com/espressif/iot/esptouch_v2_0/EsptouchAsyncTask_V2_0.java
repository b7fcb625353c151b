/*
 * Stand-in for the Espressif smart-config wrapper, protocol 2.0 (com.espressif.iot.esptouch_v2_0):
 * smart-config of protocol-2.0 devices. Smart-config is a device protocol and there is no radio,
 * so nothing is sent out: the credentials reach the device stand-ins through standin.SmartConfig.
 * Written from the app's callers (DpAddHostStepTwoActivity, DpAddHareWareStepTwoActivity,
 * DpResetWifiActivity), not from the vendor's code.
 */
package com.espressif.iot.esptouch_v2_0;

import android.app.Activity;

import com.espressif.iot.esptouch.EsptouchAsyncTask;

/**
 * Smart-config for devices with protocol 2.0: execute(ssid, password) and stop() as for the first
 * version, whose stand-in reaches the listening devices the same way.
 */
public class EsptouchAsyncTask_V2_0 extends EsptouchAsyncTask {

    public EsptouchAsyncTask_V2_0(Activity activity) {
        super(activity);
    }
}
