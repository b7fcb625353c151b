/*
 * Turns a JSON response into a two-level list in which each top-level entry carries identifying
 * text and its own nested hardware list. The static parse method passes the whole string to the
 * Gson instance shared through DpResult. Gson fills the inherited status and error_code fields as
 * well as content, matching JSON keys to field names exactly.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.List;

import net.tordavan.app.danpin.app.DpAppException;

public class DpHostHardwareBean extends DpResult {
    /**
     * Null when the response has no content key, so check for null before iterating. Gson builds
     * an ArrayList for this List type.
     */
    private List<ContentBean> content;


    /**
     * Gson's result replaces the placeholder built on the line above, so that placeholder is never
     * returned after a successful call. Only JsonSyntaxException is caught, which covers malformed
     * text or a non-numeric value for an int field. It is printed and rethrown as DpAppException,
     * while other runtime failures pass through unchanged.
     */
    public static DpHostHardwareBean parse(String response) throws DpAppException {
        DpHostHardwareBean model = new DpHostHardwareBean();
        try {
            model = gson.fromJson(response, DpHostHardwareBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return model;
    }


    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * The field names double as JSON keys. Renaming any of them leaves that value at its default
     * after parsing, with no error raised.
     */
    public static class ContentBean {
        /**
         * Parsed as an int, so both 12 and "12" in the JSON end up as 12. Text such as "a1" makes
         * parse throw.
         */
        private int hardware_id;
        private String hardware_no;
        private String title;
        private String subtitle;
        private String ico_num;
        /**
         * Kept as a String here, whereas HardwareBean keeps is_op as an int. This one accepts a
         * number or quoted text, but a non-numeric value in the int version fails the whole parse.
         */
        private String is_op;
        private List<HardwareBean> hardware;

        public int getHardware_id() {
            return hardware_id;
        }

        public void setHardware_id(int hardware_id) {
            this.hardware_id = hardware_id;
        }

        public String getHardware_no() {
            return hardware_no;
        }

        public void setHardware_no(String hardware_no) {
            this.hardware_no = hardware_no;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getIs_op() {
            return is_op;
        }

        public void setIs_op(String is_op) {
            this.is_op = is_op;
        }

        public String getIco_num() {
            return ico_num;
        }

        public void setIco_num(String ico_num) {
            this.ico_num = ico_num;
        }

        public List<HardwareBean> getHardware() {
            return hardware;
        }

        public void setHardware(List<HardwareBean> hardware) {
            this.hardware = hardware;
        }

        /**
         * Entries of the nested hardware array. It uses the keys hardware_title and
         * hardware_subtitle, not the title and subtitle keys of the outer entry.
         */
        public static class HardwareBean {
            private int hardware_id;
            private String hardware_no;
            private String hardware_title;
            private String hardware_subtitle;
            private String ico_num;
            /**
             * Left at 0 when the key is absent, so a missing flag reads the same as an explicit 0.
             */
            private int is_op;

            public int getHardware_id() {
                return hardware_id;
            }

            public void setHardware_id(int hardware_id) {
                this.hardware_id = hardware_id;
            }

            public String getHardware_no() {
                return hardware_no;
            }

            public void setHardware_no(String hardware_no) {
                this.hardware_no = hardware_no;
            }

            public String getHardware_title() {
                return hardware_title;
            }

            public void setHardware_title(String hardware_title) {
                this.hardware_title = hardware_title;
            }

            public String getHardware_subtitle() {
                return hardware_subtitle;
            }

            public void setHardware_subtitle(String hardware_subtitle) {
                this.hardware_subtitle = hardware_subtitle;
            }

            public String getIco_num() {
                return ico_num;
            }

            public void setIco_num(String ico_num) {
                this.ico_num = ico_num;
            }

            public int getIs_op() {
                return is_op;
            }

            public void setIs_op(int is_op) {
                this.is_op = is_op;
            }
        }
    }
}
