/*
 * Listener interface whose method EventCenter calls with one String argument for
 * EVENT_MAOYAN_UID_ID.
 */
package com.smart.common;

import com.smart.common.event.EventID;
import com.smart.common.event.IEventListener;

public interface IMaoYanDevEvent extends IEventListener {
	
	@EventID(id = EventID.EVENT_MAOYAN_UID_ID)
	public void onMaoYanUid(String uid);
}
