/*
 * Drives the second step of adding a gateway. It sends the Wi-Fi credentials to the device's
 * access point, then keeps trying to log the device in over a socket while a 100-step progress
 * ring and three pulsing waves run. A Handler ticks the ring every 600 ms. The socket callbacks
 * (onApSuccess, onSuccess) and the API callback (onApiSuccess) move the screen to success or
 * failure, and a "reply ok" from the socket triggers the server call that registers the hardware.
 * Two connectivity receivers share state through ac.deviceControl.isNotWifi and isHomepro: they
 * resend credentials while the phone is on the device's network and check the xid otherwise. The
 * flags isTryAgain and back decide whether the finish button retries, closes the screen or opens
 * the equipment editor.
 */
package net.tordavan.app.danpin.ui.addmedia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.espressif.iot.esptouch.EsptouchAsyncTask;
import com.espressif.iot.esptouch_v2_0.EsptouchAsyncTask_V2_0;
import com.nineoldandroids.view.ViewHelper;

import java.io.FileNotFoundException;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpAddHardWareResult;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpHardWareBindInfo;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.events.HardWareBindEvent;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.utils.AnimationHelper;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.WifiAdmin;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpConfirmOneBtnDialog;
import net.tordavan.app.danpin.widget.RoundProgressBar;

import org.greenrobot.eventbus.EventBus;

public class DpAddApStepTwoActivity extends BaseActivity {

    /**
     * Length in milliseconds of one wave pulse. startWave also staggers the three waves by a third
     * and two thirds of it, which is 833 and 1666 ms with integer division.
     */
    public static final int WAVE_DURATION = 2500;
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private ImageView success_iv;
    private TextView stateText_tv;
    private TextView progressTip_tv;
    private TextView tip_tv;
    private ImageView wave1;
    private ImageView wave2;
    private ImageView wave3;
    private RoundProgressBar progressBar;
    private Button cancel_btn;
    private Button finish_Btn;

    /**
     * While true, each wave keeps repeating. Once false, a wave cancels itself at its next repeat,
     * so it stops at a cycle boundary rather than at once.
     */
    private boolean isShowWave;
    private boolean isTryAgain = false;
    private boolean isSuccess = false;
    private boolean isDownloading = false;
    private boolean isLogin = false;
    /**
     * Set once the device has answered the credential send with OK or any known ERROR_n code.
     * WifiReceiver stops resending credentials once it is true.
     */
    private boolean apSendSuccess = false;
    String xid;
    String type;
    String version;
    boolean isNew = false;
    boolean isAP = false;
    private boolean isHomepro = false;
    private boolean bindSuccess = false;
    private boolean hasSend = false;
    /**
     * Guards onSuccess so a repeated "reply ok" starts addHardware only once per attempt. Only the
     * HomePro retry path in reStart clears it.
     */
    private boolean bind = false;
    private WifiAdmin wifiAdmin;
    private String ssid;
    private String pwd;
    Runnable runnable;
    /**
     * Fires when the progress reaches 100 without a success. It removes itself and the progress
     * ticker, then shows the failure state. The null check matters because onDestroy clears
     * handler.
     */
    Runnable timeOutRun = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                handler.removeCallbacks(this);
                handler.removeCallbacks(runnable);
                connectFail();
            }
        }
    };

    EsptouchAsyncTask mEsptouchAsyncTask;
    EsptouchAsyncTask_V2_0 moldEsptouchAsyncTask;
    boolean connent = false;
    /**
     * Set from the failure dialog. When true, the next press of the try-again button closes the
     * screen instead of retrying.
     */
    boolean back = false;

    private Handler handler = new Handler();
    /**
     * Resends the credentials to the device. reStart posts it 500 ms after rejoining the access
     * point, removing any pending copy first.
     */
    private Send sendRun = new Send();

    /**
     * Keeps the shared isNotWifi flag in step with whether any network is available, so reconnect
     * only opens a socket when there is one.
     */
    private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CONNECTIVITY_CHANGE_ACTION)) {
                Log.i("aap", "是否有网络连接==" + ac.deviceControl.isNotWifi);
                if (WifiAdmin.isNetworkAvailable(DpAddApStepTwoActivity.this)) {
                    ac.deviceControl.isNotWifi = false;
                } else {
                    ac.deviceControl.isNotWifi = true;
                }


            }
        }

    };
    /**
     * Second receiver for the same connectivity action, registered in registerDateTransReceiver.
     * It reacts to which Wi-Fi network the phone is on.
     */
    WifiReceiver mWifiReceiver = new WifiReceiver();
    private DpHardWare mDpHardWare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_add_hareware_step_two);
        initView();
        wifiAdmin = new WifiAdmin(this);
        xid = getIntent().getStringExtra("xid");
        type = getIntent().getStringExtra("type");
        version = getIntent().getStringExtra("version");
        ssid = getIntent().getStringExtra("ssid");
        pwd = getIntent().getStringExtra("pwd");
        Log.i("lkj", "xid =" + xid + "type =" + type + ",version=" + version);
        if (type.equals("ap")) {
            isAP = true;
        }
        if (xid != null && xid.length() > 0) {
            isNew = "0".equals("" + xid.charAt(0));
        }

        ac.sendAP();

        startConnectOrDownload();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        registerReceiver(myNetReceiver, filter);
        registerSocketBroadCast();
        registerDateTransReceiver();
        dialog = new DpConfirmDialog(this, R.style.confirm_dialog);
    }

    /**
     * Shows the success state once the server has registered the hardware. Clearing isTryAgain
     * makes the relabelled finish button open the equipment editor instead of retrying.
     */
    private void connectSuccess() {
        Log.i("test", "connectSuccess");
        stateText_tv.setText(getString(R.string.connect_success));
        progressTip_tv.setText(getString(R.string.connect_success_tip1));
        tip_tv.setText(getString(R.string.connect_success_tip2));
        isTryAgain = false;
        success_iv.setImageResource(R.drawable.dp_add_media_device_connect_success);
        AnimationHelper.getFadeInAnimator(success_iv).start();
        AnimationHelper.getFadeInAnimator(tip_tv).start();
        AnimationHelper.getFadeOutAnimator(cancel_btn).start();
        finish_Btn.setText(getString(R.string.finish));
        AnimationHelper.getFadeInAnimator(finish_Btn).start();


    }

    @Override
    protected void onApSuccess(String packatStr) {
        super.onApSuccess(packatStr);
        if (packatStr.equalsIgnoreCase("OK")) {
            ac.closeAP();
            DpUIHelper.t(this, getString(R.string.wifi_send_success));
            socketLogin();
            apSendSuccess = true;

        } else if (packatStr.equals("ERROR_1")) {
            DpUIHelper.t(this, getString(R.string.wifi_ap_tip8));
            connectApFail();
            apSendSuccess = true;
        } else if (packatStr.equals("ERROR_2")) {
            DpUIHelper.t(this, getString(R.string.wifi_ap_tip9));
            connectApFail();
            apSendSuccess = true;
        } else if (packatStr.equals("ERROR_3")) {
            DpUIHelper.t(this, getString(R.string.wifi_ap_tip10));
            connectApFail();
            apSendSuccess = true;
        } else if (packatStr.equals("ERROR_4")) {
            DpUIHelper.t(this, getString(R.string.wifi_ap_tip11));
            connectApFail();
            apSendSuccess = true;
        } else if (packatStr.equals("ERROR_5")) {
            DpUIHelper.t(this, getString(R.string.wifi_ap_tip12));
            connectApFail();
            apSendSuccess = true;
        } else if (packatStr.equals("ERROR_6")) {
            DpUIHelper.t(this, getString(R.string.wifi_ap_tip13));
            connectApFail();
            apSendSuccess = true;
        } else if (packatStr.equals("ERROR_7")) {
            DpUIHelper.t(this, getString(R.string.wifi_ap_tip14));
            connectApFail();
            apSendSuccess = true;
        } else if (packatStr.equals("ERROR_8")) {
            DpUIHelper.t(this, getString(R.string.wifi_ap_tip15));
            connectApFail();
            apSendSuccess = true;
        } else {
            apSendSuccess = false;
        }
    }

    /**
     * Failure state for a rejected credential send or a failed API call. Unlike connectFail it
     * fades the cancel button in and shows no dialog, but it still sets isTryAgain so the finish
     * button retries.
     */
    private void connectApFail() {
        Log.i("test", "connectApFail");
        isShowWave = false;
        isTryAgain = true;
        success_iv.setImageResource(R.drawable.dp_add_media_device_connect_failure);
        AnimationHelper.getFadeInAnimator(success_iv).start();
        stateText_tv.setText(getString(R.string.connect_fail));
        tip_tv.setText(getString(R.string.connect_fail_tip1));
        progressTip_tv.setText(getString(R.string.connect_fail_tip2));
        AnimationHelper.getFadeInAnimator(tip_tv).start();

        cancel_btn.setText(getString(R.string.cancel));
        AnimationHelper.getFadeInAnimator(cancel_btn).start();

    }

    DpConfirmDialog dialog;
    DpConfirmOneBtnDialog dpConfirmOneBtnDialog;

    /**
     * Failure state after the progress runs out: hides the waves, turns the finish button into
     * try-again and asks through a dialog whether to go back. The first listener sets back, so the
     * next try-again press closes the screen. The second only changes the tip and leaves a real
     * retry.
     */
    private void connectFail() {
        Log.i("test", "connectFail");
        isShowWave = false;
        isTryAgain = true;
        success_iv.setImageResource(R.drawable.dp_add_media_device_connect_failure);
        AnimationHelper.getFadeInAnimator(success_iv).start();
        stateText_tv.setText(getString(R.string.connect_fail));
        tip_tv.setText(getString(R.string.connect_fail_tip1));
        progressTip_tv.setText(getString(R.string.connect_fail_tip2));
        AnimationHelper.getFadeInAnimator(tip_tv).start();
        AnimationHelper.getFadeOutAnimator(cancel_btn).start();
        finish_Btn.setText(getString(R.string.try_again));
        AnimationHelper.getFadeInAnimator(finish_Btn).start();
        // A new dialog is built on each failure, replacing the one from onCreate, so onDestroy
        // dismisses only the latest one.
        dialog = new DpConfirmDialog(_activity, R.style.confirm_dialog);
        dialog.config(getString(R.string.warm_prompt), getString(R.string.wifi_ap_tip16), getString(R.string.no)
                , getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        tip_tv.setText(getString(R.string.ple_ensure_that_gateway));
                        back = true;
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tip_tv.setText(getString(R.string.ple_click_retry));
                        dialog.dismiss();

                    }
                });
        dialog.show();

    }

    /**
     * Starts the waves and a ticker that adds 1 to the ring every 600 ms until it reaches 100, so
     * a full run takes about 60 seconds. A fresh Handler is assigned here on every start,
     * including retries.
     */
    private void startConnectOrDownload() {
        startWave();

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                int progress = progressBar.getProgress() + 1;
                updateUIByProgress(progress);
                if (progress < 100) {
                    handler.postDelayed(this, 600);
                }
                // Together with the checks in updateUIByProgress, login is attempted at progress
                // 10, 15, 30, 45, 60 and 80; at 30 both places call it. socketLogin does nothing
                // once isLogin is true.
                if (progress == 10 || progress == 30 || progress == 60 || progress == 80) {
                    socketLogin();
                }

            }
        };
        handler.postDelayed(runnable, 0);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowWave = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacks(timeOutRun);
            handler = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        ac.deviceControl.ClearXid();
        if (myNetReceiver != null) {
            unregisterReceiver(myNetReceiver);
        }
        if (mWifiReceiver != null) {
            unregisterReceiver(mWifiReceiver);
        }
    }

    @Override
    protected void onSuccess(ResultObj resultObj) {
        super.onSuccess(resultObj);
        System.out.println("onSuccess结果::::::::::::" + resultObj.getPackatStr());
        Log.i("aap", "onSuccess结果::::::::::::" + resultObj.getPackatStr());
        if (ac.resultUtil.checkOneResult(resultObj, "login")) {
            if ("ok".equals(ac.resultUtil.getFirst())) {
                System.out.println("登录成功");
                isLogin = true;
            } else if ("fail".equals(ac.resultUtil.getFirst())) {
                System.out.println("登录失败");
                isLogin = false;
                DpUIHelper.t(this, getString(R.string.login_error));
            } else {
                System.out.println("登录失败");
                isLogin = false;
            }
        } else if (ac.resultUtil.checkOneResult(resultObj, "reply")) {
            if ("ok".equals(ac.resultUtil.getFirst())) {
                if (!bind) {
                    bind = true;
                    addHardware();
                    System.out.println("连接成功");
                    isSuccess = true;
                    updateUIByProgress(100);
                }
            } else {
                System.out.println("连接失败");
                isSuccess = false;
                updateUIByProgress(100);
            }
        }
    }

    /**
     * Logs in with the xid only when not yet logged in and reconnect reports a network. Otherwise
     * it does nothing, and a later progress step tries again.
     */
    private void socketLogin() {
        if (!isLogin) {
            if (reconnect()) {
                ac.deviceControl.socketLogin(xid);
            }
        }
    }

    /**
     * Opens the socket only when deviceControl does not flag a missing network, and returns
     * whether it tried. It does not wait for the connection.
     */
    private boolean reconnect() {
        if (!ac.deviceControl.isNotWifi) {
            Log.i("aap", "重连连接socket====");
            ac.deviceControl.socketConnect();
            return true;
        } else {
            return false;
        }
    }

    private void initView() {
        success_iv = (ImageView) findViewById(R.id.success);
        stateText_tv = (TextView) findViewById(R.id.stateText);
        progressTip_tv = (TextView) findViewById(R.id.progressTip);
        tip_tv = (TextView) findViewById(R.id.tip);
        wave1 = (ImageView) findViewById(R.id.wave1);
        wave2 = (ImageView) findViewById(R.id.wave2);
        wave3 = (ImageView) findViewById(R.id.wave3);
        progressBar = (RoundProgressBar) findViewById(R.id.progressBar);
        // Rotates the ring a quarter turn counter-clockwise.
        ViewHelper.setRotation(progressBar, -90);
        cancel_btn = (Button) findViewById(R.id.cancel);
        finish_Btn = (Button) findViewById(R.id.finish);
    }

    /**
     * Returns the first ms + 4 characters of the label, capped at 7. For ms 0 to 3 this gives 4,
     * 5, 6 and 7 characters, so the text grows by one each tick and cycles every four ticks. The
     * label must have at least 7 characters, or substring throws.
     */
    private String getStateText(int ms) {
        String state = connent ? getString(R.string.downloading) : getString(R.string.connecting);
        return state.substring(0, Math.min(ms + 4, 7));
    }

    /**
     * Values above 100 are clamped. While downloading, for any type but "add", a 100 is held at
     * 99. ms is progress modulo 4, e.g. progress 23 gives 3 and a 7-character label.
     */
    private void updateUIByProgress(int progress) {
        if (progress > 100) {
            progress = 100;
        }
        if (isDownloading) {
            if (!type.equals("add")) {
                if (progress == 100) {
                    progress = 99;
                }
            }
        }
        progressBar.setProgress(progress);
        int ms = progress % 4;
        stateText_tv.setText(getStateText(ms));
        progressTip_tv.setText("正在玩命地为您连接中 ...");
        if (progress == 15 || progress == 30 || progress == 45) {
            socketLogin();
        }
        // Reaching 100 ends the run: the ticker stops, and unless onSuccess has set isSuccess,
        // timeOutRun shows the failure. This path is reached both by the ticker and by onSuccess.
        if (progress == 100) {
            isShowWave = false;
            handler.removeCallbacks(runnable);

            if (!isSuccess) {
                handler.post(timeOutRun);
            }
        }
    }

    /**
     * Retry entry point from the finish button. If the failure dialog set back, the screen closes.
     * Otherwise the result views are hidden and the progress starts over from 0. On the device's
     * own network the access point is rejoined and the credentials are resent 500 ms later;
     * elsewhere a socket login is tried at once.
     */
    private void reStart() {
        isTryAgain = false;
        progressBar.setProgress(0);
        if (back) {
            finish();
        } else {
            success_iv.setVisibility(View.GONE);
            tip_tv.setVisibility(View.GONE);
            finish_Btn.setVisibility(View.GONE);
            AnimationHelper.getFadeInAnimator(cancel_btn).start();
            startConnectOrDownload();

            if (isHomepro) {
                bind = false;
                handler.removeCallbacks(sendRun);
                ac.connectAp(ssid, pwd);
                Log.i("aap", "重新连接。。。");
                handler.postDelayed(sendRun, 500);
            } else {
                socketLogin();
            }
        }


    }

    public void clickCancel(View view) {
        finish();
    }

    /**
     * In a failure state this retries. Otherwise it opens the equipment editor with request code
     * 1000, passes the hardware built in onApiSuccess and sets ac.ischange.
     */
    public void clickFinish(View view) {
        Log.i("aap", "isLogin ==" + isLogin);
        Log.i("aap", "isTryAgain ==" + isTryAgain);

        if (isTryAgain) {
            reStart();
        } else {
            Log.i("aap", "添加AP网关");
            Bundle bundle = new Bundle();
            bundle.putString("type", "addhardware");
            bundle.putSerializable("hardware", mDpHardWare);
            DpUIHelper.jumpForResult(this, DpEditEquipmentActivty.class, bundle, 1000);
            ac.ischange = true;
            DpUIHelper.t(this, getString(R.string.add_success));

        }

    }

    @Override
    public void onApiSuccess(DpResult result, String whatWhere) {
        super.onApiSuccess(result, whatWhere);
        if (result.isOK() && "getHardwarebyxid".equals(whatWhere)) {
            DpHardWareBindInfo mDpHardWareBindInfo = (DpHardWareBindInfo) result;
            System.out.println("mDpHardWareBindInfo.getContent().getIs_tied():::::::" + mDpHardWareBindInfo.getContent().getIs_tied());
            if ("1".equals(mDpHardWareBindInfo.getContent().getIs_tied())) {
                showTipDialog(mDpHardWareBindInfo.getContent().getUser_id());
            } else {
                Log.i("app", "onActivityResult xid ==" + xid);
                if (!TextUtils.isEmpty(xid)) {
                    DpUIHelper.t(this, getString(R.string.wifi_ap_xid_success));
                } else {
                    DpUIHelper.t(this, getString(R.string.wifi_ap_xid_fail));

                }
            }
        } else if (result.isOK()) {
            if ("addHareWare".equals(whatWhere) && result instanceof DpAddHardWareResult) {
                Log.i("wifi", result.getStatus() + "=========ok==========" + result.getError_code());
                //添加成功
                connectSuccess();
                bindSuccess = true;

                DpAddHardWareResult dpAddHardWareResult = (DpAddHardWareResult) result;
                mDpHardWare = new DpHardWare();
                // The id and xid are saved on ac as well as copied into mDpHardWare.
                ac.saveHardwareId(dpAddHardWareResult.getHardware_id());
                ac.saveXID(xid);
                mDpHardWare.setHardware_id(dpAddHardWareResult.getHardware_id());
                mDpHardWare.setIco_num("1");
                mDpHardWare.setTitle(getString(R.string.gateway));
                mDpHardWare.setSubtitle(getString(R.string.gayway_subtitle));
                mDpHardWare.setWifi_account(getIntent().getStringExtra("ssid"));
                mDpHardWare.setWifi_password(getIntent().getStringExtra("pwd"));

            }

        } else {
            ac.handleErrorCode(_activity, result.error_code);
            connectApFail();
        }
    }

    /**
     * Registers the gateway on the server with the xid and the intent's credentials. bindSuccess
     * keeps it from running again after a success, and the reply arrives in onApiSuccess under
     * "addHareWare".
     */
    private void addHardware() {
        if (!bindSuccess) {
            try {
                ac.api.addHareWare(xid, getIntent().getStringExtra("ssid"), getIntent().getStringExtra("pwd"),
                        "", getString(R.string.gateway), getString(R.string.gayway_subtitle),
                        "1", "", "", DpAddApStepTwoActivity.this);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the three waves a third of a cycle apart, so a new pulse begins about every 833 ms.
     */
    private void startWave() {
        isShowWave = true;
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
    }

    /**
     * Builds an endlessly repeating animator whose value falls from 1 to 0. The update listener
     * sets alpha to that value and scale to 2 minus it, so each wave grows from 1x to 2x while
     * fading out; e.g. value 0.25 gives alpha 0.25 and scale 1.75. The pivot is the horizontal
     * centre and 50 pixels down.
     */
    private ObjectAnimator getWaveAnimator(final View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "wave", 1.0f, 0.0f);
        animator.setDuration(WAVE_DURATION);
        animator.setRepeatCount(-1);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                // use nineoldandroids to set alpha
                ViewHelper.setAlpha(view, progress);
                float scale = (1 - progress) + 1;
                int width = view.getWidth();
                ViewHelper.setPivotX(view, width / 2);
                ViewHelper.setPivotY(view, 50);
                // use nineoldandroids to set ScaleX and ScaleY
                ViewHelper.setScaleX(view, scale);
                ViewHelper.setScaleY(view, scale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Cancelling happens only at a repeat, and the cancel callback hides the view, so
                // the waves vanish after finishing their current pulse.
                if (!isShowWave) {
                    animator.cancel();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }
        });
        return animator;
    }

    /**
     * Registers WifiReceiver for the same connectivity action as myNetReceiver, with priority
     * 1000.
     */
    private void registerDateTransReceiver() {
        // 注册网络变化广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(1000);
        registerReceiver(mWifiReceiver, filter);
    }

    /**
     * When the Wi-Fi name contains "HOMEPRO" in any case, the phone is treated as being on the
     * device's network: isHomepro is set and, until the device has answered, the access point is
     * rejoined and the credentials are sent again. On any other network the xid's binding is
     * checked with the server, and a socket login is tried when isNotWifi is set.
     */
    class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), CONNECTIVITY_CHANGE_ACTION)) {
                if (getssid().toUpperCase().contains("HOMEPRO")) {
                    isHomepro = true;
                    if (!apSendSuccess) {
                        ac.connectAp(ssid, pwd);
                        ac.sendAP();
                    }
                } else {
                    checkXid(xid);
                    isHomepro = false;
                    Log.i("aap", "isNotWifi ==" + ac.deviceControl.isNotWifi);
                    if (ac.deviceControl.isNotWifi) {
                        Log.i("aap", "动态登录===");
                        socketLogin();
                    }
                }
                Log.i("aap", "isHomepro ==" + isHomepro);
            }
        }
    }

    class Send implements Runnable {
        @Override
        public void run() {
            ac.sendAP();
        }
    }

    /**
     * Asks the server about the xid. The answer arrives in onApiSuccess under "getHardwarebyxid".
     */
    private void checkXid(String xid) {
        ac.api.getHardwarebyxid(xid, DpAddApStepTwoActivity.this);
    }

    /**
     * Shows no dialog itself. It posts event 1002 when the device is bound to the current user and
     * 1001 when it is bound to another user, then closes the screen either way.
     */
    private void showTipDialog(String user_id) {
        if (ac.user_id.equals(user_id)) {
            EventBus.getDefault().post(new HardWareBindEvent(1002));
            finish();
        } else {
            EventBus.getDefault().post(new HardWareBindEvent(1001));
            finish();

        }
    }

    /**
     * Returns "" when Wi-Fi is off or no connection info exists. Otherwise it returns the SSID
     * with its quotes stripped, since WifiManager reports names in double quotes; e.g.
     * "\"Office\"" becomes Office.
     */
    private String getssid() {
        WifiManager wiFiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (WifiManager.WIFI_STATE_ENABLED != wiFiManager.getWifiState()) {
            return "";
        }
        WifiInfo connectionInfo = wiFiManager.getConnectionInfo();
        String ssid = "";
        if (connectionInfo != null)
            ssid = connectionInfo.getSSID();
        ssid = ssid.replaceAll("\"", "");
        return ssid;
    }
}
