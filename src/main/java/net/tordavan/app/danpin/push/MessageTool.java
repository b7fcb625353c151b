/*
 * Keeps one process-wide instance that wraps DbUtil for DpMessage rows: saving, marking read,
 * removing, listing, checking for unread rows, and looking up by time. The Context passed on the
 * first getMessageTool call is kept for the life of the instance, and later contexts are ignored.
 */
package net.tordavan.app.danpin.push;

import android.content.Context;
import android.database.DatabaseUtils;

import java.util.List;

import net.tordavan.app.danpin.dp.DbUtil;
import net.tordavan.app.danpin.dp.DpMessage;

public class MessageTool {

	Context context;
	private static MessageTool messageTool;

	/**
	 * Lazy creation with no locking; callers from two threads at once could each build an
	 * instance.
	 */
	public static MessageTool getMessageTool(Context context) {
		if (messageTool == null)
			messageTool = new MessageTool(context);
		return messageTool;
	}

	public MessageTool(Context context) {
		this.context = context;
	}

	public void saveMessage(DpMessage dpMessage) {
		DbUtil.getDbUtil(context).add(dpMessage);
	}

	public void setMessageReaded(DpMessage dpMessage) {
		if (dpMessage == null)
			return;
		dpMessage.setIsRead("1");
		DbUtil.getDbUtil(context).updateOrAdd(dpMessage.getId(), dpMessage);
	}

	public void removeMessage(DpMessage dpMessage) {
		if (dpMessage == null)
			return;
		// The read flag is set on the passed object before removal, so a caller still holding it
		// sees it as read.
		dpMessage.setIsRead("1");
		DbUtil.getDbUtil(context).remove(dpMessage);
	}

	public List<DpMessage> getMessageList() {
		return DbUtil.getDbUtil(context).getAll(DpMessage.class);
	}

	public boolean hasNoReadMessage() {
		List<DpMessage> list = DbUtil.getDbUtil(context).getAll(
				DpMessage.class, "isRead=\"0\"");
		// True when at least one row matches isRead="0".
		return !(list == null || list.isEmpty());
	}

	public DpMessage getMessage(DpMessage msg) {
		DbUtil dbUtil=DbUtil.getDbUtil(context);
		String time=msg.getTime();
		List<DpMessage> list = dbUtil.getAll(
				DpMessage.class, "time=" + DatabaseUtils.sqlEscapeString(String.valueOf(time)));
		// When several rows share a time, the last one returned is used; null when there are none.
		return (list == null || list.isEmpty()) ? null : list.get(list.size()-1);
	}
}
