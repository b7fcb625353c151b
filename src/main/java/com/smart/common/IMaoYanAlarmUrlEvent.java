/*
 * Listener interface whose method EventCenter calls with one String argument for
 * EVENT_MAOYAN_ALARM_URL_ID.
 */
package com.smart.common;

import com.smart.common.event.EventID;
import com.smart.common.event.IEventListener;

public interface IMaoYanAlarmUrlEvent extends IEventListener {
	
	@EventID(id = EventID.EVENT_MAOYAN_ALARM_URL_ID)
	public void onMaoYanDev(String url);
}
