/*
 * Holds one 433 alarm device record (_id, sn, nickname, enablemd value and nid) with plain getters
 * and setters. get433DeviceForJson builds a new instance from a JSON object and a given nid
 * without reading or changing the receiver's fields, so even an empty instance can act as the
 * factory.
 */
package com.brivaro.icvss.core.module.settings;

import com.brivaro.icvss.utils.ELog;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AlarmDeviceFor433 {
	public static final String ID = "_id";
	public static final String SN = "sn";
	public static final String NICKNAME = "nickname";
	public static final String ENABLEMD = "enablemd";
	public static final String NID = "nid";
	
	private int _id;
	private String sn;
	private String nickName;
	private int enablemd;
	private String nid;
	
	public AlarmDeviceFor433(){
	}
	
	/**
	 * This constructor stores every given field, including sn.
	 */
	public AlarmDeviceFor433(int _id,String sn,String nickName,int enablemd,String nid){
		this._id = _id;
		this.sn = sn;
		this.nickName = nickName;
		this.enablemd = enablemd;
		this.nid = nid;
	}
	
	/**
	 * Leaves _id at 0, for records that have no _id yet.
	 */
	public AlarmDeviceFor433(String sn,String nickName,int enablemd,String nid){
		this.nickName = nickName;
		this.enablemd = enablemd;
		this.nid = nid;
		this.sn = sn;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}
	
	public String getNickName(){
		return nickName;
	}
	
	public void setNickName(String nickName){
		this.nickName = nickName;
	}
	
	public int getEnablemd(){
		return enablemd;
	}
	
	public void setEnablemd(int enablemd){
		this.enablemd = enablemd;
	}
	
	public String getNid(){
		return nid;
	}
	
	public void setNid(String nid){
		this.nid = nid;
	}
	
	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	/**
	 * 获取433设备的信息
	 * 
	 * @param jObj 设备信息对象
	 * @param nid 433设备网关
	 * @return AlarmDeviceFor433
	 */
	public AlarmDeviceFor433 get433DeviceForJson(JSONObject jObj,String nid) {
		// optString returns an empty string for a missing key, so sn is never null here.
		String sn = jObj.optString("sn");
		// -1 marks a missing or non-numeric enable value.
		int enable = jObj.optInt("enable", -1);
		String nick = jObj.optString("nick");
		AlarmDeviceFor433 adf = new AlarmDeviceFor433();
		// A blank nick falls back to sn, e.g. nick "  " with sn "A1" stores nickname "A1".
		if(StringUtils.isBlank(nick)){
			nick = sn;
		}
		adf.setNid(nid);
		adf.setSn(sn);
		adf.setNickName(nick);
		// A missing enable is logged, then stored as 0.
		if(enable == -1){
			ELog.e("" , " get433DeviceForJson enable == -1 !! ");
			enable = 0;
		}
		adf.setEnablemd(enable);
		return adf;
	}

	@Override
	public String toString() {
		return "AlarmDeviceFor433 [_id=" + _id + ", sn=" + sn + ", nickName="
				+ nickName + ", enablemd=" + enablemd + ", nid=" + nid + "]";
	}
	
}
