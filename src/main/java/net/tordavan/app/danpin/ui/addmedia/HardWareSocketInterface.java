/*
 * Callback that receives each text chunk read from the device.
 */
package net.tordavan.app.danpin.ui.addmedia;

public interface HardWareSocketInterface {
	
	void onResponse(String xid);

}
