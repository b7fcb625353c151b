/*
 * Carries a list of TaskConditionBean condition entries. The constructor and the setter keep the
 * given list itself, so changes the sender makes later are seen by the receiver.
 */
package net.tordavan.app.danpin.events;

import java.util.List;

import net.tordavan.app.danpin.bean.TaskConditionBean;

/**
 * 添加设备条件
 *
 */

public class AddEquipmentConditionEvent {

    public AddEquipmentConditionEvent(List<TaskConditionBean.ContentBean.ConditionBean> dpEquipmentLists){
        this.dpEquipmentLists=dpEquipmentLists;
    }
    /**
     * Has no default value, so it holds exactly what the constructor got, which may be null.
     */
    List<TaskConditionBean.ContentBean.ConditionBean> dpEquipmentLists;

    public List<TaskConditionBean.ContentBean.ConditionBean> getDpEquipmentLists() {
        return dpEquipmentLists;
    }

    public void setDpEquipmentLists(List<TaskConditionBean.ContentBean.ConditionBean> dpEquipmentLists) {
        this.dpEquipmentLists = dpEquipmentLists;
    }
}
