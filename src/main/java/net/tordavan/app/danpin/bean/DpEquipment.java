/*
 * Holds one equipment record as a mutable bean: string fields in snake_case that Gson fills when
 * DpEquipmentList or DpHost parse a response, plus boolean and int fields (isChecked, isSelect,
 * isDrap, progress, isPattern) that the shown code only stores and returns. Each record carries a
 * DpHardWare and an optional list of DpEquipmentStatus entries. clone makes a copy through
 * super.clone, and toString renders the record together with its nested hardware and statuses.
 */
package net.tordavan.app.danpin.bean;

import java.util.List;

/**
 * 设备
 */
public class DpEquipment extends DpResult implements Cloneable{

    private String equipment_id;
    //名称
    private String title;
    private String subtitle;
    private String ico_num;
    private String ico;
    private String ico_suffix;
    private String equipment_no;
    private String type;
    private String remote;
    //是否选中
    private boolean isChecked;
    private String is_del;
    private boolean isSelect;
    private String other;
    private String delay_time;
    private String pos;
    //阀门通用状态
    private String status_valve;
    private String other_value;
    private String is_check;
    private String scene_id;
    private String scene_num;
    private String area_id;
    private boolean isDrap;
    private int progress;
    /**
     * Null until set or filled by Gson; unlike hardWare it has no default instance, so callers
     * must check it before iterating.
     */
    private List<DpEquipmentStatus> statuses;
    /**
     * Starts as an empty DpHardWare, so a record made with new and never given hardware still
     * returns a non-null object from getHardWare; setHardWare can still store null, and Gson
     * replaces this object when the JSON has a hardWare key.
     */
    private DpHardWare hardWare = new DpHardWare();
    /**
     * Public and read or written directly rather than through accessors; it starts false and is
     * included in toString.
     */
    public boolean isPattern = false;
    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Declared after its accessors; pic and tips are stored and returned like the other strings,
     * but toString does not print them.
     */
    private String pic;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    private String tips;



    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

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

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public String getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }


    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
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

    public String getScene_num() {
        return scene_num;
    }

    public void setScene_num(String scene_num) {
        this.scene_num = scene_num;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public boolean isDrap() {
        return isDrap;
    }

    public void setDrap(boolean drap) {
        isDrap = drap;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Gson reads and writes the field itself, so under its default field naming the JSON key is
     * isChecked even though the accessors are isChecked and setChecked; the same applies to
     * isSelect and isDrap.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DpHardWare getHardWare() {
        return hardWare;
    }

    public void setHardWare(DpHardWare hardWare) {
        this.hardWare = hardWare;
    }

    public String getRemote() {
        return remote;
    }

    public void setRemote(String remote) {
        this.remote = remote;
    }

    public List<DpEquipmentStatus> getStatuses() {
        return statuses;
    }

    public void setStatuses(List<DpEquipmentStatus> statuses) {
        this.statuses = statuses;
    }

    /**
     * Builds the text from every field except pic and tips; hardWare is printed through
     * DpHardWare.toString, which also prints that hardware's equipment list, so the output grows
     * with the nested lists.
     */
    @Override
    public String toString() {
        return "DpEquipment{" +
                "hardWare=" + hardWare +
                ", progress=" + progress +
                ", isDrap=" + isDrap +
                ", equipment_id='" + equipment_id + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", ico_num='" + ico_num + '\'' +
                ", ico='" + ico + '\'' +
                ", ico_suffix='" + ico_suffix + '\'' +
                ", equipment_no='" + equipment_no + '\'' +
                ", type='" + type + '\'' +
                ", remote='" + remote + '\'' +
                ", isChecked=" + isChecked +
                ", is_del='" + is_del + '\'' +
                ", isSelect=" + isSelect +
                ", other='" + other + '\'' +
                ", delay_time='" + delay_time + '\'' +
                ", pos='" + pos + '\'' +
                ", status_valve='" + status_valve + '\'' +
                ", other_value='" + other_value + '\'' +
                ", is_check='" + is_check + '\'' +
                ", scene_id='" + scene_id + '\'' +
                ", scene_num='" + scene_num + '\'' +
                ", area_id='" + area_id + '\'' +
                ", statuses=" + statuses +
                ", isPattern=" + isPattern +
                '}';
    }

    /**
     * Delegates to super.clone(); since the class implements Cloneable, Object.clone does not
     * throw here, and the catch only prints the trace and returns null. With Object.clone the copy
     * shares the same hardWare and statuses objects, so changing them through the copy also
     * changes the original, while reassigning the copy's fields does not.
     */
    @Override
    public Object clone() {
        DpEquipment o = null;
        try {
            o = (DpEquipment) super.clone();
        } catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }


}
