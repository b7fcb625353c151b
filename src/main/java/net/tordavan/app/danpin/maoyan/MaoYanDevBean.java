package net.tordavan.app.danpin.maoyan;

/**
 * A door-bell camera of the account's device list ("bdylist"): its id (bid) and its name, which is
 * the serial number with dashes.
 */
public class MaoYanDevBean {
    /**
     * No setters or constructor: bid and name stay null unless filled when the list is read.
     */
    private String bid;
    private String name;

    public String getBid() {
        return bid;
    }

    public String getName() {
        return name;
    }
}
