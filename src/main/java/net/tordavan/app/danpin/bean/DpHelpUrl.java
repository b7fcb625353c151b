/*
 * Parses a response carrying a single url string through Gson; parse returns Gson's result or null
 * for empty input, and wraps JsonSyntaxException with DpAppException.json.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import net.tordavan.app.danpin.app.DpAppException;

/** 帮助页面的url
 */
public class DpHelpUrl extends DpResult{

    /**
     * Stays null when the JSON has no url key.
     */
    private String url;

    public static DpHelpUrl parse(String jsonString) throws DpAppException {
        DpHelpUrl o = new DpHelpUrl();
        try {
            o = gson.fromJson(jsonString, DpHelpUrl.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return o;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
