/*
 * Stand-in for the ListViewHelper library (com.shizhefei.view.listviewhelper): loads a list's
 * data off the main thread and shows it. Written from the app's callers (the list screens and
 * their base classes), not from the library's code.
 */
package com.shizhefei.view.listviewhelper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.shizhefei.view.listviewhelper.imp.DeFaultLoadViewFactory;

/**
 * Drives one list: refresh() runs IDataSource.refresh() on a background thread, then on the main
 * thread hands the result to the adapter (setData + notifyDataSetChanged), shows the list, the
 * empty view or the fail view, and tells the OnStateChangeListener. Scrolling to the last row
 * loads the next page while the data source has more. Only the newest load is applied.
 *
 * @param <DATA> the data type, e.g. ArrayList of the row beans
 */
public class ListViewHelper<DATA> {

    private static final String TAG = "ListViewHelper";

    private final AbsListView listView;
    private final ILoadViewFactory.ILoadView loadView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IDataSource<DATA> dataSource;
    private IDataAdapter<DATA> adapter;
    private OnStateChangeListener<DATA> onStateChangeListener;
    private boolean emptyNotice;
    private boolean loading;
    private boolean destroyed;
    /** Counts loads; a result whose number is not the latest is dropped. */
    private int generation;

    /**
     * Uses DeFaultLoadViewFactory's views, shown in place of the list.
     */
    public ListViewHelper(AbsListView listView) {
        this.listView = listView;
        this.loadView = new DeFaultLoadViewFactory().madeLoadView();
        loadView.init(listView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
    }

    public void setDataSource(IDataSource<DATA> dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Sets the adapter on the list too.
     */
    public void setAdapter(IDataAdapter<DATA> adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public IDataAdapter<DATA> getAdapter() {
        return adapter;
    }

    public void setOnStateChangeListener(OnStateChangeListener<DATA> onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public ILoadViewFactory.ILoadView getLoadView() {
        return loadView;
    }

    /**
     * Marks this list as a notice list: when a refresh gives no rows, the empty notice view is
     * shown instead of the empty view.
     */
    public void setEmptyNotice() {
        emptyNotice = true;
    }

    /**
     * Reloads the first page; a load still running is superseded.
     */
    public void refresh() {
        if (dataSource == null || adapter == null || destroyed) {
            return;
        }
        final int current = ++generation;
        loading = true;
        if (onStateChangeListener != null) {
            onStateChangeListener.onStartRefresh(adapter);
        }
        if (adapter.isEmpty()) {
            loadView.showLoading();
        }
        load(current, true);
    }

    /**
     * Loads the next page when no load is running and the data source has more.
     */
    private void loadMore() {
        if (dataSource == null || adapter == null || destroyed || loading || !dataSource.hasMore()) {
            return;
        }
        loading = true;
        load(++generation, false);
    }

    /**
     * Stops applying results, e.g. when the screen is destroyed.
     */
    public void destroy() {
        destroyed = true;
    }

    private void load(final int current, final boolean isRefresh) {
        final IDataSource<DATA> source = dataSource;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                DATA data = null;
                Exception error = null;
                try {
                    data = isRefresh ? source.refresh() : source.loadMore();
                } catch (Exception e) {
                    error = e;
                }
                final DATA result = data;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && current == generation) {
                            loading = false;
                            done(result, failure, isRefresh);
                        }
                    }
                });
            }
        }, "ListViewHelper");
        t.setDaemon(true);
        t.start();
    }

    private void done(DATA result, Exception failure, boolean isRefresh) {
        if (failure == null) {
            adapter.setData(result, isRefresh);
            adapter.notifyDataSetChanged();
        } else {
            Log.w(TAG, "load failed", failure);
        }
        if (!adapter.isEmpty()) {
            loadView.restore();
        } else if (failure != null) {
            loadView.showFail(failure);
        } else if (emptyNotice) {
            loadView.showEmptyNotice();
        } else {
            loadView.showEmpty();
        }
        if (isRefresh && onStateChangeListener != null) {
            onStateChangeListener.onEndRefresh(adapter, result);
        }
    }

    /**
     * Told when a refresh starts and ends.
     */
    public interface OnStateChangeListener<DATA> {

        void onStartRefresh(IDataAdapter<DATA> adapter);

        /**
         * @param result the data loaded, or null when the refresh failed
         */
        void onEndRefresh(IDataAdapter<DATA> adapter, DATA result);
    }
}
