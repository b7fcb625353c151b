/*
 * First wizard step: inflates its layout and, when the step button is tapped, reports step 1 to
 * the host through the CalltoFragment passed to the constructor.
 */
package net.tordavan.app.danpin.maoyan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseFragment;

public class DpStep1Fragment extends BaseFragment implements View.OnClickListener{

    private CalltoFragment calltoFragment;

    /**
     * With this constructor calltoFragment stays null, and a tap on the button would throw.
     */
    public DpStep1Fragment() {
    }

    public DpStep1Fragment(CalltoFragment calltoFragment) {
      this.calltoFragment=calltoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dp_maoyan_step1, null);
        Log.i("Step1","createView");
        Log.i("Step1","ac.hardware_id==="+ac.hardware_id);
        initView(view);
        return view;
    }
    private Button next;

    private void initView(View view) {
        next= (Button) view.findViewById(R.id.step_btn);
        next.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.step_btn:
               Log.i("tag", "下一步");
               // The host decides what step 1 leads to.
               calltoFragment.calltoReturn(1);
               break;
       }
    }
}
