/*
 * Parses a response holding both a list of DpArea entries and a list of DpEquipment entries
 * through Gson, and is Serializable.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;

import net.tordavan.app.danpin.app.DpAppException;

/** 
* @ClassName: DpHost 
*
*/
public class DpHost extends DpResult implements Serializable{

	/**
	 * Both lists start null, unlike the empty default in DpEquipmentList, so they stay null when
	 * the JSON lacks their keys.
	 */
	private ArrayList<DpArea> area;
	/**
	 * 设备内容Array
	 */
	private ArrayList<DpEquipment> content;
    /**
     * Returns null for empty input; malformed JSON is wrapped by DpAppException.json.
     */
    public static DpHost parse(String jsonString) throws DpAppException {
        DpHost o = new DpHost();
	    try {
		    o = gson.fromJson(jsonString, DpHost.class);
	    } catch (JsonSyntaxException e) {
		    e.printStackTrace();
		    throw DpAppException.json(e);
	    }
	    return o;
    }

	public ArrayList<DpArea> getArea() {
		return area;
	}
	public void setArea(ArrayList<DpArea> area) {
		this.area = area;
	}
	public ArrayList<DpEquipment> getContent() {
		return content;
	}
	public void setContent(ArrayList<DpEquipment> content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "DpHost{" +
				"area=" + area +
				", content=" + content +
				'}';
	}
}
