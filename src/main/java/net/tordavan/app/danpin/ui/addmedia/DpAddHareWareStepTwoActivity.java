/*
 * Drives the second step of adding a gateway. It pushes the Wi-Fi credentials to the device over
 * Esptouch, or for type "ap" registers the hardware with the server at once, and it logs into the
 * device socket. It then waits for socket replies while a 600 ms ticker advances a round progress
 * bar and three staggered wave images pulse. A "reply" ok in onSuccess marks the device connected,
 * and for types other than "add" it starts a download whose "dowdat" packets each rearm a
 * 10-second watchdog. The shared flags isDownloading, isSuccess, connent and isTryAgain decide
 * what a timeout reports, whether the bar may reach 100, and whether the finish button retries,
 * finishes or registers the hardware.
 */
package net.tordavan.app.danpin.ui.addmedia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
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
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.utils.AnimationHelper;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FDDataUtils;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.RoundProgressBar;

public class DpAddHareWareStepTwoActivity extends BaseActivity  {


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
     * When true, the finish button runs reStart instead of completing. Both failure screens set
     * it, and both success screens and reStart clear it.
     */
    private boolean isTryAgain = false;
    private boolean isSuccess = false;
    /**
     * Selects which failure screen the timeout shows. While true for a type other than "add", it
     * also keeps the progress bar from reaching 100.
     */
    private boolean isDownloading = false;
    private boolean isLogin = false;
    /**
     * True only when xid starts with the character '0'; it makes connect use EsptouchAsyncTask
     * rather than the V2_0 task.
     */
    boolean isNew = false;
    boolean isAP = false;
    Handler handler = new Handler();
    EsptouchAsyncTask mEsptouchAsyncTask;
    EsptouchAsyncTask_V2_0 moldEsptouchAsyncTask;
    /**
     * Watchdog for both phases. It is posted at once when the bar hits 100 without success, and it
     * is rearmed for 10 seconds after each connection reply or download packet, so it fires only
     * when the device goes quiet.
     */
    Runnable timeOutRun = new Runnable() {
        @Override
        public void run() {
            // onDestroy sets handler to null, and this guard keeps a late run from changing the UI
            // of a destroyed screen.
            if(null != handler){
                handler.removeCallbacks(this);
                handler.removeCallbacks(runnable);
            }else{
                return;
            }
            // isDownloading becomes true only after a successful reply for a type other than
            // "add", so it tells a stalled download apart from a failed connection.
            if(isDownloading){
                downloadFail();
            }else{
                connectFail();
            }
        }
    };
    /**
     * Set once the device answers "reply" ok. It switches the state label to the downloading text,
     * and reStart needs it before it will retry a download.
     */
    boolean connent = false;
    Runnable runnable;
    private boolean isShowWave;
    String xid;
    String type;
    String version;
    public static final int WAVE_DURATION = 2500;
    DpConfirmDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_add_hareware_step_two);

        initView();
        xid = getIntent().getStringExtra("xid");
        type = getIntent().getStringExtra("type");
        version = getIntent().getStringExtra("version");
        // AP mode skips Esptouch and registers the hardware with the server right away; the
        // progress ticker still starts below.
        if(type.equals("ap")){
            isAP = true;
        }
        if(xid != null && xid.length() > 0){
            // Only the first character of xid is tested. A null or empty xid leaves isNew false,
            // so the V2_0 task is used.
            isNew = ("0".equals("" + xid.charAt(0)));
        }

        // The answer arrives in onSuccess as a "login" result and sets isLogin.
        ac.deviceControl.socketLogin(xid);
        if(!isAP){
            connect();
        }else{
            addHardware();
        }
        startConnectOrDownload();
        registerSocketBroadCast();
    }

    /**
     * For type "add" this ends the flow. On the download path the watchdog stays armed, and a
     * later download result replaces this screen.
     */
    private void connectSuccess(){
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

    private void connectFail(){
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
        // Both buttons of this prompt only change the hint text and close the dialog; retrying
        // happens through the finish button.
        dialog = new DpConfirmDialog(_activity, R.style.confirm_dialog);
        dialog.config(getString(R.string.warm_prompt), getString(R.string.check_gateway_ndicator_light), getString(R.string.no), getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_tv.setText(getString(R.string.ple_ensure_that_gateway));
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_tv.setText(getString(R.string.ple_click_retry));
                dialog.dismiss();
            }
        });
        dialog.show();

        // Stops any Esptouch task still broadcasting credentials once the attempt has failed.
        if(null != mEsptouchAsyncTask){
            System.out.println("clickCancel");
            mEsptouchAsyncTask.stop();
            mEsptouchAsyncTask = null;
        }

        if(null != moldEsptouchAsyncTask){
            System.out.println("clickCancel");
            moldEsptouchAsyncTask.stop();
            moldEsptouchAsyncTask = null;
        }
    }

    private void downloadSuccess(){
        // The watchdog and ticker are removed first so that a pending timeout cannot replace this
        // success screen with downloadFail.
        handler.removeCallbacks(timeOutRun);
        handler.removeCallbacks(runnable);
        stateText_tv.setText(getString(R.string.downloaded_uccessfu));
        progressTip_tv.setText(getString(R.string.congratulations_downloaded_uccessfu));
        tip_tv.setText(getString(R.string.now_u_can_change_gateway));
        isTryAgain = false;
        success_iv.setImageResource(R.drawable.dp_add_media_device_connect_success);
        AnimationHelper.getFadeInAnimator(success_iv).start();
        AnimationHelper.getFadeInAnimator(tip_tv).start();
        AnimationHelper.getFadeOutAnimator(cancel_btn).start();
        finish_Btn.setText(getString(R.string.finish));
        AnimationHelper.getFadeInAnimator(finish_Btn).start();
    }

    private void downloadFail(){
        isShowWave = false;
        isTryAgain = true;
        success_iv.setImageResource(R.drawable.dp_add_media_device_connect_failure);
        AnimationHelper.getFadeInAnimator(success_iv).start();
        stateText_tv.setText(getString(R.string.download_failed));
        progressTip_tv.setText(getString(R.string.gateway_download_failed));
        tip_tv.setText(getString(R.string.ple_try_again_download));
        // Calls socketConnect before offering the retry button; reStart then resends the download
        // command.
        ac.deviceControl.socketConnect();
        AnimationHelper.getFadeInAnimator(tip_tv).start();
        AnimationHelper.getFadeOutAnimator(cancel_btn).start();
        finish_Btn.setText(getString(R.string.try_again));
        AnimationHelper.getFadeInAnimator(finish_Btn).start();
    }

    private void startConnectOrDownload(){

        startWave();

        // A fresh Handler is assigned on every start, including each retry from reStart, and the
        // runnable field is replaced with a new ticker.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Each tick adds 1 and reposts itself after 600 ms while below 100, so an
                // uninterrupted run from 0 takes 100 × 600 ms = 60 seconds. updateUIByProgress
                // decides what happens on reaching 100.
                int progress = progressBar.getProgress() + 1;
                updateUIByProgress(progress);
                if (progress < 100) {
                    handler.postDelayed(this, 600);
                }
                if (progress == 25 || progress == 50 || progress == 75){
                    System.out.println("connent::::::::::" + connent + progress);
                }
            }
        };
        handler.postDelayed(runnable, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing isShowWave lets each wave animator cancel itself at its next repeat.
        isShowWave = false;
        if(handler != null){
            handler.removeCallbacks(runnable);
            handler.removeCallbacks(timeOutRun);
            handler = null;
        }
        if(dialog != null){
            dialog.dismiss();
        }
        if(mEsptouchAsyncTask != null){
            mEsptouchAsyncTask.stop();
        }
        if(moldEsptouchAsyncTask != null){
            moldEsptouchAsyncTask.stop();
        }
        ac.deviceControl.ClearXid();
    }

    @Override
    protected void onSuccess(ResultObj resultObj) {
        super.onSuccess(resultObj);
        System.out.println("onSuccess结果::::::::::::" + resultObj.getPackatStr());
        // Each branch handles one socket command name; getFirst is read only after checkOneResult
        // has matched that name.
        if(ac.resultUtil.checkOneResult(resultObj, "login")){
            if("ok".equals(ac.resultUtil.getFirst())){
                System.out.println("登录成功");
                isLogin = true;
            }else{
                System.out.println("登录失败");
                isLogin = false;
            }
        }else if(ac.resultUtil.checkOneResult(resultObj, "reply")){

            // An ok reply means the device has answered over the socket, so any Esptouch task
            // still running is stopped.
            if("ok".equals(ac.resultUtil.getFirst())){

                if(null != mEsptouchAsyncTask){
                    System.out.println("clickCancel");
                    mEsptouchAsyncTask.stop();
                    mEsptouchAsyncTask = null;
                }

                if(null != moldEsptouchAsyncTask){
                    System.out.println("clickCancel");
                    moldEsptouchAsyncTask.stop();
                    moldEsptouchAsyncTask = null;
                }
                System.out.println("连接成功");
                connent = true;
                // "add" finishes here. Forcing the bar to 100 with isSuccess set stops the ticker
                // without posting the timeout. Other types enter the download phase and arm a
                // 10-second watchdog instead.
                if(type.equals("add")){
                    isSuccess = true;
                    updateUIByProgress(100);
                    connectSuccess();
                }else{
                    isDownloading = true;
                    handler.removeCallbacks(timeOutRun);
                    handler.postDelayed(timeOutRun, 10 * 1000);
                    stateText_tv.setText(getString(R.string.connect_success));
                    progressTip_tv.setText(getString(R.string.connect_success_tip1));
                    connectSuccess();
                }
            }else{
                System.out.println("连接失败");
                // With isSuccess false, forcing the bar to 100 makes updateUIByProgress post
                // timeOutRun at once, which shows the failure screen.
                isSuccess = false;
                updateUIByProgress(100);
            }
        }else if(ac.resultUtil.checkOneResult(resultObj, "dowdat")){
            // The download is complete when the packet number equals the packet count, e.g. packet
            // 12 of 12. An earlier packet, such as 5 of 12, only rearms the 10-second watchdog.
            int total = FDDataUtils.getInteger(resultObj.getPacketCount());
            int pageNo = FDDataUtils.getInteger(resultObj.getPacketNo());
            System.out.println("count:::::::" + total + "no" +pageNo);
            if(total == pageNo){
                isSuccess = true;
                // isDownloading is cleared before updateUIByProgress so that the 99 cap no longer
                // applies and the bar can show 100.
                isDownloading = false;
                updateUIByProgress(100);
                downloadSuccess();
            }else{
                handler.removeCallbacks(timeOutRun);
                handler.postDelayed(timeOutRun, 10 * 1000);
                isDownloading = true;
            }
        }
    }

    /**
     * 连接设备
     */
    private void connect(){
        try {
            System.out.println("connect::::" + getIntent().getStringExtra("ssid"));
            connent = false;
            // isNew picks one of the two Esptouch task versions; both get the ssid and pwd extras
            // as execute arguments.
            if(isNew){
                mEsptouchAsyncTask = new EsptouchAsyncTask(this);
                mEsptouchAsyncTask.execute(getIntent().getStringExtra("ssid"), getIntent().getStringExtra("pwd"));
            } else{
                moldEsptouchAsyncTask = new EsptouchAsyncTask_V2_0(this);
                moldEsptouchAsyncTask.execute(getIntent().getStringExtra("ssid"), getIntent().getStringExtra("pwd"));
            }
            isDownloading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重连socket
     */
    private void reconnect(){
        // Logs in again only while no successful "login" result has been seen.
        if(!isLogin){
            ac.deviceControl.socketLogin(xid);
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
        // Rotates the progress ring a quarter turn counter-clockwise.
        ViewHelper.setRotation(progressBar, -90);

        cancel_btn = (Button) findViewById(R.id.cancel);
        finish_Btn = (Button) findViewById(R.id.finish);
    }

    /**
     * pos is progress % 4, so the label shows the first 4, 5, 6 or 7 characters in turn; e.g.
     * progress 6 gives pos 2 and 6 characters. The chosen string must be at least pos + 4
     * characters long.
     */
    private String getStateText(int pos) {
        String text = connent?getString(R.string.downloading):getString(R.string.connecting);
        return text.substring(0, Math.min(pos + 4, 7));
    }

    private void updateUIByProgress(int progress) {

        if (progress > 100){
            progress = 100;
        }
        // During a download for a type other than "add", the bar caps at 99. When the ticker reads
        // 99 its local value becomes 100, so it stops reposting, yet the 100 branch below never
        // runs. Failure is then left to the 10-second watchdog.
        if(isDownloading && !type.equals("add")){
            if(progress == 100){
                progress = 99;
            }
        }


        progressBar.setProgress(progress);

        stateText_tv.setText(getStateText(progress % 4));

        // Reaching 100 stops the waves and the ticker. Without isSuccess, running timeOutRun
        // immediately shows the matching failure screen.
        if (progress == 100) {
            isShowWave = false;
            handler.removeCallbacks(runnable);
            if(!isSuccess){
               handler.post(timeOutRun);
            }
        }
    }

    private void reStart(){
        // A retry is possible only for a download after a successful connection. It resends the
        // download command, resets the bar, and restarts the ticker and watchdog. In every other
        // case the screen simply closes.
        if(isDownloading && connent){
            ac.deviceControl.sendDownloadCmd(xid);
            stateText_tv.setText(getString(R.string.connect_success));
            progressTip_tv.setText(getString(R.string.connect_success_tip1));
            isTryAgain = false;
            progressBar.setProgress(0);
            AnimationHelper.getFadeOutAnimator(finish_Btn).start();
            AnimationHelper.getFadeOutAnimator(success_iv).start();
            AnimationHelper.getFadeInAnimator(cancel_btn).start();
            startConnectOrDownload();
            handler.removeCallbacks(timeOutRun);
            handler.postDelayed(timeOutRun, 10 * 1000);
        }else{
            finish();
        }
    }

    /**
     * Stops whichever Esptouch task is running before closing the screen.
     */
    public void clickCancel(View v) {
        if(null != mEsptouchAsyncTask){
            System.out.println("clickCancel");
            mEsptouchAsyncTask.stop();
            mEsptouchAsyncTask = null;
        }

        if(null != moldEsptouchAsyncTask){
            System.out.println("clickCancel");
            moldEsptouchAsyncTask.stop();
            moldEsptouchAsyncTask = null;
        }
        finish();
    }

    public void clickFinish(View v) {
        // Only the two failure screens set isTryAgain, so a success screen always goes to the else
        // branch.
        if(isTryAgain){
            reStart();
        }else{

            if(null != mEsptouchAsyncTask){
                System.out.println("clickCancel");
                mEsptouchAsyncTask.stop();
                mEsptouchAsyncTask = null;
            }

            if(null != moldEsptouchAsyncTask){
                moldEsptouchAsyncTask.stop();
                moldEsptouchAsyncTask = null;
            }
            // "add" registers through the API and continues in onApiSuccess. Other types look up
            // the cached hardware whose number equals xid and open its edit screen with request
            // code 1000. Each matching entry opens a screen, and with no match nothing happens.
            if(type.equals("add")){
                addHardware();
            }else{
                for (DpHardWare hard : ac.hardWares.getContent()) {
                    if(hard.getHardware_no().equals(xid)){
                        ac.saveHardwareId(hard.getHardware_id());
                        ac.saveXID(xid);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "addhardware");
                        bundle.putSerializable("hardware", hard);
                        DpUIHelper.jumpForResult(this, DpEditEquipmentActivty.class, bundle, 1000);
                        ac.ischange = true;
                    }
                }
            }
        }
    }

    @Override
    public void onApiSuccess(DpResult result, String apiName) {
        super.onApiSuccess(result, apiName);
        if(result.isOK()){
            // Only an "addHareWare" response of type DpAddHardWareResult is handled. The new id
            // and xid are saved before a DpHardWare is built from them, icon number "1", the
            // gateway titles and the Wi-Fi extras, and passed to the edit screen.
            if("addHareWare".equals(apiName)){
                if(result instanceof DpAddHardWareResult){
                    Log.i("wifi", result.getStatus() + "=========ok==========" + result.getError_code());
                    DpAddHardWareResult addHardWareResult = (DpAddHardWareResult) result;
                    DpHardWare hard = new DpHardWare();
                    ac.saveHardwareId(addHardWareResult.getHardware_id());
                    ac.saveXID(xid);
                    hard.setHardware_id(addHardWareResult.getHardware_id());
                    hard.setIco_num("1");
                    hard.setTitle(getString(R.string.gateway));
                    hard.setSubtitle(getString(R.string.gayway_subtitle));
                    hard.setWifi_account(getIntent().getStringExtra("ssid"));
                    hard.setWifi_password(getIntent().getStringExtra("pwd"));
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "addhardware");
                    bundle.putSerializable("hardware", hard);
                    DpUIHelper.jumpForResult(this, DpEditEquipmentActivty.class, bundle, 1000);
                    ac.ischange = true;
                    DpUIHelper.t(this, getString(R.string.add_success));
                }
            }
        }else{
            // Results that are not OK go to the shared error-code handler.
            ac.handleErrorCode(_activity,result.error_code);
        }
    }

    /**
     * Sends the same request as addHardware() but with the given model in place of the empty model
     * string.
     */
    private void addHardware(String model){
        try {
            ac.api.addHareWare(xid, getIntent().getStringExtra("ssid"), getIntent().getStringExtra("pwd"), model, getString(R.string.gateway), getString(R.string.gayway_subtitle), "1", "", "", this);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void addHardware(){
        try {
            ac.api.addHareWare(xid, getIntent().getStringExtra("ssid"), getIntent().getStringExtra("pwd"), "", getString(R.string.gateway), getString(R.string.gayway_subtitle), "1", "", "", this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts three pulses a third of WAVE_DURATION apart: wave2 after 2500 / 3 = 833 ms and wave3
     * after 2 × 2500 / 3 = 1666 ms, so the rings leave at even intervals.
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
        }, 2 * WAVE_DURATION / 3);
    }

    private ObjectAnimator getWaveAnimator(final View view) {
        view.setVisibility(View.VISIBLE);
        // Runs from 1 to 0 over 2500 ms and repeats forever; the visible effect comes from the
        // update listener below.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "wave", 1, 0).setDuration(WAVE_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // One value drives the fade and the growth together. Alpha equals value and scale
                // is 2 − value, so value 1 is opaque at normal size, 0.5 is half transparent at
                // 1.5×, and 0 is fully transparent at 2×.
                float value = (Float) animation.getAnimatedValue();

                ViewHelper.setAlpha(view, value);

                float scale = 1 - value + 1;
                // Scaling pivots on the horizontal centre and 50 px from the top.
                ViewHelper.setPivotX(view, view.getWidth()/2);
                ViewHelper.setPivotY(view, 50);
                ViewHelper.setScaleX(view, scale);
                ViewHelper.setScaleY(view, scale);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationRepeat(Animator animation) {
                // This is checked once per cycle, so each wave stops at its next repeat after
                // isShowWave is cleared.
                if (!isShowWave) {
                    animator.cancel();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling hides the view, and getWaveAnimator makes it visible again when a new
                // wave starts.
                view.setVisibility(View.INVISIBLE);
            }
        });

        return animator;
    }
}
