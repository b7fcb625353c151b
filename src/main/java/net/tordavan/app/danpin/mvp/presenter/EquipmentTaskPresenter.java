/*
 * Requests the equipment list for a given parameter map.
 */
package net.tordavan.app.danpin.mvp.presenter;

import java.util.Map;

public interface EquipmentTaskPresenter {
        void getInit(Map<String, Object> data);
}
