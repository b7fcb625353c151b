/*
 * A single callback for the first DpEquipmentList result, plus BaseView's dialog methods.
 */
package net.tordavan.app.danpin.mvp.view;

import net.tordavan.app.danpin.bean.DpEquipmentList;

public interface EquipmentTaskView extends BaseView {
    void onInitFinished(DpEquipmentList result);
}
