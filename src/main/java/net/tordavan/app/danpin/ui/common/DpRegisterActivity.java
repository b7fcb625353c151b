/*
 * Collects phone, password, repeated password and verification code, sends them as a registration
 * request, and reacts to the reply. The code button is bound to the phone field, and onSubmit
 * calls ac.api.register with this activity as callback. onApiStart locks the form and shows
 * progress; success, failure and parse error each undo that. On success the account and user are
 * saved, the main screen opens, and this one finishes.
 */
package net.tordavan.app.danpin.ui.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.FileNotFoundException;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpUser;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;
import net.tordavan.app.danpin.widget.DpValidCodeButton;

public class DpRegisterActivity extends BaseActivity {

  private EditText phone_et, pwd_et, pwd_again_et, validCode_et;

  private DpTopbarView topbar;

  private Button submitBtn;

  private DpValidCodeButton getValidCode;
  
  /**
   * Passed to register as it is; when it is not empty, a successful reply also shows the
   * invitation success toast.
   */
  String invitationCode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dp_activity_register);
    initView();
  }

  private void initView() {
    topbar = (DpTopbarView) findViewById(R.id.topbar);
    topbar.setTitle(getString(R.string.register)).setLeftImageButton(R.drawable.dp_ic_back_green,
        DpUIHelper.finish(this));
    phone_et = (EditText) findViewById(R.id.phone);
    pwd_et = (EditText) findViewById(R.id.pwd);
    pwd_again_et = (EditText) findViewById(R.id.pwd_again);
    validCode_et = (EditText) findViewById(R.id.validCode);
    submitBtn = (Button) findViewById(R.id.submit);
    getValidCode = (DpValidCodeButton) findViewById(R.id.getValidCode);
    // The code button is given the phone field and the send-code endpoint.
    getValidCode.config(phone_et, "http://app.example/HOMEPRO/sendcode");
  }

  /**
   * Fields are only trimmed, not checked here, before register is called. A FileNotFoundException
   * from register shows pic_is_not_exist instead.
   */
  public void onSubmit(View v) {
    String phone = phone_et.getText().toString().trim();
    String pwd = pwd_et.getText().toString().trim();
    String pwd_again = pwd_again_et.getText().toString().trim();
    String validCode = validCode_et.getText().toString().trim();
    try {
      ac.api.register(phone, pwd, pwd_again, validCode, getDeviceId_2(), null, null, null, invitationCode, this);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      DpUIHelper.t(_activity,getString(R.string.pic_is_not_exist));
    }
  }

  /**
   * Returns ac.device_token, which is sent as the device id with the registration.
   */
  private String getDeviceId_2() {
    return ac.device_token;

  }

  @Override
  public void onApiStart(String apiName) {
    super.onApiStart(apiName);
    // Progress is shown and submit disabled so the form can't be sent again while a request is
    // pending.
    topbar.showProgressBar();
    showLoadingDlg();
    submitBtn.setEnabled(false);
  }

  @Override
  public void onApiSuccess(DpResult result, String apiName) {
    super.onApiSuccess(result, apiName);
    topbar.hideProgressBar();
    hideLoadingDlg();
    submitBtn.setEnabled(true);
    if (result.isOK()) {
      // The account is saved from the phone field, read again and trimmed, not from the reply.
      ac.saveAccount(phone_et.getText().toString().trim());
      ac.saveUserInfo((DpUser) result);
      DpUIHelper.jump(_activity, DpMain.class);
      if(!TextUtils.isEmpty(invitationCode)){
        DpUIHelper.t(_activity, getString(R.string.tip_invitation_code_success));
      }
      finish();
    } else if("sharing_code_error".equals(result.error_code)){
      DpUIHelper.t(_activity, getString(R.string.tip_invitation_code_fail));
    } else {
      ac.handleErrorCode(_activity, result.error_code);
    }
  }

  // 失败
  @Override
  public void onApiFailure(Throwable error, int statusCode, String rawJsonData, String errorType) {
    super.onApiFailure(error, statusCode, rawJsonData, errorType);
    // Failure and parse error undo the same three changes as onApiStart, so the form can be
    // submitted again.
    topbar.hideProgressBar();
    hideLoadingDlg();
    submitBtn.setEnabled(true);
  }

  @Override
  public void onParseError(String errorMsg) {
    super.onParseError(errorMsg);
    topbar.hideProgressBar();
    hideLoadingDlg();
    submitBtn.setEnabled(true);
  }

}
