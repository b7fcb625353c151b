/*
 * Parses a list of devices used for scene conditions. Each entry carries identifying text, icon
 * details, a scene number, type, remote and a nested list of status entries. Every value is kept
 * as a string, so numbers in the JSON become text and nothing here fails on a numeric format.
 * Parsing uses the Gson instance shared through DpResult, with syntax errors rethrown as
 * DpAppException.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.List;

import net.tordavan.app.danpin.app.DpAppException;

public class DpSceneConditionListBean extends DpResult {

    /**
     * Null rather than empty when the response has no content key.
     */
    private List<ContentBean> content;


    /**
     * The result of fromJson replaces the constructed instance. A JsonSyntaxException is printed
     * and wrapped as DpAppException, and nothing is returned in that case.
     */
    public static DpSceneConditionListBean parse(String response) throws DpAppException {
        DpSceneConditionListBean model = new DpSceneConditionListBean();
        try {
            model = gson.fromJson(response, DpSceneConditionListBean.class);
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
     * Each field name must match its JSON key exactly, because Gson maps keys to fields by name
     * and no renaming is declared.
     */
    public static class ContentBean {
        private String equipment_id;
        private String title;
        private String subtitle;
        private String ico_num;
        /**
         * Kept apart from ico_num and ico_suffix. The three are filled independently and nothing
         * here combines them.
         */
        private String ico;
        private String ico_suffix;
        private String equipment_no;
        private String scene_num;
        private String type;
        private String remote;
        /**
         * Null when the entry has no statuses key, while an empty JSON array gives an empty list.
         */
        private List<StatusesBean> statuses;

        public String getEquipment_id() {
            return equipment_id;
        }

        public void setEquipment_id(String equipment_id) {
            this.equipment_id = equipment_id;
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

        public String getIco() {
            return ico;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }

        public String getIco_suffix() {
            return ico_suffix;
        }

        public void setIco_suffix(String ico_suffix) {
            this.ico_suffix = ico_suffix;
        }

        public String getEquipment_no() {
            return equipment_no;
        }

        public void setEquipment_no(String equipment_no) {
            this.equipment_no = equipment_no;
        }

        public String getScene_num() {
            return scene_num;
        }

        public void setScene_num(String scene_num) {
            this.scene_num = scene_num;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRemote() {
            return remote;
        }

        public void setRemote(String remote) {
            this.remote = remote;
        }

        public List<StatusesBean> getStatuses() {
            return statuses;
        }

        public void setStatuses(List<StatusesBean> statuses) {
            this.statuses = statuses;
        }

        /**
         * One entry of statuses. Every value, including delay_time and is_check, is text, so a
         * caller must convert it before doing arithmetic or a boolean test.
         */
        public static class StatusesBean {
            /**
             * The key is spelled status_valve, so JSON using any other spelling leaves this null.
             */
            private String status_valve;
            private String other_value;
            private String position;
            private String delay_time;
            private String is_check;
            public String getStatus_valve() {
                return status_valve;
            }

            public void setStatus_valve(String status_valve) {
                this.status_valve = status_valve;
            }

            public String getOther_value() {
                return other_value;
            }

            public void setOther_value(String other_value) {
                this.other_value = other_value;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getDelay_time() {
                return delay_time;
            }

            public void setDelay_time(String delay_time) {
                this.delay_time = delay_time;
            }

            public String getIs_check() {
                return is_check;
            }

            public void setIs_check(String is_check) {
                this.is_check = is_check;
            }
        }
    }
}
