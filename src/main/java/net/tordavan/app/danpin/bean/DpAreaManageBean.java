/*
 * Parses the queryarealists answer into a two-level model: content lists gateways, each gateway's
 * child lists its areas, and each area's child can hold further ChildBean levels of the same
 * shape. parse is the only entry point, and Gson fills the fields from the answer. Gson builds
 * these classes through their no-argument constructors, so a list whose key is absent from the
 * answer stays the empty list made by its field initializer rather than null.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.app.DpAppException;

/**
 * The areas of every gateway of the user, as trees (queryarealists).
 */
public class DpAreaManageBean extends DpResult {
    private List<ContentBean> content = new ArrayList<ContentBean>();

    /**
     * Malformed JSON, or a value that does not fit its field, surfaces as DpAppException.json; for
     * example a hardware_id of "abc" cannot go into the int field, so the whole parse fails.
     */
    public static DpAreaManageBean parse(String json) throws DpAppException {
        DpAreaManageBean result = new DpAreaManageBean();
        try {
            result = gson.fromJson(json, DpAreaManageBean.class);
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
     * A gateway and its top-level areas.
     */
    public static class ContentBean {
        private int hardware_id;
        private String hardware_no;
        private String hardware_title;
        private int iGrade;
        private List<ChildBean> child = new ArrayList<ChildBean>();

        public int getHardware_id() {
            return hardware_id;
        }

        public String getHardware_no() {
            return hardware_no;
        }

        public String getHardware_title() {
            return hardware_title;
        }

        public int getIGrade() {
            return iGrade;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        /**
         * An area; parent_id 0 marks a top-level one. Its sub-areas are in child.
         */
        public static class ChildBean {
            private int area_id;
            private int parent_id;
            private String area_name;
            private int iGrade;
            /**
             * This list holds the enclosing type, so the tree can be any depth; a leaf area has an
             * empty list here when its child key is absent.
             */
            private List<ChildBean> child = new ArrayList<ChildBean>();

            public int getArea_id() {
                return area_id;
            }

            public int getParent_id() {
                return parent_id;
            }

            public String getArea_name() {
                return area_name;
            }

            public int getIGrade() {
                return iGrade;
            }

            public List<ChildBean> getChild() {
                return child;
            }
        }
    }
}
