package net.tordavan.app.danpin.events;

import net.tordavan.app.danpin.bean.DpEquipment;

/**
 * Arms (type 1) or disarms (type 2) security: mode "all" for the whole house, "single" for the one
 * sensor in dpEquipment.
 */
public class AnFangEvent {
    private int type;
    private String mode;
    private DpEquipment dpEquipment;

    public AnFangEvent(int type, String mode) {
        this.type = type;
        this.mode = mode;
    }

    /**
     * For "single" mode; with the two-argument constructor dpEquipment stays null.
     */
    public AnFangEvent(int type, String mode, DpEquipment dpEquipment) {
        this(type, mode);
        this.dpEquipment = dpEquipment;
    }

    public int getType() {
        return type;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Null unless the three-argument constructor was used.
     */
    public DpEquipment getDpEquipment() {
        return dpEquipment;
    }
}
