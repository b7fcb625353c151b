package net.tordavan.app.danpin.mvp.model;

import java.util.Map;

import net.tordavan.app.danpin.bean.DpResult;

/**
 * A failed request is reported to the listener's onError.
 */
public interface SceneEquipmentIndicator {

    void getInit(Map<String, Object> param, onFinishedListener listener);

    interface onFinishedListener {
        void onInitFinished(DpResult list);
        void onError(String error);
    }
}
