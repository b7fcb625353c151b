/*
 * Carries a hardware binding response, parsed from JSON by Gson, whose content holds the is_tied
 * marker together with the hardware and user ids it refers to.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import net.tordavan.app.danpin.app.DpAppException;

/**
 * 机柜绑定信息
*/
public class DpHardWareBindInfo extends DpResult {
    public void setContent(DpHardWareBindInfoContent content) {
        this.content = content;
    }

    public DpHardWareBindInfoContent getContent() {
        return content;
    }

    /**
     * Starts as an empty content object; Gson replaces it when the JSON supplies a content key,
     * and an explicit null there leaves it null.
     */
    private DpHardWareBindInfoContent content = new DpHardWareBindInfoContent();

    /**
     * Returns Gson's result or, for empty input, null; JsonSyntaxException is wrapped by
     * DpAppException.json.
     */
    public static DpHardWareBindInfo parse(String jsonString) throws DpAppException {
        DpHardWareBindInfo o = new DpHardWareBindInfo();
        try {
            o = gson.fromJson(jsonString, DpHardWareBindInfo.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return o;
    }

    public static class DpHardWareBindInfoContent {
        private String is_tied;

        public String getIs_tied() {
            return is_tied;
        }

        public void setIs_tied(String is_tied) {
            this.is_tied = is_tied;
        }

        public String getHardware_id() {
            return hardware_id;
        }

        public void setHardware_id(String hardware_id) {
            this.hardware_id = hardware_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        private String hardware_id;
        private String user_id;
    }
}
