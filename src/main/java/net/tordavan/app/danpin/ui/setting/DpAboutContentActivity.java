/*
 * Shows a static about page; its only logic sets the topbar title and a back button that finishes
 * the activity.
 */
package net.tordavan.app.danpin.ui.setting;

import android.os.Bundle;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpAboutContentActivity extends BaseActivity {
    private DpTopbarView topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_about_content);
        initView();
    }

    private void initView() {
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(getString(R.string.about_zhuoju)).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this));
    }
}
