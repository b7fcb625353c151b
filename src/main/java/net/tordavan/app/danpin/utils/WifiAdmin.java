package net.tordavan.app.danpin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi for the gateway setup screens: switching Wi-Fi on and off, scanning, joining a network
 * (saved or with a password) and reading the current connection.
 */
public class WifiAdmin {

    /**
     * How a network is secured, from its scan capabilities.
     */
    public enum WifiCipherType {
        WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA
    }

    private final WifiManager wifiManager;

    public WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Whether the phone has a usable network connection of any kind.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which counts as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * Switches Wi-Fi on; true when it is on or switching on.
     */
    public boolean openWifi() {
        // setWifiEnabled is only asked when Wi-Fi is off; its true means the request was taken,
        // not that Wi-Fi is already up.
        return wifiManager.isWifiEnabled() || wifiManager.setWifiEnabled(true);
    }

    public void closeWifi() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    /**
     * One of WifiManager.WIFI_STATE_* (3 = enabled).
     */
    public int getWifiState() {
        return wifiManager.getWifiState();
    }

    /**
     * Whether Wi-Fi is on.
     */
    public boolean getWifiStatus() {
        return wifiManager.isWifiEnabled();
    }

    public void startScan() {
        // Only starts a scan; getWifiList sees the new results once it has finished.
        wifiManager.startScan();
    }

    /**
     * The networks found by the latest scan.
     */
    public List<ScanResult> getWifiList() {
        List<ScanResult> results = wifiManager.getScanResults();
        // Callers always get a list to loop over, empty in place of null.
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /**
     * The saved configuration of a network, or null when it was never joined.
     */
    public WifiConfiguration IsExsits(String ssid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                // Saved SSIDs are stored in double quotes, so the plain name is quoted to compare.
                // The first match wins.
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Joins a saved network.
     */
    public boolean Connect(WifiConfiguration config) {
        // Passing true also disables the other saved networks, so the phone joins this one.
        return wifiManager.enableNetwork(config.networkId, true);
    }

    /**
     * Joins a network with the password, secured as type says.
     */
    public boolean Connect(String ssid, String password, WifiCipherType type) {
        if (!openWifi()) {
            return false;
        }
        int networkId = wifiManager.addNetwork(createConfiguration(ssid, password, type));
        // addNetwork gives -1 when the configuration is refused; then nothing is enabled.
        return networkId != -1 && wifiManager.enableNetwork(networkId, true);
    }

    private WifiConfiguration createConfiguration(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        // The quotes mark the SSID and keys as text rather than hex.
        config.SSID = "\"" + ssid + "\"";
        switch (type) {
            case WIFICIPHER_WEP:
                // WEP key in slot 0, also used for sending; both open and shared authentication
                // are allowed.
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                break;
            case WIFICIPHER_WPA:
                // A quoted key is taken as a passphrase, not as 64 hex digits.
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            default:
                // Open networks use no key management; the password is ignored.
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        return config;
    }

    /**
     * The access point's BSSID of the current connection, "" without one.
     */
    public String getBSSID() {
        WifiInfo info = wifiManager.getConnectionInfo();
        // The BSSID is null while not connected.
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    /**
     * The signal strength of the current connection in dBm.
     */
    public int getRSSI() {
        WifiInfo info = wifiManager.getConnectionInfo();
        // Real readings are negative, e.g. -55; 0 means no connection info.
        return info == null ? 0 : info.getRssi();
    }

    /**
     * The gateway address of the current Wi-Fi network, e.g. "192.168.4.1": on a device hotspot,
     * the device itself. "0.0.0.0" while no DHCP answer is known.
     */
    public String getHostIp() {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        int ip = dhcpInfo == null ? 0 : dhcpInfo.gateway;
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
