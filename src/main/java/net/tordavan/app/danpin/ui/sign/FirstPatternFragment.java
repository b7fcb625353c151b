/*
 * Records the first drawing of a new pattern. When the drawing completes, its MD5 hash goes into
 * the host activity's TEMP_PATTERN_PASSWORD field, and the fragment is replaced by
 * SecondPatternFragment in the same frame. During init, the activity's type also decides the
 * screen title and what the top bar's back button does while this step is shown.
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
import net.tordavan.app.danpin.utils.Md5Utils;
import net.tordavan.app.danpin.widget.LocusPasswordView;

public class FirstPatternFragment extends BaseFragment {
	
	private GestureVerificationActivity activity;
	private FragmentManager manager;
	private FragmentTransaction frt;
	
	private TextView tvFragmentTitle, tvMsg;
	private LocusPasswordView mLocusView;
	
	private Handler mHandler;
	
	private int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_pattern, container, false);
		
		Log.i("kkk", "FirstPatternFragment");
		
		init();
		initView(view);
		
		return view;
	}
	
	private void init() {
		Log.i("kkk", "init");
		activity = (GestureVerificationActivity) getActivity();
		manager = getFragmentManager();
		frt = manager.beginTransaction();
		mHandler = new Handler();
		type = activity.getType();
		// Type 2 (turning the pattern on) makes back show the "not opened" dialog, and type 3
		// (changing it) shows the "not changed" dialog. Other types leave the back behaviour
		// unchanged.
		if(type == 2) {
			activity.setThisFragment(GestureVerificationActivity.BACK_DIALOG_OPEN);
			activity.setActivityTitle(activity.getString(R.string.setting_pattern_password));
		}
		else if(type == 3) {
			activity.setThisFragment(GestureVerificationActivity.BACK_DIALOG_CHANGE);
			activity.setActivityTitle(activity.getString(R.string.change_pattern_password));
		}
	}
	
	private void initView(View view) {
		Log.i("kkk", "initView");
		tvFragmentTitle = (TextView) view.findViewById(R.id.tv_fragment_title);
		tvFragmentTitle.setText(activity.getString(R.string.enter_pattern_password));
		tvFragmentTitle.setTextColor(Color.BLACK);
		tvMsg = (TextView) view.findViewById(R.id.tv_fragment_msg);
		tvMsg.setText("");
		mLocusView = (LocusPasswordView) view.findViewById(R.id.locus_pwd_view);
		mLocusView.setOnCompleteListener(new LocusPasswordView.OnCompleteListener() {
			
			@Override
			public void onError(String msg) {
				// A failed drawing shows an error in red for one second, then restores the black
				// prompt. No attempt counting happens at this step.
				tvFragmentTitle.setText(activity.getString(R.string.setting_pattern_error));
				tvFragmentTitle.setTextColor(Color.RED);
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						tvFragmentTitle.setText(activity.getString(R.string.enter_pattern_password));
						tvFragmentTitle.setTextColor(Color.BLACK);
					}
				}, 1000);
				
			}
			
			@Override
			public void onComplete(String msg) {
				// Only the hash is kept, and it is kept on the activity, where a later fragment
				// can read it after this one is replaced.
				activity.TEMP_PATTERN_PASSWORD = Md5Utils.md5(msg);
				SecondPatternFragment secondPatternFragment = new SecondPatternFragment();
				// This commits the transaction begun in init, within the same frame the activity
				// uses for all pattern fragments.
				frt.replace(R.id.pattern_frame_layout, secondPatternFragment);
				frt.commit();
			}
		});
	}
}
