/*
 * Declares an asynchronous loader for DpHost data with three entry points: initial load, refresh
 * and load more. Each one reports a DpHost or an error message through the nested listener.
 */
package net.tordavan.app.danpin.mvp.model;

import java.util.Map;

import net.tordavan.app.danpin.bean.DpHost;

public interface AllEquipmentIndicator {

    void getInit(Map<String, Object> param, onFinishedListener listener);

    void getRefresh(Map<String, Object> param, onFinishedListener listener);

    void getLoadMore(Map<String, Object> param, onFinishedListener listener);

    interface onFinishedListener {
        void onInitFinished(DpHost host);
        void onRefreshFinished(DpHost host);
        void onLoadMoreFinished(DpHost host);
        void onError(String error);
    }

}
