/*
 * Stand-in for a gateway in AP mode at <ip>:7798 (what the app's HardWareClient talks to): on
 * connect it sends "xid:<xid>,model:<model>,ver:<version>", then answers the app's
 * "SSID_<n>:<ssid>,PW_<n>:<password>" line with OK, or ERROR_n when it cannot join that network.
 */
package standin.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class ApDevice implements StandIns.Service {

    private final StandIns standIns;
    private final State state;
    private final Relay relay;

    ApDevice(StandIns standIns, State state, Relay relay) {
        this.standIns = standIns;
        this.state = state;
        this.relay = relay;
    }

    @Override
    public void serve(Socket socket, String host) throws IOException {
        OutputStream out = socket.getOutputStream();
        String version;
        synchronized (state) {
            version = state.gateway(State.AP_XID, "gateway").version;
        }
        send(out, "xid:" + State.AP_XID + ",model:gateway,ver:" + version);
        InputStream in = socket.getInputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            byte[] line = new byte[n];
            System.arraycopy(buf, 0, line, 0, n);
            standIns.log("ap <- " + new String(line, StandardCharsets.UTF_8));
            send(out, join(line));
        }
    }

    private void send(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
        standIns.log("ap -> " + text);
    }

    /**
     * Reads the credentials (lengths are UTF-8 byte counts) and joins the network. ERROR_1: the
     * line is malformed; ERROR_2: no network with that name; ERROR_3: wrong password.
     */
    private String join(byte[] line) {
        String[] ssid = new String[1];
        String[] password = new String[1];
        int at = field(line, 0, "SSID_", ssid);
        if (at < 0 || at >= line.length || line[at] != ',' || field(line, at + 1, "PW_", password) != line.length) {
            return "ERROR_1";
        }
        if (!State.HOME_SSID.equals(ssid[0])) {
            return "ERROR_2";
        }
        if (!State.HOME_PASSWORD.equals(password[0])) {
            return "ERROR_3";
        }
        synchronized (state) {
            State.Gateway g = state.gateway(State.AP_XID, "gateway");
            g.wifiAccount = ssid[0];
            g.wifiPassword = password[0];
            g.online = true;
        }
        relay.gatewayJoined(State.AP_XID);
        return "OK";
    }

    /** Parses {@code <key><length>:<value>} at {@code from}; returns the index after it, or -1. */
    private static int field(byte[] line, int from, String key, String[] value) {
        byte[] k = key.getBytes(StandardCharsets.US_ASCII);
        if (from + k.length > line.length) {
            return -1;
        }
        for (int i = 0; i < k.length; i++) {
            if (line[from + i] != k[i]) {
                return -1;
            }
        }
        int i = from + k.length;
        int length = 0;
        boolean digits = false;
        while (i < line.length && line[i] >= '0' && line[i] <= '9') {
            length = length * 10 + (line[i++] - '0');
            digits = true;
        }
        if (!digits || i >= line.length || line[i] != ':' || i + 1 + length > line.length) {
            return -1;
        }
        value[0] = new String(line, i + 1, length, StandardCharsets.UTF_8);
        return i + 1 + length;
    }
}
