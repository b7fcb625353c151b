/*
 * Last of four study screens. "Study again" closes this screen and opens step one, and "next"
 * closes it through the app-wide activity manager.
 */
package net.tordavan.app.danpin.ui.study;

import android.os.Bundle;
import android.view.View;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppManager;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;

public class DpStudyModelFourActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_study_model_four);
    }

    public void onClickStudyAgain(View view) {
        // Finishing before the jump keeps this screen off the back stack.
        finish();
        DpUIHelper.jump(this,DpStudyModelOneActivity.class);
    }

    public void onClickNext(View view) {
        DpAppManager.getAppManager().finishActivity(DpStudyModelFourActivity.class);
    }
}
