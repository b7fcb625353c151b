/*
 * Asks for the equipment's pattern password and, on a match, finishes and sends an unlock command
 * for that equipment through ac.deviceControl. The stored password is an MD5 hash kept by
 * SignPwdConfigManager, so the drawn pattern is hashed before comparing. Wrong entries count
 * errorMax down; on the last one the lockout time is saved and touch is disabled. At onCreate,
 * PatternTimeUtil decides whether input is allowed. Forgetting the pattern leads to the login
 * screen with the equipment attached.
 */
package net.tordavan.app.danpin.ui.sign;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.ui.common.DpLoginActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.Md5Utils;
import net.tordavan.app.danpin.widget.DpTopbarView;
import net.tordavan.app.danpin.widget.LocusPasswordView;

public class DpStartAppPatternActivity extends BaseActivity {

	private DpTopbarView topbar;
	private TextView tvTitle, tvMsg;
	private LocusPasswordView mLocusView;
	private Handler mHandler;
	private DpEquipment res;

	/**
	 * Attempts left. isDisparity decrements it before showing it, so successive errors show 4, 3,
	 * 2 and 1, and the fifth error locks input.
	 */
	private int errorMax = 5;
	/**
	 * True means input is allowed; false comes from an unexpired lockout at start or from using up
	 * errorMax.
	 */
	private boolean isErrorTimeout = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dp_activity_start_app_pattern);
		Log.i("kkk", "DpStartAppPatternActivity");
		mHandler = new Handler();
		// Read before initView because it chooses both the title and whether touch is enabled.
		isErrorTimeout = PatternTimeUtil.getInstance().isTimeout(this);
		res = (DpEquipment) getIntent().getSerializableExtra("equipment");
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		topbar = (DpTopbarView) findViewById(R.id.topbar);
		topbar.setTitle(getString(R.string.pattern_password)).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this));
		if (isErrorTimeout) {
			tvTitle.setText(getString(R.string.enter_pattern_password));
			tvTitle.setTextColor(Color.BLACK);
		} else {
			// During a lockout the title shows, in red, the minutes returned by PatternTimeUtil.
			int i = PatternTimeUtil.getInstance().getTimeoutMinute(DpStartAppPatternActivity.this);
			tvTitle.setText(String.format(getString(R.string.pattern_error_minute_format), i));
			tvTitle.setTextColor(Color.RED);
		}
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		tvMsg.setText(getString(R.string.forget_pattern_password));
		tvMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goForgetPattern();
			}
		});
		mLocusView = (LocusPasswordView) findViewById(R.id.locus_pwd_view);
		mLocusView.setOnCompleteListener(new LocusPasswordView.OnCompleteListener() {

			@Override
			public void onError(String password) {
				isDisparity();
			}

			@Override
			public void onComplete(String mPassword) {
				// The hash is compared with the one stored for this equipment number, so res must
				// be non-null when a pattern is completed.
				String enter_password = Md5Utils.md5(mPassword);
				PatternTimeUtil.getInstance().getTimeoutMinute(DpStartAppPatternActivity.this);
				Log.i("kkk", "i = " + PatternTimeUtil.getInstance().getTimeoutMinute(DpStartAppPatternActivity.this));
				if (enter_password.equals(SignPwdConfigManager.getInstance(_activity).getPatternPassword(res.getEquipment_no()))) {
					Bundle b = new Bundle();
					b.putString("type", "equipment");
					b.putSerializable("equipment", res);
					// finish() is called before the unlock command and the tip, so both are issued
					// while the activity is closing.
					finish();
					ac.deviceControl.jdt_contorl(res.getEquipment_no(), "jdt-o", "unlock");
					showControlTip(getString(R.string.control_error));
				} else {
					// On a mismatch the view is marked as errored and an attempt is counted;
					// onError from the view counts an attempt the same way without markError.
					mLocusView.markError();
					isDisparity();
				}
			}
		});
		if (isErrorTimeout) {
			mLocusView.enableTouch();
		} else {
			mLocusView.disableTouch();
		}
	}

	private void goForgetPattern() {
		Log.i("kkk", "DpStartAppPatternActivity_forget");
		Bundle bundle = new Bundle();
		bundle.putBoolean("pattern_login", true);
		bundle.putSerializable("equipment", res);
		DpUIHelper.jump(DpStartAppPatternActivity.this, DpLoginActivity.class, bundle);
	}

	private void isDisparity() {
		if (errorMax > 1) {
			tvTitle.setText(String.format(getString(R.string.pattern_error_num_format), --errorMax));
			tvTitle.setTextColor(Color.RED);
			mHandler.postDelayed(new Runnable() {
				public void run() {
					tvTitle.setText(getString(R.string.enter_pattern_password));
					tvTitle.setTextColor(Color.BLACK);
				}
			}, 1000);
		} else {
			// 错误次数用完，记录锁定时间并禁止输入
			tvTitle.setText(getString(R.string.pattern_error_max));
			isErrorTimeout = false;

			// The lockout start from PatternTimeUtil.getTime() is stored through
			// SignPwdConfigManager; unlike the pattern, it is not keyed by equipment number.
			SignPwdConfigManager.getInstance(this).setErrorTimeout(PatternTimeUtil.getInstance().getTime());
			tvTitle.setTextColor(Color.RED);
			mLocusView.disableTouch();
			mLocusView.OutOfTime();
			Log.i("kkk", "disableTouch()");

		}
	}

}
