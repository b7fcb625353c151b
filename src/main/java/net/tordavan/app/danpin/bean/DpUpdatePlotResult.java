/*
 * Parses a response whose only field beyond DpResult is area_id, using the same gson pattern as
 * the other result beans.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import net.tordavan.app.danpin.app.DpAppException;

public class DpUpdatePlotResult extends DpResult {
    /**
     * Package-private, yet Gson still fills it by reflection; a response without area_id leaves it
     * at 0.
     */
    int area_id;

    public static DpUpdatePlotResult parse(String json) throws DpAppException {
        DpUpdatePlotResult result = new DpUpdatePlotResult();
        try {
            result = gson.fromJson(json, DpUpdatePlotResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return result;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }
}
