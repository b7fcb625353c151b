/*
 * Stores one named status entry of a piece of equipment as five strings, filled either by the full
 * constructor or field by field through the no-argument constructor and setters; DpEquipment and
 * DpEquipmentCondition.ContentBean keep lists of it.
 */
package net.tordavan.app.danpin.bean;

import java.io.Serializable;

/** 
* @ClassName: DpEquipmentStatus 
* @Description: 设备状态
*
*/
public class DpEquipmentStatus implements Serializable{

	/**
	 * Kept fixed so that serialized instances stay readable while the field layout remains
	 * compatible.
	 */
	private static final long serialVersionUID = 3755992750229256985L;
	private String status_name;
	private String status_valve;
	private String style;
	private String position;
	private String is_show;
	/**
	 * Leaves all five fields null; Gson uses this form when it fills statuses inside a parsed
	 * DpEquipment, as do callers that fill the object through setters.
	 */
	public DpEquipmentStatus(){}
	
	public DpEquipmentStatus(String status_name, String status_valve,
			String style, String position, String is_show) {
		super();
		this.status_name = status_name;
		this.status_valve = status_valve;
		this.style = style;
		this.position = position;
		this.is_show = is_show;
	}
	public String getStatus_name() {
		return status_name;
	}
	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}
	public String getStatus_valve() {
		return status_valve;
	}
	public void setStatus_valve(String status_valve) {
		this.status_valve = status_valve;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getIs_show() {
		return is_show;
	}
	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}
	@Override
	public String toString() {
		return "DpEquipmentStatus [status_name=" + status_name
				+ ", status_valve=" + status_valve + ", style=" + style
				+ ", position=" + position + ", is_show=" + is_show + "]";
	}
	
	
	
}
