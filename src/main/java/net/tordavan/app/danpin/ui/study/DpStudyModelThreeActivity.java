/*
 * Third study screen. Close ends the walk-through, and next finishes this screen and opens step
 * four, so Back does not return here.
 */
package net.tordavan.app.danpin.ui.study;

import android.os.Bundle;
import android.view.View;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;

public class DpStudyModelThreeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_study_model_three);
    }

    public void onClickClose(View view) {
        finish();
    }

    public void onClickNext(View view) {
        finish();
        DpUIHelper.jump(this,DpStudyModelFourActivity.class);
    }
}
