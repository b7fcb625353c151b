/*
 * Parses a reply that adds a single code string to the DpResult fields. Malformed JSON is printed
 * and rethrown as DpAppException, while an empty or null string yields a null DpCode.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import net.tordavan.app.danpin.app.DpAppException;

public class DpCode extends DpResult {


    private String code;

    public static DpCode parse(String json) throws DpAppException {
        DpCode code = new DpCode();
        try {
            code = gson.fromJson(json, DpCode.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
