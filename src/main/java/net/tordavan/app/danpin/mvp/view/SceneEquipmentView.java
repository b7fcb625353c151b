/*
 * A single callback for the first DpResult, plus BaseView's dialog methods.
 */
package net.tordavan.app.danpin.mvp.view;

import net.tordavan.app.danpin.bean.DpResult;

public interface SceneEquipmentView extends BaseView {
    void onInitFinished(DpResult result);
}
