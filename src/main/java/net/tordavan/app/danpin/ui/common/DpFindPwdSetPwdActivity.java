/*
 * Runs the second step of password recovery: the user types the new password twice, and onSubmit
 * sends both, together with the phone and verification code passed on from DpFindPwdActivity, to
 * ac.api.updatePassword. The API callbacks show and hide progress and the loading dialog, and lock
 * the submit button while the request runs. On success the login screen is opened; otherwise the
 * error code goes to ac.handleErrorCode.
 */
package net.tordavan.app.danpin.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpFindPwdSetPwdActivity extends BaseActivity
{
	/**
	 *
	 * net.tordavan.app.danpin.widget.DpTopbarView topbar
	 */
	private DpTopbarView topbar;
	
	/**
	 * 密码
	 * android.widget.EditText pwd_et
	 */
	private EditText pwd_et;
	
	/**
	 * 再次输入的密码
	 * android.widget.EditText pwd_again_et
	 */
	private EditText pwd_again_et;
	
	/**
	 * 提交的按钮
	 * android.widget.Button submitBtn
	 */
	private Button submitBtn;		
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dp_activity_findpwd_setpwd);
		
		initView();
	}

	private void initView()
	{
		topbar = (DpTopbarView) findViewById(R.id.topbar);
		topbar.setTitle(getString(R.string.forget_password)).setLeftImageButton(R.drawable.dp_ic_back_green,
				DpUIHelper.finish(this));
		
		pwd_et = (EditText) findViewById(R.id.pwd);
		pwd_again_et = (EditText) findViewById(R.id.pwd_again);
		submitBtn = (Button) findViewById(R.id.submit);
	}

	public void onSubmit(View v)
	{
		String pwd = pwd_et.getText().toString().trim();
		String pwd_again = pwd_again_et.getText().toString().trim();
		// Both entries are trimmed and sent as typed, and this method does not compare them; the
		// phone and validCode keys match those DpFindPwdActivity put into its bundle.
		ac.api.updatePassword(pwd, pwd_again, mBundle.getString("phone"), mBundle.getString("validCode"), this);
	}

	@Override
	public void onApiStart(String url)
	{
		super.onApiStart(url);
		topbar.showProgressBar();
		showLoadingDlg();
		// Submit stays disabled until success, failure or a parse error enables it again.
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
			// A successful update opens DpLoginActivity.
			DpUIHelper.jump(_activity, DpLoginActivity.class);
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
