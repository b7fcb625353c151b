package net.tordavan.app.danpin.maoyan;

/**
 * A door-bell camera row of DbAdapter's table: the network (gateway) id, the device id and the
 * device serial number.
 */
public class MaoyanInfo {
    /**
     * These fields are set only in the constructor and have no setters, so an instance never
     * changes after creation.
     */
    private String net_id;
    private String device_id;
    private String device_sn;

    public MaoyanInfo(String net_id, String device_id, String device_sn) {
        this.net_id = net_id;
        this.device_id = device_id;
        this.device_sn = device_sn;
    }

    public String getNet_id() {
        return net_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    @Override
    public String toString() {
        // The output includes the device serial number.
        return "MaoyanInfo{net_id='" + net_id + "', device_id='" + device_id + "', device_sn='" + device_sn + "'}";
    }
}
