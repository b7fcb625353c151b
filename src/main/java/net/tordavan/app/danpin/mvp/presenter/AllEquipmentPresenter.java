/*
 * Requests the first load, refresh or next page, each given a parameter map.
 */
package net.tordavan.app.danpin.mvp.presenter;

import java.util.Map;

public interface AllEquipmentPresenter {

        void getInit(Map<String, Object> data);

        void getRefresh(Map<String, Object> data);

        void getLoad(Map<String, Object> data);
}
