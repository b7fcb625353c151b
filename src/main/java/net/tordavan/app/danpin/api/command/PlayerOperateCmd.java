/*
 * Builds an outgoing command the same way as OperateCmd: the content is obj, with "/device" and
 * "/action" left out when they are null or empty.
 */
package net.tordavan.app.danpin.api.command;

import android.text.TextUtils;

public class PlayerOperateCmd extends BaseCmd {
	public PlayerOperateCmd(String author,String xid,String command,String obj , String device ,String action){
		super();
		setAuthorization_code(author);
		setXID(xid);
		setCommand(command);
		String para = obj +(TextUtils.isEmpty(device)?"":"/"+device) + (TextUtils.isEmpty(action)?"":"/"+action);
		setContent(para);
	}
}
