/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx): the long-click listener of an
 * LRecyclerViewAdapter. Written from the app's caller (AllEquipmentFragmentView), not from the
 * library's code.
 */
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemLongClickListener {

    /**
     * @param view     the row's view
     * @param position the row's position in the wrapped adapter (the refresh header not counted)
     */
    void onItemLongClick(View view, int position);
}
