package net.tordavan.app.danpin.widget;

import android.content.Context;

import net.tordavan.app.danpin.R;

/**
 * Loading box of the share sheet (DpShareDialog): the LoadingDialog on dialog_msg.
 */
public class DpLoadingDialog extends LoadingDialog {

    public DpLoadingDialog(Context context) {
        // Only the layout and style are chosen here: dialog_msg for both.
        super(context, R.layout.dialog_msg, R.style.dialog_msg);
    }
}
