/*
 * Second step of setting or changing a gesture pattern: the user draws the pattern again, and its
 * MD5 hash is compared with TEMP_PATTERN_PASSWORD, which the host GestureVerificationActivity
 * holds from the first entry. A match hands the hash to the activity through setPatternResult. A
 * mismatch or a drawing error shows a red message, and the screen later returns to
 * FirstPatternFragment. When the view is created, the activity's type chooses which back-dialog
 * mode and title the activity shows.
 */
package net.tordavan.app.danpin.ui.sign;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseFragment;
import net.tordavan.app.danpin.utils.Md5Utils;
import net.tordavan.app.danpin.widget.LocusPasswordView;

/**
 * 二次验证图案密码
 */

public class SecondPatternFragment extends BaseFragment { // 第二次输入图案密码

    /**
     * Host screen, cast in init; hosting this fragment in any other activity type throws
     * ClassCastException there.
     */
    private GestureVerificationActivity activity;

    private FragmentManager manager;
    private FragmentTransaction frt;
    private FirstPatternFragment fragment;

    private LocusPasswordView mLocusView;
    private TextView tvFragmentTitle;
    private TextView tvMsg;

    private Handler mHandler;
    private int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pattern, container, false);
        Log.i("kkk","SecondPatternFragment");
        // init must run before initView, because initView reads strings through the activity that
        // init sets.
        init();
        initView(view);
        return view;
    }

    private void init() {
        activity = (GestureVerificationActivity) getActivity();
        manager = getFragmentManager();
        // The transaction is begun once here and kept open until the delayed swap in isDisparity
        // uses it.
        frt = manager.beginTransaction();
        fragment = new FirstPatternFragment();
        // Created on the UI thread inside onCreateView, so the delayed swap posted to it also runs
        // on the UI thread.
        mHandler = new Handler();
        type=activity.getType();
        // Type 2 uses the set-pattern dialog and title, and type 3 uses the change-pattern ones;
        // any other type leaves both as the activity had them.
        if (type==2){
            activity.setThisFragment(GestureVerificationActivity.BACK_DIALOG_OPEN);
            activity.setActivityTitle(activity.getString(R.string.setting_pattern_password));
        }else if (type==3){
            activity.setThisFragment(GestureVerificationActivity.BACK_DIALOG_CHANGE);
            activity.setActivityTitle(activity.getString(R.string.change_pattern_password));
        }
    }

    private void initView(View view) {
        tvFragmentTitle = (TextView) view.findViewById(R.id.tv_fragment_title);
        tvFragmentTitle.setText(activity.getString(R.string.enter_again_for_confirmation));
        tvFragmentTitle.setTextColor(Color.BLACK);

        tvMsg = (TextView) view.findViewById(R.id.tv_fragment_msg);
        tvMsg.setText("");

        mLocusView = (LocusPasswordView) view.findViewById(R.id.locus_pwd_view);
        mLocusView.setOnCompleteListener(new LocusPasswordView.OnCompleteListener() {
            @Override
            public void onComplete(String pattern) {
                Log.d("kkk","SecondPattern");
                // If the first entry was already cleared to null, String.equals returns false and
                // the mismatch path runs.
                if (Md5Utils.md5(pattern).equals(activity.TEMP_PATTERN_PASSWORD)) {
                    // The activity receives the hash, not the raw pattern string.
                    activity.setPatternResult(true,Md5Utils.md5(pattern));
                } else {
                    // The view is marked wrong before the red message and the delayed return are
                    // scheduled.
                    mLocusView.markError();
                    isDisparity();
                }
            }

            @Override
            public void onError(String pattern) {
                isDisparity();
            }
        });
    }

    /**
     * Shows the mismatch in red, then after 1000 ms clears the first entry and swaps back to
     * FirstPatternFragment so the user starts over. Another mismatch within that time drops the
     * pending swap and waits 1000 ms again, so the transaction is committed once.
     */
    private void isDisparity() {
        tvFragmentTitle.setText(activity.getString(R.string.pattern_password_no_match));
        tvFragmentTitle.setTextColor(Color.RED);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.TEMP_PATTERN_PASSWORD = null;
                // The user may have left the screen within the delay: the swap is then allowed to
                // lose the saved state, and is dropped if the activity is already destroyed.
                frt.replace(R.id.pattern_frame_layout, fragment);
                frt.commitAllowingStateLoss();
            }
        }, 1000);
    }

}
