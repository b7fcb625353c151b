package net.tordavan.app.danpin.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.utils.QRCodeUtils;

/**
 * Shows a share link as a QR code to scan. Callers show the dialog, then call init2 to build
 * its content, then config to fill it.
 */
public class CQDialog extends Dialog {

    /**
     * Size in pixels of the code drawn by setImage, the same as the callers' own codes.
     */
    private static final int QR_SIZE = 500;

    private TextView title_tv;
    private ImageView image_iv;
    private TextView time_tv;
    private View close;

    public CQDialog(Context context, int style) {
        super(context, style);
    }

    /**
     * Sets the content view and looks up its parts; must run before config, setImage and
     * setTitleTimeText.
     */
    public void init2(Context context) {
        // A touch outside the dialog dismisses it.
        setCanceledOnTouchOutside(true);
        View view = View.inflate(context, R.layout.dp_dialog_cq, null);
        setContentView(view);
        // Fields stay null until init2 runs; config or setImage before it throws
        // NullPointerException.
        title_tv = (TextView) view.findViewById(R.id.cq_title);
        image_iv = (ImageView) view.findViewById(R.id.cq_image);
        time_tv = (TextView) view.findViewById(R.id.cq_time);
        close = view.findViewById(R.id.cq_close);
    }

    /**
     * Fills the title and the code image; the close button runs the given listener.
     */
    public void config(String title, Bitmap bitmap, View.OnClickListener closeListener) {
        title_tv.setText(title);
        image_iv.setImageBitmap(bitmap);
        // The close button only runs this listener, so the listener has to dismiss the dialog.
        close.setOnClickListener(closeListener);
    }

    /**
     * Replaces the code with one for the given link, e.g. after a new expiry time was picked.
     */
    public void setImage(String url) {
        // The code is built on the calling thread.
        image_iv.setImageBitmap(QRCodeUtils.getQRCode(url, QR_SIZE, QR_SIZE));
    }

    /**
     * Shows the line under the code, which tells until when the link is valid.
     */
    public void setTitleTimeText(String text) {
        time_tv.setText(text);
        // Made visible on every call, so the line shows from the first text on.
        time_tv.setVisibility(View.VISIBLE);
    }
}
