package net.tordavan.app.danpin.bean;

import java.util.ArrayList;

/**
 * A sub-area of a DpArea: its name and its equipment.
 */
public class DpArea_Child extends DpResult {
    private String child_name;
    /**
     * Starts empty, so a sub-area without equipment still gives a list to iterate.
     */
    private ArrayList<DpEquipment> content = new ArrayList<DpEquipment>();

    public String getChild_name() {
        return child_name;
    }

    public ArrayList<DpEquipment> getContent() {
        return content;
    }
}
