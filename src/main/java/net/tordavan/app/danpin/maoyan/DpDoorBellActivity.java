/*
 * Shows live video and two-way audio from a peephole camera through an ICVSS call, and can send an
 * unlock command to a bound lock. initView reads the intent extras and looks up the lock bound to
 * bid. It resolves uid either from the intent or through MaoYanManager and the maoYanDevEvent
 * listener. Once both the surface and uid exist, initsurface opens the call and stores callId.
 * Every audio or close action checks callId first. The music-stream volume captured at start is
 * restored on close and in onDestroy.
 */
package net.tordavan.app.danpin.maoyan;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.icvss.api.ICVSSUserInstance;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.common.IMaoYanDevEvent;
import com.smart.common.IMaoYanNameEvent;
import com.smart.common.event.EventCenter;
import com.solbevex.test.MySurfaceView3;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseFragmentActivity;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.PermissionSetting;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.json.JSONException;
import org.json.JSONObject;

public class DpDoorBellActivity extends BaseFragmentActivity implements OnClickListener {
    private static final String TAG = "zzz." + DpDoorBellActivity.class.getSimpleName();
	private MySurfaceView3 surface;
	private SurfaceHolder sHolder;
	private ImageView iv_unlock,iv_talk,iv_arming;
	private TextView tv_unlock,tv_talk;
	private DpTopbarView topbar;
	private LinearLayout addmaoyan;
	private RelativeLayout relativeLayout;
	/**
	 * uid can still be null or empty after initView; maoYanDevEvent fills it in later, and both
	 * the call opening and onResume check it.
	 */
	private String net_id, uid,bid;
	private ICVSSUserInstance icvss;
	/**
	 * Handle returned by brivaroOpenCall; null means no call is open, so close and audio toggles
	 * are skipped.
	 */
	private String callId;
	private AudioManager audioManager;
	/**
	 * Overwritten by openSpeaker and closeSpeaker with the volume read just before switching
	 * speakerphone, unlike current.
	 */
	private int currVolume;
	/**
	 * Read only by setAudioMute; at its default false the unmuted branch runs.
	 */
	private boolean isMuteFlag;
	/**
	 * Holds DisplayMetrics.widthPixels, a pixel value, not dip.
	 */
	private int screenWidthDip;
	private int screenHeightDip;
	/**
	 * Music-stream volume captured in initView and written back by closeVoices and onDestroy.
	 */
	private int current;
	private String type;
	private Bundle bundle = new Bundle();
	private String lock_id;
	private String lock_type;
	private String pwd;
	/**
	 * True only when a lock id was found for bid; it gates the unlock dialog and the result
	 * handling in onSuccess.
	 */
	boolean haslock;
	// 同一个Handler才能取消已投递的runHideLoading
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持屏幕唤醒并在锁屏上显示
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.dp_activity_doorbell);

		initView();

		registerSocketBroadCast();
	}

	/**
	 * Unmutes music, restores the starting volume, then turns the speakerphone off.
	 */
	public void closeVoices(){
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
		closeSpeaker();

	}

	private void initView() {
		net_id = getIntent().getStringExtra("dev_net");
		uid = getIntent().getStringExtra("uid");
		bid = getIntent().getStringExtra("bid");
		type = getIntent().getStringExtra("type");
		lock_id = ConfigManager.getInstance(_activity).getMaoYanLockIdByBid(bid);
		lock_type = ConfigManager.getInstance(_activity).getMaoYanLockTypeByBid(bid);

		Log.i("kkk", "type===" + type);
		Log.i("kkk", "lock_id===" + lock_id);
		Log.i("kkk", "lock_type===" + lock_type);
		Log.i(TAG, "收到uid====" + uid);

		// Without a uid in the intent, the device is looked up by bid, and a listener is
		// registered so a uid reported later still opens the call.
		if (TextUtils.isEmpty(uid) && !TextUtils.isEmpty(bid)) {
			EventCenter.notifyEvent(IMaoYanNameEvent.class, 1, net_id+"306");
			uid = null;

			Log.i(TAG, "猫眼bid=====" + bid);

			MaoYanManager.getInstance().getMaoYanByEvent(bid);

			// May yield null or empty; then surfaceCreated schedules the offline timeout and waits
			// for onMaoYanUid.
			uid = MaoYanManager.getInstance().getMaoYan(bid).getUid();

			EventCenter.addListenerWithSource(this, maoYanDevEvent);
		}

		surface = (MySurfaceView3) findViewById(R.id.Sur_Player);
		iv_arming = (ImageView) findViewById(R.id.iv_arming);
		iv_unlock = (ImageView) findViewById(R.id.iv_unlock);
		iv_talk = (ImageView) findViewById(R.id.iv_talk);
		addmaoyan = (LinearLayout) findViewById(R.id.maoyan_Linear);
		tv_talk = (TextView) findViewById(R.id.tv_talk);
		tv_unlock = (TextView) findViewById(R.id.tv_unlock);
		relativeLayout = (RelativeLayout) findViewById(R.id.maoyan_Relativelayout);
		relativeLayout.setVisibility(View.GONE);
		iv_unlock.setOnClickListener(this);
		iv_arming.setOnClickListener(this);

		// A non-empty lock id swaps in the lock icon and enables unlocking.
		if (!TextUtils.isEmpty(lock_id)) {
			iv_unlock.setBackgroundResource(R.drawable.yuema_unlock);
			haslock = true;
		}

		topbar = (DpTopbarView) findViewById(R.id.topbar);

		icvss = ICVSSUserModule.getInstance(null).getIcvss();

		surface.getHolder().addCallback(new Callback() {

			public void surfaceDestroyed(SurfaceHolder holder) {

			}

			// The call needs a surface to render into, so it is opened here rather than in
			// onCreate. If uid is missing, runHideLoading fires after 5000 ms unless onMaoYanUid
			// or setVideoSize removes it first.
			public void surfaceCreated(SurfaceHolder holder) {

				sHolder = holder;

				if (sHolder != null) {
					showLoadingDlg();
					if (uid != null) {

						initsurface();
                        // Push-to-talk is armed only after a call attempt, so talk toggles have a
                        // callId to act on.
                        iv_talk.setOnTouchListener(new MyOnTouchListener());
					} else {
						handler.postDelayed(runHideLoading, 5000);
					}

				}
			}

			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

			}
		});

		topbar.setTitle(getString(R.string.door_event)).setLeftImageButton(R.drawable.dp_ic_back_green, new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeVideo();

			}
		});

		// Captures the volume before any speaker changes so it can be restored on exit.
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
		currVolume = current;

        Log.i(TAG, "接口");
        // Speakerphone is forced on only when no wired headset is plugged in.
        if (!audioManager.isWiredHeadsetOn()) {
            openSpeaker();
        }
    }

	/**
	 * Press switches to talk mode and release switches back to listen mode. Returning true
	 * consumes the touch so the later ACTION_UP still arrives.
	 */
	private class MyOnTouchListener implements OnTouchListener {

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
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reopens a call when the surface and uid are ready but no call is open.
		if (sHolder != null && uid != null && callId == null) {
			callId = icvss.brivaroOpenCall(uid, sHolder.getSurface());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Same restore steps as closeVoices; the ICVSS call itself is not closed here.
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
		closeSpeaker();

	}


    /**
     * Sets uid first, so if the surface is not created yet, surfaceCreated opens the call with it
     * later. If the surface already exists, the call opens now and the pending offline timeout is
     * cancelled.
     */
    private IMaoYanDevEvent maoYanDevEvent = new IMaoYanDevEvent() {

		@Override
		public void onMaoYanUid(String mUid) {
			uid = mUid;

			Log.e(TAG, "Event uid : " + uid);

			if (sHolder != null && !TextUtils.isEmpty(uid)) {

				initsurface();
				iv_talk.setOnTouchListener(new MyOnTouchListener());

				hideLoadingDlg();
				handler.removeCallbacks(runHideLoading);


			}

		}
	};

	/**
	 * For example, {"method":"devst","status":"0"} shows the offline toast. A devst message
	 * without status makes getString throw, which is caught and printed.
	 */
	@Override
	protected void onMaoYanMessage(String message) {
		super.onMaoYanMessage(message);

		Log.i("zzz", "DpMaoYan接收");
		Log.i("zzz", "MY message : " + message);

		JSONObject json;
		try {
			json = new JSONObject(message);
			if (json.optString("method").equals("devst")) {
				if (json.getString("status").equals("0")) {
					DpUIHelper.t(_activity, getString(R.string.maoyan_unonline));
					Log.i("tag", "猫眼离线");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Audio is restored only when a call was open. The "push" type also jumps to the main screen,
	 * and finish runs in every case.
	 */
	private void closeVideo() {
		if (callId != null) {
			icvss.brivaroCloseCall(callId);
			closeVoices();
		}

		if("push".equals(type)){
			Log.i("kkk","back");
			DpUIHelper.jump(this, DpMain.class);
			EventCenter.notifyEvent(IMaoYanNameEvent.class, 1, ac.xid+"306");
		}

		finish();

	}

	/**
	 * Offline timeout posted from surfaceCreated; it must be posted and removed through the same
	 * handler field.
	 */
	Runnable runHideLoading = new Runnable() {

		@Override
		public void run() {
			
			DpUIHelper.t(_activity, getString(R.string.maoyan_unonline));
			hideLoadingDlg();
		}
	};

	/**
	 * Closing any previous call first keeps at most one call per activity. setVideoSize runs even
	 * when opening fails, so the loading dialog is always dismissed.
	 */
	private void initsurface() {

		Log.i(TAG, "初始化视频");
		Log.i(TAG, "uid2===========" + uid);
		if (callId != null) {
			icvss.brivaroCloseCall(callId);
		}
		callId = icvss.brivaroOpenCall(uid, sHolder.getSurface());

		if (callId != null) {
			// The online toast needs both a callId and a logged-in ICVSS session.
			if (icvss.brivaroIsLogin()){
				DpUIHelper.t(this, getString(R.string.maoyan_online));
			}


		} else {
			Log.i(TAG, "请重试");
			DpUIHelper.t(this, "请重试");
		}
		// 设置本地猫眼视频宽高
		setVideoSize();

	}

	/**
	 * Landscape sizes the video to the full display. Portrait uses the display width at a 4:3
	 * ratio. Both paths apply the mute state and cancel the loading timeout.
	 */
	private void setVideoSize() {

		Log.i("tag", "设置大小");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidthDip = dm.widthPixels;
		screenHeightDip = dm.heightPixels;

		Log.i("tag", "这里");
		if (screenWidthDip == 1812) {
			screenWidthDip = 1920;
		}

		setAudioMute();

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
			surface.getHolder().setFixedSize(screenWidthDip, screenHeightDip);
			Log.i("tag", "这里2");
		} else {
			getVerticalPixel();//竖屏
		}
        hideLoadingDlg();
        handler.removeCallbacks(runHideLoading);

	}

	private void getVerticalPixel() {
		Log.i(TAG, "这里3");
		// Integer arithmetic, e.g. width 1080 gives 1080*3/4 = 810 pixels high.
		int pixVideoHeight = screenWidthDip * 3 / 4;
		surface.getHolder().setFixedSize(screenWidthDip, pixVideoHeight);

	}

    /**
     * In the unmuted branch, callSpeakerSetting(false) puts the call in listen mode; that includes
     * the RECORD_AUDIO check, so a missing permission opens the settings screen here too.
     */
    private void setAudioMute() {
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMuteFlag);
		if (isMuteFlag) {
			if (callId != null) {
				icvss.brivaroAudioPlayEnable(false, callId);
				icvss.brivaroAudioRecordEnable(false, callId);
			}
			Log.i("tag", "静音模式");

		} else {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
			callSpeakerSetting(false);
			Log.i("tag", "外放模式");
		}
	}

	/**
	 * Turns the speakerphone on only if it is off, reapplying the volume just read so the level
	 * does not jump.
	 */
	public void openSpeaker() {
		try {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume, 0);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

	}

	/**
	 * Turns the speakerphone off only if it is on, keeping the current volume.
	 */
	public void closeSpeaker() {
		try {
			if (audioManager != null) {
				if (audioManager.isSpeakerphoneOn()) {
					currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume, 0);
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * true means talk: microphone on, remote playback off, speaker off. false means listen, the
	 * reverse. Without RECORD_AUDIO it shows a prompt, opens app settings and changes nothing.
	 */
	private void callSpeakerSetting(boolean toggled) {

		if (PermissionChecker.checkPermission(this, Manifest.permission.RECORD_AUDIO, android.os.Process.myPid(), android.os.Process.myUid(), getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			DpUIHelper.t(_activity, getString(R.string.please_open_record_audio));
			PermissionSetting.getAppDetailSettingIntent(_activity);
			return;
		} else {
			if (toggled) {
				tv_talk.setText("松开结束");
				Log.i("tag", "松开结束");
				iv_talk.setBackgroundResource(R.drawable.dp_ic_ym_talkback_pre);
				if (callId != null) {
					icvss.brivaroAudioRecordEnable(true, callId);// 麦克风
					icvss.brivaroAudioPlayEnable(false, callId);
				}
				closeSpeaker();
			} else {
				tv_talk.setText("按住说话");
				iv_talk.setBackgroundResource(R.drawable.yuema_talk);// 恢复图片
				Log.i("tag", "按住说话");
				if (callId != null) {
					icvss.brivaroAudioPlayEnable(true, callId);// 扬声器
					icvss.brivaroAudioRecordEnable(false, callId);

				}
				openSpeaker();
			}
		}
	};

	/**
	 * Volume keys adjust the music stream and are consumed. Back closes the call, notifies, jumps
	 * to the main screen, and still passes to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (callId != null) {
				icvss.brivaroCloseCall(callId);
			}
			EventCenter.notifyEvent(IMaoYanNameEvent.class, 1, ac.xid+"306");
			DpUIHelper.jump(this, DpMain.class);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only the unlock button is acted on. Without a bound lock a toast is shown; otherwise a
	 * password dialog sends the unlock command.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_unlock) {
			if (!haslock) {
				DpUIHelper.t(this, "没有绑定锁");
			} else {
				final DpConfirmDialog dialog = new DpConfirmDialog(this, R.style.confirm_dialog);
				dialog.toggleInput(true);
				dialog.config2(getString(R.string.yuemas_inputpwd), getString(R.string.ok), new OnClickListener() {
					@Override
					public void onClick(View v) {
						pwd = dialog.getInput();
						open_lock(pwd);
						// Shown after sending and hidden by onSuccess once a matching lock result
						// arrives.
						showControlTip(getString(R.string.control_error));
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * Socket login with ac.xid is issued before the unlock command, which carries lock_id, the
	 * password and lock_type.
	 */
	public void open_lock( String pwd) {

		ac.deviceControl.socketLogin(ac.xid);
		ac.deviceControl.open_lock(lock_id, pwd, lock_type);
	}

	/**
	 * Each check matches the result to lock_id and a lock-type tag. "-j" tags treat any match as
	 * opened. Plain tags read getLast(): "unlock_0" means opened and "error" means wrong password;
	 * any other value only hides the tip.
	 */
	@Override
	protected void onSuccess(ResultObj obj) {
		super.onSuccess(obj);

		if(haslock) {
			if (ac.resultUtil.check(obj, lock_id, "yuemas-j")) {
				hideControlTipDlg();
				DpUIHelper.t(this, getString(R.string.yuemas_open));
			}

			if (ac.resultUtil.check(obj, lock_id, "derwen-j")) {
				hideControlTipDlg();
				DpUIHelper.t(this, getString(R.string.yuemas_open));
			}

			if (ac.resultUtil.check(obj, lock_id, "yuemas")) {
				hideControlTipDlg();
				if (ac.resultUtil.getLast().equals("unlock_0")) {
					DpUIHelper.t(this, getString(R.string.yuemas_open));
				} else if (ac.resultUtil.getLast().equals("error")) {
					DpUIHelper.t(this, getString(R.string.pppp_status_pwd_error));
				}
			}

			if (ac.resultUtil.check(obj, lock_id, "derwen")) {
				hideControlTipDlg();
				if (ac.resultUtil.getLast().equals("unlock_0")) {
					DpUIHelper.t(this, getString(R.string.yuemas_open));
				} else if (ac.resultUtil.getLast().equals("error")) {
					DpUIHelper.t(this, getString(R.string.pppp_status_pwd_error));
				}
			}
		}
	}
}
