/*
 * Holds one hardware unit's record as a mutable bean: identifiers, display strings, network
 * details such as ip and wifi credentials, a version string, update and permission flags, and the
 * list of DpEquipment attached to it. Gson fills it when DpHardWareList parses a response, and
 * DpEquipment keeps one instance of it as its hardWare. The class is Serializable and also extends
 * DpResult.
 */
package net.tordavan.app.danpin.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 机柜
 */
public class DpHardWare extends DpResult implements Serializable {
    private String hardware_id;
    //名称
    private String title;
    private String subtitle;
    private String ico_num;
    private String ico;
    private String ico_suffix;
    private String hardware_no;
    //ip地址
    private String ip;
    private String code;
    //机柜版本号
    private String version;
    /**
     * hardware_type and type are separate fields with separate JSON keys; neither is derived from
     * the other.
     */
    public String getHardware_type() {
        return hardware_type;
    }

    public void setHardware_type(String hardware_type) {
        this.hardware_type = hardware_type;
    }

    private String hardware_type;
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type;

    /**
     * isUpdate is a primitive, so it reads false until set; under Gson's default field naming its
     * JSON key is isUpdate, not update, and toString does not print it.
     */
    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    //判断机柜是否有版本更新
    private boolean isUpdate;
    private String wifi_account;
    private String wifi_password;
    //机柜是否有操作权限
    private String is_op;

    /**
     * The flag is kept as the string sent in JSON, not as a boolean, so callers compare its text
     * themselves.
     */
    public String getIs_op() {
        return is_op;
    }

    public void setIs_op(String is_op) {
        this.is_op = is_op;
    }

    /**
     * Null until setEquipments or Gson fills it; it is not initialized to an empty list.
     */
    private ArrayList<DpEquipment> equipments;

    /**
     * A primitive that starts false; under Gson's default naming its JSON key is isChecked.
     */
    private boolean isChecked;

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getHardware_id() {
        return hardware_id;
    }

    public void setHardware_id(String hardware_id) {
        this.hardware_id = hardware_id;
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

    public String getHardware_no() {
        return hardware_no;
    }

    public void setHardware_no(String hardware_no) {
        this.hardware_no = hardware_no;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public ArrayList<DpEquipment> getEquipments() {
        return equipments;
    }

    public void setEquipments(ArrayList<DpEquipment> equipments) {
        this.equipments = equipments;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getWifi_account() {
        return wifi_account;
    }

    public void setWifi_account(String wifi_account) {
        this.wifi_account = wifi_account;
    }

    public String getWifi_password() {
        return wifi_password;
    }

    public void setWifi_password(String wifi_password) {
        this.wifi_password = wifi_password;
    }


    /**
     * Prints identifiers, network and wifi fields, is_op, the equipment list through each
     * DpEquipment's toString, and isChecked; hardware_type, type and isUpdate are left out.
     */
    @Override
    public String toString() {
        return "DpHardWare{" +
                "hardware_id='" + hardware_id + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", ico_num='" + ico_num + '\'' +
                ", ico='" + ico + '\'' +
                ", ico_suffix='" + ico_suffix + '\'' +
                ", hardware_no='" + hardware_no + '\'' +
                ", ip='" + ip + '\'' +
                ", code='" + code + '\'' +
                ", version='" + version + '\'' +
                ", wifi_account='" + wifi_account + '\'' +
                ", wifi_password='" + wifi_password + '\'' +
                ", is_op='" + is_op + '\'' +
                ", equipments=" + equipments +
                ", isChecked=" + isChecked +
                '}';
    }
}
