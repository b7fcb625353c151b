/*
 * A splash screen fades its image in over 500 ms. When the fade ends, it opens either DpMain or
 * GuideActivity, based on the boolean "app" read through ac, and then finishes.
 */
package net.tordavan.app.danpin.ui;

import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.utils.DpUIHelper;

public class WelActivity extends BaseActivity {

    // 定义动画监听事件
    private Animation.AnimationListener aListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // 动画完成后进行跳转，首次启动进入引导页
            boolean isDide = ac.getBoolean("app");
            // Before opening the guide, the "app" flag is set to true, so a later launch that
            // reads it as true goes straight to DpMain.
            if (isDide) {
                // 动画完成跳转页面
                DpUIHelper.jump(WelActivity.this, DpMain.class);
            } else {
                ac.setBoolean("app", true);
                DpUIHelper.jump(WelActivity.this, GuideActivity.class);
            }
            // Finishing in both branches keeps Back from returning to the splash screen.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel);
        ImageView mainimageview = (ImageView) findViewById(R.id.imageView1);
        // 渐变展示启动屏
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(500);
        aa.setAnimationListener(aListener);
        // setAnimation runs the fade when the view is next drawn; its end callback is the only
        // thing that leaves this screen.
        mainimageview.setAnimation(aa);
    }

}
