package net.tordavan.app.danpin.dp;

import net.tordavan.app.danpin.bean.DpResult;

/**
 * A push notice kept on the phone by DbUtil: when it was sent, its title and text, and whether it
 * was read ("1") or not ("0"). id is the row id, 0 until the notice is stored.
 */
public class DpMessage extends DpResult {
    /**
     * Whether the notice list is in edit mode, which shows every row's delete button.
     */
    public static boolean isEdit = false;

    private int id;
    private String time;
    private String title;
    private String content;
    private String isRead;

    public DpMessage(String time, String title, String content, String isRead) {
        this.time = time;
        this.title = title;
        this.content = content;
        this.isRead = isRead;
    }

    public int getId() {
        return id;
    }

    /**
     * Package-private, so only classes of the dp package set the row id; a notice built by the
     * constructor keeps id 0 until then.
     */
    void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
