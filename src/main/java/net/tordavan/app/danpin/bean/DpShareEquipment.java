/*
 * Holds one shared device's details as plain strings and serves as the content object of
 * DpShareEquipmentList. Because it extends DpResult, any status and error_code keys inside that
 * content object are read into this object. These are separate from the outer response's own
 * status.
 */
package net.tordavan.app.danpin.bean;

public class DpShareEquipment extends DpResult {
    /**
     * Even the id is a string, so a numeric JSON value such as 7 is stored as the text 7 and never
     * fails to parse.
     */
    private String hardware_id;
    private String title;
    private String subtitle;
    private String code;
    private String ico_num;
    /**
     * ico, ico_num and ico_suffix are separate keys, filled independently of one another.
     */
    private String ico;
    private String ico_suffix;
    private String hardware_no;
    private String version;
    private String ip;
    private String wifi_account;
    private String wifi_password;
    /**
     * Text here, while other types keep is_op as an int, so compare it as a string.
     */
    private String is_op;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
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

    public String getIs_op() {
        return is_op;
    }

    public void setIs_op(String is_op) {
        this.is_op = is_op;
    }
}
