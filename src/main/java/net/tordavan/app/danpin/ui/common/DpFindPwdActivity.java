/*
 * Runs the first step of password recovery: the user enters a phone number, requests a
 * verification code through the DpValidCodeButton tied to the phone field, and submits both.
 * onSubmit checks the input locally, keeps the accepted values in tempPhone and tempValidCode, and
 * asks ac.api to validate the code with this activity as the callback. The onApi callbacks toggle
 * the progress bar, loading dialog and submit button. A successful result opens
 * DpFindPwdSetPwdActivity with the stored phone and code.
 */
package net.tordavan.app.danpin.ui.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.Func;
import net.tordavan.app.danpin.widget.DpTopbarView;
import net.tordavan.app.danpin.widget.DpValidCodeButton;

/**
 * 忘记密码界面
 * 
 */
public class DpFindPwdActivity extends BaseActivity
{
	/**
	 *
	 * net.tordavan.app.danpin.widget.DpTopbarView topbar
	 */
	private DpTopbarView topbar;
	/**
	 *
	 * android.widget.EditText phone_et
	 */
	private EditText phone_et;
	/**
	 *  验证码的EditText控件
	 * android.widget.EditText validCode_et
	 */
	private EditText validCode_et;
	/**
	 *  提交的按钮
	 * android.widget.Button submitBtn
	 */
	private Button submitBtn;

	private DpValidCodeButton getValidCode;

	/**
	 * Copies of the phone and code taken at submit time; onApiSuccess reads them because the
	 * callback receives only the result, not the submitted values.
	 */
	private String tempPhone;
	private String tempValidCode;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dp_activity_findpwd);
		intView();
	}

	/**
	 * 初始化控件
	 */
	private void intView()
	{
		topbar = (DpTopbarView) findViewById(R.id.topbar);
		topbar.setTitle(getString(R.string.forget_pwd)).setLeftImageButton(R.drawable.dp_ic_back_green,
				DpUIHelper.finish(this));

		phone_et = (EditText) findViewById(R.id.phone);
		validCode_et = (EditText) findViewById(R.id.validCode);
		submitBtn = (Button) findViewById(R.id.submit);

		getValidCode = (DpValidCodeButton) findViewById(R.id.getValidCode);
		// The button reads the number from phone_et and sends its request to this URL, so the code
		// is requested for whatever is typed at that moment.
		getValidCode.config(phone_et, "http://app.example/HOMEPRO/sendcode");

	}

	public void onSubmit(View v)
	{
		String phone = phone_et.getText().toString().trim();
		String verification = validCode_et.getText().toString().trim();

		// Checks run in the order empty phone, phone format, empty code; the first failure shows a
		// toast and returns without any request.
		if (TextUtils.isEmpty(phone))
		{
			DpUIHelper.t(this, getString(R.string.phone_cannot_empty));
			return;
		}

		if (!Func.isMobileNO(phone))
		{
			DpUIHelper.t(this, getString(R.string.phone_format_error));
			return;
		}

		if (TextUtils.isEmpty(verification))
		{
			DpUIHelper.t(this, getString(R.string.verification_cannot_empty));
			return;
		}

		tempPhone = phone;
		tempValidCode = verification;
		ac.api.validateCode(phone, verification, this);

	}

	@Override
	public void onApiStart(String url)
	{
		super.onApiStart(url);
		topbar.showProgressBar();
		showLoadingDlg();
		// Disabling submit while the request is pending blocks a second validation; each of the
		// three outcome callbacks below enables it again.
		submitBtn.setEnabled(false);
	}

	@Override
	public void onApiSuccess(DpResult ret, String url)
	{
		super.onApiSuccess(ret, url);
		topbar.hideProgressBar();
		hideLoadingDlg();
		submitBtn.setEnabled(true);

		if (ret.isOK())
		{
			Bundle b = new Bundle();
			// The keys phone and validCode are the ones DpFindPwdSetPwdActivity reads back through
			// mBundle; request code 1000 identifies this launch.
			b.putString("phone", tempPhone);
			b.putString("validCode", tempValidCode);
			DpUIHelper.jumpForResult(_activity, DpFindPwdSetPwdActivity.class, b, 1000);
		}
		else
		{
			ac.handleErrorCode(_activity, ret.error_code);
		}
	}

	@Override
	public void onApiFailure(Throwable t, int errorNo, String strMsg, String url)
	{
		super.onApiFailure(t, errorNo, strMsg, url);
		topbar.hideProgressBar();
		hideLoadingDlg();
		submitBtn.setEnabled(true);
	}

	@Override
	public void onParseError(String url)
	{
		super.onParseError(url);
		topbar.hideProgressBar();
		hideLoadingDlg();
		submitBtn.setEnabled(true);
	}
}
