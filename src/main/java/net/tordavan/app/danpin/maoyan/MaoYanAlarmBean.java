package net.tordavan.app.danpin.maoyan;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An alarm of a door-bell camera ("almlist"): the camera (bid), when (time), its type, the files
 * recorded (fid) and their preview pictures (pvid).
 */
public class MaoYanAlarmBean implements Serializable {
    private String bid;
    private long time;
    private String type;
    /**
     * Both lists start empty rather than null.
     */
    private ArrayList<String> fid = new ArrayList<String>();
    private ArrayList<String> pvid = new ArrayList<String>();

    public String getBid() {
        return bid;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    /**
     * The list itself is returned, so a caller's changes show in the bean.
     */
    public ArrayList<String> getFid() {
        return fid;
    }

    public ArrayList<String> getPvid() {
        return pvid;
    }
}
