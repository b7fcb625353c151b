/*
 * Carries a list of DpEquipmentCondition content entries, kept by reference from the constructor
 * or setter. There is no default, so a null argument stays null.
 */
package net.tordavan.app.danpin.events;

import java.util.List;

import net.tordavan.app.danpin.bean.DpEquipmentCondition;

/**
 * 设置设备条件
 *
 */

public class SetEquipmentConditionEvent {




    public SetEquipmentConditionEvent(List<DpEquipmentCondition.ContentBean> dpEquipmentLists){
        this.dpEquipmentLists=dpEquipmentLists;

    }

    List<DpEquipmentCondition.ContentBean> dpEquipmentLists;

    public List<DpEquipmentCondition.ContentBean> getDpEquipmentLists() {
        return dpEquipmentLists;
    }

    public void setDpEquipmentLists(List<DpEquipmentCondition.ContentBean> dpEquipmentLists) {
        this.dpEquipmentLists = dpEquipmentLists;
    }
}
