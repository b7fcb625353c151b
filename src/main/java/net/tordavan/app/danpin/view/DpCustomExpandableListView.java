/*
 * Expandable list that measures its height from all of its rows instead of the height its parent
 * offers.
 */
package net.tordavan.app.danpin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class DpCustomExpandableListView extends ExpandableListView {

	public DpCustomExpandableListView(Context context) {
		super(context);
	}
	public DpCustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DpCustomExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public DpCustomExpandableListView(Context context, AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 让列表按全部内容高度展开，便于嵌套在滚动容器中
		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		// The size is shifted right by two because MeasureSpec keeps the mode in the top two bits,
		// and Integer.MAX_VALUE >> 2 (536870911) fits in the bits below them; with AT_MOST the
		// list takes only the height its rows need, up to that bound.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
