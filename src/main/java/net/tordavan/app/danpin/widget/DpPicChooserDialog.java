package net.tordavan.app.danpin.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import net.tordavan.app.danpin.R;

/**
 * Bottom sheet that asks where a picture comes from: the camera, the gallery, or nothing
 * (cancel). The choice goes to the listener, which does the picking.
 */
public class DpPicChooserDialog extends Dialog implements View.OnClickListener {

    private OnPicChooserListener listner;

    public DpPicChooserDialog(Context context) {
        super(context);
        init(context);
    }

    public DpPicChooserDialog(Context context, int style) {
        super(context, style);
        init(context);
    }

    private void init(Context context) {
        // Full-width sheet at the bottom edge, as tall as its content, like the other action
        // sheets.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        // A tap outside closes the sheet the same way cancel does, with no callback.
        setCanceledOnTouchOutside(true);

        View view = View.inflate(context, R.layout.dp_dialog_pic_chooser, null);
        setContentView(view);
        view.findViewById(R.id.camera).setOnClickListener(this);
        view.findViewById(R.id.gallery).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * Every button closes the sheet; the listener (may be null) is told first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camera:
                if (listner != null) {
                    listner.onClickCamera(view);
                }
                break;
            case R.id.gallery:
                if (listner != null) {
                    listner.onClickGallery(view);
                }
                break;
            // The cancel button only closes the sheet.
            default:
                break;
        }
        // Dismissing comes after the callback, so the listener runs while the sheet is still
        // showing.
        dismiss();
    }

    public void setListner(OnPicChooserListener listner) {
        this.listner = listner;
    }

    /**
     * Implemented by PicBaseActivity, which takes the photo or opens the gallery.
     */
    public interface OnPicChooserListener {
        void onClickCamera(View view);

        void onClickGallery(View view);
    }
}
