/*
 * Shows and changes the pattern-lock state of one piece of equipment passed in the intent as
 * "equipment". initView reads the stored state from SignPwdConfigManager by equipment number,
 * copies it into res.isPattern, and sets the switch and its message from it. Both click handlers
 * pass a mode to GestureVerificationActivity under a key built from "PATTERN_TYPE" plus the
 * equipment number, together with the equipment itself, and then close this screen.
 */
package net.tordavan.app.danpin.ui.sign;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpSignPwdSettingActivity extends BaseActivity {

	private DpTopbarView topbar;
	private TextView tvMsg;
	private Button btnSwitch;
	private ImageView ivRight;
	private DpEquipment res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dp_activity_sign_pwd_setting);
		Log.i("kkk", "DpSignPwdSettingActivity");
		initView();
	}

	private void initView() {
		res = (DpEquipment) this.getIntent().getSerializableExtra("equipment");
		topbar = (DpTopbarView) findViewById(R.id.topbar);
		topbar.setTitle(getString(R.string.pattern_management)).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this));
		// The click handlers need res and btnSwitch, which are set only when equipment was passed
		// in.
		if (res != null) {
			Log.e("kkk", "res.isPattern = " + SignPwdConfigManager.getInstance(DpSignPwdSettingActivity.this).getGestureState(res.getEquipment_no()));
			res.isPattern = SignPwdConfigManager.getInstance(DpSignPwdSettingActivity.this).getGestureState(res.getEquipment_no());
			btnSwitch = (Button) findViewById(R.id.pattern_switch);
			btnSwitch.setSelected(res.isPattern);
			tvMsg = (TextView) findViewById(R.id.tv_msg);
			ivRight = (ImageView) findViewById(R.id.iv_right);
			if (res.isPattern) {
				tvMsg.setText(getString(R.string.change_pattern_password));
				ivRight.setVisibility(View.VISIBLE);
			} else {
				tvMsg.setText(getString(R.string.close_pattern_message));
				ivRight.setVisibility(View.GONE);
			}
			Log.e("kkk", "check_state0 : " + btnSwitch.isSelected());
		}

	}

	public void clickSwitch(View view) {
		Log.e("kkk", "check_state1 : " + btnSwitch.isSelected());
		Bundle bundle = new Bundle();
		// A selected switch sends 1 and an unselected one sends 2; for equipment number 42 the key
		// is PATTERN_TYPE42.
		if (btnSwitch.isSelected()) {
			bundle.putInt("PATTERN_TYPE" + res.getEquipment_no(), 1);
			bundle.putSerializable("equipment", res);
			DpUIHelper.jump(this, GestureVerificationActivity.class, bundle);
			finish();
		} else {
			bundle.putInt("PATTERN_TYPE" + res.getEquipment_no(), 2);
			bundle.putSerializable("equipment", res);
			DpUIHelper.jump(this, GestureVerificationActivity.class, bundle);
			finish();
		}
	}

	/**
	 * Does nothing while the switch is unselected. When it is selected, it sends mode 1 plus an
	 * EDIT_PATTERN flag under the same per-equipment suffix, which is the only difference from the
	 * selected path of clickSwitch.
	 */
	public void clickEditPattern(View view) {
		if (btnSwitch.isSelected()) {
			Bundle bundle = new Bundle();
			bundle.putInt("PATTERN_TYPE" + res.getEquipment_no(), 1);
			bundle.putBoolean("EDIT_PATTERN" + res.getEquipment_no(), true);
			bundle.putSerializable("equipment", res);
			DpUIHelper.jump(this, GestureVerificationActivity.class, bundle);
			finish();
		}
	}
}
