/*
 * Declares an asynchronous fetch of a DpHardWareList; the nested listener has only a success
 * callback and no error method.
 */
package net.tordavan.app.danpin.mvp.model;

import java.util.Map;

import net.tordavan.app.danpin.bean.DpHardWareList;

public interface SmartEquipmentIndicator {

    void getInit(Map<String, Object> param, onFinishedListener listener);

    interface onFinishedListener {
        void onInitFinished(DpHardWareList list);
    }

}
