/*
 * Declares an asynchronous fetch of a DpEquipmentList; its listener has only a success callback
 * and no error method.
 */
package net.tordavan.app.danpin.mvp.model;

import java.util.Map;

import net.tordavan.app.danpin.bean.DpEquipmentList;

public interface EquipmentTaskIndicator {

    void getInit(Map<String, Object> param, onFinishedListener listener);

    interface onFinishedListener {
        void onInitFinished(DpEquipmentList list);
    }

}
