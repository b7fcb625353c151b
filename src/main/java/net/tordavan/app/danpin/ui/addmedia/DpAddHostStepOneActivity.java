/*
 * Shows the first step of adding a host: cancel closes the screen, and next opens the capture
 * screen through DpMipcaActivityCapture.gotoActivity with the mode string "host".
 */
package net.tordavan.app.danpin.ui.addmedia;

import android.os.Bundle;
import android.view.View;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.ui.common.DpMipcaActivityCapture;

public class DpAddHostStepOneActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_add_host_step_one);

    }

    public void onClickCancel(View v){
        finish();
    }
    public void onClickNext(View v){
        DpMipcaActivityCapture.gotoActivity(this, "host");
    }
}
