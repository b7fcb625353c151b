/*
 * Shows a full-width dialog docked to the bottom of the screen, with a change-code button, a tips
 * button and a cancel button. Construction inflates the layout and wires all three buttons to
 * onClick. The first two forward to an optional listener, set through setListner or
 * setTipsListner, and then dismiss the dialog; cancel only dismisses. setTitleChangeClear and
 * setTitleChange relabel the two action buttons for two modes, and either may be called any time
 * after construction because init looks up the text views.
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

public class DpShareDeviceDialog extends Dialog implements View.OnClickListener {

    private Context context;

    public DpShareDeviceDialog(Context context) {
        super(context);
        this.init(context);
    }

    public DpShareDeviceDialog(Context context, int style) {
        super(context, style);
        this.init(context);
    }

    /**
     * Window attributes are applied before setContentView; WRAP_CONTENT height with BOTTOM gravity
     * makes the dialog a sheet along the lower edge, sized to its layout.
     */
    private void init(Context context) {

        this.context = context;

        Window window = this.getWindow();

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        this.setCanceledOnTouchOutside(true);

        View view = View.inflate(context, R.layout.dp_dialog_share_device, null);

        this.setContentView(view);

        view.findViewById(R.id.change_code).setOnClickListener(this);
        view.findViewById(R.id.change_code_tips).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        // These views are cached so the relabeling methods change the same buttons that were just
        // wired to onClick.
        ok = (TextView) view.findViewById(R.id.change_code);
        tips = (TextView) view.findViewById(R.id.change_code_tips);
    }

    private OnShareDeviceListner listner;
    private OnTipsListner tipslistner;
    private TextView ok, tips;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_code:
                // A missing listener is allowed; the dialog still closes after the click.
                if (listner != null) {
                    listner.onClickChangeCode(view);
                }
                dismiss();
                break;
            case R.id.change_code_tips:
                if (tipslistner != null) {
                    tipslistner.onTipsClick(view);
                }
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }

    }


    public void setTitleChangeClear() {

        ok.setText(context.getString(R.string.clear_record));
        tips.setText(context.getString(R.string.edit_common));

    }

    public void setTitleChange() {

        ok.setText(context.getString(R.string.ok));
        tips.setText(context.getString(R.string.change_code_tip_1));
    }

    /**
     * A later call replaces the earlier listener, and passing null turns the button into a plain
     * close.
     */
    public void setListner(OnShareDeviceListner listner) {
        this.listner = listner;
    }

    public void setTipsListner(OnTipsListner listner) {
        this.tipslistner = listner;
    }


    public interface OnShareDeviceListner {
        void onClickChangeCode(View view);
    }


    public interface OnTipsListner {
        void onTipsClick(View view);
    }
}
