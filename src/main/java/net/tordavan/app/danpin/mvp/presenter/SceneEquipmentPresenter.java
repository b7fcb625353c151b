/*
 * Requests scene equipment data for a given parameter map.
 */
package net.tordavan.app.danpin.mvp.presenter;

import java.util.Map;

public interface SceneEquipmentPresenter {
        void getInit(Map<String, Object> data);
}
