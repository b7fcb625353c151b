/*
 * Loading indicator that holds one horizontally centred ImageView and plays a frame animation as
 * that view's background. showLoad makes the layout visible, sets dp_loading as the background and
 * starts it. stopAnim hides the layout and stops the animation if it is running. release stops it
 * and drops the reference.
 */
package net.tordavan.app.danpin.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.tordavan.app.danpin.R;

/**
 * loading动画
 *
 */
public class DpLoading extends RelativeLayout {

	private Context context;
	public DpLoading(Context context) {		
		super(context);
		initview(context);
	}
	private ImageView imageView;
	private AnimationDrawable animation;
	public DpLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview(context);
	}
	/**
	 * 添加水平居中的动画图片
	 */
	private void initview(Context context) {
		this.context = context;
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        imageView.setLayoutParams(param);
        addView(imageView);
	}
	
	
	/**
	 * 关闭loading动画
	 */
	public void stopAnim(){
		setVisibility(GONE);
		if(animation != null && animation.isRunning())
			animation.stop();
	}

	
	/**
	 * 开启loadding动画
	 */
	public void showLoad() {
		Log.i("tag", "开启动画");
		setVisibility(VISIBLE);
		imageView.setBackgroundResource(R.drawable.dp_loading);
		// The cast requires dp_loading to be an animation-list drawable; until showLoad has run,
		// stopAnim has nothing to stop and only hides the layout.
		animation = (AnimationDrawable) imageView.getBackground();
		animation.start();
	}

	public void release () {
		Log.i("tag", "结束动画");
		if(animation != null && animation.isRunning())
			animation.stop();
		// After release, stopAnim finds animation null and only hides the view, and a later
		// showLoad sets the background and gets the animation again.
		animation = null;
		if(imageView != null)
			imageView.setImageDrawable(null);
		
	}
}
