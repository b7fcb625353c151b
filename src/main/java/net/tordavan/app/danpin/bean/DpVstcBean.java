/*
 * Holds four string fields, ACT, ID, DT and WiFi, with a getter and setter for each; unlike the
 * response beans it has no parse method and no parent class.
 */
package net.tordavan.app.danpin.bean;

public class DpVstcBean {
	private String ACT;
	private String ID;
	private String DT;
	private String WiFi;

	public DpVstcBean() {
		super();
	}

	public String getACT() {
		return this.ACT;
	}

	public void setACT(String ACT) {
		this.ACT = ACT;
	}

	public String getID() {
		return this.ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getDT() {
		return this.DT;
	}

	public void setDT(String DT) {
		this.DT = DT;
	}

	public String getWiFi() {
		return this.WiFi;
	}

	public void setWiFi(String WiFi) {
		this.WiFi = WiFi;
	}

}
