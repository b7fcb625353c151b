/*
 * Third wizard step with two panels. The step button reports step 3 to the host, the help text
 * swaps the first panel for the second, and the second button closes the host activity.
 */
package net.tordavan.app.danpin.maoyan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseFragment;

/**
 * 获取二维码
 */
public class DpStep3Fragment extends BaseFragment implements View.OnClickListener {
    private CalltoFragment calltoFragment;

    public DpStep3Fragment() {
    }

    /**
     * The only constructor that sets the callback; the empty one leaves step_btn taps to throw.
     */
    public DpStep3Fragment(CalltoFragment calltoFragment) {
        this.calltoFragment = calltoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dp_maoyan_step3, null);
        initView(view);
        return view;
    }

    private TextView help;
    private Button next;
    private Button finish;
    private LinearLayout layout;
    private LinearLayout layout2;

    private void initView(View view) {
        layout= (LinearLayout) view.findViewById(R.id.step3_Layout);
        layout2= (LinearLayout) view.findViewById(R.id.step3_Layout2);
        help= (TextView) view.findViewById(R.id.step_help);
        next= (Button) view.findViewById(R.id.step_btn);
        finish= (Button) view.findViewById(R.id.step_btn2);
        help.setOnClickListener(this);
        next.setOnClickListener(this);
        finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.step_btn:
                Log.i("step2","点击");
                calltoFragment.calltoReturn(3);
                break;
            case R.id.step_help:
                // The swap only goes one way; nothing in this fragment shows the first panel
                // again.
                layout.setVisibility(LinearLayout.GONE);
                layout2.setVisibility(LinearLayout.VISIBLE);
                break;
            case R.id.step_btn2:
                // This ends the whole host activity, leaving the wizard rather than going back a
                // step.
                _activity.finish();
                break;
        }
    }
}
