/*
 * Waiting screen of the wizard: it starts the DpLoading animation when the view is built, stops it
 * on pause and releases it on destroy. The callback is stored but never called here.
 */
package net.tordavan.app.danpin.maoyan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseFragment;
import net.tordavan.app.danpin.view.DpLoading;

public class DpStep5Fragment extends BaseFragment{
    private DpLoading loading;
    private CalltoFragment calltoFragment;

    public DpStep5Fragment() {
    }

    public DpStep5Fragment(CalltoFragment calltoFragment) {
        this.calltoFragment=calltoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dp_maoyan_step5, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        loading= (DpLoading) view.findViewById(R.id.step5_loading);
        // The animation starts only when the view is created; no code in this fragment restarts it
        // after onPause.
        loading.showLoad();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loading.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        loading.stopAnim();
    }
}
