package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.HashMap;
import java.util.Map;

/**
 * ScrollView that tells its listener whenever a view inside it (any descendant with an id)
 * scrolls into or out of sight, so a screen can animate a section as it appears. After the
 * first layout every section already in sight is reported as visible.
 */
public class DpScrollViewWidthListener extends ScrollView {

    private onChildViewVisibilityChangedListener listener;
    /**
     * Last state reported for each view; a view not yet reported counts as out of sight.
     */
    private final Map<View, Boolean> reported = new HashMap<View, Boolean>();
    private final Rect rect = new Rect();

    public DpScrollViewWidthListener(Context context) {
        super(context);
    }

    public DpScrollViewWidthListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChildViewVisibilityChangedListener(onChildViewVisibilityChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Checking after every layout covers the first show and any later change in size or
        // content.
        checkChildren();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkChildren();
    }

    private void checkChildren() {
        // Only the single content child is walked, and only when it is a ViewGroup. Until a
        // listener is set, nothing is recorded.
        if (listener == null || getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup content = (ViewGroup) getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            check(content.getChildAt(i));
        }
    }

    private void check(View view) {
        // Views without an id are never reported, but their children are still searched.
        if (view.getId() != View.NO_ID) {
            boolean visible = isInSight(view);
            Boolean last = reported.get(view);
            // Only changes are reported. A view that starts out of sight is not reported until it
            // first comes into sight.
            if (visible != (last != null && last)) {
                reported.put(view, visible);
                listener.onChildViewVisibilityChanged(view.getId(), view, visible);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(group.getChildAt(i));
            }
        }
    }

    /**
     * True when the view is shown and at least part of it lies in the scrolled window.
     */
    private boolean isInSight(View view) {
        if (!view.isShown()) {
            return false;
        }
        view.getDrawingRect(rect);
        // The rect is moved into this view's content coordinates to compare it with the scrolled
        // window.
        offsetDescendantRectToMyCoords(view, rect);
        // For example, with a height of 800 and scrollY 400 the window is 400 to 1200, and a view
        // from 1150 to 1300 is in sight. A view that only touches an edge is not.
        return rect.bottom > getScrollY() && rect.top < getScrollY() + getHeight();
    }

    public interface onChildViewVisibilityChangedListener {
        /**
         * @param id         id of the view
         * @param childView  the view that came into or went out of sight
         * @param visibility true when it came into sight
         */
        void onChildViewVisibilityChanged(int id, View childView, boolean visibility);
    }
}
