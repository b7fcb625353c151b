package net.tordavan.app.danpin.maoyan;

/**
 * An online door-bell camera ("onlines"): its id (bid) and the uid a call is opened with. An empty
 * bean stands for an unknown camera.
 */
public class MaoYanOnlineBean {
    private String bid;
    private String uid;

    /**
     * Built this way, bid and uid are null, which stands for the unknown camera.
     */
    public MaoYanOnlineBean() {
    }

    public String getBid() {
        return bid;
    }

    public String getUid() {
        return uid;
    }
}
