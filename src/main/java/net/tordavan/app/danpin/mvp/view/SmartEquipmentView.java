/*
 * A single callback for the first DpHardWareList result, plus BaseView's dialog methods.
 */
package net.tordavan.app.danpin.mvp.view;

import net.tordavan.app.danpin.bean.DpHardWareList;

public interface SmartEquipmentView extends BaseView {
    void onInitFinished(DpHardWareList result);
}
