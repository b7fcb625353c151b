/*
 * Shows the QR code bitmap handed in through the fragment arguments. A tap reports step 4 to the
 * host only when a bitmap was present; otherwise it asks the user to scan again.
 */
package net.tordavan.app.danpin.maoyan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseFragment;
import net.tordavan.app.danpin.utils.DpUIHelper;

public class DpStep4Fragment extends BaseFragment implements View.OnClickListener {
    private ImageView imageView;
    private Button next;
    private CalltoFragment calltoFragment;
    private Bitmap bitmap;
    private Bundle bundle;

    public DpStep4Fragment() {
    }

    public DpStep4Fragment(CalltoFragment calltoFragment) {
        this.calltoFragment = calltoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dp_maoyan_step4, null);
        initView(view);
        return view;
    }


    private void initView(View view) {
        /**
         *接收二维码Bitmap
         */
        bundle = getArguments();
        // Arguments must be set, or getArguments returns null and this throws. A missing "bitmap"
        // key only leaves bitmap null.
        bitmap = (Bitmap) bundle.getParcelable("bitmap");

        imageView = (ImageView) view.findViewById(R.id.step_iv);
        next = (Button) view.findViewById(R.id.step_btn);
        next.setOnClickListener(this);

        initImage();
    }

    private void initImage() {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        // A null bitmap leaves the image empty and blocks moving on.
        if (bitmap == null) {
            DpUIHelper.t(_activity, getString(R.string.yk_re_scan));
        } else {
            calltoFragment.calltoReturn(4);
        }
    }
}
