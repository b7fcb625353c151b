package net.tordavan.app.danpin.adapter.common;

import android.view.View;
import android.view.ViewGroup;

/**
 * Row click and long click of a CommonAdapter: parent is the RecyclerView, o the row's item and
 * position its index in the adapter's list.
 */
public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View view, Object o, int position);

    /**
     * Return true to consume the long click.
     */
    boolean onItemLongClick(ViewGroup parent, View view, Object o, int position);
}
