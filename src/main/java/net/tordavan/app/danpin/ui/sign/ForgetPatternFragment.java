/*
 * Lets the user recover a forgotten pattern by typing the app login password. The text is trimmed
 * and compared with the password held on the activity's context object. A match replaces this
 * screen with FirstPatternFragment to draw a new pattern. An empty field or a mismatch only shows
 * a toast, and a mismatch also clears the field. The activity's type decides which screen the back
 * button returns to.
 */
package net.tordavan.app.danpin.ui.sign;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseFragment;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.utils.DpUIHelper;

public class ForgetPatternFragment extends BaseFragment {
	
	private GestureVerificationActivity activity;
	private FragmentManager manager;
	private FragmentTransaction frt;
	
	private TextView tvTitle;
	private EditText editPassword;
	private Button btnConfirm;
	
	private Handler mHandler;
	
	private int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_forget_pattern, container, false);
		
		Log.i("kkk", "ForgetPatternFragment");
		
		init();
		initActivityTitle();
		initView(view);
		
		return view;
	}
	
	private void init() {
		activity = (GestureVerificationActivity) getActivity();
		manager = getFragmentManager();
		frt = manager.beginTransaction();
		mHandler = new Handler();
		type = activity.getType();
		// Type 2 makes back reopen EnterPatternFragment, and type 3 reopens ChangePatternFragment.
		// Other types leave the back behaviour unchanged.
		if(type == 2)
			activity.setThisFragment(GestureVerificationActivity.BACK_ENTER_FRAGMENT);
		else if(type == 3)
			activity.setThisFragment(GestureVerificationActivity.BACK_CHANGE_FRAGMENT);
		
	}
	
	private void initActivityTitle() {
	}
	
	private void initView(View view) {
		tvTitle = (TextView) view.findViewById(R.id.tv_title_of_forget_fragment);
		tvTitle.setText("请输入登录密码");
		editPassword = (EditText) view.findViewById(R.id.edit_password);
		btnConfirm = (Button) view.findViewById(R.id.btn_confirm_of_forget_fragment);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(editPassword.getText())) {
					// The text is trimmed before the comparison, so surrounding spaces typed by
					// the user still match.
					if(editPassword.getText().toString().trim().equals(activity.getDpAppContext().password))
						setFirstFragment();
					else
						passwordIsError();
				} else
					DpUIHelper.t(activity, "密码不能为空");
			}
		});
	}
	
	private void setFirstFragment() {
		FirstPatternFragment firstPatternFragment = new FirstPatternFragment();
		// A fresh transaction is begun here instead of reusing the one created in init.
		frt = manager.beginTransaction();
		frt.replace(R.id.pattern_frame_layout, firstPatternFragment);
		frt.commit();
	}
	
	private void passwordIsError() {
		editPassword.setText("");
		DpUIHelper.t(activity, "密码错误");
	}
	
	@Override
	public void onApiSuccess(DpResult value, String gsonString) {
		
		super.onApiSuccess(value, gsonString);
	}
}
