/*
 * Parses a single task's settings, which the answer still wraps in a content list. Because only
 * the first entry is used, an empty list has to be checked before get(0), which would otherwise
 * throw IndexOutOfBoundsException.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.app.DpAppException;

/**
 * One task's settings (querysingletasklist); the first entry is used.
 */
public class DpTaskSingleBean extends DpResult {
    private List<ContentBean> content = new ArrayList<ContentBean>();

    public static DpTaskSingleBean parse(String json) throws DpAppException {
        DpTaskSingleBean result = new DpTaskSingleBean();
        try {
            result = gson.fromJson(json, DpTaskSingleBean.class);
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
     * isOpen and isPush are "1" when on.
     */
    public static class ContentBean {
        private String title;
        private String subtitle;
        /**
         * The flags are strings, not booleans: "1".equals(getIsOpen()) treats a missing key (null)
         * as off, while getIsOpen().equals("1") would throw a NullPointerException on it.
         */
        private String isOpen;
        private String isPush;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public String getIsPush() {
            return isPush;
        }
    }
}
