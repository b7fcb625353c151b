/*
 * Confirmation sheet for a delete. Both constructors call init, which docks the window at the
 * bottom, inflates dp_dialog_delect and sends the delete and cancel clicks to onClick. setMessage
 * fills in the question, and setListner registers the callback that onClick runs only for delete.
 */
package net.tordavan.app.danpin.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import net.tordavan.app.danpin.R;

/**
 * Bottom sheet that confirms a delete: the question set with setMessage, a delete button and
 * cancel.
 */
public class DpDelectDialog extends Dialog implements View.OnClickListener {

    private OnNoticeActionListner listner;
    private TextView message_tv;

    public DpDelectDialog(Context context) {
        super(context);
        init(context);
    }

    public DpDelectDialog(Context context, int style) {
        super(context, style);
        init(context);
    }

    private void init(Context context) {
        Window window = getWindow();
        // Reads the window attributes and sets them back so the sheet sits at the bottom, as wide
        // as the screen and as tall as its content.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        // A tap outside dismisses the sheet without calling onClick, so the listener is not told.
        setCanceledOnTouchOutside(true);

        View view = View.inflate(context, R.layout.dp_dialog_delect, null);
        setContentView(view);
        message_tv = (TextView) view.findViewById(R.id.message);
        view.findViewById(R.id.delect).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    public void setMessage(String message) {
        message_tv.setText(message);
    }

    /**
     * Both buttons close the sheet; delete tells the listener (may be null) first.
     */
    @Override
    public void onClick(View view) {
        // The listener runs before dismiss and receives the delete button as its view.
        if (view.getId() == R.id.delect && listner != null) {
            listner.onClickDelect(view);
        }
        dismiss();
    }

    public void setListner(OnNoticeActionListner listner) {
        this.listner = listner;
    }

    public interface OnNoticeActionListner {
        void onClickDelect(View view);
    }
}
