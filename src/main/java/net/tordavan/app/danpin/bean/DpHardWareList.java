/*
 * Holds the list of hardware units from a response, parsed from JSON by Gson; content starts empty
 * and is replaced when the JSON has a content key.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import net.tordavan.app.danpin.app.DpAppException;

/**
 * 机柜列表
*/
public class DpHardWareList extends DpResult {
    private ArrayList<DpHardWare> content = new ArrayList<DpHardWare>();

    public ArrayList<DpHardWare> getContent() {
        return content;
    }

    public void setContent(ArrayList<DpHardWare> content) {
        this.content = content;
    }

    public static DpHardWareList parse(String jsonString) throws DpAppException {
        DpHardWareList o = new DpHardWareList();
        try {
            o = gson.fromJson(jsonString, DpHardWareList.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return o;
    }

    /**
     * Prints the inherited DpResult fields itemViewType, cacheKey, status and error_code along
     * with content, whose DpHardWare entries print their own equipment lists.
     */
    @Override
    public String toString() {
        return "DpHardWareList{" +
                "itemViewType=" + itemViewType +
                ", cacheKey='" + cacheKey + '\'' +
                ", status='" + status + '\'' +
                ", content=" + content +
                ", error_code='" + error_code + '\'' +
                '}';
    }
}
