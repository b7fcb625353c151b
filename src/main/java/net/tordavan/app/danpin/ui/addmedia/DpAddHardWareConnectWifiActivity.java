/*
 * Collects the Wi-Fi name and password a device should join, saves them in the "wifipwd"
 * preferences and passes them to the next setup screen. onCreate reads the intent extras and the
 * last saved credentials, and initView fills the two fields and registers a receiver that
 * overwrites the name field with the phone's current network on every connectivity change.
 * onClickNext branches on the "ap" extra: AP mode continues to DpAddHardWareConnectApActivity,
 * asking for a password in a dialog when the field is empty. Otherwise both fields are required
 * and the flow continues to DpAddHareWareStepTwoActivity with "xid" and "type" passed through. The
 * receiver is unregistered in onDestroy.
 */
package net.tordavan.app.danpin.ui.addmedia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.utils.AnimationHelper;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpConfirmDialog;

public class DpAddHardWareConnectWifiActivity extends BaseActivity {
    /**
     * Taken from the "ap" extra; it shows the change-network link and selects the AP branch of
     * onClickNext.
     */
    private boolean isAP = false;

    String type = "";

    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    WifiReceiver mWifiReceiver = new WifiReceiver();
    private EditText ssid_et, pwd_et;
    private ImageView moreWifi_iv, staticIPArrow_iv;
    private CheckBox rememberPwd_cb, togglePwdVisible_cb;
    private EditText staticIpInput_et;
    private LinearLayout wifiList_ll;
    private ListView wifiList;
    private TextView choosewifi;
    /**
     * From the "save" extra, defaulting to false; only the AP branch forwards it.
     */
    private boolean save;
    private SharedPreferences sharedPreferences;
    /**
     * Last saved credentials, or empty strings if nothing was saved yet; used only to prefill the
     * two fields.
     */
    private String ssid, pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_add_hardware_connect_wifi);
        // When the extra is absent this is null, not the empty default; the non-AP branch of
        // onClickNext reads the extra again instead of using this field.
        type = getIntent().getStringExtra("type");
        isAP = getIntent().getBooleanExtra("ap", false);
        save = getIntent().getBooleanExtra("save", false);
        sharedPreferences = getSharedPreferences("wifipwd", Context.MODE_PRIVATE);
        ssid = sharedPreferences.getString("ssid", "");
        pwd = sharedPreferences.getString("pwd", "");
        initView();
    }

    private void initView() {
        ssid_et = (EditText) findViewById(R.id.ssid);
        moreWifi_iv = (ImageView) findViewById(R.id.moreWifi);

        moreWifi_iv.setOnClickListener(moreWifiClickListener);

        pwd_et = (EditText) findViewById(R.id.pwd);
        togglePwdVisible_cb = (CheckBox) findViewById(R.id.togglePwdVisible);
        togglePwdVisible_cb.setOnCheckedChangeListener(onPwdVisibleCheckedChangeListener);
        // The listener is attached first, so if this call changes the checked state, the password
        // field switches to plain text.
        togglePwdVisible_cb.setChecked(true);
        rememberPwd_cb = (CheckBox) findViewById(R.id.remember);

        staticIPArrow_iv = (ImageView) findViewById(R.id.staticIPArrow);
        staticIpInput_et = (EditText) findViewById(R.id.staticIpInput);
        choosewifi = (TextView) findViewById(R.id.change_wifi);
        // Prefilled before the receiver is registered, so a later connectivity broadcast replaces
        // this saved name.
        ssid_et.setText(ssid);
        pwd_et.setText(pwd);
        // The link to the system Wi-Fi settings is shown only in AP mode.
        if (isAP) {
            choosewifi.setVisibility(View.VISIBLE);
        } else {
            choosewifi.setVisibility(View.GONE);
        }
        choosewifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        wifiList_ll = (LinearLayout) findViewById(R.id.wifiList_ll);
        wifiList = (ListView) findViewById(R.id.wifiList);

        registerDateTransReceiver();
    }

    private void registerDateTransReceiver() {

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
        // Priority matters only for ordered broadcasts, where a higher value is delivered earlier.
        mFilter.setPriority(1000);
        registerReceiver(mWifiReceiver, mFilter);
    }

    /**
     * 显示后是否是明文输入
     */
    private CompoundButton.OnCheckedChangeListener onPwdVisibleCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The trimmed text is used only to place the cursor: for "abc  " it lands at 3, before
            // the trailing spaces.
            String pwd = pwd_et.getText().toString().trim();
            if (isChecked) {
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
        public void onClick(View view) {
        }
    };

    /**
     * Returns the connected network name without quotes, or "" when Wi-Fi is not enabled.
     */
    private String getssid() {
        WifiManager wifi_service = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String wifiID = "";
        int wifiState = wifi_service.getWifiState();

        if (3 != wifiState)//3表示WiFi已开启
        {
            return wifiID;
        }

        WifiInfo wifiInfo = wifi_service.getConnectionInfo();
        if (wifiInfo != null) {
            wifiID = wifiInfo.getSSID();
        }
        Log.i("wifi", "wifiID ==" + wifiID);
        // Android reports UTF-8 names wrapped in double quotes, so "\"Home\"" becomes Home.
        return wifiID.replaceAll("\"", "");
    }

    /**
     * Visibility of the input decides the direction: a visible field fades out while the arrow
     * rotation runs backwards; otherwise the arrow turns 90 degrees and the field fades in.
     */
    public void onClickSetStaticIp(View view) {
        if (staticIpInput_et.getVisibility() == View.VISIBLE) {
            AnimationHelper.getRotationPositive90Animator(staticIPArrow_iv).reverse();
            AnimationHelper.getFadeOutAnimator(staticIpInput_et).start();
        } else {
            AnimationHelper.getRotationPositive90Animator(staticIPArrow_iv).start();
            AnimationHelper.getFadeInAnimator(staticIpInput_et).start();
        }
    }

    public void onClickCancel(View view) {
        finish();
    }

    /**
     * Every successful path first stores the name and password in preferences, so they prefill
     * this screen next time, then starts the next activity with request code 1000.
     */
    public void onClickNext(View view) {
        if (isAP) {
            // Not trimmed in this branch, so a password of spaces counts as non-empty and is sent
            // as typed.
            final String pwd = pwd_et.getText().toString();
            final String ssid = ssid_et.getText().toString();
            if (TextUtils.isEmpty(ssid)) {
                DpUIHelper.t(_activity, "ssid" + getString(R.string.can_not_empty));
                return;
            }
            Log.i("test", "pwd1 length ==" + pwd.length());

            // An empty password opens a dialog with an extra input. The confirm button insists on
            // that input being non-empty, while the second button saves and continues with
            // whatever it holds, even an empty string.
            if (TextUtils.isEmpty(pwd)) {
                Log.i("test", "pwd ==" + pwd);
                final DpConfirmDialog dialog = new DpConfirmDialog(this, R.style.confirm_dialog);
                dialog.configForCouseDialog(getString(R.string.warm_prompt), getString(R.string.wifi_tips), getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog.getInput3().equals("")) {
                            DpUIHelper.t(_activity, getString(R.string.wifi_tips_1));
                        } else {
                            // The password typed in the dialog replaces the saved one and is the
                            // one sent on.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("ssid", ssid);
                            editor.putString("pwd", dialog.getInput3());
                            editor.commit();//提交
                            Bundle bundle = new Bundle();
                            bundle.putString("ssid", ssid);
                            bundle.putString("pwd", dialog.getInput3());
                            bundle.putBoolean("save", save);
                            DpUIHelper.jumpForResult(_activity, DpAddHardWareConnectApActivity.class, bundle, 1000);
                            dialog.dismiss();
                        }

                    }
                }, getString(R.string.open_wifi), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("ssid", ssid);
                        editor.putString("pwd", dialog.getInput3());
                        editor.commit();//提交
                        Bundle bundle = new Bundle();
                        bundle.putString("ssid", ssid);
                        bundle.putString("pwd", dialog.getInput3());
                        bundle.putBoolean("save", save);
                        DpUIHelper.jumpForResult(_activity, DpAddHardWareConnectApActivity.class, bundle, 1000);
                        dialog.dismiss();
                    }
                });
                dialog.toggleInput3(true);
                // Tapping outside does not close the dialog, so the user has to act through its
                // buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                // A non-empty password is saved and forwarded right away with no dialog.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("ssid", ssid);
                editor.putString("pwd", pwd);
                editor.commit();//提交
                Bundle bundle = new Bundle();
                bundle.putString("ssid", ssid);
                bundle.putString("pwd", pwd);
                bundle.putBoolean("save", save);
                DpUIHelper.jumpForResult(_activity, DpAddHardWareConnectApActivity.class, bundle, 1000);
            }
        } else {
            // Both values are trimmed here and both must be non-empty.
            String pwd = pwd_et.getText().toString().trim();
            String ssid = ssid_et.getText().toString().trim();
            if (TextUtils.isEmpty(ssid)) {
                DpUIHelper.t(_activity, "ssid" + getString(R.string.can_not_empty));
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                DpUIHelper.t(_activity, getString(R.string.pwd_can_not_empty));
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("ssid", ssid);
            editor.putString("pwd", pwd);
            // commit writes synchronously, so the values are on disk before the next screen
            // starts.
            editor.commit();//提交
            Bundle bundle = new Bundle();
            bundle.putString("ssid", ssid);
            bundle.putString("pwd", pwd);
            // "xid" and "type" are copied from this activity's own intent and may be null.
            bundle.putString("xid", getIntent().getStringExtra("xid"));
            bundle.putString("type", getIntent().getStringExtra("type"));
            DpUIHelper.jumpForResult(this, DpAddHareWareStepTwoActivity.class, bundle, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver is created with the field and never reassigned, so this check always passes
        // and the receiver registered in initView is released.
        if (mWifiReceiver != null) {
            unregisterReceiver(mWifiReceiver);
        }
    }

    //网络变化的接收器
    class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any connectivity change replaces what the user typed; when Wi-Fi is off getssid
            // returns "", which clears the field.
            String action = intent.getAction();
            if (TextUtils.equals(action, CONNECTIVITY_CHANGE_ACTION)) {
                ssid_et.setText(getssid());
            } else {
                return;
            }
        }
    }
}
