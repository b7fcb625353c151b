package net.tordavan.app.danpin.widget.swiperecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A RecyclerView inside a SwipeRefreshLayout, so the list can be pulled down to refresh. The
 * screen sets the layout manager and the refresh colours on the two parts directly and calls
 * complete() when a load has finished.
 */
public class SwipeRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    /**
     * Whether the list may ask for more at its end; no screen of the app listens for that, and
     * the one user switches it off.
     */
    private boolean loadMoreEnable = true;

    public SwipeRecyclerView(Context context) {
        // Goes through the two-argument constructor so both ways of making it build the same
        // children.
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        // Children are built in code, so a layout only declares this view and no children of it.
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        // The RecyclerView is the SwipeRefreshLayout's only child: that layout starts a pull only
        // when this child cannot scroll up any further.
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Turns pull-to-refresh on or off.
     */
    public void setRefreshEnable(boolean enable) {
        // When off, pulls never start a refresh; a spinner already running is ended by complete().
        swipeRefreshLayout.setEnabled(enable);
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /**
     * Ends a refresh: the spinner goes away.
     */
    public void complete() {
        // Refresh stays enabled; the next pull starts another.
        swipeRefreshLayout.setRefreshing(false);
    }
}
