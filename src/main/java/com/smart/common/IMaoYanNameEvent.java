/*
 * Listener interface whose method EventCenter calls with one String argument for
 * EVENT_MAOYAN_NAME_ID.
 */
package com.smart.common;

import com.smart.common.event.EventID;
import com.smart.common.event.IEventListener;

public interface IMaoYanNameEvent extends IEventListener {
	
	@EventID(id = EventID.EVENT_MAOYAN_NAME_ID)
	public void onMaoYanName(String name);
}
