/*
 * Wraps a received packet that BaseCmd has split and reports whether it is well formed.
 * isResultValid needs the "@wifi" head and the "end#" tail, which the base getters return only
 * when exactly eight fields exist.
 */
package net.tordavan.app.danpin.api.command;

public class ResultObj extends BaseCmd{
	public final static String TAIL = "end#";
	public final static String HEAD = "@wifi";

	public ResultObj(String packatStr) {
		super(packatStr);
	}

	public boolean isResultValid(){
		try {
			if(HEAD.equals(super.getHead()) &&
					TAIL.equals(super.getTail())){
				return true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public String getPacketCount(){
		if(super.isValid()){
			return data[4];
		}
		return "";
	}
	
	public String getPacketNo(){
		if(super.isValid()){
			return data[5];
		}
		return "";
	}
	
}
