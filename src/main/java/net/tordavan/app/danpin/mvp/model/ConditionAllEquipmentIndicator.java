/*
 * Declares an asynchronous loader for equipment condition data, with initial, refresh and
 * load-more requests that each report a DpEquipmentCondition or an error message through the
 * nested listener.
 */
package net.tordavan.app.danpin.mvp.model;

import java.util.Map;

import net.tordavan.app.danpin.bean.DpEquipmentCondition;

public interface ConditionAllEquipmentIndicator {

    void getInit(Map<String, Object> param, onFinishedListener listener);

    void getRefresh(Map<String, Object> param, onFinishedListener listener);

    void getLoadMore(Map<String, Object> param, onFinishedListener listener);

    interface onFinishedListener {
        void onInitFinished(DpEquipmentCondition bean);
        void onRefreshFinished(DpEquipmentCondition bean);
        void onLoadMoreFinished(DpEquipmentCondition bean);
        void onError(String error);
    }
}
