/*
 * Parses a reply into a list of DpAnFangBean under the content key, on top of the DpResult fields.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import net.tordavan.app.danpin.app.DpAppException;

public class DpAnFangList extends DpResult {
    /**
     * Starts as an empty list. Gson builds this class through its no-arg constructor, so a reply
     * without a content key leaves the list empty rather than null.
     */
    private ArrayList<DpAnFangBean> content = new ArrayList<>();

    /**
     * Malformed JSON becomes DpAppException; empty input returns null rather than an instance.
     */
    public static DpAnFangList parse(String json) throws DpAppException {
        DpAnFangList info = new DpAnFangList();
        try {
            info = gson.fromJson(json, DpAnFangList.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return info;
    }

    public ArrayList<DpAnFangBean> getContent() {
        return content;
    }

    public void setContent(ArrayList<DpAnFangBean> content) {
        this.content = content;
    }
}
