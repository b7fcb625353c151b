/*
 * Pairs an equipment_id with an open_status, both kept as strings. It has only the two-argument
 * constructor and no parse method, so it is either built directly or created by Gson as an element
 * of DpAnFangList.
 */
package net.tordavan.app.danpin.bean;

public class DpAnFangBean {
    private String equipment_id;//	是	每个设备的id
    private String open_status;//	是	每个设备的状态

    public DpAnFangBean(String equipment_id, String open_status) {
        this.equipment_id = equipment_id;
        this.open_status = open_status;
    }

    public String getEquipment_id() {
        return equipment_id;
    }

    public void setEquipment_id(String equipment_id) {
        this.equipment_id = equipment_id;
    }

    public String getOpen_status() {
        return open_status;
    }

    public void setOpen_status(String open_status) {
        this.open_status = open_status;
    }

    @Override
    public String toString() {
        // Both values are quoted, so a null prints as 'null' inside the quotes.
        return "DpAnFangBean{" +
                "equipment_id='" + equipment_id + '\'' +
                ", open_status='" + open_status + '\'' +
                '}';
    }
}
