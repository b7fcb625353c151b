/*
 * Describes one area node: its id, name and parent id, a list of DpArea_Child sub-areas and a list
 * of DpEquipment, all on top of the fields DpResult provides. It has no parse method of its own.
 * Because it is Serializable it can be passed whole, provided the contained types also serialize.
 */
package net.tordavan.app.danpin.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 区域类目
 */
public class DpArea extends DpResult implements Serializable {
    /**
     * Parent link kept as a string; nothing here checks that it matches another area's area_id.
     */
    private String parent_id;
    private String area_name;
    private String area_id;
    private ArrayList<DpArea_Child> child;//	array	子分类
    private ArrayList<DpEquipment> content;//	array	设备列表

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public ArrayList<DpArea_Child> getChild() {
        return child;
    }

    public void setChild(ArrayList<DpArea_Child> child) {
        this.child = child;
    }

    public ArrayList<DpEquipment> getContent() {
        return content;
    }

    public void setContent(ArrayList<DpEquipment> content) {
        this.content = content;
    }

    /**
     * Mixes inherited DpResult fields (itemViewType, cacheKey, status, error_code) with this
     * class's own fields, and prints both lists through their toString, so the output includes
     * every child and device.
     */
    @Override
    public String toString() {
        return "DpArea{" +
                "parent_id='" + parent_id + '\'' +
                ", itemViewType=" + itemViewType +
                ", area_name='" + area_name + '\'' +
                ", cacheKey='" + cacheKey + '\'' +
                ", status='" + status + '\'' +
                ", area_id='" + area_id + '\'' +
                ", error_code='" + error_code + '\'' +
                ", child=" + child +
                ", content=" + content +
                '}';
    }
}
