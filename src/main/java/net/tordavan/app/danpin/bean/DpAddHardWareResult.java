/*
 * Parses a reply into a DpResult subclass that carries one hardware_id string, following the same
 * parse shape as the equipment result.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import net.tordavan.app.danpin.app.DpAppException;

public class DpAddHardWareResult extends DpResult {
    private String hardware_id;

    /**
     * Malformed JSON surfaces as the DpAppException built by DpAppException.json after the stack
     * trace is printed; a null or empty string gives a null result instead of an exception.
     */
    public static DpAddHardWareResult parse(String json) throws DpAppException {
        DpAddHardWareResult info = new DpAddHardWareResult();
        try {
            info = gson.fromJson(json, DpAddHardWareResult.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return info;
    }

    public String getHardware_id() {
        return hardware_id;
    }

    public void setHardware_id(String hardware_id) {
        this.hardware_id = hardware_id;
    }
}
