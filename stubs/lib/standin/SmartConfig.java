/*
 * The radio for the phone's smart-config stand-ins (com.espressif.iot.esptouch*): smart-config
 * broadcasts a Wi-Fi name and password for any device in config mode to hear. There is no radio
 * here, so the broadcast goes where the app's other traffic goes, to the device stand-ins through
 * the JVM's SOCKS proxy: one TCP connection to port 7001 of the broadcast address, carrying
 * "SSID_<n>:<ssid>,PW_<n>:<password>" (n = UTF-8 byte count, the AP-mode gateway's form).
 */
package standin;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Smart-config as the devices near the phone hear it. Called on a background thread.
 */
public final class SmartConfig {

    private static final String TAG = "SmartConfig";
    private static final int PORT = 7001;

    private SmartConfig() {
    }

    /** The phone broadcasts the credentials of this Wi-Fi network, once. */
    public static void broadcast(String ssid, String password) {
        String s = ssid == null ? "" : ssid;
        String p = password == null ? "" : password;
        String line = "SSID_" + s.getBytes(StandardCharsets.UTF_8).length + ":" + s
                + ",PW_" + p.getBytes(StandardCharsets.UTF_8).length + ":" + p;
        Socket socket = new Socket();
        try {
            // Left unresolved, so the SOCKS proxy decides where the broadcast address leads; with
            // no proxy, connect fails.
            socket.connect(InetSocketAddress.createUnresolved("255.255.255.255", PORT), 5000);
            OutputStream out = socket.getOutputStream();
            out.write(line.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "no device heard the smart-config: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
