/*
 * Runs the screen for a lock device and, when a second equipment record is passed in, a live video
 * call to a paired MaoYan device. onCreate calls initView, which reads the "equipment",
 * "equipment_second", "uid" and "bid" extras; when no uid is known it asks for one through
 * EventCenter. Either maoYanDevEvent or the surface callback later opens the call with
 * icvss.brivaroOpenCall and stores the returned callId. Every path that leaves the screen (pause,
 * back, edit, log pages) closes that call and restores the music stream through closeVoices.
 * Unlock commands go out through ac.deviceControl, their replies arrive in onSuccess, and holding
 * the talk button switches the call between recording and playing.
 */
package net.tordavan.app.danpin.ui.devices;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.icvss.api.ICVSSUserInstance;
import com.smart.common.IMaoYanDevEvent;
import com.smart.common.IMaoYanNameEvent;
import com.smart.common.event.EventCenter;
import com.solbevex.test.MySurfaceView3;

import java.util.Timer;
import java.util.TimerTask;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.app.DpAppConfig;
import net.tordavan.app.danpin.base.BaseFragmentActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpQuipmentid;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.maoyan.DpAddMaoYanActivity;
import net.tordavan.app.danpin.maoyan.DpEditMaoYanActivity;
import net.tordavan.app.danpin.maoyan.DpMaoYanAlarmActivity;
import net.tordavan.app.danpin.maoyan.ICVSSUserModule;
import net.tordavan.app.danpin.maoyan.MaoYanManager;
import net.tordavan.app.danpin.ui.common.DpWebViewActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.PermissionSetting;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpFingerDialog;
import net.tordavan.app.danpin.widget.DpFingerDialog.PriorityListener;
import net.tordavan.app.danpin.widget.DpTopbarView;

/** 悦马 */
public class DpYueMaActivity extends BaseFragmentActivity implements OnClickListener {

	private static final String TAG = "zzz.DpYueMaActivity";
	private String user_id,pwd = "";
	/**
	 * type stays null until initView copies it from the main equipment, and it is then sent with
	 * every unlock command; only addstyle starts as "1", and onApiSuccess copies it into
	 * Constant.ADDSTYLE.
	 */
	private String type,addstyle = "1";;
	private TextView tv_talk;
	private String hardware_no,maoyan_equipment_no;
	/**
	 * Main equipment read from the intent; onActivityResult replaces it with the edited copy
	 * returned by the edit screen.
	 */
	DpEquipment res;

	/**
	 * Holds the last "-j" reply split on "_"; index 1 becomes user_id, so a reply such as
	 * "unlock_7" gives "7".
	 */
	String []ways = new String[3];
	@BindView(R.id.ll_temporary)
	LinearLayout llTemporary;
	private LinearLayout ll_record;
	private LinearLayout ll_alarm, ll_maoyan_alarm;
	private LinearLayout addmaoyan;
	private DpTopbarView topbar;
	private ImageView iv_arming, iv_unlock, iv_talk;
	/**
	 * uid is the device id passed to brivaroOpenCall, and null means it is not known yet; bid is
	 * forwarded unchanged to the edit and alarm screens.
	 */
	private String uid, bid;
	private Context context;
	/**
	 * Set in surfaceCreated; a call can only be opened once this holder exists.
	 */
	private SurfaceHolder sHolder;
	private MySurfaceView3 surface;
	private AudioManager audioManager;
	/**
	 * Non-null once a call has been opened; every close path checks it before calling
	 * brivaroCloseCall.
	 */
	private String callId;
	/**
	 * Reused for each trip to the edit screen, so keys written on earlier trips stay in it.
	 */
	private Bundle bundle = new Bundle();
	/**
	 * Only read by setAudioMute; nothing here assigns it, so it keeps its default false.
	 */
	private boolean isMuteFlag;
	/**
	 * current is the music volume saved in initView and written back on pause and close;
	 * currVolume is re-read each time the speaker is switched.
	 */
	private int currVolume, current;
	private int screenWidthDip, screenHeightDip;
	/**
	 * A message with what == 1 opens the call the same way surfaceCreated does, and other codes
	 * are ignored; the handler also runs the delayed runHideLoading.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (uid != null) {
					initsurface();
					iv_talk.setOnTouchListener(new MyOnTouchListener());
				} else {
					DpUIHelper.t(_activity, getString(R.string.yk_not_online));
				}
			}
		};
	};

	private ICVSSUserInstance icvss;
	private String user_name;
	/**
	 * Second equipment; its remote has the form "prefix_bid", so "abc_123" yields bid "123". When
	 * it is null the video section stays unused and the alarm entry is hidden.
	 */
	DpEquipment sec_res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the video show over the lock screen and keeps the display awake while the call
		// runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.dp_activity_yuema);
		ButterKnife.bind(this);
		registerSocketBroadCast();
		context = this;
		initView();
		// A second equipment switches the layout to the video view and the alarm entry, and hides
		// the entry for adding a device.
		if (sec_res != null) {
			topbar.showProgressBar();
			Log.i(TAG, "type======" + type);
			Log.i(TAG, "sec_res_type======" + sec_res.getType());
			Log.i("tag", "猫眼不为空==" + sec_res.getEquipment_id());
			addmaoyan.setVisibility(View.GONE);
			ll_maoyan_alarm.setVisibility(View.VISIBLE);
			surface.setVisibility(View.VISIBLE);
			Log.i(TAG, "登录状态:  " + icvss.brivaroIsLogin());
			// When the call service is logged out, a uid request is fired and the cached uid is
			// taken from MaoYanManager; the listener added below receives any later uid through
			// onMaoYanUid.
			if (!icvss.brivaroIsLogin()) {
				Log.i("kkk", "重新登录");
				EventCenter.<IMaoYanNameEvent>notifyEvent(IMaoYanNameEvent.class, 1, ac.xid + "306");
				uid = null;
				String[] split = sec_res.getRemote().split("_");
				Log.i(TAG, "猫眼bid=====" + split[1]);
				MaoYanManager.getInstance().getMaoYanByEvent(split[1]);
				uid = MaoYanManager.getInstance().getMaoYan(split[1]).getUid();
				EventCenter.addListenerWithSource(this, maoYanDevEvent);
			}
		} else {
			ll_maoyan_alarm.setVisibility(View.INVISIBLE);
		}
	}

	private void initView() {
		hardware_no = ac.xid;
		// icvss must be fetched before onCreate and the callbacks use it.
		icvss = ICVSSUserModule.getInstance(null).getIcvss();
		// The "equipment" extra is required, because type is read from it at once.
		res = (DpEquipment) getIntent().getSerializableExtra("equipment");
		sec_res = (DpEquipment) getIntent().getSerializableExtra("equipment_second");
		type = res.getType();
		uid = getIntent().getStringExtra("uid");
		bid = getIntent().getStringExtra("bid");
		Log.i(TAG, "dev_uid = " + uid);
		// Only when a bid arrives without a uid is the uid looked up, using the bid taken from the
		// second equipment's remote.
		if (TextUtils.isEmpty(uid)&&!TextUtils.isEmpty(bid)) {
			Log.i(TAG, "EventCenter");
			EventCenter.<IMaoYanNameEvent>notifyEvent(IMaoYanNameEvent.class, 1, ac.xid + "306");
			uid = null;
			String[] split = sec_res.getRemote().split("_");
			Log.i(TAG, "猫眼bid=====" + split[1]);
			MaoYanManager.getInstance().getMaoYanByEvent(split[1]);
			uid = MaoYanManager.getInstance().getMaoYan(split[1]).getUid();
			EventCenter.addListenerWithSource(this, maoYanDevEvent);
		}
		topbar = (DpTopbarView) findViewById(R.id.topbar);

		iv_arming = (ImageView) findViewById(R.id.iv_arming);
		iv_unlock = (ImageView) findViewById(R.id.iv_unlock);
		iv_talk = (ImageView) findViewById(R.id.iv_talk);
		tv_talk = (TextView) findViewById(R.id.tv_talk);

		ll_record = (LinearLayout) findViewById(R.id.ll_record);
		ll_alarm = (LinearLayout) findViewById(R.id.ll_alarm);
		ll_maoyan_alarm = (LinearLayout) findViewById(R.id.ll_maoyan_alarm);
		addmaoyan = (LinearLayout) findViewById(R.id.yuema_Linear);
		surface = (MySurfaceView3) findViewById(R.id.Sur_Player);

		// When the surface appears, the call opens at once if uid is known. Otherwise
		// runHideLoading is scheduled for 5 seconds later, and maoYanDevEvent cancels it if a uid
		// arrives first.
		surface.getHolder().addCallback(new Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				sHolder = holder;
				if (sHolder != null) {
					if (uid != null) {
						initsurface();
						iv_talk.setOnTouchListener(new MyOnTouchListener());
					} else {
						handler.postDelayed(runHideLoading, 5000);
					}
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}
		});
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// The volume is written back unchanged; the read value becomes the restore point used by
		// onPause and closeVoices.
		current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 获得当前音量
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
		currVolume = current;
		Log.i("tag", "接口");
		// The speakerphone is only forced on when no wired headset is plugged in.
		if (!audioManager.isWiredHeadsetOn()) {
			openSpeaker();
		}
		iv_unlock.setOnClickListener(this);
		iv_arming.setOnClickListener(this);
		iv_talk.setOnClickListener(this);

		ll_record.setOnClickListener(this);
		ll_alarm.setOnClickListener(this);
		ll_maoyan_alarm.setOnClickListener(this);

		// Back closes any open call and restores audio before finishing.
		topbar.setTitle(res.getTitle()).setLeftImageButton(R.drawable.dp_ic_back_green, new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeVideo();
			}
		}).setRightText(R.string.edit_equipment, editClickListener);

		System.out.println("res:::getType()::::"+res.getType());
		System.out.println("res:::getEquipment_no()::::"+res.getEquipment_no());
		System.out.println("res:::getHardWare()::::"+ac.xid);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Undoes the call audio state: unmutes, restores the saved volume and turns the speaker
		// off, then closes an open call.
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
		closeSpeaker();
		if (callId != null) {
			icvss.brivaroCloseCall(callId);
			closeVoices();
		}
	}

	/**
	 * Closes the call first, then passes both equipments plus uid and bid; request code 1000 is
	 * what onActivityResult checks for.
	 */
	private OnClickListener editClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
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
	// 接收事件的event
	private IMaoYanDevEvent maoYanDevEvent = new IMaoYanDevEvent() {
		@Override
		public void onMaoYanUid(String uids) {
			uid = uids;
			Log.e(TAG, "Event uid : " + uid);
			if (sHolder != null && !TextUtils.isEmpty(uid)) {
				callId = icvss.brivaroOpenCall(uid, sHolder.getSurface());
				hideLoadingDlg();
				// Cancels the pending offline toast now that the call has started.
				handler.removeCallbacks(runHideLoading);
				setVideoSize();
				iv_talk.setOnTouchListener(new MyOnTouchListener());
			}
		}
	};
	/**
	 * Runs 5 seconds after the surface appears without a uid, shows the offline message and hides
	 * the loading dialog.
	 */
	Runnable runHideLoading = new Runnable() {
		@Override
		public void run() {
			DpUIHelper.t(_activity, getString(R.string.maoyan_unonline));
			hideLoadingDlg();
		}
	};

	/**
	 * The tip is shown before sending and onSuccess hides it when a matching reply arrives; the
	 * socket is logged in with ac.xid before each command.
	 */
	public void open_lock(final String password) {
		showControlTip(getString(R.string.control_error));
		ac.deviceControl.socketLogin(ac.xid);
		ac.deviceControl.open_lock(res.getEquipment_no(), password, type);
	}

	public void finger_open_lock(final String password) {
		showControlTip(getString(R.string.control_error));
		ac.deviceControl.socketLogin(ac.xid);
		ac.deviceControl.finger_open_lock(res.getEquipment_no(), password, type);
	}

	/**
	 * Each of the four reply tags is matched against the main equipment number, and any match
	 * hides the control tip. The "-j" tags store the user id from the reply. The plain tags toast
	 * success when the part before "_" is "unlock", and toast a password error only for the exact
	 * reply "error".
	 */
	@Override
	protected void onSuccess(ResultObj obj) {
		super.onSuccess(obj);
		if (ac.resultUtil.check(obj, res.getEquipment_no(), "yuemas-j")) {
			hideControlTipDlg();
			ways = ac.resultUtil.getLast().split("_");
			user_id = ways[1];
			Log.i(TAG, "已开锁");
			DpUIHelper.t(this, getString(R.string.yuemas_open));
		}

		if (ac.resultUtil.check(obj, res.getEquipment_no(), "derwen-j")) {
			hideControlTipDlg();
			ways = ac.resultUtil.getLast().split("_");
			user_id = ways[1];
			Log.i(TAG, "已开锁");
			DpUIHelper.t(this, getString(R.string.yuemas_open));
		}

		if (ac.resultUtil.check(obj, res.getEquipment_no(), "yuemas")) {
			hideControlTipDlg();
			if (ac.resultUtil.getLast().contains("_")) {
				if (ac.resultUtil.getLast().split("_")[0].equals("unlock")) {
					DpUIHelper.t(this, getString(R.string.yuemas_open));
				}
			} else {
				if (ac.resultUtil.getLast().equals("error")) {
					DpUIHelper.t(this, getString(R.string.pppp_status_pwd_error));
				}
			}
		}

		if (ac.resultUtil.check(obj, res.getEquipment_no(), "derwen")) {
			hideControlTipDlg();
			if (ac.resultUtil.getLast().contains("_")) {
				if (ac.resultUtil.getLast().split("_")[0].equals("unlock")) {
					DpUIHelper.t(this, getString(R.string.yuemas_open));
				}
			} else {
				if (ac.resultUtil.getLast().equals("error")) {
					DpUIHelper.t(this, getString(R.string.pppp_status_pwd_error));
				}
			}
		}
	}

	/**
	 * Also bound by ButterKnife to ll_temporary, which is why that id appears as a case here.
	 */
	@Override
	@OnClick(R.id.ll_temporary)
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Requires the operate permission checked by isHareWareExsit. An empty remote means the
		// lock must be rebound; otherwise the equipment id request continues in onApiSuccess.
		case R.id.iv_arming:
			if (isHareWareExsit()) {
				Log.i("TAG", "添加猫眼");
				if (res.getRemote().equals("")) {
					DpUIHelper.t(this, "请更新版本，更新完后请重新绑定玥玛锁");
				} else {
					ac.api.getQuipmentid(this);
				}
			} else {
				Log.i("TAG", "没权限");
			}
			break;
		case R.id.iv_unlock:
			final DpConfirmDialog dpConfirmDialog = new DpConfirmDialog(this, R.style.confirm_dialog);
			dpConfirmDialog.toggleInput(true);
			dpConfirmDialog.config2(getString(R.string.yuemas_inputpwd), getString(R.string.ok), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pwd = dpConfirmDialog.getInput();
					open_lock(pwd);
					dpConfirmDialog.dismiss();
				}
			});
			// With no stored value for this equipment number the password dialog is used.
			// Otherwise the finger dialog answers "ok" by sending the stored value and closing
			// itself 500 ms later on the timer thread, and "lockout" falls back to the password
			// dialog.
			if (DpAppConfig.getAppConfig(context).get(res.getEquipment_no()).isEmpty()) {
				dpConfirmDialog.show();
			} else {
				final DpFingerDialog dialog = new DpFingerDialog(this, R.style.confirm_dialog);
				dialog.config(new PriorityListener() {
					@Override
					public void refreshPriorityUI(final String priority) {
						Timer timer = new Timer();
						if (priority.equals("ok")) {
							timer.schedule(new TimerTask() {
								@Override
								public void run() {
									dialog.dismiss();
									cancel();
								}
							}, 500);
							finger_open_lock(DpAppConfig.getAppConfig(context).get(res.getEquipment_no()));
						} else if (priority.equals("lockout")) {
							dialog.dismiss();
							dpConfirmDialog.show();
							DpUIHelper.t_long(context, context.getString(R.string.ErrorLockout_warning));
						}
					}
				});
				dialog.show();
			}
			break;
		// Closes the call before opening the web log; the URL appends hardware_no, equipment
		// number and user id joined by "&".
		case R.id.ll_record:
			if (callId != null) {
				icvss.brivaroCloseCall(callId);
				closeVoices();
			}
			Log.i("tag", "hardware_no=====" + hardware_no);
			DpWebViewActivity.gotoActivity(_activity, getString(R.string.open_lock), DpUrls.YUEMASLOG + hardware_no
					+ "&" + res.getEquipment_no() + "&" + ac.user_id);
			break;
		case R.id.ll_temporary:
			Bundle bundl = new Bundle();
			bundl.putString("equipment_no", res.getEquipment_no());
			bundl.putString("type", type);
			DpUIHelper.jump(this, DpTemporaryActivity.class, bundl);
			break;
		case R.id.ll_alarm:
			if (callId != null) {
				icvss.brivaroCloseCall(callId);
				closeVoices();
			}
			DpWebViewActivity.gotoActivity(_activity, getString(R.string.alerm_log),
					DpUrls.YUEMASWARM + hardware_no + "&" + res.getEquipment_no() + "&" + ac.user_id);
			break;
		// Passes type, bid and uid to the alarm screen without closing the call.
		case R.id.ll_maoyan_alarm:
			Bundle bundle = new Bundle();
			bundle.putString("type", type);
			bundle.putString("bid", bid);
			bundle.putString("uid", uid);
			DpUIHelper.jump(this, DpMaoYanAlarmActivity.class, bundle);
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK answer from the edit screen (request 1000) replaces res and refreshes
		// the title.
		if (requestCode == 1000 && RESULT_OK == resultCode) {
			res = (DpEquipment) data.getSerializableExtra("equipment");
			topbar.setTitle(res.getTitle());
		}
	}

	/**
	 * Returns true only when the hardware list is non-empty and the current hardware has is_op
	 * "1". A non-empty list without that permission shows a dialog and returns false; an empty
	 * list returns false with no dialog.
	 */
	private boolean isHareWareExsit() {
		if (ac.hardWares.getContent().size() > 0) {
			boolean value = false;
			System.out.println("ac.currentHardWare.getIs_op():::::::::::" + (ac.currentHardWare == null ? null : ac.currentHardWare.getIs_op()));
			if (ac.currentHardWare != null && "1".equals(ac.currentHardWare.getIs_op())) {
				return true;
			} else {
				final DpConfirmDialog dialog = new DpConfirmDialog(this, R.style.confirm_dialog);
				dialog.config(getString(R.string.warm_prompt), getString(R.string.dialog_is_hareware_no_permission_tip),
						getString(R.string.dialog_i_know), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				dialog.show();
			}
			return value;
		} else {
			return false;
		}

	}

	@Override
	public void onApiSuccess(DpResult result, String apiName) {
		super.onApiSuccess(result, apiName);
		// ADDSTYLE is set for every OK result, whatever the api name; only getQuipmentid goes on
		// to the add screen, using the returned uid as the new equipment number.
		if (result.isOK()) {
			Constant.ADDSTYLE = addstyle;
			if ("getQuipmentid".equals(apiName)) {
				Log.i("tag", "接收到api返回");
				maoyan_equipment_no = ((DpQuipmentid) result).getUid();
				Bundle bundle = new Bundle();
				bundle.putString("type", "yikangmaoyan");
				bundle.putString("otherType", res.getRemote());
				bundle.putString("equipment_no", maoyan_equipment_no);
				bundle.putBoolean("bind", true);
				DpUIHelper.jump(_activity, DpAddMaoYanActivity.class, bundle);
			}
		}
	}

	private void closeVideo() {
		if (callId != null) {
			icvss.brivaroCloseCall(callId);
			closeVoices();
		}
		finish();
	}

	/**
	 * Returns the part after the first "_" of the second equipment's remote; a remote with no "_"
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private String getRemote_bid() {
		String[] split = sec_res.getRemote().split("_");
		return split[1];
	}

	/**
	 * Needs both sHolder and uid, and callers check uid first. The progress bar hides only if a
	 * callId came back, but the video size is set either way.
	 */
	private void initsurface() {
		Log.i("tag", "初始化视频");
		Log.i("tag", "uid2===========" + uid);
		callId = icvss.brivaroOpenCall(uid, sHolder.getSurface());
		if (callId != null) {
			topbar.toggleProgressBar(false);
			if (icvss.brivaroIsLogin()) {
				DpUIHelper.t(this, getString(R.string.maoyan_online));
			}
		}
		setVideoSize();
	}

	// 设置视频大小
	private void setVideoSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidthDip = dm.widthPixels;
		screenHeightDip = dm.heightPixels;
		if (screenWidthDip == 1812) {
			screenWidthDip = 1920;
		}
		// The mute state is applied each time a call opens, which also puts the call into
		// listening mode when unmuted.
		setAudioMute();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			surface.getHolder().setFixedSize(screenWidthDip, screenHeightDip);
		} else {
			getVerticalPixel();
		}
	}

	// 4:3适应
	private void getVerticalPixel() {
		int pixelHeight = screenWidthDip * 3 / 4;
		surface.getHolder().setFixedSize(screenWidthDip, pixelHeight);
	}

	/**
	 * When muted, both call playback and recording are disabled; when unmuted, the saved volume is
	 * restored and callSpeakerSetting(false) switches to listening.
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
	 * Acts only when the speakerphone is off, and rewrites the music volume with the value just
	 * read so the level does not change; exceptions are printed, not thrown.
	 */
	public void openSpeaker() {
		try {
			audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			// 获取当前音量
			currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume,

						AudioManager.STREAM_VOICE_CALL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors openSpeaker: it acts only while the speakerphone is on, and does nothing before
	 * audioManager is set.
	 */
	public void closeSpeaker() {
		try {
			if (audioManager != null) {
				if (audioManager.isSpeakerphoneOn()) {
					currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume,

							AudioManager.STREAM_VOICE_CALL);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Press-and-hold talk: press records, release plays. Returning true consumes the events, so
	 * iv_talk's click listener is not reached through this touch path.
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
			}
			return true;
		}
	}

	/**
	 * Without RECORD_AUDIO permission it shows a toast, opens the app settings and leaves the call
	 * state unchanged. Talking enables recording, disables playback and turns the speaker off;
	 * listening does the reverse and turns the speaker back on.
	 */
	private void callSpeakerSetting(boolean talking) {
		if (PermissionChecker.checkPermission(this, Manifest.permission.RECORD_AUDIO, Process.myPid(),
				Process.myUid(), getPackageName()) != PermissionChecker.PERMISSION_GRANTED) {
			DpUIHelper.t(_activity, getString(R.string.please_open_record_audio));
			PermissionSetting.getAppDetailSettingIntent(_activity);
			return;
		}
		if (talking) {
			tv_talk.setText(getString(R.string.yk_stop));
			Log.i("tag", "松开结束");
			iv_talk.setBackgroundResource(R.drawable.dp_ic_ym_talkback_pre);
			if (callId != null) {
				icvss.brivaroAudioRecordEnable(true, callId);
				icvss.brivaroAudioPlayEnable(false, callId);
			}
			closeSpeaker();
		} else {
			tv_talk.setText(getString(R.string.yk_speak));
			iv_talk.setBackgroundResource(R.drawable.yuema_talk);
			Log.i("tag", "按住说话");
			if (callId != null) {
				icvss.brivaroAudioPlayEnable(true, callId);
				icvss.brivaroAudioRecordEnable(false, callId);
			}
			openSpeaker();
		}
	}

	/**
	 * Volume keys always adjust the music stream that carries the call audio, with UI and click
	 * sound, and the key event is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Same audio restore as onPause, without closing the call; callers close it first.
	 */
	public void closeVoices() {
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
		closeSpeaker();
	}
}
