/*
 * Stand-in for the sound-wave Wi-Fi setup library (voice.encoder): packs what the camera must
 * hear. Written from the app's caller (AddVstcOneActivity), not from the library's code; the
 * packing is this stand-in's own, as no camera listens here.
 */
package voice.encoder;

import java.nio.charset.Charset;

/**
 * Builds the text VoicePlayer plays as tones.
 */
public class DataEncoder {

    private DataEncoder() {
    }

    /**
     * The router's MAC address and the Wi-Fi password as one string of hex digits: the MAC bytes,
     * then the password's UTF-8 bytes, two digits a byte.
     */
    public static String encodeMacWiFi(byte[] mac, String pwd) {
        StringBuilder sb = new StringBuilder();
        for (byte b : mac) {
            sb.append(String.format("%02x", b & 0xff));
        }
        for (byte b : pwd.getBytes(Charset.forName("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
