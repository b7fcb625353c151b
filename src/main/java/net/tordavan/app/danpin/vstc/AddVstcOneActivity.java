/*
 * Walks the user through sound-based Wi-Fi setup for a device in four panels: tips, network form,
 * sending, then result. On creation it reads the connected network's SSID and BSSID. From these it
 * works out sendMac, the shortest trailing run of BSSID octets that tells this access point apart
 * from the others in the latest scan. Sending encodes those bytes and the typed password as tones
 * played by VoicePlayer while three wave images pulse; after 8.5 seconds both stop and the result
 * panel shows. From the result panel the type, otherType and equipment_no extras go on to
 * AddVstcTwoActivity, or the user returns to the form.
 */
package net.tordavan.app.danpin.vstc;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

public class AddVstcOneActivity extends BaseActivity {
    private EditText editSSID;
    private EditText editPwd;
    private CheckBox check;
    private ImageView wave1;
    private ImageView wave2;
    private ImageView wave3;
    private RelativeLayout rl_tips;
    private RelativeLayout rl_set_wifi;
    private RelativeLayout rl_push_wifi;
    private RelativeLayout rl_result;
    /**
     * Plays the encoded tones; sendSonic starts it and stopWave stops it.
     */
    private VoicePlayer player = new VoicePlayer();
    private String wifiName;
    private String currentBssid;
    /**
     * Hex text of the BSSID octets to send, such as "01" or "ee01". It stays null when no BSSID is
     * found or the scan list cannot be narrowed to one.
     */
    private String sendMac = null;
    private String type;//设备类型
    private String otherType;//设备类型
    private String equipment_no;//唯一硬件标识
    /**
     * While true, the wave update listeners skip applying scale and alpha; startWave clears it and
     * stopWave sets it.
     */
    private boolean isStop = true;
    private static final int WAVE_DURATION = 2500;
    /**
     * Holds every animator made by getWaveAnimator, so that cancelWaves can stop them all.
     */
    private List<ObjectAnimator> waveAnimators = new ArrayList<ObjectAnimator>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("addVstc", "AddVstcOneActivity");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vstc_add_one_layout);
        // getWifi runs before initView so the detected SSID is ready to prefill the form.
        getWifi();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancels running waves so their listeners stop changing views once the activity is
        // finished.
        cancelWaves();
        super.onDestroy();
    }

    private void cancelWaves() {
        for (ObjectAnimator animator : waveAnimators) {
            animator.cancel();
        }
        // Clearing the list lets a later send start from an empty list.
        waveAnimators.clear();
    }

    private void initView() {
        rl_tips = (RelativeLayout) findViewById(R.id.rll_add_vstc_one_tips);
        rl_set_wifi = (RelativeLayout) findViewById(R.id.rll_add_vstc_one_set_wifi);
        rl_push_wifi = (RelativeLayout) findViewById(R.id.rll_add_vstc_one_push_wifi);
        rl_result = (RelativeLayout) findViewById(R.id.rll_add_vstc_one_result);

        editSSID = (EditText) findViewById(R.id.ssid);
        editPwd = (EditText) findViewById(R.id.pwd);
        if (wifiName != null) {
            editSSID.setText(wifiName);
        }

        check = (CheckBox) findViewById(R.id.togglePwdVisible);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (check.isChecked()) {
                    editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        wave1 = (ImageView) findViewById(R.id.wave1);
        wave2 = (ImageView) findViewById(R.id.wave2);
        wave3 = (ImageView) findViewById(R.id.wave3);
        type = getIntent().getStringExtra("type");
        otherType = getIntent().getStringExtra("otherType");
        // These extras are only forwarded to the next screen, by onClickResult.
        equipment_no = getIntent().getStringExtra("equipment_no");
        Log.i("zzz", "type1 = "+type + "; other " + otherType);

    }

    public void onClickSetWifi(View view) {
        rl_tips.setVisibility(View.GONE);
        rl_set_wifi.setVisibility(View.VISIBLE);
    }

    public void onClickPushWifi(View view) {
        // Both fields must be non-empty, otherwise the tap does nothing. The typed SSID is only
        // logged; the sound carries sendMac and the password.
        if (!TextUtils.isEmpty(editSSID.getText()) && !TextUtils.isEmpty(editPwd.getText())) {
            rl_set_wifi.setVisibility(View.GONE);
            rl_push_wifi.setVisibility(View.VISIBLE);
            Log.i("addVstc","SSID ==" + editSSID.getText());
            startWave();
        }
    }

    public void onClickCheck(View view) {
        if (check.isChecked()) {
            editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    public void onClickResult(View view) {
        Intent intent = new Intent(AddVstcOneActivity.this, AddVstcTwoActivity.class);
        //发送类型和绑定码
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("otherType", otherType);
        bundle.putString("equipment_no", equipment_no);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onClickResend(View view) {
        // Returns to the form so the user can send again.
        rl_result.setVisibility(View.GONE);
        rl_set_wifi.setVisibility(View.VISIBLE);
    }


    public void onClickCancel(View view) {
        finish();
    }


    private void startWave() {
        // Cleared first so the update listeners apply scale and alpha from the first frame.
        isStop = false;
        // The waves start a third of a cycle apart, at 0, 833 and 1666 ms after integer division,
        // so they ripple evenly.
        getWaveAnimator(wave1).start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getWaveAnimator(wave2).start();
            }
        }, WAVE_DURATION / 3);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getWaveAnimator(wave3).start();
            }
        }, WAVE_DURATION * 2 / 3);

        // The whole send lasts 8.5 s; after that stopWave ends the waves and the sound and shows
        // the result panel.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopWave();
            }
        }, 8500L);

        // The sound starts at once, alongside the first wave.
        sendSonic(sendMac, editPwd.getText().toString());

        Log.i("kkk","sendMac ==" + sendMac);

    }

    private void stopWave() {
        // isStop is set before cancelling, so any update still in flight changes nothing.
        isStop = true;
        cancelWaves();
        player.stop();
        rl_push_wifi.setVisibility(View.GONE);
        rl_result.setVisibility(View.VISIBLE);
    }

    private ObjectAnimator getWaveAnimator(final View view) {
        view.setVisibility(View.VISIBLE);
        // "wave" is no real view property; the update listener applies scale and alpha
        ObjectAnimator scale = ObjectAnimator.ofFloat(view, "wave", 1f, 4f);
        // Each cycle runs 2.5 s and repeats until cancelled.
        scale.setDuration(WAVE_DURATION);
        scale.setRepeatCount(ValueAnimator.INFINITE);
        scale.setInterpolator(new AccelerateDecelerateInterpolator());
        scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!isStop) {
                    // Scale grows from 1 to 4 while alpha = 1 - scale/4 falls from 0.75 to 0; for
                    // example, scale 2 gives alpha 0.5.
                    float scaleX = (float) animation.getAnimatedValue();
                    float alpha = 1 - scaleX / 4;
                    ViewHelper.setAlpha(view, alpha);
                    ViewHelper.setScaleX(view, scaleX);
                    ViewHelper.setScaleY(view, scaleX);
                } else {
                    return;
                }
            }
        });
        waveAnimators.add(scale);
        return scale;
    }


    private void getWifi() {
        WifiManager mWifi = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo= mWifi.getConnectionInfo();

        // The platform returns an SSID that decodes as UTF-8 wrapped in double quotes. The quotes
        // are stripped so the name matches the scan results and reads cleanly in the form.
        wifiName = wifiinfo.getSSID().toString();
        int length = wifiName.length();
        if(length>2 && (wifiName.charAt(0) == '"') && (wifiName.charAt(wifiName.length()-1) == '"')){
            wifiName = wifiName.substring(1, wifiName.length()-1);
        }

        // Get scan results
        List<ScanResult> mScanResultList = mWifi.getScanResults();
        ArrayList<String> mAvailableBssids = new ArrayList<String>();
        mAvailableBssids.clear();
        for(int i = 0; i < mScanResultList.size(); i++) {
            mAvailableBssids.add(mScanResultList.get(i).BSSID.toString());
        }

        // A null, empty or all-zero BSSID is replaced by the BSSID of the first scan result with
        // the same SSID.
        currentBssid = wifiinfo.getBSSID();
        if (currentBssid == null){
            for(int i = 0; i < mScanResultList.size(); i++) {
                if (mScanResultList.get(i).SSID.toString().equals(wifiName)) {
                    currentBssid = mScanResultList.get(i).BSSID.toString();
                    break;
                }
            }
        }else {
            if (currentBssid.equals("00:00:00:00:00:00") || currentBssid.equals("")) {
                for(int i = 0; i < mScanResultList.size(); i++) {
                    if (mScanResultList.get(i).SSID.toString().equals(wifiName)) {
                        currentBssid = mScanResultList.get(i).BSSID.toString();
                        break;
                    }
                }
            }
        }

        // With no BSSID found, sendMac stays null.
        if (currentBssid == null){
            return;
        }
        // Works from the last octet toward the first. Each pass drops every other scanned BSSID
        // whose octet at m differs from the current one's, and the loop stops once at most one
        // candidate is left. For example, current aa:bb:cc:dd:ee:01 against aa:bb:cc:dd:ee:02
        // stops at m = 5, giving "01"; against aa:bb:cc:dd:ff:01 it stops at m = 4, giving "ee01".
        String[] str_cur_mac = currentBssid.split(":");
        int str_cur_mac_len = currentBssid.split(":").length -1;
        for (int m = str_cur_mac_len; m > -1; m--) {
            // Counting n downward keeps the remaining indexes valid while entries are removed.
            for (int n=mAvailableBssids.size()-1; n > -1; n--) {
                if(!currentBssid.equals(mAvailableBssids.get(n))) {
                    String[] str_mon_mac = mAvailableBssids.get(n).split(":");
                    if(!str_cur_mac[m].equals(str_mon_mac[m])) {
                        mAvailableBssids.remove(n);
                    }
                }
            }
            // A size of 0 means the current BSSID itself was not in the scan list.
            if(mAvailableBssids.size() == 1 || mAvailableBssids.size() == 0){
                if (m == 5){
                    sendMac = str_cur_mac[m].toString();
                }else if (m == 4){
                    sendMac = str_cur_mac[m].toString() + str_cur_mac[m+1].toString();
                }else{
                    // Any earlier stop sends octets 5, 4 and 3 in that order, so three bytes at
                    // most.
                    sendMac = str_cur_mac[5].toString() + str_cur_mac[4].toString() + str_cur_mac[3].toString();
                }
                break;
            }
        }
    }



    /**
     * Any throw while converting mac, a null mac included, is caught and leaves mac_byte null, so
     * nothing plays.
     */
    private void sendSonic(String mac, String password) {
        byte[] hhh = null;
        byte[] mac_byte = null;
        try {
            mac_byte = HexString2Bytes(mac);
            printHexString(mac_byte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mac_byte == null) {
            return;
        }
        // More than six bytes is rejected with a toast; one to six bytes are copied unchanged into
        // hhh.
        if (mac_byte.length > 6) {
            Toast.makeText(this, "no support", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mac_byte.length == 2) {
            hhh = new byte[]{mac_byte[0],mac_byte[1]};
        }else if (mac_byte.length == 3) {
            hhh = new byte[]{mac_byte[0],mac_byte[1], mac_byte[2]};
        }else if (mac_byte.length == 4) {
            hhh = new byte[]{mac_byte[0],mac_byte[1], mac_byte[2], mac_byte[3]};
        }else if (mac_byte.length == 5) {
            hhh = new byte[]{mac_byte[0],mac_byte[1], mac_byte[2], mac_byte[3], mac_byte[4]};
        }else if (mac_byte.length == 6) {
            hhh = new byte[]{mac_byte[0],mac_byte[1], mac_byte[2], mac_byte[3], mac_byte[4],mac_byte[5]};
        }else if (mac_byte.length == 1) {
            hhh = new byte[]{mac_byte[0]};
        }
        // Nineteen tone frequencies, starting at 6500 and rising in steps of 200, so the last is
        // 10100.
        int[] freqs = new int[19];
        freqs[0] = 6500;
        for (int i = 0; i < freqs.length - 1; i++) {
            freqs[i + 1] = freqs[i] + 200;
        }
        player.setFreqs(freqs);
        player.play(DataEncoder.encodeMacWiFi(hhh, password.trim()), 5, 1000);
    }


    /**
     * Each argument is an ASCII hex digit decoded to 0..15. The first becomes the high nibble and
     * XOR merges the two halves, which never overlap; for example, 'e' and '0' give 0xE0.
     */
    private static byte uniteBytes(byte src0, byte src1) {
        byte b0 = Byte.decode("0x" + new String(new byte[]{src0})).byteValue();
        b0 = (byte) (b0 << 4);
        byte b1 = Byte.decode("0x" + new String(new byte[]{src1})).byteValue();
        byte ret = (byte) (b0 ^ b1);
        return ret;
    }

    /**
     * Two characters make one byte, so "ee01" becomes {0xEE, 0x01}; an odd trailing character is
     * ignored.
     */
    private static byte[] HexString2Bytes(String src) {
        byte[] ret = new byte[src.length() / 2];
        byte[] tmp = src.getBytes();
        for (int i = 0; i < src.length() / 2; i++) {
            ret[i] = uniteBytes(tmp[i * 2], tmp[i * 2 + 1]);
        }
        return ret;
    }


    /**
     * Prints each byte to standard output as two uppercase, zero-padded hex digits.
     */
    private static void printHexString(byte[] b) {
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            System.out.print("aaa" + hex.toUpperCase() + " ");
        }
        System.out.println("");
    }
}
