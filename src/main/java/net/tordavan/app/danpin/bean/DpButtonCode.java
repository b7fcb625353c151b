/*
 * Keeps one button's settings as five strings, so numeric flags such as is_show must be compared
 * as text, for example "1" rather than 1.
 */
package net.tordavan.app.danpin.bean;

public class DpButtonCode {

    private String status_name;//	是	按钮名称
    private String status_valve;//	是	按钮状态；标识 0  关    1  开    2  流量/到位时间    3 流量    4 流量 单位(L)
    private String style;//			按钮样式；1开关按钮，2里程单位按钮，3三态单值按钮
    /**
     * Spelled postion in the field, getter and setter alike; any JSON key mapped to it by field
     * name must use the same spelling.
     */
    private String postion;//		在按钮列表中的位置排序
    private String is_show;//		1  显示    2  不显示

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getStatus_valve() {
        return status_valve;
    }

    public void setStatus_valve(String status_valve) {
        this.status_valve = status_valve;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getPostion() {
        return postion;
    }

    public void setPostion(String postion) {
        this.postion = postion;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }
}
