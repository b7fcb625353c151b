/*
 * Opens a live video call to a camera device on a SurfaceView through the ICVSS SDK and, when a
 * second lock equipment is passed in, opens that lock by password. The call needs both a surface
 * and a device uid. initView reads the uid from the intent or asks for it through an event, and
 * whichever of surfaceCreated or maoYanDevEvent finds both in place opens the call and stores
 * callId. Every path that leaves the page (back, edit, pause, web pages, binding) closes that
 * callId and restores media audio through closeVoices. Hold-to-talk switches the call between
 * recording and playing, and lock replies arrive in onSuccess.
 */
package net.tordavan.app.danpin.ui.devices;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.icvss.api.ICVSSUserInstance;
import com.smart.common.IMaoYanDevEvent;
import com.smart.common.IMaoYanNameEvent;
import com.smart.common.event.EventCenter;
import com.solbevex.test.MySurfaceView3;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseFragmentActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpQuipmentid;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.maoyan.DpEditMaoYanActivity;
import net.tordavan.app.danpin.maoyan.DpMaoYanAlarmActivity;
import net.tordavan.app.danpin.maoyan.ICVSSUserModule;
import net.tordavan.app.danpin.maoyan.MaoYanManager;
import net.tordavan.app.danpin.ui.addmedia.DpSearchEquipmentActivity;
import net.tordavan.app.danpin.ui.common.DpWebViewActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * 猫眼视频与门锁控制页面
 */
public class DpMaoYanActivity extends BaseFragmentActivity implements OnClickListener {

    private static final String DISTRIBUTE_URL = "thirdparty.ecamzone.cc:8443";
    private static final String TAG = "zzz.DpMaoYanActivity";

    private AudioManager audioManager;
    /**
     * Read by setAudioMute; true disables both call audio directions, false restores volume and
     * puts the call into listening mode.
     */
    private boolean isMuteFlag;

    private MySurfaceView3 surface;//图传设备
    private ImageView iv_arming;//布撤防
    private ImageView iv_unlock;//开锁
    private ImageView iv_talk;//对讲
    private TextView tv_talk, tv_unlock;
    /**
     * Shared SDK instance taken in onCreate before initView, since the surface callback, the
     * listeners and every close path call into it.
     */
    private ICVSSUserInstance icvss;                    //连接视讯牛SDK类实例
    /**
     * Id returned by brivaroOpenCall; null means no call is open, and each close path checks it
     * before calling brivaroCloseCall.
     */
    private String callId;
    private LinearLayout ll_record, ll_alarm, ll_maoyan_alarm, addmaoyan;

    private int screenWidthDip;
    private int screenHeightDip;
    private DpTopbarView topbar;
    /**
     * Media volume captured in initView; onPause and closeVoices set the stream back to this value
     * when leaving the call.
     */
    private int current;
    /**
     * Set only in surfaceCreated; a call can't be opened before this is non-null.
     */
    private SurfaceHolder sHolder;
    private String user_id, pwd, hardware_no, yuema_equipment_no, yuema_type, yuema_otherType;
    private String type;
    /**
     * Comes from the intent or, when that is empty, from maoYanDevEvent; a non-null value at
     * surface creation opens the call at once.
     */
    private String uid;
    private String bid;
    private String style;
    /**
     * The camera equipment; it is required, since its title and remote string are read without a
     * null check.
     */
    DpEquipment res;
    /**
     * The optional lock equipment; non-null switches the page to lock mode (unlock by password,
     * record and alarm pages), null to add mode, where the unlock button starts binding a lock.
     */
    DpEquipment sec_res;

    /**
     * Reused by editClickListener; each click overwrites the same keys before jumping.
     */
    private Bundle bundle = new Bundle();
    /**
     * Runs runHideLoading after a delay; setVideoSize and maoYanDevEvent remove it once video is
     * set up.
     */
    private final Handler hideHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the page show over the lock screen and keeps the screen on while video plays.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //保持屏幕唤醒,防止休眠
        this.setContentView(R.layout.dp_activity_maoyan);
        this.icvss = ICVSSUserModule.getInstance(null).getIcvss();
        initView();
        this.registerSocketBroadCast();

        // Runs after initView because sec_res is only read from the intent there.
        if (sec_res != null) {
            iv_unlock.setBackgroundResource(R.drawable.yuema_unlock);
            ll_record.setVisibility(View.VISIBLE);
            ll_alarm.setVisibility(View.VISIBLE);
            type = sec_res.getType();
            Log.i(TAG, "type======" + type);
        } else {
            style = "add";
            ll_record.setVisibility(View.INVISIBLE);
            ll_alarm.setVisibility(View.INVISIBLE);
        }


        Log.i(TAG, "登录状态:  "+icvss.brivaroIsLogin());

        // When the SDK is not logged in, repeats the uid lookup that initView does: it clears uid,
        // takes the part of res.getRemote() after the first underscore as the bid (remote "cam_42"
        // gives "42"), and subscribes maoYanDevEvent. A remote string with no underscore throws
        // ArrayIndexOutOfBoundsException at temp[1].
        if (!icvss.brivaroIsLogin()){
            Log.i("kkk","重新登录");
            EventCenter.notifyEvent(IMaoYanNameEvent.class, 1, ac.xid + "306");
            uid = null;
            String[] temp = res.getRemote().split("_");
            Log.i(TAG, "猫眼bid=====" + temp[1]);
            MaoYanManager.getInstance().getMaoYanByEvent(temp[1]);
            // uid may still be null here; the event listener below then supplies it later.
            uid = MaoYanManager.getInstance().getMaoYan(temp[1]).getUid();
            EventCenter.addListenerWithSource(this, maoYanDevEvent);
        }
    }

    private void initView() {
        this.res = (DpEquipment) getIntent().getSerializableExtra("equipment");
        this.sec_res = (DpEquipment) getIntent().getSerializableExtra("equipment_second");
        uid = getIntent().getStringExtra("uid");
        bid = getIntent().getStringExtra("bid");

        Log.i(TAG, "收到uid====" + uid);
        // The lookup only runs when the intent gave a bid but no uid. uid is cleared first so that
        // surfaceCreated will not open a call with a stale value before the event arrives.
        if (TextUtils.isEmpty(uid) && !TextUtils.isEmpty(bid)) {
            Log.i(TAG, "EventCenter");
            EventCenter.notifyEvent(IMaoYanNameEvent.class, 1, ac.xid + "306");
            uid = null;
            String[] temp = res.getRemote().split("_");
            Log.i(TAG, "猫眼bid=====" + temp[1]);
            MaoYanManager.getInstance().getMaoYanByEvent(temp[1]);
            uid = MaoYanManager.getInstance().getMaoYan(temp[1]).getUid();
            EventCenter.addListenerWithSource(this, maoYanDevEvent);
        }

        surface = (MySurfaceView3) findViewById(R.id.Sur_Player);
        iv_arming = (ImageView) findViewById(R.id.iv_arming);
        iv_unlock = (ImageView) findViewById(R.id.iv_unlock);
        iv_talk = (ImageView) findViewById(R.id.iv_talk);
        ll_record = (LinearLayout) findViewById(R.id.ll_record);
        ll_alarm = (LinearLayout) findViewById(R.id.ll_alarm);
        ll_maoyan_alarm = (LinearLayout) findViewById(R.id.ll_maoyan_alarm);
        addmaoyan = (LinearLayout) findViewById(R.id.maoyan_Linear);
        tv_talk = (TextView) findViewById(R.id.tv_talk);
        tv_unlock = (TextView) findViewById(R.id.tv_unlock);

        iv_unlock.setOnClickListener(this);
        iv_arming.setOnClickListener(this);
        ll_record.setOnClickListener(this);
        ll_alarm.setOnClickListener(this);
        ll_maoyan_alarm.setOnClickListener(this);

        topbar = (DpTopbarView) findViewById(R.id.topbar);
        // The progress bar stays on until initsurface gets a non-null callId.
        topbar.showProgressBar();
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                Log.e(TAG, "surfaceCreated");
                sHolder = surfaceHolder;
                if (sHolder != null) {
                    // If the uid is already known the call opens now. Otherwise a 5 s timeout is
                    // armed, and maoYanDevEvent cancels it if the uid arrives in time.
                    if (uid != null) {
                        initsurface();
                        // The hold-to-talk listener is attached here when the uid is already
                        // known at surface creation, otherwise by maoYanDevEvent.
                        iv_talk.setOnTouchListener(new MyOnTouchListener());
                    } else {
                        // After 5000 ms runHideLoading shows the offline toast, unless
                        // setVideoSize or maoYanDevEvent removes it first.
                        hideHandler.postDelayed(runHideLoading, 5000);
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                Log.e(TAG, "surfaceChanged");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Log.e(TAG, "surfaceDestroyed");
            }
        });

        // Used as the first field of the record and alarm URLs and passed to the edit page.
        hardware_no = ac.xid;
        // The back button goes through closeVideo, so the call is closed before the activity
        // finishes.
        topbar.setTitle(res.getTitle()).setLeftImageButton(R.drawable.dp_ic_back_green, new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeVideo();
            }
        }).setRightText(R.string.edit_equipment, editClickListener);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Writes back the volume just read with flag 0, so no volume UI or sound is shown.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
        currVolume = current;
        Log.i(TAG, "接口");
        // Speakerphone is turned on only when no wired headset is plugged in.
        if (!audioManager.isWiredHeadsetOn()) {
            openSpeaker();
        }
    }

    private OnClickListener editClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The call is closed and audio restored before leaving for the edit page, which is
            // started for result with request code 1000.
            if (callId != null) {
                icvss.brivaroCloseCall(callId);
                closeVoices();
            }
            bundle.putString("type", "equipment");
            bundle.putString("hardware_no", hardware_no);
            bundle.putString("bid", bid);
            bundle.putString("uid", uid);
            bundle.putSerializable("equipment", res);
            bundle.putSerializable("equipment_second", sec_res);
            DpUIHelper.jumpForResult(_activity, DpEditMaoYanActivity.class, bundle, 1000);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Restores the media stream (unmuted, saved volume, speaker off) before closing the call.
        // closeVoices then repeats the same audio steps.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
        closeSpeaker();

        if (callId != null) {
            icvss.brivaroCloseCall(callId);
            closeVoices();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 退出方法
     */
    private void closeVideo() {
        // Same teardown as onPause, done here before finish so the call ends even if pause
        // handling comes later.
        if (callId != null) {
            icvss.brivaroCloseCall(callId);
            closeVoices();
        }
        this.finish();
    }

    private void initsurface() {
        // brivaroOpenCall renders into the holder's surface; a null result leaves the progress bar
        // visible and shows no online toast.
        callId = icvss.brivaroOpenCall(uid, sHolder.getSurface());
        Log.i("kkk", "uid2===========" + uid);
        Log.i("kkk", "sHolder===========" + sHolder.toString());
        Log.i("kkk", "callID===========" + callId);
        Log.i("kkk", "登录状态:  "+icvss.brivaroIsLogin());
        //判断在线时进行控制
        if (callId != null) {
            topbar.toggleProgressBar(false);

            if (icvss.brivaroIsLogin()) {
                DpUIHelper.t(this,getString(R.string.maoyan_online));
            }
        }
        // Runs whether or not callId is null, so the loading dialog is hidden and the timeout
        // cancelled in both cases.
        setVideoSize();//调整宽高
    }

    /**
     * Timeout path used when no uid reached the surface within 5 s; shows the not-online toast and
     * hides the loading dialog.
     */
    Runnable runHideLoading = new Runnable() {
            @Override
            public void run() {
            DpUIHelper.t(_activity,getString(R.string.yk_not_online));
                hideLoadingDlg();
            }
        };

    /**
     * 解码宽高
     */
    private void setVideoSize() {
        DisplayMetrics dm = new DisplayMetrics();
        DpMaoYanActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Both values are pixel sizes from DisplayMetrics.
        screenWidthDip = dm.widthPixels;
        screenHeightDip = dm.heightPixels;

        if (screenWidthDip == 1812) {
            screenWidthDip = 1920;
        }
        // Applying the mute state here also runs the microphone permission check in
        // callSpeakerSetting as soon as video starts.
        setAudioMute();//静音
        // Landscape sizes the video buffer to the full screen; portrait uses a 4:3 buffer from
        // getVerticalPixel.
        if (DpMaoYanActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            surface.getHolder().setFixedSize(screenWidthDip, screenHeightDip);
        } else {

            getVerticalPixel();//竖屏

        }
        hideLoadingDlg();
        hideHandler.removeCallbacks(runHideLoading);


    }

    private void getVerticalPixel() {
        int width = screenWidthDip;
        // Height is three quarters of the width with integer division; width 1080 gives 1080 * 3 /
        // 4 = 810, and width 1081 also gives 810.
        int height = width * 3 / 4;
        surface.getHolder().setFixedSize(width, height);


    }


    private int currVolume;

    private String getRemote_bid() {
        // Returns the part between the first and second underscore; "cam_42_x" gives "42". A
        // remote string without an underscore throws ArrayIndexOutOfBoundsException.
        String[] temp = res.getRemote().split("_");
        return temp[1];
    }


    /**
     * Overwritten by onSuccess with the split reply text; index 1 becomes user_id.
     */
    String[] ways = new String[3];

    private void setAudioMute() {
        this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMuteFlag);
        if (isMuteFlag) {
            if (callId != null) {
                icvss.brivaroAudioPlayEnable(false, callId);
                icvss.brivaroAudioRecordEnable(false, callId);
            }
            Log.i("tag", "静音模式");
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
            // callSpeakerSetting(false) puts the call in listening mode (play on, record off,
            // speaker on), but only if RECORD_AUDIO is granted.
            callSpeakerSetting(false);
            Log.i("tag", "外放模式");
        }
    }

    public void openSpeaker() {
        try {
            // The manager is fetched again, and the volume is read before switching to
            // speakerphone and re-applied after, so the level stays the same.
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 当前的媒体音量
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭扬声器
     */
    public void closeSpeaker() {
        try {
            if (audioManager != null) {
                // Only acts if speakerphone is on; the volume is saved and re-applied around the
                // switch so turning it off doesn't change the level.
                if (audioManager.isSpeakerphoneOn()) {
                    currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume,
                            0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 对讲
     */
    private void callSpeakerSetting(boolean talking) {
        //检查麦克风权限
        boolean result = PermissionChecker.checkPermission(this, Manifest.permission.RECORD_AUDIO, android.os.Process.myPid(), android.os.Process.myUid(), getPackageName()) == PermissionChecker.PERMISSION_GRANTED;
        // Without the microphone permission the method toasts, opens this app's settings page and
        // returns, leaving call audio and button state unchanged.
        if (!result) {
            DpUIHelper.t(_activity, getString(R.string.please_open_record_audio));
            getAppDetailSettingIntent(_activity);
            return;
        }
        // Talking is half duplex: recording is enabled and playback disabled and the speaker
        // turned off, so device audio doesn't feed back into the microphone. The else branch
        // reverses all three.
        if (talking) {  //对讲开
            tv_talk.setText(getString(R.string.yk_stop));
            Log.i("tag", "松开结束");
            iv_talk.setBackgroundResource(R.drawable.dp_ic_ym_talkback_pre);

            if (callId != null) {
                icvss.brivaroAudioRecordEnable(true, callId);
                icvss.brivaroAudioPlayEnable(false, callId); //禁止播放音频
            }
            closeSpeaker();  //禁止外放
        }else{              //对讲关
            //播放对讲
            tv_talk.setText(getString(R.string.yk_speak));
            iv_talk.setBackgroundResource(R.drawable.yuema_talk);
            if (callId != null) {
                icvss.brivaroAudioPlayEnable(true, callId);
                icvss.brivaroAudioRecordEnable(false, callId);
            }
            openSpeaker();
        }
    }

    //跳转设置界面
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On SDK 9 and up this opens this package's app details screen; older versions use the
        // legacy settings activity with the package as an extra. Between them the two branches
        // cover every SDK value.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change STREAM_MUSIC, the stream call audio is restored on, and returning
        // true keeps the default handling from changing another stream.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                return super.onKeyDown(keyCode, event);

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_unlock:
                // Without a lock, unlock starts binding one. If the hardware check passes, an
                // equipment id is requested and onApiSuccess opens the search page. The call is
                // closed after the request is sent.
                if (sec_res == null) {
                    if (this.isHareWareExsit()) {
                        ac.api.getQuipmentid(this);
                        if (callId != null) {
                            icvss.brivaroCloseCall(callId);
                            closeVoices();
                        }
                    }
                } else {
                    /**输入密码开锁*/
                    final DpConfirmDialog dialog = new DpConfirmDialog(this, R.style.confirm_dialog);
                    dialog.toggleInput(true);
                    dialog.config2(getString(R.string.yuemas_inputpwd), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pwd = dialog.getInput();
                            open_lock(pwd);
                            // The tip is dismissed by hideControlTipDlg in onSuccess when a reply
                            // arrives.
                            showControlTip(getString(R.string.control_error));
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

                break;
            case R.id.ll_alarm:
                if (sec_res == null) {
                    DpUIHelper.t(this, getString(R.string.yk_add_lock));
                } else {
                    if (callId != null) {
                        icvss.brivaroCloseCall(callId);
                        closeVoices();
                    }
                    // The query joins the hub id, lock number and user id with "&"; with values
                    // H1, L2 and U3 the URL is YUEMASWARM + "H1&L2&U3".
                    DpWebViewActivity.gotoActivity(_activity, getString(R.string.alerm_log), DpUrls.YUEMASWARM + hardware_no + "&" + sec_res.getEquipment_no() + "&" + ac.user_id);
                }
                break;
            case R.id.ll_record:
                if (sec_res == null) {
                    DpUIHelper.t(this, getString(R.string.yk_add_lock));
                } else {
                    if (callId != null) {
                        icvss.brivaroCloseCall(callId);
                        closeVoices();
                    }
                    DpWebViewActivity.gotoActivity(_activity, getString(R.string.open_lock), DpUrls.YUEMASLOG + hardware_no + "&" + sec_res.getEquipment_no() + "&" + ac.user_id);
                }
                break;

            case R.id.ll_maoyan_alarm:
                // Local bundle, separate from the field used by the edit page.
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putString("bid",bid);
                bundle.putString("uid",uid);
                DpUIHelper.jump(DpMaoYanActivity.this, DpMaoYanAlarmActivity.class,bundle);
                break;

        }

    }

    private boolean isHareWareExsit() {
        // Returns true only when the hardware list is non-empty and the current hardware has is_op
        // "1". A non-empty list without that permission shows a dialog and returns false, and an
        // empty list returns false with no message.
        if (ac.hardWares.getContent().size() > 0) {
            System.out.println("ac.currentHardWare.getIs_op():::::::::::" + (ac.currentHardWare != null ? ac.currentHardWare.getIs_op() : null));
            if (ac.currentHardWare != null && "1".equals(ac.currentHardWare.getIs_op())) {
                return true;
            } else {
                final DpConfirmDialog dialog = new DpConfirmDialog(this, R.style.confirm_dialog);
                dialog.config(this.getString(R.string.warm_prompt),
                        this.getString(R.string.dialog_is_hareware_no_permission_tip),
                        this.getString(R.string.dialog_i_know), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
                return false;
            }
        }
        return false;
    }

    @Override
    public void onApiSuccess(DpResult result, String apiName) {
        super.onApiSuccess(result, apiName);
        // Only a successful getQuipmentid reply is handled. Its uid becomes the new lock's
        // equipment number, passed to the search page with the camera's remote string and bind set
        // to true.
        if (result.isOK() && "getQuipmentid".equals(apiName)) {
            DpQuipmentid resp = (DpQuipmentid) result;
            yuema_equipment_no = resp.getUid();
            Bundle bundle = new Bundle();
            bundle.putString("type", "yuemas");
            bundle.putString("otherType", res.getRemote());
            bundle.putString("equipment_no", yuema_equipment_no);
            bundle.putBoolean("bind", true);
            DpUIHelper.jump(this, DpSearchEquipmentActivity.class, bundle);


        }

    }

    public void open_lock(String pwd) {
        // A socket login to the hub runs before each open command; type is the lock type read from
        // sec_res in onCreate.
        ac.deviceControl.socketLogin(ac.xid);
        ac.deviceControl.open_lock(sec_res.getEquipment_no(), pwd, type);
    }


    @Override
    protected void onSuccess(ResultObj obj) {
        super.onSuccess(obj);
        // The control tip is hidden on any reply, and again inside each matching check below.
        hideControlTipDlg();
        if (sec_res != null) {
            if (ac.resultUtil.check(obj, sec_res.getEquipment_no(), "yuemas-j")) {
                hideControlTipDlg();
                // "-j" replies keep the text after the first underscore as user_id; "x_7" gives
                // "7". A reply without an underscore throws ArrayIndexOutOfBoundsException here.
                ways = ac.resultUtil.getLast().split("_");
                user_id = ways[1];
                DpUIHelper.t(this, getString(R.string.yuemas_open));//开锁
            }
            if (ac.resultUtil.check(obj, sec_res.getEquipment_no(), "derwen-j")) {
                hideControlTipDlg();
                ways = ac.resultUtil.getLast().split("_");
                user_id = ways[1];
                DpUIHelper.t(this, getString(R.string.yuemas_open));//开锁
            }
            // The plain replies are matched against the lock number, which open_lock sent to.
            // "unlock_…" means the lock opened, "error" means a wrong password. Each check runs on
            // its own, so more than one may act on the same reply.
            if (ac.resultUtil.check(obj, sec_res.getEquipment_no(), "yuemas")) {
                hideControlTipDlg();
                if (ac.resultUtil.getLast().contains("_")) {
                    if (ac.resultUtil.getLast().split("_")[0].equals("unlock")) {
                        DpUIHelper.t(this, getString(R.string.yuemas_open));//开锁
                    }
                } else if (ac.resultUtil.getLast().equals("error")) {
                    DpUIHelper.t(this, getString(R.string.pppp_status_pwd_error));//密码错误
                }
            }
            if (ac.resultUtil.check(obj, sec_res.getEquipment_no(), "derwen")) {
                hideControlTipDlg();
                if (ac.resultUtil.getLast().contains("_")) {
                    if (ac.resultUtil.getLast().split("_")[0].equals("unlock")) {
                        DpUIHelper.t(this, getString(R.string.yuemas_open));//开锁
                    }
                } else if (ac.resultUtil.getLast().equals("error")) {
                    DpUIHelper.t(this, getString(R.string.pppp_status_pwd_error));//密码错误
                }
            }
        }

    }

    /**
     * Receives the uid asked for in onCreate or initView. If the surface doesn't exist yet, only
     * the uid is stored, and surfaceCreated opens the call later because uid is then non-null.
     */
    private IMaoYanDevEvent maoYanDevEvent = new IMaoYanDevEvent() {
        @Override
        public void onMaoYanUid(String uid) {
            DpMaoYanActivity.this.uid = uid;
            Log.e(TAG, "Event uid : " + DpMaoYanActivity.this.uid);

            if (sHolder != null && !TextUtils.isEmpty(DpMaoYanActivity.this.uid)) {
                callId = icvss.brivaroOpenCall(DpMaoYanActivity.this.uid, sHolder.getSurface());
                DpMaoYanActivity.this.hideLoadingDlg();
                hideHandler.removeCallbacks(runHideLoading);
                setVideoSize();
                // The hold-to-talk listener is attached only once a call has been opened from this
                // path or from surfaceCreated.
                iv_talk.setOnTouchListener(new MyOnTouchListener());
            }
        }
    };

    /**
     * Restores the media stream only; callers close the call with brivaroCloseCall themselves
     * before calling this.
     */
    public void closeVoices() {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC,
                false);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
        closeSpeaker();
    }

    /**
     * Press starts talking and release stops it. Returning true consumes ACTION_DOWN, which the
     * view needs in order to receive the matching ACTION_UP.
     */
    private class MyOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    callSpeakerSetting(true);
                    break;
                case MotionEvent.ACTION_UP:
                    callSpeakerSetting(false);
                    break;
                default:
                    break;
            }
            return true;
        }
    }


}
