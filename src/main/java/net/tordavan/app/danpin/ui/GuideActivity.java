/*
 * Shows a full-screen pager of four guide images. Each page has a skip button, and the last page
 * has an entry button instead; either button opens DpMain and finishes this activity. Pages are
 * inflated per position and cached in an array indexed by position modulo the page count. Touch
 * dispatch records where a drag starts and compares it on each move, while still passing every
 * event on to the pager.
 */
package net.tordavan.app.danpin.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.utils.DpUIHelper;

public class GuideActivity extends BaseActivity {

	public static final String TYPE_KEY = "type_key";
	public static final String LETTER = "letter";

	private ViewPager viewPager;
	//定义ViewPager数据源
	private int[] mViewPagerData = new int[]{R.drawable.guide_1,R.drawable.guide_2,R.drawable.guide_3,R.drawable.guide_4};
	private float downX;//手指按下时的x值
	private int neddMoveX = 80;//至少移动的距离
	String currentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//full screen
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_guide);
		viewPager = (ViewPager)findView(R.id.viewPager);
		viewPager.setAdapter(new CustomPagerAdapter());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event){
		// A drag to the left farther than neddMoveX reaches getCurrentItem; for example, a down at
		// x=300 and a move at x=200 give 100, which is over 80.
		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				float touchFloatX = event.getX();
				if((downX - touchFloatX) > neddMoveX){
					viewPager.getCurrentItem();
				}
				break;
		}
		// Always passed on to super, so the pager keeps its own swipe handling.
		return super.dispatchTouchEvent(event);
	}
	private class CustomPagerAdapter extends PagerAdapter {
		/**
		 * Fixed when the adapter is created, from the data length, which is 4.
		 */
		private int mCount = mViewPagerData.length;
		private RelativeLayout[] views = new RelativeLayout[mCount];
		public CustomPagerAdapter() {
		}
		@Override
		public int getCount() {
			return mCount;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// position is below getCount, so the modulo keeps the same index that instantiateItem
			// used.
			container.removeView(views[position % mCount]);
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup) container).removeView(views[position % mCount]);
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			RelativeLayout layout = null;
			// A cached layout is reused only if it exists and is not currently shown; otherwise a
			// new one is inflated.
			if (views[position % mCount] == null || views[position % mCount].isShown()) {
				// Inflated with no parent, so the layout params are set explicitly on the next
				// line.
				layout = (RelativeLayout) LayoutInflater.from(_activity).inflate(R.layout.item_guide, null);
				layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			} else {
				layout = views[position % mCount];
			}
			((ImageView)layout.findViewById(R.id.imageView)).setImageResource(mViewPagerData[position]);

			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both buttons carry the page position as an Integer tag, so every click here
					// opens DpMain and finishes.
					if (v.getTag() instanceof Integer) {
						Integer adID = (Integer) v.getTag();
						DpUIHelper.jump(_activity, DpMain.class);
						finish();
					}
				}
			};

			Button skipBtn = (Button)layout.findViewById(R.id.skipBtn);
			skipBtn.setTag(position);
			skipBtn.setOnClickListener(onClickListener);
            skipBtn.setBackgroundResource(R.drawable.icon_skip);

			Button entryBtn = (Button)layout.findViewById(R.id.entryBtn);
			entryBtn.setTag(position);
			entryBtn.setOnClickListener(onClickListener);
            entryBtn.setBackgroundResource(R.drawable.icon_entry);

			// On the last index, mCount - 1 = 3, the entry button shows in place of skip.
			if(position == mCount -1){
				skipBtn.setVisibility(View.GONE);
				entryBtn.setVisibility(View.VISIBLE);
			}else{
				skipBtn.setVisibility(View.VISIBLE);
				entryBtn.setVisibility(View.GONE);
			}

			// The cache slot is overwritten with the layout that is actually added, so destroyItem
			// removes that same view.
			views[position % mCount] = layout;
			container.addView(views[position % mCount]);
			return views[position % mCount];
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself, so an identity check is enough to match it.
			return view == object;
		}
	}
}
