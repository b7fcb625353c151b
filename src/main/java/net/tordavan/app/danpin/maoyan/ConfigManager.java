/*
 * Keeps device pairing data in the private SharedPreferences file "MaoYanConfig". Keys are built
 * from the serial number with suffixes, plus a reverse entry from device id to serial, which lets
 * the ...ByBid lookups and setMaoYanLockID find the serial first. Every getter returns "" when a
 * key is absent.
 */
package net.tordavan.app.danpin.maoyan;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigManager {

    private static ConfigManager instance;

    private SharedPreferences preferences;
    private String CONFIG_NAME = "MaoYanConfig";

    private ConfigManager(Context context) {
        preferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    /**
     * This is a lazy singleton, so the context from the first call is kept and contexts passed
     * later are ignored.
     */
    public static ConfigManager getInstance(Context context) {
        if (instance == null)
            instance = new ConfigManager(context);

        return instance;
    }
    //添加的设备都存储进文件中
    public void setMaoYanConfigNoLock(String deviceSN, String smartID, String devID) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(deviceSN + "_net", smartID);
        editor.putString(deviceSN + "_dev", devID);
        editor.putString(devID, deviceSN);
        editor.commit();
    }

    public String getMaoYanSmartID(String deviceSN) {
        return preferences.getString(deviceSN + "_net", "");
    }

    public String getMaoYanDevID(String deviceSN) {
        return preferences.getString(deviceSN + "_dev", "");
    }

    public String getMaoYanLockID(String deviceSN) {
        return preferences.getString(deviceSN + "_lock", "");
    }

    public String getMaoYanLockIdByBid(String devId) {
        String xSn = getMaoYanSn(devId);
        return preferences.getString(xSn + "_lock", "");
    }

    public String getMaoYanLockType(String deviceSN) {
        return preferences.getString(deviceSN + "_type", "");
    }

    public String getMaoYanLockTypeByBid(String devId) {
        String xSn = getMaoYanSn(devId);
        return preferences.getString(xSn + "_type", "");
    }

    public String getMaoYanSn(String devId) {
        return preferences.getString(devId, "");
    }

    /**
     * This depends on setMaoYanConfigNoLock having stored the devID→serial entry. Without it,
     * getMaoYanSn returns "" and the keys become "_lock" and "_type". With D7=A1 stored, it writes
     * A1_lock and A1_type.
     */
    public void setMaoYanLockID(String devID, String lockID, String lockType) {
        SharedPreferences.Editor editor = preferences.edit();
        String xSn = getMaoYanSn(devID);
        editor.putString(xSn + "_lock", lockID);
        editor.putString(xSn + "_type", lockType);
        editor.commit();
    }
}
