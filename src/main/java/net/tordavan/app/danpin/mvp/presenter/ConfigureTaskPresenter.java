/*
 * Requests the task condition data for a given parameter map.
 */
package net.tordavan.app.danpin.mvp.presenter;

import java.util.Map;

public interface ConfigureTaskPresenter {
        void getInit(Map<String, Object> data);
}
