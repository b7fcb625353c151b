/*
 * Holds a packet as eight '^'-separated fields: head, authorization code, XID, command, the fields
 * at indexes 4 and 5, content and tail. The no-argument constructor fills defaults for an outgoing
 * command, while the string constructor splits a received packet, and every getter returns ""
 * unless exactly eight fields exist.
 */
package net.tordavan.app.danpin.api.command;

import android.util.Log;

public class BaseCmd {
	private String packatStr = "";
	//命令分割数组
	String[] data = null;
	//命令构造
	BaseCmd(){
		data = new String[8];
		setHead("@wifi");
		setTail("end#");
		data[4] = "1";
		data[5] = "1";
	}

	//命令解析
	BaseCmd(String packatStr){
		this.packatStr = packatStr;
		Log.i("TAG", "packatStr========="+packatStr);
		// String.split drops trailing empty fields, so a packet ending in empty fields yields
		// fewer than eight entries and every getter then returns "".
		data = packatStr.split("\\^");
	}
	
	public String getPackatStr() {
		if(!isValid()){			
			return "";
		}
		// Rebuilds the text from data and overwrites any earlier packatStr, so "@wifi", "a", ...,
		// "end#" joins to "@wifi^a^...^end#".
		for(int i=0 ; i< data.length ; i++){
			if(i != 0){
				packatStr += "^"+data[i];
			}else{
				packatStr = data[i];
			}
		}
		return packatStr;
	}

	//判断命令是否有效
	public boolean isValid(){
		try {
			if(data!= null && data.length == 8){
				return true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public String getHead() {
		try {
			if(isValid()){
				return data[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getAuthorization_code() {
		if(isValid()){
			return data[1];
		}
		return "";
	}

	public void setAuthorization_code(String auth) {
		data[1] = auth;
	}

	public String getXID() {
		if(isValid()){			
			return data[2];
		}
		return "";
	}

	public void setXID(String xid) {
		data[2] = xid;
	}

	public String getCommand() {
		if(isValid()){			
			return data[3];
		}
		return "";
	}

	public void setCommand(String command) {
		data[3] = command;
	}

	public String getTail() {
		if(isValid()){			
			return data[7];
		}
		return "";
	}

	public void setTail(String tail) {
		data[7] = tail;
	}

	public String getContent() {
		if(isValid()){			
			return data[6];
		}
		return "";
	}

	public void setContent(String content) {
		data[6] = content;
	}

	public void setHead(String head) {
		data[0] = head;
	}
}
