/*
 * Broadcast receiver base that filters for its own action and passes the two string extras to the
 * subclass's getAnFang.
 */
package net.tordavan.app.danpin.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class HostReceiveBroadCast extends BroadcastReceiver{
	
	public static String HOST_BROADCAST_ACTION = "net.tordavan.app.danpin.api.HostReceiveBroadCast";
	public static String ANFANG_STATE = "anfang_state";
	public static String ANFANG_UPDATE = "anfang_update";
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("xxx", "getaction=="+intent.getAction());
		if (HOST_BROADCAST_ACTION.equals(intent.getAction())) {
			// Note the argument order: the update extra comes first, then the state, and either is
			// null if the sender left it out.
			getAnFang(intent.getStringExtra(ANFANG_UPDATE), intent.getStringExtra(ANFANG_STATE));

		}

	}

	public abstract void getAnFang(String anFangupdate, String anfangstate) ;


}
