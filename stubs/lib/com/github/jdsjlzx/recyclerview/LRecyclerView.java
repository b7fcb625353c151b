/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx): the support RecyclerView with pull-to-refresh
 * and load-more switches. Written from the app's callers (AllEquipmentFragmentView and the
 * view bindings), not from the library's code.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView meant to show an LRecyclerViewAdapter. The pull-to-refresh and load-more
 * gestures are not part of this stand-in: the app's only list switches both off, so the switches
 * are only kept.
 */
public class LRecyclerView extends RecyclerView {

    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }
}
