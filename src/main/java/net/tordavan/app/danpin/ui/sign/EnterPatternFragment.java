/*
 * Checks a drawn pattern against the stored hash for the current equipment before the pattern may
 * be changed or turned off. A correct pattern either moves the host activity to setting a new
 * pattern (edit mode) or clears the pattern and leaves the screen. Wrong attempts count down in
 * the title. The fifth wrong attempt writes a lockout end time through SignPwdConfigManager and
 * disables the pattern view. On each creation, PatternTimeUtil reads that time back to decide
 * whether input is allowed yet.
 */
package net.tordavan.app.danpin.ui.sign;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseFragment;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.utils.Md5Utils;
import net.tordavan.app.danpin.widget.LocusPasswordView;

public class EnterPatternFragment extends BaseFragment {
	
	private GestureVerificationActivity activity;
	private FragmentManager manager;
	private FragmentTransaction frt;
	
	private TextView tvFragmentTitle, tvMsg;
	private LocusPasswordView mLocusView;
	
	private Handler mHandler;
	
	private DpEquipment res;
	
	/**
	 * Attempts left, kept only in this fragment instance, so a new instance starts again at 5;
	 * only the lockout end time survives.
	 */
	private int errorMax = 5;
	/**
	 * True means no lockout is running (the stored end time has passed), so touch input is
	 * enabled.
	 */
	private boolean isErrorTimeout = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_pattern, container, false);
		
		Log.i("kkk", "EnterPatternFragment");
		
		init();
		initActivityTitle();
		initView(view);
		
		return view;
	}
	
	private void init() {
		activity = (GestureVerificationActivity) getActivity();
		manager = getFragmentManager();
		frt = manager.beginTransaction();
		
		res = activity.getEquipment();
		mHandler = new Handler();
		isErrorTimeout = PatternTimeUtil.getInstance().isTimeout(activity);
		
	}
	
	private void initActivityTitle() {
		if(activity.isEditPattern)
			activity.setActivityTitle(getString(R.string.change_pattern_password));
		else
			activity.setActivityTitle(getString(R.string.close_patter_password));
	}
	
	private void initView(View view) {
		tvFragmentTitle = (TextView) view.findViewById(R.id.tv_fragment_title);
		if(isErrorTimeout) {
			if(activity.isEditPattern)
				tvFragmentTitle.setText(getString(R.string.enter_old_pattern_password));
			else
				tvFragmentTitle.setText(getString(R.string.enter_pattern_password));
			tvFragmentTitle.setTextColor(Color.BLACK);
		} else {
			// While locked, the title shows the minutes left instead of a prompt, and touch stays
			// disabled further down.
			int minute = PatternTimeUtil.getInstance().getTimeoutMinute(activity);
			tvFragmentTitle.setText(String.format(getString(R.string.pattern_error_minute_format), minute));
			tvFragmentTitle.setTextColor(Color.RED);
		}
		tvMsg = (TextView) view.findViewById(R.id.tv_fragment_msg);
		tvMsg.setText(getString(R.string.forget_pattern_password));
		tvMsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.forgetPattern();
			}
		});
		
		mLocusView = (LocusPasswordView) view.findViewById(R.id.locus_pwd_view);
		mLocusView.setOnCompleteListener(new LocusPasswordView.OnCompleteListener() {
			
			@Override
			public void onError(String msg) {
				isDisparity();
			}
			
			@Override
			public void onComplete(String msg) {
				Log.i("kkk", "isEditPattern =" + activity.isEditPattern);
				// The drawn pattern is MD5-hashed and compared with the hash stored for this
				// equipment number, so only hashes are ever compared.
				if(Md5Utils.md5(msg).equals(SignPwdConfigManager.getInstance(activity).getPatternPassword(res.getEquipment_no()))) {
					if(activity.isEditPattern)
						createPattern();
					else
						activity.setPatternResult(false, "");
				} else {
					mLocusView.markError();
					isDisparity();
				}
			}
		});
		if(isErrorTimeout)
			mLocusView.enableTouch();
		else
			mLocusView.disableTouch();
	}
	
	private void createPattern() {
		// type must be 2 before initFragment runs, because FirstPatternFragment reads getType() in
		// its init to pick its title and its back-button behaviour.
		activity.type = 2;
		activity.setActivityTitle(getString(R.string.setting_pattern_password));
		activity.initFragment(2);
	}
	
	private void isDisparity() {
		// Trace: wrong attempts one to four decrement errorMax 5→4→3→2→1 and show that count for
		// one second. The fifth attempt finds errorMax at 1 and takes the lockout branch.
		if(errorMax > 1) {
			tvFragmentTitle.setText(String.format(getString(R.string.pattern_error_num_format), --errorMax));
			tvFragmentTitle.setTextColor(Color.RED);
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(activity.isEditPattern)
						tvFragmentTitle.setText(getString(R.string.enter_old_pattern_password));
					else
						tvFragmentTitle.setText(getString(R.string.enter_pattern_password));
					tvFragmentTitle.setTextColor(Color.BLACK);
				}
			}, 1000);
		} else {
			tvFragmentTitle.setText(activity.getString(R.string.pattern_error_max));
			isErrorTimeout = false;
			// The lockout end (now plus ten minutes, in seconds) is persisted, so reopening the
			// screen still reports the lock through PatternTimeUtil.isTimeout.
			SignPwdConfigManager.getInstance(activity).setErrorTimeout(PatternTimeUtil.getInstance().getTime());
			tvFragmentTitle.setTextColor(Color.RED);
			mLocusView.disableTouch();
		}
	}
}
