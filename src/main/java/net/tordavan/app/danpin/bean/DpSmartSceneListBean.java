/*
 * Parses hardware entries that each hold a list of scenes. Ids, numbers and icons are kept as
 * strings, and only iGrade is an int. Parsing uses the shared Gson instance from DpResult and
 * turns syntax errors into DpAppException.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.List;

import net.tordavan.app.danpin.app.DpAppException;

public class DpSmartSceneListBean extends DpResult {


    private List<ContentBean> content;

    /**
     * Returns Gson's result, so the constructed instance is only a placeholder.
     */
    public static DpSmartSceneListBean parse(String response) throws DpAppException {
        DpSmartSceneListBean bean = new DpSmartSceneListBean();
        try {
            bean = gson.fromJson(response, DpSmartSceneListBean.class);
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
        private int iGrade;
        /**
         * Filled only from a JSON key named sceneBeans, since Gson maps by field name. A response
         * that names this list scene leaves it null.
         */
        private List<SceneBean> sceneBeans;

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

        public int getIGrade() {
            return iGrade;
        }

        public void setIGrade(int iGrade) {
            this.iGrade = iGrade;
        }

        /**
         * Returns the sceneBeans field under the name getScene.
         */
        public List<SceneBean> getScene() {
            return sceneBeans;
        }

        /**
         * Sets the same sceneBeans list that getScene returns.
         */
        public void setTask(List<SceneBean> sceneBeans) {
            this.sceneBeans = sceneBeans;
        }

        /**
         * Scene entries inside one content entry. They use title and subtitle keys rather than the
         * scene_title keys of DpSceneListBean.
         */
        public static class SceneBean {
            private String scene_id;
            private String scene_num;
            private String title;
            private String subtitle;
            private String ico_num;
            /**
             * An int, so it is 0 when absent. Its accessors are getiGrade and setiGrade, unlike
             * getIGrade on the outer entry.
             */
            private int iGrade;

            public String getScene_id() {
                return scene_id;
            }

            public void setScene_id(String scene_id) {
                this.scene_id = scene_id;
            }

            public String getScene_num() {
                return scene_num;
            }

            public void setScene_num(String scene_num) {
                this.scene_num = scene_num;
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

            public int getiGrade() {
                return iGrade;
            }

            public void setiGrade(int iGrade) {
                this.iGrade = iGrade;
            }
        }
    }
}
