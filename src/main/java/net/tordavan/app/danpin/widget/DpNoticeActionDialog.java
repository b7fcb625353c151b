/*
 * Sets up its own window in init, before the rows are inflated, so the dialog shows as a sheet at
 * the bottom of the screen. The edit, mark and clear rows each call the matching listener method;
 * the cancel row only closes the sheet. The listener is held in listner and can be replaced
 * through setListner at any time before a tap.
 */
package net.tordavan.app.danpin.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import net.tordavan.app.danpin.R;

/**
 * Bottom sheet of the notice list's "more" button: edit the list, mark every notice read, or
 * clear all notices.
 */
public class DpNoticeActionDialog extends Dialog implements View.OnClickListener {

    private OnNoticeActionListner listner;

    public DpNoticeActionDialog(Context context) {
        super(context);
        init(context);
    }

    public DpNoticeActionDialog(Context context, int style) {
        super(context, style);
        init(context);
    }

    private void init(Context context) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Gravity BOTTOM with MATCH_PARENT width and WRAP_CONTENT height docks the sheet at the
        // bottom edge across the full screen width, only as tall as its rows.
        attributes.gravity = Gravity.BOTTOM;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        // A tap outside the sheet closes it without telling the listener anything.
        setCanceledOnTouchOutside(true);

        View view = View.inflate(context, R.layout.dp_dialog_notice_action, null);
        setContentView(view);
        view.findViewById(R.id.edit).setOnClickListener(this);
        view.findViewById(R.id.mark).setOnClickListener(this);
        view.findViewById(R.id.clear).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * Every row closes the sheet; the listener (may be null) is told first.
     */
    @Override
    public void onClick(View view) {
        // With no listener set, a tap on any row only closes the sheet.
        if (listner != null) {
            switch (view.getId()) {
                case R.id.edit:
                    listner.onClickEdit(view);
                    break;
                case R.id.mark:
                    listner.onClickMark(view);
                    break;
                case R.id.clear:
                    listner.onClickClear(view);
                    break;
                // The cancel row lands here and is not passed on to the listener.
                default:
                    break;
            }
        }
        dismiss();
    }

    public void setListner(OnNoticeActionListner listner) {
        this.listner = listner;
    }

    public interface OnNoticeActionListner {
        void onClickEdit(View view);

        void onClickMark(View view);

        void onClickClear(View view);
    }
}
