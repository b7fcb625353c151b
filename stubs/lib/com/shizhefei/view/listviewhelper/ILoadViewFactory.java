/*
 * Stand-in for the ListViewHelper library (com.shizhefei.view.listviewhelper): the views shown
 * in place of a list while it loads, is empty or failed. Written from the app's callers, not from
 * the library's code.
 */
package com.shizhefei.view.listviewhelper;

import android.view.View;

/**
 * Makes the state views of a list.
 */
public interface ILoadViewFactory {

    /**
     * @return a new, not yet initialised load view
     */
    ILoadView madeLoadView();

    /**
     * Shows one state view in place of a content view, or the content view itself.
     */
    interface ILoadView {

        /**
         * @param switchView             the content view (e.g. the list) that the state views stand in for
         * @param onClickRefreshListener called when the user taps the empty or fail view to reload
         */
        void init(View switchView, View.OnClickListener onClickRefreshListener);

        /** Shows the loading view. */
        void showLoading();

        /** Shows the fail view, which reloads when tapped. */
        void showFail(Exception e);

        /** Shows the empty view, which reloads when tapped. */
        void showEmpty();

        /** Shows the empty view of a notice list ("no messages"). */
        void showEmptyNotice();

        /** Shows the content view again. */
        void restore();
    }
}
