/*
 * Parses the area lookup for one piece of equipment into a list of ContentBean, each giving an
 * area id, name and parent. The ids are kept as strings, so the whole-house value is the text "0",
 * not the int 0.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.app.DpAppException;

/**
 * The area a piece of equipment is in (querymyequipmentareainfo); the first entry is used.
 */
public class DpEquipmentAreaBean extends DpResult {
    private List<ContentBean> content = new ArrayList<ContentBean>();

    /**
     * An empty content list means the answer named no area. getContent returns that list rather
     * than null as long as the content key is absent from the JSON rather than given as null.
     */
    public static DpEquipmentAreaBean parse(String json) throws DpAppException {
        DpEquipmentAreaBean result = new DpEquipmentAreaBean();
        try {
            result = gson.fromJson(json, DpEquipmentAreaBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return result;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * area_id "0" means the whole house.
     */
    public static class ContentBean {
        private String area_id;
        private String area_name;
        private String parent_id;

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getParent_id() {
            return parent_id;
        }
    }
}
