/*
 * Shows a menu of actions for a device and reports the chosen action back to the screen that
 * opened it. Device management, edit mode and study mode each finish with RESULT_OK and one
 * boolean flag, while delete and recovery do nothing.
 */
package net.tordavan.app.danpin.ui.devices;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.ui.study.DpStudyModelOneActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;

public class DpDeviceMoreActionActivity extends BaseActivity {

	private String TAG = "DpDeviceMoreActionActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "====onCreate======");
		setContentView(R.layout.dp_activity_kongtiao_more_action);
	}

	public void onClickClose(View v) {
		finish();
	}

	public void clickDeviceManage(View v) {
		Bundle extras = new Bundle();
		extras.putBoolean("isDeviceManage", true);
		setResult(RESULT_OK, extras);
		finish();
	}

	public void clickEditMode(View v) {
		Bundle extras = new Bundle();
		extras.putBoolean("isEdit", true);
		setResult(RESULT_OK, extras);
		finish();
	}

	public void clickDelete(View v) {
		
	}

	public void clickStudyMode(View v) {
		Bundle extras = new Bundle();
		extras.putBoolean("isStudyMode", true);
		setResult(RESULT_OK, extras);
		finish();
	}

	public void clickRecovery(View v) {

	}

	/**
	 * Closes the menu without a result and opens the study course screen.
	 */
	public void clickStudyCourse(View v) {
		finish();
		DpUIHelper.jump(this,DpStudyModelOneActivity.class);
	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.activity_close);
	}

}
