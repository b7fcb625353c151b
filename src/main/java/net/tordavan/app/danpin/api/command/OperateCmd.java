/*
 * Builds an outgoing command whose content is obj, plus "/device" and "/action" only when they are
 * non-empty; for example "light", "", "open" gives "light/open".
 */
package net.tordavan.app.danpin.api.command;

import android.text.TextUtils;

public class OperateCmd extends BaseCmd {
	public OperateCmd(String author,String xid,String command,String obj , String device ,String action){
		super();
		setAuthorization_code(author);
		setXID(xid);
		setCommand(command);
		String para = obj +(TextUtils.isEmpty(device)?"":"/"+device) + (TextUtils.isEmpty(action)?"":"/"+action);
		setContent(para);
	}
}
