/*
 * Holds three strings for one selected piece of equipment. It does not extend DpResult, has no
 * parse method, and is filled through its constructor or setters.
 */
package net.tordavan.app.danpin.bean;

public class DpSelectEquipmentBean {
    /**
     * Spelled equipement_no, and its getter and setter keep that spelling.
     */
    private String equipement_no;
    private String hardware_no;
    private String type;

    public DpSelectEquipmentBean(String equipement_no, String hardware_no, String type) {
        this.equipement_no = equipement_no;
        this.hardware_no = hardware_no;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEquipement_no() {
        return equipement_no;
    }

    public void setEquipement_no(String equipement_no) {
        this.equipement_no = equipement_no;
    }

    public String getHardware_no() {
        return hardware_no;
    }

    public void setHardware_no(String hardware_no) {
        this.hardware_no = hardware_no;
    }
}
