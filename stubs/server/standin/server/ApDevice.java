/*
 * Stand-in for a gateway in AP mode at <ip>:7798 (what the app's HardWareClient talks to): on
 * connect it sends "xid:<xid>,model:<model>,ver:<version>", then tries to join the network of the
 * app's "SSID_<n>:<ssid>,PW_<n>:<password>" line and answers OK, or ERROR_n when it cannot. After
 * OK it leaves AP mode and restarts on that network: its hotspot is gone, the link drops and
 * nothing answers on 7798 until it is back in AP mode (taken to be once the restart is over, as
 * when a person holds its set-up button to give it a new Wi-Fi network).
 */
package standin.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class ApDevice implements StandIns.Service {

    /** How long the gateway takes to try a network, and to restart on it after OK. */
    private static final long JOIN_MS = 2000;
    private static final long RESTART_MS = 2000;

    private final StandIns standIns;
    /** Until when the gateway is away from AP mode (restarting on its network). */
    private volatile long awayUntil;
    private final State state;
    private final Relay relay;

    ApDevice(StandIns standIns, State state, Relay relay) {
        this.standIns = standIns;
        this.state = state;
        this.relay = relay;
    }

    /** Whether its hotspot is up, so that a connection from the phone on it can reach it. */
    boolean inApMode() {
        return System.currentTimeMillis() >= awayUntil;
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
            try {
                // A fixed JOIN_MS wait stands for the join attempt, so every answer comes at least
                // this late.
                Thread.sleep(JOIN_MS);
            } catch (InterruptedException e) {
                return;
            }
            String answer = join(line);
            send(out, answer);
            if ("OK".equals(answer)) {
                awayUntil = System.currentTimeMillis() + RESTART_MS;
                return;
            }
        }
    }

    private void send(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
        standIns.log("ap -> " + text);
    }

    /**
     * Reads the credentials and joins the network. ERROR_1: the line is malformed; ERROR_2: no
     * network with that name; ERROR_3: wrong password.
     */
    private String join(byte[] line) {
        String[] c = credentials(line);
        if (c == null) {
            return "ERROR_1";
        }
        // Only the one home network exists here, so any other name gets ERROR_2.
        if (!State.HOME_SSID.equals(c[0])) {
            return "ERROR_2";
        }
        if (!State.HOME_PASSWORD.equals(c[1])) {
            return "ERROR_3";
        }
        synchronized (state) {
            State.Gateway g = state.gateway(State.AP_XID, "gateway");
            g.wifiAccount = c[0];
            g.wifiPassword = c[1];
            g.online = true;
        }
        relay.gatewayJoined(State.AP_XID);
        return "OK";
    }

    /**
     * The Wi-Fi name and password of {@code SSID_<n>:<ssid>,PW_<n>:<password>} (lengths are UTF-8
     * byte counts), or null when the line is malformed.
     */
    static String[] credentials(byte[] line) {
        String[] ssid = new String[1];
        String[] password = new String[1];
        int at = field(line, 0, "SSID_", ssid);
        if (at < 0 || at >= line.length || line[at] != ',' || field(line, at + 1, "PW_", password) != line.length) {
            return null;
        }
        return new String[]{ssid[0], password[0]};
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
