package net.tordavan.app.danpin.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import net.tordavan.app.danpin.R;

/**
 * Bottom sheet for picking the user's gender. The tapped row (id male or female) is handed to
 * the listener, which reads the choice from its id.
 */
public class DpSexChooserDialog extends Dialog implements View.OnClickListener {

    private OnSexChooserListener listner;

    public DpSexChooserDialog(Context context) {
        super(context);
        init(context);
    }

    public DpSexChooserDialog(Context context, int style) {
        super(context, style);
        init(context);
    }

    private void init(Context context) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        // A tap outside closes the sheet with no callback.
        setCanceledOnTouchOutside(true);

        View view = View.inflate(context, R.layout.dp_dialog_sex_chooser, null);
        setContentView(view);
        view.findViewById(R.id.male).setOnClickListener(this);
        view.findViewById(R.id.female).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * Every row closes the sheet; male and female are passed to the listener (may be null) first.
     */
    @Override
    public void onClick(View view) {
        // The cancel row never reaches the listener.
        if (view.getId() != R.id.cancel && listner != null) {
            listner.onClickSex(view);
        }
        // Dismissing comes after the callback, so the listener runs while the sheet is still
        // showing.
        dismiss();
    }

    public void setListner(OnSexChooserListener listner) {
        this.listner = listner;
    }

    public interface OnSexChooserListener {
        void onClickSex(View view);
    }
}
