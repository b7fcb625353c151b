package net.tordavan.app.danpin.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a list to its rows, for lists placed inside a scrolling view.
 */
public class ListViewUtility {

    /**
     * Sets the list's height to the sum of its rows and dividers; a list without adapter is left
     * as it is.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built anew with no recycled view, so this costs a full inflate per item.
            View item = adapter.getView(i, null, listView);
            // (0, 0) is UNSPECIFIED on both axes, so each row takes its preferred size, not one
            // bounded by the list's width.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        // The list must already have layout params, i.e. sit in a layout.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers: 3 rows of 48 px with 1 px dividers give 146; no rows give 0.
        // List padding is not added.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
