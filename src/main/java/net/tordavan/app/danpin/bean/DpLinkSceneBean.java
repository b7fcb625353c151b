/*
 * Parses a response whose content is a flat array of scene links, each holding only text fields,
 * next to the inherited status and error_code. Parsing goes through the shared Gson instance and
 * reports syntax errors as DpAppException.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import net.tordavan.app.danpin.app.DpAppException;

public class DpLinkSceneBean extends DpResult {
    /**
     * Declared as ArrayList, so Gson creates that concrete class directly. It stays null when the
     * key is missing.
     */
    private ArrayList<LinkSceneBean> content;

    public ArrayList<LinkSceneBean> getContent() {
        return content;
    }

    public void setContent(ArrayList<LinkSceneBean> content) {
        this.content = content;
    }

    /**
     * Returns Gson's result rather than the freshly built instance. That instance is overwritten
     * on success and never reached when the exception is thrown.
     */
    public static DpLinkSceneBean parse(String response) throws DpAppException {
        DpLinkSceneBean model = new DpLinkSceneBean();
        try {
            model = gson.fromJson(response, DpLinkSceneBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }

        return model;
    }

    public static class LinkSceneBean {
        private String scene_id;
        private String subtitle;
        private String equipment_no;
        private String title;
        private String ico_num;
        /**
         * Unlike the other keys here this one is camel case, so the response must spell it
         * sceneNum exactly for it to be filled.
         */
        private String sceneNum;

        public String getScene_id() {
            return scene_id;
        }

        public void setScene_id(String scene_id) {
            this.scene_id = scene_id;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        /**
         * The accessor names differ from the field, but Gson ignores accessors and reads the
         * equipment_no key straight into the field.
         */
        public String getEquipmentNo() {
            return equipment_no;
        }

        public void setEquipmentNo(String equipment_no) {
            this.equipment_no = equipment_no;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIco_num() {
            return ico_num;
        }

        public void setIco_num(String ico_num) {
            this.ico_num = ico_num;
        }

        public String getSceneNum() {
            return sceneNum;
        }

        public void setSceneNum(String sceneNum) {
            this.sceneNum = sceneNum;
        }


    }
}
