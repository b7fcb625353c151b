package net.tordavan.app.danpin.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.tordavan.app.danpin.R;

/**
 * Modal loading box: a spinner with an optional line of text. The layout passed in must hold a
 * TextView with id message and a progress view with id loading_progress (dialog_msg and
 * dialog_msg2 do). CustomProgressDialog and DpLoadingDialog are this dialog on dialog_msg.
 */
public class LoadingDialog extends Dialog {

    private TextView message_tv;
    private View progress;

    public LoadingDialog(Context context, int layoutId, int styleId) {
        super(context, styleId);
        setContentView(layoutId);
        message_tv = (TextView) findViewById(R.id.message);
        progress = findViewById(R.id.loading_progress);
        // Starts with the text hidden, so a spinner-only dialog never shows whatever text the
        // layout put in the message view.
        setMessage("");
    }

    /**
     * Shows the dialog with the spinner and the given text; empty text shows the spinner alone.
     */
    public void showMessage(String msgText) {
        progress.setVisibility(View.VISIBLE);
        setMessage(msgText);
        // Calling again while the dialog is up only swaps the text and spinner, so one dialog can
        // step from waiting to result.
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Shows the dialog with the text only, e.g. the result of an operation that was waiting.
     */
    public void showMessageAndHideProgress(String msgText) {
        progress.setVisibility(View.GONE);
        setMessage(msgText);
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Null or empty text hides the view, so no blank line sits under the spinner.
     */
    private void setMessage(String msgText) {
        message_tv.setText(msgText);
        message_tv.setVisibility(TextUtils.isEmpty(msgText) ? View.GONE : View.VISIBLE);
    }
}
