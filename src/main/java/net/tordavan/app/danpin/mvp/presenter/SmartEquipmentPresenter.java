/*
 * Requests the smart hardware list for a given parameter map.
 */
package net.tordavan.app.danpin.mvp.presenter;

import java.util.Map;

public interface SmartEquipmentPresenter {
        void getInit(Map<String, Object> data);
}
