/*
 * Parses the equipment of a gateway that can be placed into an area, with one ContentBean per
 * device. Every field is a String, ids included, so a numeric id in the answer arrives as its
 * text; for example 5 becomes "5". When content is missing from the answer, getContent returns the
 * empty list from the field initializer rather than null.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.app.DpAppException;

/**
 * The equipment of a gateway that can be put into an area.
 */
public class DpEquipmentArea extends DpResult {
    private List<ContentBean> content = new ArrayList<ContentBean>();

    /**
     * Gson's JsonSyntaxException is printed and rethrown as DpAppException.json, so callers only
     * have to handle DpAppException.
     */
    public static DpEquipmentArea parse(String json) throws DpAppException {
        DpEquipmentArea result = new DpEquipmentArea();
        try {
            result = gson.fromJson(json, DpEquipmentArea.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return result;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String equipment_id;
        private String title;
        private String subtitle;
        private String type;
        private String ico_num;

        public String getEquipment_id() {
            return equipment_id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getType() {
            return type;
        }

        public String getIco_num() {
            return ico_num;
        }
    }
}
