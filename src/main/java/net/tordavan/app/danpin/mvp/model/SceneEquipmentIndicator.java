package net.tordavan.app.danpin.mvp.model;

import java.util.Map;

import net.tordavan.app.danpin.bean.DpResult;

/**
 * Listener has no error callback, so failures are invisible to the caller.
 */
public interface SceneEquipmentIndicator {

    void getInit(Map<String, Object> param, onFinishedListener listener);

    interface onFinishedListener {
        void onInitFinished(DpResult list);
    }
}
