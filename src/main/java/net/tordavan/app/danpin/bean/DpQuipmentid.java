/*
 * Reads a top-level uid string together with the inherited status fields, using the shared Gson
 * instance and turning syntax errors into DpAppException.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import net.tordavan.app.danpin.app.DpAppException;

public class DpQuipmentid extends DpResult {
    /**
     * Null when the response has no uid key.
     */
    private String uid;

    public static DpQuipmentid parse(String response) throws DpAppException {
        DpQuipmentid model = new DpQuipmentid();
        try {
            model = gson.fromJson(response, DpQuipmentid.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return model;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
