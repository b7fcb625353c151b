/*
 * Carries a list of DpEquipmentCondition content entries, keeping the caller's list itself.
 */
package net.tordavan.app.danpin.events;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.bean.DpEquipmentCondition;

public class ChooseSceneEvent {


    /**
     * The constructor replaces this empty default, so a null argument leaves the field null.
     */
    private List<DpEquipmentCondition.ContentBean> dpEquipmentList=new ArrayList<>();

    public ChooseSceneEvent(List<DpEquipmentCondition.ContentBean> dpEquipmentList){
        this.dpEquipmentList=dpEquipmentList;

    }

    public List<DpEquipmentCondition.ContentBean> getDpEquipmentList() {
        return dpEquipmentList;
    }

    public void setDpEquipmentList(List<DpEquipmentCondition.ContentBean> dpEquipmentList) {
        this.dpEquipmentList = dpEquipmentList;
    }



}
