/*
 * Parses a scene response carrying equipment_id, equipment_no and scene_num on top of the DpResult
 * fields, using the shared gson instance.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import net.tordavan.app.danpin.app.DpAppException;

public class SceneBean extends DpResult {

    private String equipment_id;
    private String equipment_no;
    private String scene_num;

    /**
     * On success the freshly built bean is discarded for Gson's object; a JsonSyntaxException is
     * printed and rethrown through DpAppException.json, and an empty string yields null.
     */
    public static SceneBean parse(String json) throws DpAppException {
        SceneBean result = new SceneBean();
        try {
            result = gson.fromJson(json, SceneBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return result;
    }

    public String getEquipment_id() {
        return equipment_id;
    }

    public void setEquipment_id(String equipment_id) {
        this.equipment_id = equipment_id;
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

    /**
     * Prints only the three fields declared here, nothing inherited from DpResult.
     */
    @Override
    public String toString() {
        return "SceneBean{" +
                "equipment_id='" + equipment_id + '\'' +
                ", equipment_no='" + equipment_no + '\'' +
                ", scene_num='" + scene_num + '\'' +
                '}';
    }
}
