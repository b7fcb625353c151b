/*
 * Requests the first load, refresh or next page of equipment conditions by parameter map.
 */
package net.tordavan.app.danpin.mvp.presenter;

import java.util.Map;

public interface ConditionAllEquipmentPresenter {

        void getInit(Map<String, Object> data);

        void getRefresh(Map<String, Object> data);

        void getLoad(Map<String, Object> data);
}
