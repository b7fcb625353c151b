/*
 * First screen of adding a device, where the user picks QR setup (state 1, the default) or AP
 * setup (state 2) and presses Next. In AP mode, Next needs fine location permission, then opens
 * DpAddHardWareConnectWifiActivity with "ap" set to true. Without that permission it shows a
 * prompt and opens this app's settings page. In QR mode it probes the camera, opening
 * DpMipcaActivityCapture for result 1000 on success and the app settings page plus an error
 * message on failure.
 */
package net.tordavan.app.danpin.ui.addmedia;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.ui.common.DpMipcaActivityCapture;
import net.tordavan.app.danpin.utils.DpUIHelper;

public class DpAddHareWareStepOneActivity extends BaseActivity implements View.OnClickListener {
    private ImageView qr, ap, indicatorLight;
    private Button btn;
    private ObjectAnimator animator;
    /**
     * 1 means QR and 2 means AP; only the two image taps change it.
     */
    private int state=1;
    private TextView textView;
    String[] perms = {"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION"
    };

    ArrayList<String> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dp_activity_add_haredware_step_one);
        intView();
        arrayList.add(perms[0]);
        startTwinke();
    }

    private void intView() {
        qr=(ImageView)findViewById(R.id.qr_check);
        ap=(ImageView)findViewById(R.id.ap_check);
        btn = (Button) findViewById(R.id.next);
        textView=(TextView)findViewById(R.id.config_hardware);
        qr.setOnClickListener(this);
        ap.setOnClickListener(this);
        btn.setOnClickListener(this);
        textView.setOnClickListener(this);
    }

    private void startTwinke() {
    }

    /**
     * 获取led灯闪动的属性动画
     */
    private ObjectAnimator getIndicatorLightAnim(View indicatorLight2) {
        // Fades between invisible and fully visible over 500 ms each way and reverses forever, so
        // one blink takes 1000 ms and runs until cancelled.
        ObjectAnimator indicatorLightAnim = ObjectAnimator.ofFloat(indicatorLight2,
                "alpha", 0.0f, 1.0f);
        indicatorLightAnim.setRepeatMode(ValueAnimator.REVERSE);
        indicatorLightAnim.setRepeatCount(ValueAnimator.INFINITE);
        indicatorLightAnim.setDuration(500);
        return indicatorLightAnim;
    }

    private void stopTwinke() {
        animator.cancel();
    }

    public void onClickCancel(View view) {
        finish();
    }

    public void onClickNext(View view) {
        if (check()) {
            // A working camera opens the QR scanner, expecting a result with request code 1000.
            DpUIHelper.jumpForResult(this, DpMipcaActivityCapture.class, 1000);
        } else {
            getAppDetailSettingIntent(this);
            ac.handleErrorCode(_activity,"please_open_camera_permission");
        }
    }

    /**
     * Opens the default camera and reads its parameters as a probe. Any exception, such as a
     * denied permission or a camera held by another app, gives false.
     */
    public boolean check() {
        try {
            Camera camera = Camera.open();
            Camera.Parameters mParameters;
            mParameters = camera.getParameters();
            if (mParameters == null) {
                return false;
            }
            camera.release();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        // The flag lets this start from a context that is not an activity.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The two conditions cover every SDK level, so exactly one branch sets the target. Level 9
        // and above opens the system app-details screen for this package.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qr_check:
                // Both options share two drawables: the chosen one gets ap_check and the other
                // ap_uncheck.
                qr.setImageResource(R.drawable.ap_check);
                ap.setImageResource(R.drawable.ap_uncheck);
                state=1;
                break;
            case R.id.ap_check:
                ap.setImageResource(R.drawable.ap_check);
                qr.setImageResource(R.drawable.ap_uncheck);
                state=2;
                break;
            case R.id.config_hardware:
                DpUIHelper.jump(this,HardWareConfigActivity.class);
                break;
            case R.id.next:
                if(state==2){
                    int pid = android.os.Process.myPid();
                    int uid = android.os.Process.myUid();
                    String pkgName = getPackageName();
                    // Checks the permission for this app's own process ID and user ID.
                    if (PermissionChecker.checkPermission(this,
                            "android.permission.ACCESS_FINE_LOCATION",
                            pid, uid,  pkgName) == PermissionChecker.PERMISSION_GRANTED) {
                        Intent intent = new Intent(this, DpAddHardWareConnectWifiActivity.class);
                        // Only "ap" is sent, so the next screen sees a null "type" and "save" as
                        // false.
                        intent.putExtra("ap", true);
                        startActivity(intent);
                    }else {
                        DpUIHelper.t(_activity,getString(R.string.please_open_gps));
                        getAppDetailSettingIntent(_activity);
                    }
                }else {
                    // QR mode takes the same path as a direct onClickNext call, including the
                    // camera probe.
                    onClickNext(view);
                }
                break;
            default:break;
        }
    }
}
