/*
 * Collects feedback text and submits it with addfeedback. onApiStart disables submit and shows
 * progress, and each completion callback (success, failure or parse error) hides the progress and
 * enables submit again. An OK result shows a thank-you dialog whose button finishes the activity,
 * and any other result goes to handleErrorCode.
 */
package net.tordavan.app.danpin.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpFeedbackActivity extends BaseActivity {
    private DpTopbarView topbar;
    private Button submitBtn;
    private EditText content_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_feedback);
        initView();
    }

    private void initView(){
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(getString(R.string.feedback)).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this));

        content_et = (EditText) findViewById(R.id.content);
        submitBtn = (Button) findViewById(R.id.submit);
    }

    public void onSubmit(View view){
        // The text is trimmed and sent without a length check, so whitespace-only input goes out
        // as an empty string.
        String content = content_et.getText().toString().trim();
        ac.api.addfeedback(content,this);
    }

    @Override
    public void onApiStart(String apiName) {
        super.onApiStart(apiName);
        topbar.showProgressBar();
        showLoadingDlg();

        // Disabled while the request is in flight so repeated taps cannot send the feedback twice;
        // all three completion callbacks enable it again.
        submitBtn.setEnabled(false);
    }

    @Override
    public void onApiSuccess(DpResult result, String apiName) {
        super.onApiSuccess(result, apiName);
        topbar.hideProgressBar();
        hideLoadingDlg();
        submitBtn.setEnabled(true);
        if(result.isOK()){
            showThankDialog();

        }else{
            // The activity stays open and the text stays in place, so the user can submit again.
            ac.handleErrorCode(_activity,result.error_code);
        }
    }

    @Override
    public void onApiFailure(Throwable throwable, int statusCode, String responseString, String description) {
        super.onApiFailure(throwable, statusCode, responseString, description);
        topbar.hideProgressBar();
        hideLoadingDlg();
        submitBtn.setEnabled(true);

    }

    @Override
    public void onParseError(String response) {
        super.onParseError(response);
        topbar.hideProgressBar();
        hideLoadingDlg();
        submitBtn.setEnabled(true);
    }

    public void showThankDialog(){
        DpConfirmDialog mkErrorDialog = new DpConfirmDialog(this, R.style.confirm_dialog);
        mkErrorDialog.config(getString(R.string.dialog_feedback_title),
                getString(R.string.dialog_feedback_tip),
                getString(R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The screen closes only after the user acknowledges the dialog.
                        DpFeedbackActivity.this.finish();
                    }
                });
        mkErrorDialog.show();
    }
}
