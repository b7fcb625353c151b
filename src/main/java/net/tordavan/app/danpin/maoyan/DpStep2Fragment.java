/*
 * Wi-Fi step of the wizard. It fills the SSID field with the network the phone is connected to; on
 * tap it reads the typed SSID and password and reports step 2 to the host. SSID is detected only
 * in initView, so if detection fails, every tap shows a connect-to-Wi-Fi toast until the view is
 * built again.
 */
package net.tordavan.app.danpin.maoyan;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseFragment;
import net.tordavan.app.danpin.utils.DpUIHelper;

//获取ssid
public class DpStep2Fragment extends BaseFragment implements View.OnClickListener {
    private String SSID_pwd;
    private EditText etSSID;
    private EditText etSSID_pwd;
    private Button next;
    private String SSID;
    private CalltoFragment calltoFragment;
    private Bundle bundle;

    public DpStep2Fragment() {
    }

    public DpStep2Fragment(CalltoFragment calltoFragment) {
        this.calltoFragment = calltoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("tag", "step2");
        View view = inflater.inflate(R.layout.dp_maoyan_step2, null);
        initView(view);
        return view;
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initView(View view) {
        bundle = getArguments();
        etSSID = (EditText) view.findViewById(R.id.step2_SSID);
        etSSID_pwd = (EditText) view.findViewById(R.id.step2_password);
        next = (Button) view.findViewById(R.id.step_btn);
        next.setOnClickListener(this);

        // Must run before the null check below, which reads the SSID it stores.
        initWiFi();
        if (SSID == null) {
            DpUIHelper.t(_activity, getString(R.string.yk_no_wifi));
        } else {
            etSSID.setText(SSID);
        }
    }

    //获取ssid
    private void initWiFi() {
        // Uses the application context for the system service, not the activity itself.
        WifiManager wm = (WifiManager) getActivity()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        SSID = getWifiInfoSSid(wm);
    }


    /**
     * Android reports the SSID wrapped in double quotes, so every quote character is removed. The
     * placeholder "<unknown ssid>", reported when no network is known, yields null.
     */
    public String getWifiInfoSSid(WifiManager wm) {
        WifiInfo wfinfo = wm.getConnectionInfo();
        if (wfinfo != null) {
            String getssid = wfinfo.getSSID();
            if (getssid != null && getssid.indexOf("\"") != -1) {
                getssid = getssid.replaceAll("\"", "");
            }
            // Runs after the quotes are stripped; the placeholder contains none, so the removal
            // leaves it intact.
            if ("<unknown ssid>".equals(getssid)) {
                return null;
            }
            return getssid;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The field may show a name, but a null SSID from detection still blocks the step.
        if (SSID == null) {
            DpUIHelper.t(_activity, getString(R.string.yk_link_wifi));
        } else {
            // The field's text replaces the detected name, so a user's edit wins; an emptied field
            // gives an empty SSID.
            SSID = etSSID.getText().toString();
            SSID_pwd = etSSID_pwd.getText().toString();
            // An empty password is replaced by the SSID: network "Home" with a blank password
            // sends "Home" as both values.
            if (SSID_pwd.equals("")) {
                SSID_pwd = SSID;
            }
            getDate();
            calltoFragment.calltoReturn(2);
        }
    }

    /**
     * Builds a fresh Bundle from the current fields on each call, under the keys "ssid" and
     * "ssid_pwd".
     */
    public Bundle getDate() {
        Bundle bundle = new Bundle();
        bundle.putString("ssid", SSID);
        bundle.putString("ssid_pwd", SSID_pwd);
        return bundle;
    }

}
