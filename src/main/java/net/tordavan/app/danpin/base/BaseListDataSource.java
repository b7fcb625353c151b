package net.tordavan.app.danpin.base;

import android.content.Context;

import com.shizhefei.view.listviewhelper.IDataSource;

import java.util.ArrayList;

import net.tordavan.app.danpin.app.DpAppContext;

/**
 * Paged data source of the list screens. Pages count from 1: refresh loads page 1, loadMore the
 * page after the last one loaded. A subclass's load fetches one page, sets page to it when the
 * fetch worked and clears hasMore on the last page. It runs off the main thread.
 */
public abstract class BaseListDataSource<T> implements IDataSource<ArrayList<T>> {
    protected Context context;
    protected DpAppContext ac;
    /**
     * Last page loaded, 0 before the first.
     */
    protected int page = 0;
    protected boolean hasMore = true;

    public BaseListDataSource(Context context) {
        this.context = context;
        this.ac = (DpAppContext) context.getApplicationContext();
    }

    @Override
    public ArrayList<T> refresh() throws Exception {
        // A refresh always asks for page 1, whatever page was loaded before.
        return load(1);
    }

    @Override
    public ArrayList<T> loadMore() throws Exception {
        // After page 2, loadMore asks for 3. If the last fetch failed and page was not set, the
        // same page is asked for again.
        return load(page + 1);
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    protected abstract ArrayList<T> load(int page) throws Exception;
}
