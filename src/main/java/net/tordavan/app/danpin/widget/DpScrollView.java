package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll container of a remote-control key page. While one of its DpDragableButtons is being
 * dragged, the button holds it still with setScrollEnabled(false).
 */
public class DpScrollView extends ScrollView {

    private boolean scrollEnabled = true;

    public DpScrollView(Context context) {
        super(context);
    }

    public DpScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, the touch is never taken from the child being dragged.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is off, this view does not scroll and does not consume the touch.
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
