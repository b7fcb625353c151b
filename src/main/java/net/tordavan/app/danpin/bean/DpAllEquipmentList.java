/*
 * Parses a reply whose content field is a list of DpEquipment, on top of the common DpResult
 * fields.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import net.tordavan.app.danpin.app.DpAppException;

public class DpAllEquipmentList extends DpResult {


    /**
     * Gson fills this from the JSON key "content"; it stays null when that key is absent, so check
     * it before iterating.
     */
    private ArrayList<DpEquipment> content;

    /**
     * Same flow as the other results: syntax errors become DpAppException, and other Gson failures
     * propagate unchecked.
     */
    public static DpAllEquipmentList parse(String json) throws DpAppException {
        DpAllEquipmentList info = new DpAllEquipmentList();
        try {
            info = gson.fromJson(json, DpAllEquipmentList.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return info;
    }

    public void setContent(ArrayList<DpEquipment> equipment_list) {
        this.content = equipment_list;
    }

    public ArrayList<DpEquipment> getContent() {
        return content;
    }
}
