/*
 * Listener interface whose single method EventCenter calls for EVENT_MY_ID, which is 2.
 */
package com.smart.common.event;

public interface IMyEventListener extends IEventListener {
	
	@EventID(id = EventID.EVENT_MY_ID)
	public void onMyEvent();
}
