/*
 * Parses a response whose content is a single object rather than an array. That object is read
 * into DpShareEquipment, next to the outer status fields.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import net.tordavan.app.danpin.app.DpAppException;

public class DpShareEquipmentList extends DpResult {
    /**
     * Null when the response lacks content. A JSON array under that key makes Gson throw, which
     * parse reports as DpAppException.
     */
    private DpShareEquipment content;

    public static DpShareEquipmentList parse(String response) throws DpAppException {
        DpShareEquipmentList model = new DpShareEquipmentList();
        try {
            model = gson.fromJson(response, DpShareEquipmentList.class);
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
            throw DpAppException.json(ex);
        }
        return model;
    }

    public DpShareEquipment getContent() {
        return content;
    }

    public void setContent(DpShareEquipment content) {
        this.content = content;
    }
}
