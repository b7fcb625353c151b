/*
 * Stand-in for the ListViewHelper library (com.shizhefei.view.listviewhelper): the adapter a
 * ListViewHelper fills. Written from the app's callers, not from the library's code.
 */
package com.shizhefei.view.listviewhelper;

import android.widget.ListAdapter;

/**
 * A list adapter that holds the data loaded by ListViewHelper.
 *
 * @param <DATA> the data type, e.g. ArrayList of the row beans
 */
public interface IDataAdapter<DATA> extends ListAdapter {

    /**
     * Takes data just loaded.
     *
     * @param isRefresh true for a refresh (replace what is held), false for a load-more (append)
     */
    void setData(DATA data, boolean isRefresh);

    /**
     * @return the data held
     */
    DATA getData();

    void notifyDataSetChanged();

    @Override
    boolean isEmpty();
}
