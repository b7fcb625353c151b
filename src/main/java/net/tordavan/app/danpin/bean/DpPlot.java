/*
 * Parses one gateway's areas as a flat list, unlike the tree of DpAreaManageBean. Nesting is given
 * only by parent_id, so a sub-area names its parent's area_id. The list lives under the key area,
 * not content.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.app.DpAppException;

/**
 * The areas of a gateway (queryarealist).
 */
public class DpPlot extends DpResult {
    private List<AreaBean> area = new ArrayList<AreaBean>();

    public static DpPlot parse(String json) throws DpAppException {
        DpPlot result = new DpPlot();
        try {
            result = gson.fromJson(json, DpPlot.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return result;
    }

    public List<AreaBean> getArea() {
        return area;
    }

    /**
     * parent_id "0" marks a top-level area.
     */
    public static class AreaBean {
        /**
         * The ids are strings, so area_id "12" and parent_id "12" match with equals, not with ==.
         */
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
