package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.util.AttributeSet;

import net.tordavan.app.danpin.view.NoScrollViewPager;

/**
 * The app's pager: a NoScrollViewPager that starts with swiping on, as the remote-control and
 * camera pages need; the main screen turns it off with setPagingEnabled(false).
 */
public class DpViewPager extends NoScrollViewPager {

    public DpViewPager(Context context) {
        super(context);
        // Both constructors turn swiping on, so every DpViewPager starts able to page by swipe.
        setScroll(true);
    }

    public DpViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroll(true);
    }

    /**
     * Turns paging by swipe on or off; setCurrentItem still works either way.
     */
    public void setPagingEnabled(boolean enabled) {
        // true allows swiping and false blocks it.
        setScroll(enabled);
    }
}
