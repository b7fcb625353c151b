/*
 * Shows a control screen for one drying-rack device, sends its motor, disinfection, hot-wind,
 * cold-wind and light commands, and redraws the buttons from the status the device reports back.
 * Each button press logs the operation through ac.api, sends a command through ac.deviceControl
 * and shows a waiting tip. onSuccess hides that tip once a matching "liangba" result arrives and
 * then decodes it into the shared *_set flags. The next click reads those flags to choose between
 * an on and an off command. The hot/cold-wind duration and the disinfection minutes live in fields
 * and persist across launches in the "liangbatime" preferences.
 */
package net.tordavan.app.danpin.ui.devices;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseFragmentActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.common.DpWebViewActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.SystemChange;
import net.tordavan.app.danpin.widget.DpTimeDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * 按键页
 */
public class DpLiangbaActivity extends BaseFragmentActivity implements OnClickListener {
	private String TAG = "DpLiangbaActivity";
	private DpTopbarView topbar;
	/**
	 * Device passed in the "equipment" intent extra; its equipment number keys every command, log
	 * entry and result check.
	 */
	DpEquipment res;
	private ImageView dry, hotwind, light, coldwind, up, push, down, state;// 消毒 热干 灯 风干 上 暂停 下
	private TextView dry_tv, light_tv, hot_tv, cold_tv, status;// 消毒剩余时间 状态
	private Button btn1, btn2;// 按钮
	/**
	 * Replaced on each accepted result by the device reply split on "_": status hex, wind minutes
	 * and disinfection minutes, in that order.
	 */
	String[] ways = new String[3];
	/**
	 * Each *_set flag except light_set is the reverse of the device state: true means the function
	 * is off, so the next click turns it on.
	 */
	private boolean dis_set, hot_set, cold_set, light_set, set_time;// 消毒 热干 风干 灯功能设置状态
	private int hour, min, dis_min;// 热干/风干时间 消毒时间
	/**
	 * Wind duration in minutes, kept equal to hour * 60 + min; for example, 1 h 30 min gives 90.
	 */
	private int time;// 热干/风干总时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before the status request because it assigns res, and the request reads
		// res.getEquipment_no().
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dp_liangba_activity);
		getTime();
		init();
		// Asks the device for its current status; the reply arrives later through onSuccess, and
		// the tip stays up until then.
		ac.deviceControl.liangba_state(res.getEquipment_no());
		// 等待刷新
		showControlTip(getString(R.string.net_error));

	}

	/**
	 * Loads the saved durations, defaulting each to 0 when nothing has been stored, and recomputes
	 * time so it matches hour and min.
	 */
	private void getTime() {
		// 获取热干/风干时间和消毒的时间
		SharedPreferences shared = getSharedPreferences("liangbatime", Context.MODE_PRIVATE);
		hour = shared.getInt("hour", 0);
		min = shared.getInt("min", 0);
		dis_min = shared.getInt("dis_min", 0);
		time = hour * 60 + min;
		Log.i(TAG, "Preferences==MIN2==" + min);
		Log.i(TAG, "Preferences==HOUR2==" + hour);
		Log.i(TAG, "Preferences==dis_min2==" + dis_min);
	}

	/**
	 * Persists hour, min and dis_min under the same keys that getTime reads; commit writes
	 * synchronously before returning.
	 */
	private void saveTime() {
		// 存储时间
		SharedPreferences share = getSharedPreferences("liangbatime", Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putInt("hour", hour);
		editor.putInt("min", min);
		editor.putInt("dis_min", dis_min);
		Log.i(TAG, "SharedPreferences==MIN==" + min);
		Log.i(TAG, "SharedPreferences==HOUR==" + hour);
		Log.i(TAG, "SharedPrePreferences==dis_min==" + dis_min);
		editor.commit();
	}

	private void init() {
		// Registers the socket broadcast, which the base class presumably routes to onSuccess.
		this.registerSocketBroadCast();

		res = (DpEquipment) getIntent().getSerializableExtra("equipment");

		topbar = (DpTopbarView) findViewById(R.id.topbar);

		dry = (ImageView) findViewById(R.id.liangba_dry);
		hotwind = (ImageView) findViewById(R.id.liangba_hotwind);
		light = (ImageView) findViewById(R.id.liangba_light);
		coldwind = (ImageView) findViewById(R.id.liangba_coldwind);

		dry_tv = (TextView) findViewById(R.id.liangba_tv1);
		light_tv = (TextView) findViewById(R.id.liangba_tv2);
		hot_tv = (TextView) findViewById(R.id.liangba_tv3);
		cold_tv = (TextView) findViewById(R.id.liangba_tv4);

		up = (ImageView) findViewById(R.id.liangba_up);
		push = (ImageView) findViewById(R.id.liangba_push);
		down = (ImageView) findViewById(R.id.liangba_down);

		state = (ImageView) findViewById(R.id.liangba_state);
		status = (TextView) findViewById(R.id.liangba_status);

		btn1 = (Button) findViewById(R.id.liangba_time);
		btn2 = (Button) findViewById(R.id.liangba_record);

		// The back button finishes this activity and the right-hand text opens the equipment
		// editor.
		topbar.setTitle(res.getTitle()).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
				.setRightText(getString(R.string.edit_equipment), editClickListener);

		dry.setOnClickListener(this);
		light.setOnClickListener(this);
		hotwind.setOnClickListener(this);
		coldwind.setOnClickListener(this);
		up.setOnClickListener(this);
		push.setOnClickListener(this);
		down.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liangba_time:// 热风干设置时间
			// The dialog is seeded with the current wind hour and minute; its confirm button
			// decides from getdryfun whether the values set the wind time or the disinfection
			// time.
			final DpTimeDialog dialog = new DpTimeDialog(DpLiangbaActivity.this, R.style.confirm_dialog, hour, min);
			dialog.config(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String hour2 = dialog.gethour();
					String min2 = dialog.getmin();
					Log.i("tag", "hour==" + hour);
					Log.i("tag", "MIN==" + min);
					// parseInt throws NumberFormatException if the dialog returns text that is not
					// a whole number.
					int hour4 = Integer.parseInt(hour2);
					int min4 = Integer.parseInt(min2);

					if (dialog.getdryfun() == true) {// 设置热风干时间
						hour = hour4;
						min = min4;
						time = hour * 60 + min;
						DpUIHelper.t(DpLiangbaActivity.this, getString(R.string.liangba_set_time) + hour
								+ getString(R.string.liangba_hours) + min + getString(R.string.liangba_mins));
					} else {// 设置消毒时间
						// Disinfection is capped at 30 minutes, so an entry of 45 stores 30 while
						// the toast still repeats the entered 45.
						if (min4 > 30) {
							dis_min = 30;
							DpUIHelper.t(DpLiangbaActivity.this, getString(R.string.liangba_set_time) + hour4
									+ getString(R.string.liangba_hours) + min4 + getString(R.string.liangba_mins));
						} else {
							dis_min = min4;
							DpUIHelper.t(DpLiangbaActivity.this, getString(R.string.liangba_set_time) + hour4
									+ getString(R.string.liangba_hours) + min4 + getString(R.string.liangba_mins));
						}
					}
					// 保存设置好的消毒时间和热风干时间
					saveTime();
					// Both branches save all three values, so whichever value was not edited is
					// written back unchanged.
					dialog.dismiss();
				}
			});
			dialog.show();
			break;

		case R.id.liangba_record:
			// Opens the usage log page, with the equipment number appended to the log URL.
			DpWebViewActivity.gotoActivity(_activity, getString(R.string.use_log), DpUrls.LIANGBALOG
					+ res.getEquipment_no());
			break;

		case R.id.liangba_up:// 上
			// The up, stop and down buttons always send their command and do not check the last
			// reported motor state.
			ac.api.operationLog(res.getEquipment_no(), getString(R.string.liangba), "up", this);
			ac.deviceControl.liangba_contorl(res.getEquipment_no(), "liangba-m", "up");
			showControlTip(getString(R.string.control_error));
			break;

		case R.id.liangba_push:// 暂停
			ac.api.operationLog(res.getEquipment_no(), getString(R.string.liangba), "stop", this);
			ac.deviceControl.liangba_contorl(res.getEquipment_no(), "liangba-m", "stop");
			showControlTip(getString(R.string.control_error));
			break;

		case R.id.liangba_down:// 下
			ac.api.operationLog(res.getEquipment_no(), getString(R.string.liangba), "down", this);
			ac.deviceControl.liangba_contorl(res.getEquipment_no(), "liangba-m", "down");
			showControlTip(getString(R.string.control_error));
			break;

		case R.id.liangba_dry:// 紫外线常开/关闭模式
			// Turning disinfection on needs a saved duration; when the function is off and dis_min
			// is 0, only a prompt appears and no command is sent.
			if (dis_min == 0 && dis_set == true) {
				DpUIHelper.t(this, getString(R.string.liangba_first_time));
			} else {
				if (dis_set == true) {
					// 设置为0，开启紫外线功能
					ac.api.operationLog(res.getEquipment_no(), getString(R.string.liangba), "Disinfect", this);
					// The on command carries the disinfection minutes as a decimal string, for
					// example "20".
					ac.deviceControl.liangba_contorl(res.getEquipment_no(), "liangba-x", dis_min + "");
					showControlTip(getString(R.string.control_error));
				} else {
					// 设置为1，关闭紫外线功能
					ac.api.operationLog(res.getEquipment_no(), getString(R.string.liangba), "DisinfectOff", this);
					// Turning it off sends "0" on the same channel and does not depend on dis_min.
					ac.deviceControl.liangba_contorl(res.getEquipment_no(), "liangba-x", "0");
					showControlTip(getString(R.string.control_error));
				}
			}
			break;

		case R.id.liangba_hotwind:// 热干
			// When the function is off, hot wind needs a nonzero hour or minute before it can
			// start; otherwise only a prompt appears.
			if (hour == 0 && min == 0 && hot_set == true) {
				DpUIHelper.t(this, getString(R.string.liangba_first_time));
			} else {
				if (hot_set == true) {
					// 设置为0，开启热干功能
					ac.api.operationLog(res.getEquipment_no(), getString(R.string.liangba), "Hotwind", this);
					// Hot and cold wind share the "liangba-w" channel and differ only by the H_ or
					// C_ prefix on the total minutes, for example "H_90".
					ac.deviceControl.liangba_contorl(res.getEquipment_no(), "liangba-w", "H_" + time);
					showControlTip(getString(R.string.control_error));
				} else {
					// 设置为1，关闭热干功能
					ac.api.operationLog(res.getEquipment_no(), getString(R.string.liangba), "WindOff", this);
					// The off command is the same "0" for hot and cold wind.
					ac.deviceControl.liangba_contorl(res.getEquipment_no(), "liangba-w", "0");
					showControlTip(getString(R.string.control_error));
				}
			}
			break;

		case R.id.liangba_coldwind:// 风干
			if (hour == 0 && min == 0 && cold_set == true) {
				DpUIHelper.t(this, getString(R.string.liangba_first_time));
			} else {
				if (cold_set == true) {
					// 设置为0，开启风干功能
					ac.api.operationLog(res.getEquipment_no(), getString(R.string.liangba), "Coldwind", this);
					ac.deviceControl.liangba_contorl(res.getEquipment_no(), "liangba-w", "C_" + time);
					showControlTip(getString(R.string.control_error));
				} else {
					// 设置为1，关闭风干功能
					ac.api.operationLog(res.getEquipment_no(), getString(R.string.liangba), "WindOff", this);
					// Identical to the hot-wind off command, because both modes share one channel.
					ac.deviceControl.liangba_contorl(res.getEquipment_no(), "liangba-w", "0");
					showControlTip(getString(R.string.control_error));
				}
			}
			break;

		case R.id.liangba_light:// 照明灯开启
			// The light flag is flipped locally before the command goes out; the next status reply
			// overwrites it with the state the device reports.
			light_set = !light_set;
			if (light_set == true) {
				// 打开照明灯
				ac.api.operationLog(res.getEquipment_no(), getString(R.string.liangba), "LightOn", this);
				ac.deviceControl.liangba_contorl(res.getEquipment_no(), "liangba-l", "FF");
				showControlTip(getString(R.string.control_error));
			} else {
				// 关闭照明灯
				ac.api.operationLog(res.getEquipment_no(), getString(R.string.liangba), "LightOff", this);
				ac.deviceControl.liangba_contorl(res.getEquipment_no(), "liangba-l", "00");
				showControlTip(getString(R.string.control_error));
			}
			break;

		}
	}

	@Override
	protected void onSuccess(ResultObj res) {
		// The parameter res hides the equipment field, so the field is reached as this.res below.
		super.onSuccess(res);
		Log.i(TAG, "获取数据");
		// Results for other devices or other device types fail this check and leave the screen
		// unchanged.
		if (ac.resultUtil.check(res, this.res.getEquipment_no(), "liangba")) {
			this.hideControlTipDlg();
			// The reply must contain at least three "_"-separated parts, and the decoded status
			// must be at least 8 characters, or the indexing and substrings below throw.
			ways = ac.resultUtil.getLast().split("_");
			// 获取16进制转2进制的结果，存储为hex_bin
			String hex_bin = SystemChange.HextoBinary(ways[0]);
			// 获取风干/热干设置时间，存储为int1
			int int1 = SystemChange.HextoInt(ways[1]);
			// 换算风干/热干时间剩余的小时，存储为HOUR
			int HOUR = int1 / 60;
			// 换算风干/热干时间剩余的分钟，存储为MIN
			int MIN = int1 % 60;
			// 获取消毒时间，存储为int2
			int int2 = SystemChange.HextoInt(ways[2]);
			// 存储电机状态
			String electric = hex_bin.substring(0, 2);
			// 存储梁巴发当前位置
			String postion = hex_bin.substring(2, 4);
			// 存储消毒功能设置状态
			String disinfect = hex_bin.substring(4, 5);
			// 存储热干功能设置状态
			String hot = hex_bin.substring(5, 6);
			// 存储风干设置状态
			String cold = hex_bin.substring(6, 7);
			// 存储照明灯设置状态
			String light = hex_bin.substring(7, 8);
			// Bits 0-1 hold the motor state, bits 2-3 the position, and bits 4 to 7 the
			// disinfection, hot, cold and light flags; in each flag "1" means on.
			Log.i(TAG, "命令==" + ways[0] + "==电机==" + electric);
			Log.i(TAG, "命令==" + ways[0] + "==位置==" + postion);
			Log.i(TAG, "命令==" + ways[0] + "==消毒==" + disinfect);
			Log.i(TAG, "命令==" + ways[0] + "==灯==" + light);
			Log.i(TAG, "命令==" + ways[0] + "==热干==" + hot);
			Log.i(TAG, "命令==" + ways[0] + "==风干==" + cold);
			Log.i(TAG, "命令==" + ways[2] + "==消毒时间==" + int2);
			Log.i(TAG, "命令==" + ways[1] + "==风干时间==" + HOUR + "小时" + MIN + "分");

			// 判断电机状态,决定按键选中状态
			if (electric.equals("00")) {
				// "00" means the motor is stopped: the direction arrow is hidden and only the
				// pause button is highlighted.
				state.setVisibility(View.GONE);
				up.setSelected(false);
				down.setSelected(false);
				push.setSelected(true);
				// 当电机为01时，梁巴发托架处于上升中的状态
			}
			// Any motor pair other than "00", "01" or "10" leaves the arrow and buttons as they
			// were.
			if (electric.equals("01")) {
				state.setVisibility(View.VISIBLE);
				state.setBackgroundResource(R.drawable.liangba_up);
				up.setSelected(true);
				down.setSelected(false);
				push.setSelected(false);
			}
			// 当电机为10时，梁巴发托架处于下降中的状态
			if (electric.equals("10")) {
				state.setVisibility(View.VISIBLE);
				state.setBackgroundResource(R.drawable.liangba_down);
				up.setSelected(false);
				down.setSelected(true);
				push.setSelected(false);
			}

			// 判断当前位置，决定状态显示
			if (postion.equals("00")) {
				// A position pair other than "00", "01" or "10" leaves the status text unchanged.
				status.setText(getString(R.string.liangba_qita));
			}
			if (postion.equals("01")) {
				status.setText(getString(R.string.liangba_up));
			}
			if (postion.equals("10")) {
				status.setText(getString(R.string.liangba_down));
			}
			// 判断消毒功能设置状态，决定消毒按键选中状态和点击功能控制
			if (disinfect.equals("0")) {
				dry.setSelected(false);
				// Device reports disinfection off, so the next tap sends the on command; the wind
				// and light branches below follow the same rule.
				dis_set = true;
			} else if (disinfect.equals("1")) {
				dry.setSelected(true);
				dis_set = false;
			}
			// 判断照明灯设置状态，决定照明灯按键选中状态
			if (light.equals("0")) {
				// The String named light hides the ImageView field, so the view is reached as
				// this.light.
				this.light.setSelected(false);
				light_set = false;
			} else if (light.equals("1")) {
				this.light.setSelected(true);
				light_set = true;
			}
			// 判断热干设置状态，决定热风干按键选中状态和控制功能
			if (hot.equals("0")) {
				hotwind.setSelected(false);
				hot_set = true;
			} else if (hot.equals("1")) {
				hotwind.setSelected(true);
				hot_set = false;
			}
			// 判断风干设置状态，决定风干按键选中状态和控制功能
			if (cold.equals("0")) {
				coldwind.setSelected(false);
				cold_set = true;
			} else if (cold.equals("1")) {
				coldwind.setSelected(true);
				cold_set = false;
			}
			// 判断消毒设置状态，决定当前消毒状态显示
			if (disinfect.equals("1")) {
				// Remaining disinfection minutes appear only while the device reports disinfection
				// on and the count is above zero.
				if (int2 > 0) {
					dry_tv.setText(getString(R.string.liangba_lasttime) + int2 + getString(R.string.liangba_mins));
				} else {
					dry_tv.setText(getString(R.string.liangba_xiaodu));
				}
			} else {
				dry_tv.setText(getString(R.string.liangba_xiaodu));
			}

			// 判断热干/风干设置状态，决定当前热干/风干状态显示
			if (hot.equals("1")) {
				// When hot wind is on, the remaining time from ways[1] goes on the hot label and
				// the cold label is reset; this branch wins if both flags are 1. For example, 135
				// minutes shows as 2 hours 15 minutes.
				cold_tv.setText(getString(R.string.liangba_wind));
				if (HOUR == 0 && MIN == 0) {
					hot_tv.setText(getString(R.string.liangba_hotwind));
				} else {
					hot_tv.setText(getString(R.string.liangba_set_time) + HOUR + getString(R.string.liangba_hours) + MIN
							+ getString(R.string.liangba_mins));
				}
			} else if (cold.equals("1")) {
				hot_tv.setText(getString(R.string.liangba_hotwind));
				if (HOUR == 0 && MIN == 0) {
					cold_tv.setText(getString(R.string.liangba_wind));
				} else {
					cold_tv.setText(getString(R.string.liangba_set_time) + HOUR + getString(R.string.liangba_hours) + MIN
							+ getString(R.string.liangba_mins));
				}
			} else {
				// With neither wind mode on, both labels return to their default text.
				hot_tv.setText(getString(R.string.liangba_hotwind));
				cold_tv.setText(getString(R.string.liangba_wind));
			}
		}

	}

	/* ------------------ 编辑设备 -------------------- */
	private View.OnClickListener editClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sends the equipment to the editor with type "equipment", using request code 1000.
			Bundle mBundle = new Bundle();
			mBundle.putString("type", "equipment");
			mBundle.putSerializable("equipment", res);
			DpUIHelper.jumpForResult(_activity, DpEditEquipmentActivty.class, mBundle, 1000);
		}
	};
}
