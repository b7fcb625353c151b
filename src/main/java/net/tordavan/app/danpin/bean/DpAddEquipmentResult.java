/*
 * Turns a JSON reply into a DpResult subclass that adds one equipment_id string, using the gson
 * instance inherited from DpResult.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import net.tordavan.app.danpin.app.DpAppException;

public class DpAddEquipmentResult extends DpResult {
    private String equipment_id;


    /**
     * Only JsonSyntaxException is printed and rewrapped through DpAppException.json. On success
     * the pre-built instance is replaced, and Gson yields null for empty input, so callers may get
     * null.
     */
    public static DpAddEquipmentResult parse(String json) throws DpAppException {
        DpAddEquipmentResult info = new DpAddEquipmentResult();
        try {
            info = gson.fromJson(json, DpAddEquipmentResult.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return info;
    }

    public String getEquipment_id() {
        return equipment_id;
    }

    public void setEquipment_id(String equipment_id) {
        this.equipment_id = equipment_id;
    }
}
