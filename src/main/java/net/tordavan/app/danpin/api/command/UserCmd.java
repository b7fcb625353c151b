/*
 * Builds an outgoing command whose content is result and dev joined by a single slash.
 */
package net.tordavan.app.danpin.api.command;

public class UserCmd extends BaseCmd {
	public UserCmd(String author,String xid,String command,String result , String dev){
		super();
		setAuthorization_code(author);
		setXID(xid);
		setCommand(command);
		setContent(result+ "/" + dev);
	}
}
