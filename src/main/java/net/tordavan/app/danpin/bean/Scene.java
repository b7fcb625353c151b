/*
 * Describes one device's entry within a scene: which host and equipment it addresses, the value to
 * set, a delay and its selection state, all kept as strings. It is built through the ten-argument
 * constructor and then read or changed through getters and setters.
 */
package net.tordavan.app.danpin.bean;

/**
 * Fields have no access modifier, so classes in this package can read and write them directly,
 * bypassing the setters.
 */
public class Scene {
    //主机序列
    String hardware_no;
    //设备序列
    String equipment_no;
    //类型 1 灯
    String type;
    //设备开关状态：0或者1
    String scene_value;
    String other_value;
    //场景ID
    String scene_num;
    //延时时间   以秒为单位
    String delay_time;
    //30位转化后的map的pos 的key
    String pos;
    //是否选中，0是false 1 是 true
    String is_check;
    String id;


    /**
     * Parameter order differs from the field order: id comes first here though it is declared
     * last. All ten are Strings, so swapped arguments still compile; passing delay_time where pos
     * belongs, for example, silently mixes the two.
     */
    public Scene(String id, String hardware_no, String equipment_no, String type, String scene_value,
                 String other_value, String scene_num, String delay_time, String pos, String is_check) {

        // No value is checked or converted; a null or non-numeric delay_time is stored as is,
        // leaving parsing to whoever reads it.
        this.hardware_no = hardware_no;
        this.equipment_no = equipment_no;
        this.type = type;
        this.scene_value = scene_value;
        this.other_value = other_value;
        this.scene_num = scene_num;
        this.delay_time = delay_time;
        this.pos = pos;
        this.is_check = is_check;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHardware_no() {
        return hardware_no;
    }

    public void setHardware_no(String hardware_no) {
        this.hardware_no = hardware_no;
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

    public String getScene_value() {
        return scene_value;
    }

    public void setScene_value(String scene_value) {
        this.scene_value = scene_value;
    }

    public String getOther_value() {
        return other_value;
    }

    public void setOther_value(String other_value) {
        this.other_value = other_value;
    }

    public String getScene_num() {
        return scene_num;
    }

    public void setScene_num(String scene_num) {
        this.scene_num = scene_num;
    }

    public String getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }
}
