/*
 * Sixth wizard step with a single button whose click reports step 6 to the host.
 */
package net.tordavan.app.danpin.maoyan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseFragment;

public class DpStep6Fragment extends BaseFragment implements View.OnClickListener{
    private Button next;
    private CalltoFragment calltoFragment;

    public DpStep6Fragment() {
    }

    public DpStep6Fragment(CalltoFragment calltoFragment) {
        this.calltoFragment=calltoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dp_maoyan_step6, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        next= (Button) view.findViewById(R.id.step_btn);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // v is not checked; only the step button is registered with this listener.
        calltoFragment.calltoReturn(6);
    }
}
