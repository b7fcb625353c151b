package net.tordavan.app.danpin.widget;

import android.content.Context;

import net.tordavan.app.danpin.R;

/**
 * The progress dialog of BaseActivity / BaseFragmentActivity: the loading box of dialog_msg
 * with the spinner and no text.
 */
public class CustomProgressDialog extends LoadingDialog {

    /**
     * Every instance uses the same layout and style; only the context differs.
     */
    public CustomProgressDialog(Context context) {
        super(context, R.layout.dialog_msg, R.style.dialog_msg);
    }
}
