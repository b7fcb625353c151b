/*
 * Parses the members a gateway is shared with into ContentBean entries and can print itself for
 * logging through toString. The outer toString adds the inherited status and error_code to the
 * list, and the list's own toString calls each ContentBean.toString in turn.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.app.DpAppException;

/**
 * The users a gateway is shared with (queryhardwareshareusers).
 */
public class DpShareMemberBean extends DpResult {
    private List<ContentBean> content = new ArrayList<ContentBean>();

    public static DpShareMemberBean parse(String json) throws DpAppException {
        DpShareMemberBean result = new DpShareMemberBean();
        try {
            result = gson.fromJson(json, DpShareMemberBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return result;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    @Override
    public String toString() {
        // With two members this gives content=[ContentBean{...}, ContentBean{...}]. An empty list
        // prints as content=[], and a null field prints as the text null, e.g. name='null'.
        return "DpShareMemberBean{status='" + status + "', error_code='" + error_code + "', content=" + content + '}';
    }

    /**
     * A user of the gateway; the picture is headportrait + headportrait_suffix in the file store.
     */
    public static class ContentBean {
        private String hardware_id;
        private String user_id;
        private String name;
        private String headportrait;
        private String headportrait_suffix;

        public String getHardware_id() {
            return hardware_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getHeadportrait() {
            return headportrait;
        }

        public String getHeadportrait_suffix() {
            return headportrait_suffix;
        }

        @Override
        public String toString() {
            // Every field goes into the text, hardware_id included, so a logged member can be
            // matched to its gateway.
            return "ContentBean{hardware_id='" + hardware_id + "', user_id='" + user_id + "', name='" + name
                    + "', headportrait='" + headportrait + "', headportrait_suffix='" + headportrait_suffix + "'}";
        }
    }
}
