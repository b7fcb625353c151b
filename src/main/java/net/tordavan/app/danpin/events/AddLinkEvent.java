/*
 * Carries one TaskConditionBean.ContentBean. getDpEquipmentList and setDpEquipmentList read and
 * write that single entry, not a list.
 */
package net.tordavan.app.danpin.events;

import net.tordavan.app.danpin.bean.TaskConditionBean;

/**
 * 添加联动
 *
 */

public class AddLinkEvent {

    TaskConditionBean.ContentBean dpEquipment;

    public TaskConditionBean.ContentBean getDpEquipmentList() {
        return dpEquipment;
    }

    public void setDpEquipmentList(TaskConditionBean.ContentBean dpEquipment) {
        this.dpEquipment = dpEquipment;
    }

    public AddLinkEvent(TaskConditionBean.ContentBean dpEquipment){
        this.dpEquipment=dpEquipment;
    }

}
