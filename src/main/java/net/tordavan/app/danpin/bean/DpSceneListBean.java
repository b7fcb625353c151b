/*
 * Parses a list of hardware entries, each with a nested scene list, from a response that also
 * carries the inherited status fields. Most identifiers and flags here are ints, unlike in the
 * similar list types. A non-numeric value in any of them makes Gson raise JsonSyntaxException,
 * which parse rethrows as DpAppException.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.List;

import net.tordavan.app.danpin.app.DpAppException;

public class DpSceneListBean extends DpResult {
    private List<ContentBean> content;

    /**
     * Only syntax errors are converted. The constructed instance is a placeholder that Gson's
     * result replaces.
     */
    public static DpSceneListBean parse(String response) throws DpAppException {
        DpSceneListBean bean = new DpSceneListBean();
        try {
            bean = gson.fromJson(response, DpSceneListBean.class);
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
            throw DpAppException.json(ex);
        }
        return bean;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean {
        private int hardware_id;
        private String hardware_no;
        private String hardware_title;
        private int is_op;
        /**
         * Read from a key spelled iGrade. Its accessors are getIGrade and setIGrade, which Gson
         * does not use.
         */
        private int iGrade;
        private List<SceneBean> scene;
        /**
         * Text, even though hardware_id and is_op beside it are ints.
         */
        private String hardware_type;

        public String getHardware_type() {
            return hardware_type;
        }

        public void setHardware_type(String hardware_type) {
            this.hardware_type = hardware_type;
        }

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

        public int getIs_op() {
            return is_op;
        }

        public void setIs_op(int is_op) {
            this.is_op = is_op;
        }

        public int getIGrade() {
            return iGrade;
        }

        public void setIGrade(int iGrade) {
            this.iGrade = iGrade;
        }

        public List<SceneBean> getScene() {
            return scene;
        }

        public void setScene(List<SceneBean> scene) {
            this.scene = scene;
        }

        /**
         * A scene entry within one hardware entry. Int keys that are absent stay 0.
         */
        public static class SceneBean {
            /**
             * Filled from the equipment_id key but exposed as getScene_id and setScene_id.
             * Renaming the field to match the accessors would stop Gson from filling it.
             */
            private int equipment_id;
            /**
             * An int here, while DpSceneConditionListBean keeps scene_num as text. For example, 3
             * and "3" both parse to 3 here.
             */
            private int scene_num;
            private String scene_title;
            private String scene_subtitle;
            private int ico_num;
            /**
             * 0 when absent, so a missing is_del reads like an explicit 0.
             */
            private int is_del;
            private int iGrade;

            public int getScene_id() {
                return equipment_id;
            }

            public void setScene_id(int equipment_id) {
                this.equipment_id = equipment_id;
            }

            public int getScene_num() {
                return scene_num;
            }

            public void setScene_num(int scene_num) {
                this.scene_num = scene_num;
            }

            public String getScene_title() {
                return scene_title;
            }

            public void setScene_title(String scene_title) {
                this.scene_title = scene_title;
            }

            public String getScene_subtitle() {
                return scene_subtitle;
            }

            public void setScene_subtitle(String scene_subtitle) {
                this.scene_subtitle = scene_subtitle;
            }

            public int getIco_num() {
                return ico_num;
            }

            public void setIco_num(int ico_num) {
                this.ico_num = ico_num;
            }

            public int getIs_del() {
                return is_del;
            }

            public void setIs_del(int is_del) {
                this.is_del = is_del;
            }

            public int getIGrade() {
                return iGrade;
            }

            public void setIGrade(int iGrade) {
                this.iGrade = iGrade;
            }
        }
    }
}
