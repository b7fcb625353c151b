/*
 * Carries a list of DpEquipment, holding the caller's list itself rather than a copy.
 */
package net.tordavan.app.danpin.events;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.bean.DpEquipment;

/**
 * 选择设备
 *
 */

public class ChooseEquipmentEvent {

    public ChooseEquipmentEvent(List<DpEquipment> dpEquipmentLists){
        this.dpEquipmentLists=dpEquipmentLists;
    }

    /**
     * The constructor overwrites this empty default, so the event holds exactly the list passed
     * in, even if that is null.
     */
    List<DpEquipment> dpEquipmentLists=new ArrayList<>();

    public List<DpEquipment> getDpEquipmentLists() {
        return dpEquipmentLists;
    }

    public void setDpEquipmentLists(List<DpEquipment> dpEquipmentLists) {
        this.dpEquipmentLists = dpEquipmentLists;
    }
}
