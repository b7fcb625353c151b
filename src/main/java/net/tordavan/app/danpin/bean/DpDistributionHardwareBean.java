/*
 * Parses a reply whose content is a list of hardware entries, each a ContentBean of six strings.
 * parse follows the same flow as the other results: Gson fills the object through the inherited
 * instance, syntax errors are wrapped in DpAppException, and empty input gives null.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.List;

import net.tordavan.app.danpin.app.DpAppException;

public class DpDistributionHardwareBean extends DpResult {


    /**
     * Null when the reply has no content key, and empty when it has an empty array.
     */
    private List<ContentBean> content;

    public static DpDistributionHardwareBean parse(String json) throws DpAppException {
        DpDistributionHardwareBean code = new DpDistributionHardwareBean();
        try {
            code = gson.fromJson(json, DpDistributionHardwareBean.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return code;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Plain holder and, unlike the beans in DepartmentResult, not Serializable. Gson maps each
     * JSON key to the field of the same name, so renaming a field breaks parsing unless the key
     * changes with it.
     */
    public static class ContentBean {

        private String hardware_id;
        private String hardware_no;
        private String title;
        private String subtitle;
        /**
         * ico_num and is_op are strings too; any numeric use needs explicit parsing and must
         * handle null when a key is absent.
         */
        private String ico_num;
        private String is_op;

        public String getHardware_id() {
            return hardware_id;
        }

        public void setHardware_id(String hardware_id) {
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

        public String getIco_num() {
            return ico_num;
        }

        public void setIco_num(String ico_num) {
            this.ico_num = ico_num;
        }

        public String getIs_op() {
            return is_op;
        }

        public void setIs_op(String is_op) {
            this.is_op = is_op;
        }
    }
}
