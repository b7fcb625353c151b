/*
 * Wraps a list of equipment entries from a response, parsed from JSON by Gson through parse, into
 * ContentBean items that repeat DpEquipment's identifying strings and add value1 to value4, open,
 * close, statusValue, tips and pic. A ContentBean can also be built directly with its
 * eight-argument constructor and can be serialized. setContent copies the given entries into a
 * list this object owns instead of keeping the caller's list.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.app.DpAppException;

/**
 * 设备条件
 */
public class DpEquipmentCondition extends DpResult {

    /**
     * Null until setContent or Gson fills it; Gson assigns its own list here directly, so a parsed
     * object never goes through setContent's copying.
     */
    private List<ContentBean> content;

    /**
     * gson is a static member inherited from DpResult. The fresh instance made first is always
     * replaced by Gson's result, so the method returns the parsed object or, as Gson does for null
     * or empty input, null, and callers must check for null. Malformed JSON raises
     * JsonSyntaxException, which is printed and rethrown wrapped by DpAppException.json; other
     * Gson runtime exceptions are not caught and propagate unchanged.
     */
    public static DpEquipmentCondition parse(String jsonString) throws DpAppException {
        DpEquipmentCondition o = new DpEquipmentCondition();
        try {
            o = gson.fromJson(jsonString, DpEquipmentCondition.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return o;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Creates the list on first use, then clears it and adds every element of content, so later
     * changes to the caller's list do not show here, while the element objects themselves are
     * shared. Passing null makes addAll throw NullPointerException after the old entries have
     * already been cleared. Passing the list returned by getContent leaves it empty, because clear
     * runs before addAll reads from that same list.
     */
    public void setContent(List<ContentBean> content) {
        if (this.content == null) {
            this.content = new ArrayList<>();
        }
        this.content.clear();
        this.content.addAll(content);
    }

    /**
     * One entry of the list; having no no-argument constructor, it is created by Gson without
     * running the constructor below, so only the fields present in the JSON get values.
     */
    public static class ContentBean implements Serializable {

        private String equipment_id;
        private String title;
        private String subtitle;
        private String ico_num;
        private String ico;
        private String ico_suffix;
        private String equipment_no;
        private String scene_num;
        private String type;
        private String remote;
        private String is_del;
        private String area_id;
        private String value1;
        private String value2;
        private String value3;
        private String value4;

        public String getPic() {

            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        private String pic;
        private String open;
        private String close;

        public String getStatusValue() {
            return statusValue;
        }

        public void setStatusValue(String statusValue) {
            this.statusValue = statusValue;
        }

        private String statusValue;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        private String tips;

        /**
         * Maps equipmentNo to equipment_no and value to statusValue; equipment_id, ico,
         * ico_suffix, scene_num, remote, is_del, area_id, value1 to value4, open, close and
         * statuses stay null until their setters are called.
         */
        public ContentBean(String equipmentNo, String title, String subtitle, String ico_num, String type, String value,String tips,String  pic) {
            this.title = title;
            this.subtitle = subtitle;
            this.ico_num = ico_num;
            this.equipment_no = equipmentNo;
            this.type = type;
            this.statusValue = value;
            this.tips = tips;
            this.pic = pic;
        }

        /**
         * Not set by the constructor; the field is typed as List, so serializing a ContentBean
         * only succeeds when the list object stored here is itself serializable.
         */
        private List<DpEquipmentStatus> statuses;

        /**
         * Prints every field, including pic and tips, and the nested statuses through their own
         * toString.
         */
        @Override
        public String toString() {
            return "ContentBean{" +
                    "equipment_id='" + equipment_id + '\'' +
                    ", title='" + title + '\'' +
                    ", subtitle='" + subtitle + '\'' +
                    ", ico_num='" + ico_num + '\'' +
                    ", ico='" + ico + '\'' +
                    ", ico_suffix='" + ico_suffix + '\'' +
                    ", equipment_no='" + equipment_no + '\'' +
                    ", scene_num='" + scene_num + '\'' +
                    ", type='" + type + '\'' +
                    ", remote='" + remote + '\'' +
                    ", is_del='" + is_del + '\'' +
                    ", area_id='" + area_id + '\'' +
                    ", value1='" + value1 + '\'' +
                    ", value2='" + value2 + '\'' +
                    ", value3='" + value3 + '\'' +
                    ", value4='" + value4 + '\'' +
                    ", open='" + open + '\'' +
                    ", close='" + close + '\'' +
                    ", statusValue='" + statusValue + '\'' +
                    ", tips='" + tips + '\'' +
                    ", pic='" + pic + '\'' +
                    ", statuses=" + statuses +
                    '}';
        }

        public String getValue1() {
            return value1;
        }

        public void setValue1(String value1) {
            this.value1 = value1;
        }

        public String getValue2() {
            return value2;
        }

        public void setValue2(String value2) {
            this.value2 = value2;
        }

        public String getValue3() {
            return value3;
        }

        public void setValue3(String value3) {
            this.value3 = value3;
        }

        public String getValue4() {
            return value4;
        }

        public void setValue4(String value4) {
            this.value4 = value4;
        }

        public String getOpen() {
            return open;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public String getClose() {
            return close;
        }

        public void setClose(String close) {
            this.close = close;
        }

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

        public String getIs_del() {
            return is_del;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public List<DpEquipmentStatus> getStatuses() {
            return statuses;
        }

        public void setStatuses(List<DpEquipmentStatus> statuses) {
            this.statuses = statuses;
        }
    }
}
