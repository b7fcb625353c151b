/*
 * The same three callbacks as the DpHost view, each carrying a DpEquipmentCondition for first
 * load, refresh and load-more.
 */
package net.tordavan.app.danpin.mvp.view;

import net.tordavan.app.danpin.bean.DpEquipmentCondition;

public interface ConditionAllEquipmentView extends BaseView {

    void onInitFinished(DpEquipmentCondition result);

    void onRefreshFinished(DpEquipmentCondition result);

    void onLoadMoreFinished(DpEquipmentCondition result);

}
