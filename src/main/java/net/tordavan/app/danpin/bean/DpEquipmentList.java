/*
 * Holds the equipment list from a response, parsed from JSON by Gson; content starts as an empty
 * list and is replaced when the JSON supplies a content key.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import net.tordavan.app.danpin.app.DpAppException;

/**
 * 设备列表
 */
public class DpEquipmentList extends DpResult {

    public ArrayList<DpEquipment> getContent() {
        return content;
    }

    public void setContent(ArrayList<DpEquipment> content) {
        this.content = content;
    }

    public ArrayList<DpEquipment> content = new ArrayList<DpEquipment>();

    /**
     * Returns Gson's result, or null for empty input; malformed JSON is wrapped by
     * DpAppException.json.
     */
    public static DpEquipmentList parse(String jsonString) throws DpAppException {
        DpEquipmentList o = new DpEquipmentList();
        try {
            o = gson.fromJson(jsonString, DpEquipmentList.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return o;
    }


}
