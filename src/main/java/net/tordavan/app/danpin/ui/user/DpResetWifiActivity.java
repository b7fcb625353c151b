/*
 * Lets the user send new Wi-Fi credentials to a device. The SSID field is filled from the phone's
 * current Wi-Fi connection and refilled on every connectivity broadcast. On submit, the input is
 * checked, the device socket is logged in, an Esptouch provisioning task is started and a
 * 60-second timeout is armed. The task variant depends on the first character of the hardware
 * number. The outcome arrives as a "reply" result in onSuccess, which cancels the timeout, stops
 * the tasks and returns the updated hardware bean on success. isModifying blocks a second submit
 * while one is in flight, and onDestroy releases the receiver, timer and tasks.
 */
package net.tordavan.app.danpin.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.espressif.iot.esptouch.EsptouchAsyncTask;
import com.espressif.iot.esptouch_v2_0.EsptouchAsyncTask_V2_0;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FDDataUtils;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * 修改wifi
 */

public class DpResetWifiActivity extends BaseActivity {
    private EditText ssid_et;
    private EditText pwd_et;
    private CheckBox togglePwdVisible_cb;
    private ImageView moreWifi_iv;
    ListView wifiList;
    LinearLayout wifiList_ll;
    private DpTopbarView topbar;
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Only one of these two tasks is created per submit, chosen by isNew; each non-null one is
     * stopped when a reply arrives and in onDestroy.
     */
    EsptouchAsyncTask mEsptouchAsyncTask;
    EsptouchAsyncTask_V2_0 moldEsptouchAsyncTask;

    DpHardWare mDpHardWare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_reset_wifi);
        initView();
        registerSocketBroadCast();
    }

    int t;
    /**
     * Set by the timeout runnable and cleared at each time(); an "ok" reply that arrives after the
     * timeout has fired is still reported as a failure.
     */
    boolean isTimeOut = false;
    /**
     * Re-entry guard for onSubmit; cleared on a failed input check, on timeout, and on any "reply"
     * result.
     */
    boolean isModifying = false;

    private void initView() {
        mDpHardWare = (DpHardWare) getIntent().getSerializableExtra("hardware");
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(mDpHardWare.getTitle()).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this));
        ssid_et = (EditText) findViewById(R.id.ssid);
        moreWifi_iv = (ImageView) findViewById(R.id.moreWifi);
        moreWifi_iv.setOnClickListener(moreWifiClickListener);
        pwd_et = (EditText) findViewById(R.id.pwd);
        togglePwdVisible_cb = (CheckBox) findViewById(R.id.togglePwdVisible);
        togglePwdVisible_cb.setOnCheckedChangeListener(onPwdVisibleCheckedChangeListener);
        // isNew becomes true only when the hardware number starts with '0', so "0123" selects
        // EsptouchAsyncTask and "1123" selects EsptouchAsyncTask_V2_0; an empty number leaves it
        // false.
        if (mDpHardWare != null && mDpHardWare.getHardware_no().length() > 0) {
            isNew = "0".equals(mDpHardWare.getHardware_no().charAt(0) + "");
        }
        ssid_et.setText(getssid());
        wifiList_ll = (LinearLayout) findViewById(R.id.wifiList_ll);
        wifiList = (ListView) findViewById(R.id.wifiList);
        // Registered here and unregistered in onDestroy.
        registerDateTransReceiver();
    }

    WifiReceiver mWifiReceiver = new WifiReceiver();

    private void registerDateTransReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        filter.setPriority(1000);
        registerReceiver(mWifiReceiver, filter);
    }

    /**
     * Each connectivity change overwrites the SSID field with the current network's name,
     * replacing anything the user typed.
     */
    class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), CONNECTIVITY_CHANGE_ACTION)) {
                ssid_et.setText(getssid());
            }
        }
    }

    boolean isNew = false;

    /**
     * Returns "" when Wi-Fi is not enabled or no connection info exists; otherwise it strips all
     * double quotes from the reported SSID, so "\"Home\"" becomes Home.
     */
    private String getssid() {
        String strSsid = "";
        final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 判断wifi是否开启
        if (WifiManager.WIFI_STATE_ENABLED != wifiManager.getWifiState()) {
            return "";
        }
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        strSsid = null != wifiInfo ? wifiInfo.getSSID() : "";
        strSsid = strSsid.replaceAll("\"", "");
        return strSsid;
    }

    /**
     * Both fields are trimmed and must be non-empty, SSID checked first. A failed check clears
     * isModifying so the user can retry.
     */
    public void onSubmit(View view) {
        if (isModifying)
            return;
        isModifying = true;
        final String pwd = pwd_et.getText().toString().trim();
        final String ssid = ssid_et.getText().toString().trim();
        if (TextUtils.isEmpty(ssid)) {
            isModifying = false;
            DpUIHelper.t(_activity, "ssid" + getString(R.string.can_not_empty));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            isModifying = false;
            DpUIHelper.t(_activity, "pwd" + getString(R.string.can_not_empty));
            return;
        }
        // The dialog is hidden on any reply or on timeout.
        showLoadingDlg();
        connect(ssid, pwd);
    }

    /**
     * Arms a single 60,000 ms timeout. The handler and runnable are created once and reused, and
     * removing pending callbacks before posting keeps at most one timeout queued even across
     * repeated submits.
     */
    private void time() {
        isTimeOut = false;
        t = 0;
        if (handler == null) {
            handler = new Handler();
        }

        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    // On expiry the attempt is reported as failed, the guard is released and the
                    // device socket is asked to connect again.
                    isTimeOut = true;
                    isModifying = false;
                    DpUIHelper.t(_activity, getString(R.string.modify_fail));
                    hideLoadingDlg();
                    ac.deviceControl.socketConnect();
                    handler.removeCallbacks(runnable);
                }
            };
        }
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 60 * 1000);
    }


    @Override
    protected void onSuccess(ResultObj obj) {
        super.onSuccess(obj);
        if (ac.resultUtil.checkOneResult(obj, "login")) {
            if ("ok".equals(ac.resultUtil.getFirst())) {
                System.out.println("登录成功");
            } else {
                System.out.println("登录失败");
            }
        } else if (ac.resultUtil.checkOneResult(obj, "reply")) {
            // The timeout is cancelled and both tasks are stopped before the reply is examined, so
            // no timeout toast follows whatever the outcome.
            if (handler != null)
                handler.removeCallbacks(runnable);
            if (mEsptouchAsyncTask != null) {
                mEsptouchAsyncTask.stop();
            }
            if (moldEsptouchAsyncTask != null) {
                moldEsptouchAsyncTask.stop();
            }
            if ("ok".equals(ac.resultUtil.getFirst())) {
                isModifying = false;
                hideLoadingDlg();
                if (isTimeOut) {
                    System.out.println("连接失败");
                    DpUIHelper.t(_activity, getString(R.string.modify_fail));
                } else {
                    // The credentials stored in the bean are read from the fields again at reply
                    // time rather than taken from the values passed to connect.
                    mDpHardWare.setWifi_account(ssid_et.getText().toString().trim());
                    mDpHardWare.setWifi_password(pwd_et.getText().toString().trim());
                    System.out.println("连接成功");
                    DpUIHelper.t(_activity, getString(R.string.modify_device_success));
                    // The updated bean goes back to the caller under the same "hardware" key it
                    // arrived with, with RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("hardware", mDpHardWare);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                isModifying = false;
                hideLoadingDlg();
                System.out.println("连接失败");
                DpUIHelper.t(_activity, getString(R.string.modify_fail));
            }
        } else if (ac.resultUtil.checkOneResult(obj, "dowdat")) {
            int count = FDDataUtils.getInteger(obj.getPacketCount());
            int no = FDDataUtils.getInteger(obj.getPacketNo());
            System.out.println("count:::::::" + count + "no" + no);
        }
    }

    /**
     * Logs the socket in with the hardware number, starts the chosen Esptouch task with ssid and
     * pwd, then arms the timeout. A reply or the timeout then ends the attempt.
     */
    private void connect(String ssid, String pwd) {
        System.out.println("mDpHardWare.getHardware_no()::::::::" + mDpHardWare.getHardware_no() + "ssid::::::" + ssid);
        ac.deviceControl.socketLogin(mDpHardWare.getHardware_no());
        if (isNew) {
            mEsptouchAsyncTask = new EsptouchAsyncTask(this);
            mEsptouchAsyncTask.execute(ssid, pwd);
        } else {
            moldEsptouchAsyncTask = new EsptouchAsyncTask_V2_0(this);
            moldEsptouchAsyncTask.execute(ssid, pwd);
        }
        time();
    }

    private void reConnect(String ssid, String pwd) {
        System.out.println("mDpHardWare.getHardware_no()::::::::" + mDpHardWare.getHardware_no() + "ssid::::::" + ssid);

        if (isNew) {
            mEsptouchAsyncTask.execute(ssid, pwd);
        } else {
            moldEsptouchAsyncTask.execute(ssid, pwd);
        }
    }

    /**
     * Switches the password field between plain and masked text and puts the cursor at the end of
     * the trimmed text.
     */
    private CompoundButton.OnCheckedChangeListener onPwdVisibleCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
            String pwd = pwd_et.getText().toString().trim();
            if (bChecked) {
                pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                pwd_et.setSelection(pwd.length());
            } else {
                pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            pwd_et.setSelection(pwd.length());
        }
    };

    private View.OnClickListener moreWifiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };


    private Handler handler;
    private Runnable runnable;


    /**
     * Releases everything started by this screen: the Wi-Fi receiver, any pending timeout and any
     * running provisioning task.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWifiReceiver != null)
            unregisterReceiver(mWifiReceiver);
        if (handler != null && runnable != null)
            handler.removeCallbacks(runnable);
        if (mEsptouchAsyncTask != null) {
            mEsptouchAsyncTask.stop();
        }
        if (moldEsptouchAsyncTask != null) {
            moldEsptouchAsyncTask.stop();
        }

    }
}
