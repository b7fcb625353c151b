/*
 * Stand-in for the ListViewHelper library (com.shizhefei.view.listviewhelper): where a list's
 * data comes from. Written from the app's callers, not from the library's code.
 */
package com.shizhefei.view.listviewhelper;

/**
 * A paged data source. ListViewHelper calls refresh and loadMore on a background thread, so they
 * may block (network, database).
 *
 * @param <DATA> the data type, e.g. ArrayList of the row beans
 */
public interface IDataSource<DATA> {

    /**
     * Loads the first page.
     */
    DATA refresh() throws Exception;

    /**
     * Loads the page after the last one loaded.
     */
    DATA loadMore() throws Exception;

    /**
     * @return whether loadMore would give more data
     */
    boolean hasMore();
}
