/*
 * Guides the user onto the hub's Wi-Fi access point and collects the hub's xid before the next
 * setup step. Each connectivity broadcast writes the current network name into ssid_et. When that
 * name contains HOMEPRO, this screen is brought back to the front and ac.connectAp is called;
 * otherwise a dialog links to the Wi-Fi settings. Replies from the access point arrive in
 * onApSuccess, which handles result codes in save mode and, for a three-part reply, stores version
 * and xid and calls onNext. onNext then either calls ac.connectAp and ac.sendAP in save mode or
 * opens DpAddApStepTwoActivity with ssid, pwd, xid, type and version.
 */
package net.tordavan.app.danpin.ui.addmedia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.events.HardWareBindEvent;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.WifiAdmin;
import net.tordavan.app.danpin.widget.DpConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @desc 添加主机-ap 第一步位置，连接主机
 */
public class DpAddHardWareConnectApActivity extends BaseActivity {

    private EditText ssid_et;
    private Button ap_next;
    private WifiAdmin wifiAdmin;
    /**
     * ssid and pwd come from the caller's intent; they are not the access point name that ssid_et
     * shows.
     */
    private String ssid;
    private String pwd;
    /**
     * Filled either from an access point reply in onApSuccess or from a request-1000 result;
     * onNext stops while it is empty.
     */
    private String xid;
    private String homepro;
    /**
     * Stays null until a three-part reply carries a two-piece third part; onNext passes it on as
     * it is.
     */
    private String version;
    WifiReceiver mWifiReceiver = new WifiReceiver();
    DpConfirmDialog dialog;
    /**
     * True when the caller passes save. The next button is then relabelled, onNext calls
     * ac.connectAp and ac.sendAP instead of opening the next step, and onApSuccess handles the OK
     * and ERROR codes.
     */
    private boolean save;
    /**
     * Used both in the intent filter and in WifiReceiver's action check, so the two always agree.
     */
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private TextView textView;
    private boolean add = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_connect_activity);
        wifiAdmin = new WifiAdmin(this);
        // Paired with the unregister in onDestroy, so HardWareBindEvent posts reach this screen
        // for its whole lifetime.
        EventBus.getDefault().register(this);
        initView();
        // Must come after initView, because WifiReceiver writes into ssid_et and uses dialog, both
        // of which are created there.
        registerDateTransReceiver();
        registerSocketBroadCast();
    }

    private void registerDateTransReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        filter.setPriority(1000);
        registerReceiver(mWifiReceiver, filter);
    }

    private String getssid() {
        String currentSSID = "";
        WifiManager wm = (WifiManager) getApplicationContext()
                .getSystemService(WIFI_SERVICE);
        // With Wi-Fi off the result is an empty string, which the HOMEPRO checks treat as not
        // being on the hub's network.
        if (WifiManager.WIFI_STATE_ENABLED != wm.getWifiState()) {
            return "";
        }

        WifiInfo info = wm.getConnectionInfo();
        if (info != null) {
            // getSSID normally returns the name wrapped in double quotes, which the replaceAll
            // below strips, so "HOMEPRO_1" in quotes becomes HOMEPRO_1. If info is null the result
            // stays empty.
            currentSSID = info.getSSID();
        }
        currentSSID = currentSSID.replaceAll("\"", "");
        return currentSSID;
    }


    private void initView() {
        save = getIntent().getBooleanExtra("save", false);
        ssid = getIntent().getStringExtra("ssid");
        pwd = getIntent().getStringExtra("pwd");

        ap_next = (Button) this.findViewById(R.id.ap_next);
        ssid_et = (EditText) this.findViewById(R.id.ssid_et);
        textView = (TextView) this.findViewById(R.id.wifi_change);
        if (save) {
            ap_next.setText(getString(R.string.save));
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system Wi-Fi settings so the user can join the access point by hand;
                // the resulting connectivity change is then seen by WifiReceiver.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        // Created once and reused. WifiReceiver dismisses and reconfigures it on each change to a
        // non-hub network, so repeated broadcasts do not stack several dialogs.
        dialog = new DpConfirmDialog(this, R.style.confirm_dialog);

    }


    public void onClickCancel(View view) {
        finish();
    }

    public void onNext() {
        // The name in ssid_et must contain HOMEPRO in any letter case, so homepro_ab passes.
        String ss = ssid_et.getText().toString().trim();
        // This tests the caller's ssid field, while the HOMEPRO test below uses the text in
        // ssid_et.
        if (TextUtils.isEmpty(ssid)) {
            DpUIHelper.t(_activity, "ssid" + getString(R.string.can_not_empty));
            return;
        }
        if (!ss.toUpperCase().contains("HOMEPRO")) {
            DpUIHelper.t(_activity, getString(R.string.wifi_ap_tip4));
            return;
        }

        if (TextUtils.isEmpty(xid)) {
            DpUIHelper.t(_activity, getString(R.string.wifi_ap_tip5));
            return;
        }
        // In save mode no screen follows; the hub's answer comes back through onApSuccess.
        if (save) {
            ac.connectAp(ssid, pwd);
            ac.sendAP();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("ssid", ssid);
            bundle.putString("pwd", pwd);
            bundle.putString("xid", xid);
            bundle.putString("type", "ap");
            bundle.putString("version", version);
            // Request code 1001; onActivityResult here acts only on 1000, so a result from this
            // step changes nothing on this screen.
            DpUIHelper.jumpForResult(this, DpAddApStepTwoActivity.class, bundle, 1001);
        }
    }

    public void onClickNext(View view) {
        onNext();
    }


    @Override
    protected void onApSuccess(String result) {
        super.onApSuccess(result);
        Log.i("aap", "收到==" + result);
        // A one-word reply such as OK splits into a single part and so skips the xid branch below.
        String[] res = result.split(",");

        // In save mode the reply is compared with OK ignoring case, and with ERROR_1 to ERROR_8
        // exactly. Each code passes its own tip string to DpUIHelper.t, and any other reply
        // produces no message. A three-part reply still goes on to the branch below.
        if (save) {
            if (result.equalsIgnoreCase("OK")) {
                // On OK, ac.closeAP is called before ac.deviceControl.socketConnect, and the main
                // screen is opened afterwards.
                ac.closeAP();
                DpUIHelper.t(this, getString(R.string.modify_device_success));
                ac.deviceControl.socketConnect();
                DpUIHelper.jump(this,DpMain.class);
            } else if (result.equals("ERROR_1")) {
                DpUIHelper.t(this, getString(R.string.wifi_ap_tip8));
            } else if (result.equals("ERROR_2")) {
                DpUIHelper.t(this, getString(R.string.wifi_ap_tip9));
            } else if (result.equals("ERROR_3")) {
                DpUIHelper.t(this, getString(R.string.wifi_ap_tip10));
            } else if (result.equals("ERROR_4")) {
                DpUIHelper.t(this, getString(R.string.wifi_ap_tip11));
            } else if (result.equals("ERROR_5")) {
                DpUIHelper.t(this, getString(R.string.wifi_ap_tip12));
            } else if (result.equals("ERROR_6")) {
                DpUIHelper.t(this, getString(R.string.wifi_ap_tip13));
            } else if (result.equals("ERROR_7")) {
                DpUIHelper.t(this, getString(R.string.wifi_ap_tip14));
            } else if (result.equals("ERROR_8")) {
                DpUIHelper.t(this, getString(R.string.wifi_ap_tip15));
            }
        }


        // Only replies with exactly three comma-separated parts are read, each relevant part as
        // two colon-separated pieces. For example, a:A1,b,c:2 sets version to 2 and xid to A1.
        if (res.length == 3) {
            // The version is read before the xid, so the bundle built by onNext below carries
            // the version of this reply.
            String[] verSplit = res[2].split(":");
            // A part with any other number of colon-separated pieces, such as v:1:2, leaves the
            // previous value unchanged.
            if (verSplit.length == 2) {
                version = verSplit[1];
            }

            String[] xidSplit = res[0].split(":");
            if (xidSplit.length == 2) {
                xid = xidSplit[1];
                if (!TextUtils.isEmpty(xid)) {
                    DpUIHelper.t(this, getString(R.string.wifi_ap_xid_success));
                    // Moves on automatically once a non-empty xid arrives; onNext still runs its
                    // own checks and can stop with a message.
                    onNext();
                }
            }
        }
    }

    @Override
    protected void onSuccess(ResultObj result) {
        super.onSuccess(result);
        Log.i("app", "result ==" + result.getPackatStr());

    }


    @Override
    protected void onDestroy() {
        // Undoes both registrations from onCreate. Calling unregisterReceiver a second time for
        // the same receiver would throw IllegalArgumentException.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mWifiReceiver);
        super.onDestroy();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("app", "跳转到这里 requestCode==" + requestCode + ",resultCode =" + resultCode);
        switch (requestCode) {
            case 1000:
                // Only result code 1000 from request 1000 is read, and the xid comes from the data
                // intent. Any other code leaves xid unchanged.
                if (resultCode == 1000) {
                    xid = data.getStringExtra("xid");
                    Log.i("app", "onActivityResult xid ==" + xid);
                    if (!TextUtils.isEmpty(xid)) {
                        DpUIHelper.t(this, getString(R.string.wifi_ap_xid_success));
                    } else {
                        DpUIHelper.t(this, getString(R.string.wifi_ap_xid_fail));
                    }
                }
                break;
        }
    }

    /**
     * Starts a scan and derives the cipher type of the scan result whose name equals ssid from its
     * capabilities string. A configuration already saved for ssid is reused; otherwise
     * WifiAdmin.Connect gets pwd and the derived type. If no result matches, the type stays null.
     */
    private void connect() {
        WifiAdmin mWifiAdmin = new WifiAdmin(this);
        mWifiAdmin.startScan();
        WifiAdmin.WifiCipherType mWifiCipherType = null;
        List<ScanResult> list = mWifiAdmin.getWifiList();
        for (ScanResult wifi : list) {
            if (!TextUtils.isEmpty(wifi.SSID))
                if (wifi.SSID.equals(ssid)) {
                    String capabilities = wifi.capabilities;
                    Log.i("river", "capabilities=" + capabilities);
                    if (!TextUtils.isEmpty(capabilities)) {
                        // Tested in this order, so a capabilities string listing both WPA and WEP
                        // counts as WPA.
                        if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
                            mWifiCipherType = WifiAdmin.WifiCipherType.WIFICIPHER_WPA;
                        } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
                            mWifiCipherType = WifiAdmin.WifiCipherType.WIFICIPHER_WEP;
                        } else {
                            mWifiCipherType = WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS;
                        }
                    }
                }
            //判断wifi是否被连接过，如果连接过，直接连接该wifi
            WifiConfiguration tempConfig = mWifiAdmin.IsExsits(ssid);
            if (tempConfig == null) {
                mWifiAdmin.Connect(ssid, pwd, mWifiCipherType);
            } else {
                mWifiAdmin.Connect(tempConfig);
            }
        }
    }

    @Subscribe
    public void HardWareBindEvent(HardWareBindEvent event) {

        // Codes 1001 and 1002 each pass their own binding message to DpUIHelper.t_long; other
        // codes are ignored.
        if (event.getCode() == 1001) {
            DpUIHelper.t_long(this, getString(R.string.have_binding));
        } else if (event.getCode() == 1002) {
            DpUIHelper.t_long(this, getString(R.string.user_have_binding));
        }
    }

    class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), CONNECTIVITY_CHANGE_ACTION)) {
                // Overwrites ssid_et with the current network name on every connectivity change,
                // replacing any text the user typed.
                ssid_et.setText(getssid());
                if (getssid().toUpperCase().contains("HOMEPRO")) {
                    Intent mIntent = new Intent(_activity, DpAddHardWareConnectApActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing instance of this activity to
                    // the front, removing screens above it instead of creating a second copy;
                    // ac.connectAp is then called with the caller's credentials.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(mIntent);
                    ac.connectAp(ssid, pwd);
                } else if (!ssid_et.getText().toString().contains("HOMEPRO")) {
                    dialog.dismiss();
                    dialog.config(getString(R.string.warm_prompt), getString(R.string.wifi_ap_tip2), getString(R.string.wifi_connect), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        }
    }
}
