/*
 * Stand-in for the air around the phone as devices in config mode hear smart-config: each
 * connection on port 7001 (from the phone's smart-config stand-in, standin.SmartConfig) carries one
 * broadcast "SSID_<n>:<ssid>,PW_<n>:<password>", which the relay's gateways hear.
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

final class SmartConfigAir implements StandIns.Service {

    private final StandIns standIns;
    private final Relay relay;

    SmartConfigAir(StandIns standIns, Relay relay) {
        this.standIns = standIns;
        this.relay = relay;
    }

    @Override
    public void serve(Socket socket, String host) throws IOException {
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        byte[] buf = new byte[512];
        for (int n; (n = in.read(buf)) > 0; ) {
            line.write(buf, 0, n);
        }
        String[] c = ApDevice.credentials(line.toByteArray());
        if (c == null) {
            standIns.log("smart-config: not heard (" + line.toString("UTF-8") + ")");
            return;
        }
        standIns.log("smart-config: " + c[0]);
        relay.heard(c[0], c[1]);
    }
}
