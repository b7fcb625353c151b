/*
 * Asks for the old pattern as the first step of changing a pattern password inside
 * GestureVerificationActivity. init has to run before the title and view setup, because both use
 * the host activity it casts from getActivity(). init also begins the fragment transaction that
 * setFirstFragment commits to swap in FirstPatternFragment. A wrong pattern reported by
 * LocusPasswordView shows a red error title for one second before the prompt returns.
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
import net.tordavan.app.danpin.widget.LocusPasswordView;

public class ChangePatternFragment extends BaseFragment {

	private TextView tvFragmentTitle, tvMsg;
	private LocusPasswordView mLocusView;
	private GestureVerificationActivity activity;
	private Handler mHandler;
	private FragmentManager manager;
	private FragmentTransaction frt;
	private int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pattern, container, false);
		Log.i("kkk", "ChangePatternFragment");
		init();
		initActivityTitle();
		initView(view);
		return view;
	}

	private void init() {
		// The cast means this fragment can only be hosted by GestureVerificationActivity; any
		// other host throws ClassCastException here.
		activity = (GestureVerificationActivity) getActivity();
		manager = getFragmentManager();
		// Begun once per view creation, and a transaction can be committed only once, so
		// setFirstFragment can swap fragments a single time per transaction.
		frt = manager.beginTransaction();
		mHandler = new Handler();
		type = activity.getType();
		activity.setThisFragment(GestureVerificationActivity.BACK_LAST_ACTIVITY);
	}

	private void initActivityTitle() {
		activity.setActivityTitle(getString(R.string.change_pattern_password));
	}

	private void initView(View view) {
		tvFragmentTitle = (TextView) view.findViewById(R.id.tv_fragment_title);
		tvFragmentTitle.setText(getString(R.string.enter_old_pattern_password));
		tvMsg = (TextView) view.findViewById(R.id.tv_fragment_msg);
		tvMsg.setText(getString(R.string.forget_pattern_password));
		// Forgetting the pattern is handled by the host activity, not here.
		tvMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.forgetPattern();
			}
		});
		mLocusView = (LocusPasswordView) view.findViewById(R.id.locus_pwd_view);
		mLocusView.setOnCompleteListener(new LocusPasswordView.OnCompleteListener() {
			@Override
			public void onError(String password) {
				isDisparity();
			}

			@Override
			public void onComplete(String mPassword) {
				Log.d("hjinz", "ChangePattern");
			}
		});
	}

	/**
	 * Replaces the content of pattern_frame_layout with a new FirstPatternFragment, using the
	 * transaction begun in init.
	 */
	private void setFirstFragment() {
		FirstPatternFragment fpf = new FirstPatternFragment();
		frt.replace(R.id.pattern_frame_layout, fpf);
		frt.commit();
	}

	/**
	 * Shows the error in red, then after 1000 ms restores the prompt in black; a second error
	 * within that second posts another restore, and both restores run.
	 */
	private void isDisparity() {
		tvFragmentTitle.setText("手势密码错误，请重新输入");
		tvFragmentTitle.setTextColor(Color.RED);
		// 一秒后恢复提示文字
		mHandler.postDelayed(new Runnable() {
			public void run() {
				tvFragmentTitle.setText("请输入原手势密码");
				tvFragmentTitle.setTextColor(Color.BLACK);
			}
		}, 1000);
	}
}
