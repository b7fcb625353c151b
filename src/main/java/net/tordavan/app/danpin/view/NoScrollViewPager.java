/*
 * ViewPager whose swiping can be turned off: while isScroll is false it neither takes touch events
 * from its children nor pages on its own touches.
 */
package net.tordavan.app.danpin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager{

    /**
     * Defaults to false, so swiping stays off until setScroll(true) is called.
     */
    private boolean isScroll; // 设置是否可以左右滑动

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isScroll) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isScroll) {
            return super.onTouchEvent(event);
        } else {
            // Returning true consumes the event, so it is not handed back to the parent, and no
            // paging happens.
            return true;
        }
    }

    /**
     *  设置是否可以左右滑动
     * @param isScroll
     * true： 为可以滑动
     * false: 为不可滑动
     */
    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }
}
