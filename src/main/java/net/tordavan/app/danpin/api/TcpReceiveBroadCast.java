/*
 * Base receiver that turns TcpClient broadcasts into callbacks. A broadcast yields either a
 * disconnect, or the raw reply followed by one onSuccess or onFail per '#'-terminated packet. A
 * separate action delivers a plain message to onMaoYanMessage.
 */
package net.tordavan.app.danpin.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.tordavan.app.danpin.api.command.ResultObj;

public abstract class TcpReceiveBroadCast extends BroadcastReceiver {
	public static String TCP_RECEIVER_ACTION = "net.tordavan.app.danpin.api.TcpReceiveBroadCast";
	public static String TCP_PACKAGE = "tcp_package";
	public static String TCP_STATE = "tcp_state";
	public static String TCP_DISCONTENT = "tcp_discontent";
	public static String MY_RECEIVER_ACTION = "maoyan_receiver_action";
	public static String MY_MESSAGE = "maoyan_message";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (TCP_RECEIVER_ACTION.equals(intent.getAction())) {
			String result = intent.getStringExtra(TCP_PACKAGE);
			String state = intent.getStringExtra(TCP_STATE);
			Log.i("tcp", "结果TCP_PACKAGE=============" + result);
			Log.i("tcp", "状态TCP_STATE=============" + state);
			if (TCP_DISCONTENT.equals(state)) {
				onDisconnect();
			} else {
				// The whole raw string reaches onApSuccess before any packet is split out.
				onApSuccess(result);
				String[] results = result.split("#");
				for (String str : results) {
					// split removes the '#', so it is put back: "a#b#" becomes ResultObj("a#") and
					// then ResultObj("b#").
					ResultObj resultObj = new ResultObj(str + "#");
					if (resultObj.isResultValid()) {
						System.out.println("接收：：：" + resultObj.getPackatStr());
						onSuccess(resultObj);
					} else {
						onFail(resultObj);
					}
				}
			}
		}
		// Checked separately from the TCP action, so both actions are tested on every broadcast.
		if (MY_RECEIVER_ACTION.equals(intent.getAction())) {
			onMaoYanMessage(intent.getStringExtra(MY_MESSAGE));

		}
	}


	public abstract void onApSuccess(String result);

	public abstract void onSuccess(ResultObj mObj);

	public abstract void onFail(ResultObj resultObj);

	public abstract void onDisconnect();

	public abstract void onMaoYanMessage(String message) ;
}
