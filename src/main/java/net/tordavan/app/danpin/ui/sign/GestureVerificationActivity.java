/*
 * Hosts the gesture-pattern screens for one equipment item and swaps fragments in
 * pattern_frame_layout. Extras keyed with the equipment number pick the starting step (type),
 * where to go on exit (isOpenApp) and whether the pattern is being changed (isEditPattern). The
 * child fragments call back into this activity to set the title, set the back-button mode, share
 * the temporary hash and finish. Finishing either persists the pattern state and password per
 * equipment, or simply leaves, opening the equipment editor, the equipment screen or the main
 * screen.
 */
package net.tordavan.app.danpin.ui.sign;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.base.BaseFragmentActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.ui.common.DpEditJDTActivity;
import net.tordavan.app.danpin.ui.common.DpLoginActivity;
import net.tordavan.app.danpin.ui.devices.DpJDTActivity;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class GestureVerificationActivity extends BaseFragmentActivity {
	
	/**
	 * Back-button modes stored in fragmentIndex. Each one chooses between leaving, showing a
	 * confirm dialog, or returning to the enter or change fragment. The numbers only need to be
	 * distinct.
	 */
	public final static int BACK_LAST_ACTIVITY = 0;
	public final static int BACK_DIALOG_OPEN = 1;
	public final static int BACK_ENTER_FRAGMENT = 4;
	public final static int BACK_DIALOG_CHANGE = 2;
	public final static int BACK_CHANGE_FRAGMENT = 3;
	
	/**
	 * MD5 hash of the first drawing of a new pattern, set by FirstPatternFragment so it is still
	 * available after that fragment is replaced.
	 */
	public String TEMP_PATTERN_PASSWORD = "";
	
	private DpTopbarView topbar;
	
	public int type;
	private DpEquipment res;
	
	private int fragmentIndex = 0;
	private boolean isOpenApp = false;
	
	private DpConfirmDialog dialog;
	
	public boolean isEditPattern = false;
	
	private View.OnClickListener mListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// With the default mode 0, back leaves straight away. The fragments switch the mode
			// while they are shown.
			if(fragmentIndex == BACK_LAST_ACTIVITY)
				callbackFinish();
			else if(fragmentIndex == BACK_DIALOG_OPEN){
				showDialog(_activity.getString(R.string.no_open_pattern_password));
			} else if(fragmentIndex == BACK_DIALOG_CHANGE)
				showDialog(_activity.getString(R.string.no_change_pattern_password));
			else if(fragmentIndex == BACK_CHANGE_FRAGMENT)
				setChangeFragment();
			else if(fragmentIndex == BACK_ENTER_FRAGMENT)
				setEnterFragment();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dp_activity_gesture_verification);
		Log.i("kkk", "GestureVerificationActivity");
		initData();
		initView();
		initFragment(type);
	}
	
	private void initData() {
		res = (DpEquipment) getIntent().getSerializableExtra("equipment");
		// The "equipment" extra is dereferenced here, so the intent must carry it. The other
		// extras are looked up under keys suffixed with the equipment number and default to
		// 0/false when absent.
		type = getIntent().getIntExtra("PATTERN_TYPE" + res.getEquipment_no(), 0);
		isOpenApp = getIntent().getBooleanExtra("OPEN_APP" + res.getEquipment_no(), false);
		isEditPattern = getIntent().getBooleanExtra("EDIT_PATTERN" + res.getEquipment_no(), false);
		Log.i("kkk", "Pattern type = " + type);
		Log.i("kkk", "isOpenApp = " + isOpenApp);
		Log.i("kkk", "isEditPattern = " + isEditPattern);
	}
	
	private void initView() {
		topbar = (DpTopbarView) this.findViewById(R.id.topbar);
		topbar.setTitle(getString(R.string.pattern_password))
			  .setLeftImageButton(R.drawable.dp_ic_back_green, mListener);
	}
	
	public void initFragment(int type) {
		// Type 1 verifies the existing pattern, 2 starts drawing a new one, and 4 goes to the
		// login screen. Any other value adds no fragment.
		switch(type) {
		case 1:
			setEnterFragment();
			break;
		case 2:
			setOpenFragment();
			break;
		case 4:
			forgetPattern();
			break;
		}
	}
	
	public DpEquipment getEquipment() {
		return res;
	}
	
	public DpAppContext getDpAppContext() {
		return ac;
	}
	
	public void setActivityTitle(String msg) {
		topbar.setTitle(msg);
	}
	
	public void setThisFragment(int index) {
		fragmentIndex = index;
	}
	
	public int getType() {
		return type;
	}
	
	private void showDialog(String msg) {
		// The dialog is created once and reused. config runs on every call, so each show carries
		// the current message, and its button exits through callbackFinish.
		if(dialog == null) {
			dialog = new DpConfirmDialog(this, R.style.confirm_dialog);
		}
		dialog.config(getString(R.string.warm_prompt), msg, getString(R.string.ok), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callbackFinish();
			}
		});
		dialog.show();
	}
	
	private void callbackFinish() {
		// Leaving from the app-opening flow returns to the equipment editor. Otherwise it goes to
		// the main screen. Both carry the equipment and then finish this activity.
		if(isOpenApp) {
			Bundle bundle = new Bundle();
			bundle.putString("type", "equipment");
			bundle.putSerializable("equipment", res);
			DpUIHelper.jump(GestureVerificationActivity.this, DpEditJDTActivity.class, bundle);
		}
		else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("equipment", res);
			DpUIHelper.jump(GestureVerificationActivity.this, DpMain.class, bundle);
		}
		finish();
	}
	
	private void setChangeFragment() {
		ChangePatternFragment changePatternFragment = new ChangePatternFragment();
		FragmentTransaction frt = fm.beginTransaction();
		frt.replace(R.id.pattern_frame_layout, changePatternFragment);
		frt.commit();
	}
	
	private void setEnterFragment() {
		EnterPatternFragment enterPatternFragment = new EnterPatternFragment();
		FragmentTransaction frt = fm.beginTransaction();
		frt.replace(R.id.pattern_frame_layout, enterPatternFragment);
		frt.commit();
	}
	
	private void setOpenFragment() {
		FirstPatternFragment firstPatternFragment = new FirstPatternFragment();
		FragmentTransaction frt = fm.beginTransaction();
		frt.replace(R.id.pattern_frame_layout, firstPatternFragment);
		frt.commit();
	}
	
	private void setForgetFragment() {
		ForgetPatternFragment forgetPatternFragment = new ForgetPatternFragment();
		FragmentTransaction frt = fm.beginTransaction();
		frt.replace(R.id.pattern_frame_layout, forgetPatternFragment);
		frt.commit();
	}

	public void forgetPattern() {
		Log.i("kkk", "忘记密码");
		Bundle bundle = new Bundle();
		// The login screen receives the pattern_login flag and the OPEN_APP value under the same
		// per-equipment key used in initData.
		bundle.putBoolean("pattern_login", true);
		bundle.putSerializable("equipment", res);
		bundle.putBoolean("OPEN_APP" + res.getEquipment_no(), isOpenApp);
		DpUIHelper.jump(this, DpLoginActivity.class, bundle);
		finish();
	}
	
	public void setPatternResult(boolean isSetting, String patternPassword) {
		Log.i("kkk", "---SetPattern--- state = " + isSetting);
		// The state and the password are both written under the equipment number before
		// navigating. Disabling passes false with an empty password.
		SignPwdConfigManager.getInstance(this).setGestureState(isSetting, res.getEquipment_no());
		SignPwdConfigManager.getInstance(this).setPatternPassword(patternPassword, res.getEquipment_no());
		if(isOpenApp) {
			Log.i("kkk", "DpEditJDTActivity");
			Bundle bundle = new Bundle();
			bundle.putString("type", "equipment");
			bundle.putSerializable("equipment", res);
			DpUIHelper.jump(GestureVerificationActivity.this, DpEditJDTActivity.class, bundle);
		} else {
			Log.i("kkk", "jump to DpJDTActivity");
			Bundle bundle = new Bundle();
			// The equipment screen receives the new pattern state in pattern_state.
			bundle.putBoolean("pattern_state", isSetting);
			bundle.putString("type", "equipment");
			bundle.putSerializable("equipment", res);
			DpUIHelper.jump(GestureVerificationActivity.this, DpJDTActivity.class, bundle);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("zzz", "onDestroy()");
	}
	
	
}
