/*
 * Lets the user enter an invitation code and send it to the server, or skip the screen. The OK
 * button sends any non-empty code behind a loading dialog, and the server's reply decides whether
 * the screen closes.
 */
package net.tordavan.app.danpin.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpInputInvitationCodeActivity extends BaseActivity implements
		View.OnClickListener {

	private DpTopbarView topbar;

	String share_url = "";

	EditText code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dp_activity_input_invitation_code);
		initView();
	}

	private void initView() {
		topbar = (DpTopbarView) findViewById(R.id.topbar);
		// Both the back button and the skip text simply close the screen.
		topbar.setTitle(R.string.input_invitation_code)
				.setLeftImageButton(R.drawable.dp_ic_back_green,
						DpUIHelper.finish(this))
				.setRightText(R.string.skip, DpUIHelper.finish(this));

		code = (EditText) findView(R.id.input);
		findViewById(R.id.ok).setOnClickListener(this);
	}

	@Override
	public void onApiSuccess(DpResult result, String apiName) {
		super.onApiSuccess(result, apiName);
		hideLoadingDlg();
		if (result.isOK()) {
			DpUIHelper.t(_activity,
					getString(R.string.tip_invitation_code_success));
			finish();
		} else {
			// A wrong code keeps the screen open with a failure toast so the user can try again;
			// success or any other error closes it.
			if ("sharing_code_error".equals(result.error_code)) {
				DpUIHelper.t(_activity,
						getString(R.string.tip_invitation_code_fail));
			} else {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			String code_text = code.getText().toString();
			// An empty field only shows a toast and sends nothing.
			if (!TextUtils.isEmpty(code_text)) {
				showLoadingDlg();
				ac.api.inviteUser(code_text, this);
			} else {
				DpUIHelper.t(_activity,
						getString(R.string.tip_invitation_code_empty));
			}
			break;
		}
	}

}
