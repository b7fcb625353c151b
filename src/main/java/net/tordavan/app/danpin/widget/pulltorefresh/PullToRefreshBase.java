package net.tordavan.app.danpin.widget.pulltorefresh;

import android.view.View;

/**
 * Base of a pull-to-refresh container around a view of type T. The app only uses its listener
 * type (DpInteriorSensorActivity implements it); no refresh container is built in the app.
 */
public abstract class PullToRefreshBase<T extends View> {

    /**
     * Told when the user pulls the content down (refresh) or up (load more).
     */
    public interface OnRefreshListener<V extends View> {
        /**
         * Each call gets the container that was pulled, so one listener can serve several.
         */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
