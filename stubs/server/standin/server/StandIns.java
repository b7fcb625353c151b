/*
 * Stand-in for the app's outside services (cloud backend, gateway relay, gateway in AP mode): one
 * SOCKS5 server on 127.0.0.1 that routes each connection by its target port to the backend (80),
 * the relay (7799) or the AP-mode gateway (7798), all sharing one in-memory State; 7001 carries the
 * phone's smart-config to the relay's gateways (SmartConfigAir). It never dials the target itself.
 * Run: java standin.server.StandIns [port]   (stops when its standard input ends)
 */
package standin.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import standin.server.State.Gateway;

public final class StandIns {

    /** What serves one routed connection once the SOCKS handshake is done. */
    interface Service {
        void serve(Socket socket, String host) throws IOException;
    }

    private final State state = new State(this);
    private final Backend backend = new Backend(this, state);
    private final Relay relay = new Relay(this, state);
    private final ApDevice apDevice = new ApDevice(this, state, relay);
    private final SmartConfigAir air = new SmartConfigAir(this, relay);
    private final ServerSocket server;
    private final ExecutorService connections = Executors.newCachedThreadPool(daemon("stand-in"));
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(daemon("stand-in timer"));
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private volatile boolean stopped;

    private StandIns(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** Starts the stand-ins with their SOCKS5 server on 127.0.0.1:socksPort (0 = any free port). */
    public static StandIns start(int socksPort) {
        try {
            final StandIns s = new StandIns(socksPort);
            s.connections.execute(new Runnable() {
                @Override
                public void run() {
                    s.acceptLoop();
                }
            });
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Closes the server and every open connection. */
    public void stop() {
        stopped = true;
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        for (Socket s : open) {
            close(s);
        }
        connections.shutdownNow();
        timer.shutdownNow();
    }

    /** The last code that sendcode "texted" to this phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /** The feedback texts this user has sent, oldest first, as the backend's staff read them. */
    public List<String> feedback(String userId) {
        List<String> texts = new ArrayList<String>();
        synchronized (state) {
            for (String[] f : state.feedback) {
                if (f[0].equals(userId)) {
                    texts.add(f[1]);
                }
            }
        }
        return texts;
    }

    /** The person unplugs the gateway: the relay reaches it no more. False when there is no such gateway. */
    public boolean unplug(String xid) {
        return plug(xid, false);
    }

    /** The person plugs the gateway in again: it is back on the network. False when there is no such gateway. */
    public boolean plugIn(String xid) {
        return plug(xid, true);
    }

    private boolean plug(String xid, boolean online) {
        synchronized (state) {
            Gateway g = state.gateways.get(xid);
            if (g != null) {
                g.online = online;
            }
            return g != null;
        }
    }

    /** A device of the gateway loses its power: it answers no command. False when there is no such device. */
    public boolean unplug(String xid, String deviceNo) {
        synchronized (state) {
            Gateway g = state.gateways.get(xid);
            Device d = g == null ? null : g.devices.get(deviceNo);
            if (d != null) {
                d.powered = false;
            }
            return d != null;
        }
    }

    /** The codes the infrared remote with this number sent to the appliance it points at, in order. */
    public List<String> irSent(String xid, String deviceNo) {
        synchronized (state) {
            return new ArrayList<String>(state.gateways.get(xid).devices.get(deviceNo).irSent);
        }
    }

    /** The actions of a scene as the gateway received them in scdat frames: "no/type/value/delay" each. */
    public List<String> sceneProgram(String xid, String sceneNum) {
        List<String> out = new ArrayList<String>();
        synchronized (state) {
            List<String[]> program = state.gateways.get(xid).scenePrograms.get(sceneNum);
            if (program != null) {
                for (String[] action : program) {
                    out.add(String.join("/", action));
                }
            }
        }
        return out;
    }

    /** The task switches as the gateway received them in task-s frames: task id to "on" or "off". */
    public Map<String, String> taskSwitches(String xid) {
        synchronized (state) {
            return new HashMap<String, String>(state.gateways.get(xid).taskSwitches);
        }
    }

    public static void main(String[] args) throws IOException {
        StandIns s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-ins: socks5 on 127.0.0.1:" + s.port());
        InputStream in = System.in;
        byte[] buf = new byte[256];
        while (in.read(buf) >= 0) {
            // runs until the parent closes our standard input
        }
        s.stop();
    }

    void log(String line) {
        System.out.println(line);
    }

    private void acceptLoop() {
        while (!stopped) {
            final Socket socket;
            try {
                socket = server.accept();
            } catch (IOException e) {
                if (!stopped) {
                    log("stand-ins: accept failed: " + e.getMessage());
                }
                return;
            }
            open.add(socket);
            connections.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        socks(socket);
                    } catch (IOException e) {
                        if (!stopped) {
                            log("stand-ins: connection ended: " + e.getMessage());
                        }
                    } finally {
                        open.remove(socket);
                        close(socket);
                    }
                }
            });
        }
    }

    /** SOCKS5 without authentication, CONNECT to a domain name or an IPv4 address only. */
    private void socks(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        if (in.readUnsignedByte() != 5) {
            return;
        }
        byte[] methods = new byte[in.readUnsignedByte()];
        in.readFully(methods);
        boolean noAuth = false;
        for (byte m : methods) {
            noAuth |= m == 0;
        }
        out.write(new byte[]{5, (byte) (noAuth ? 0 : 0xFF)});
        out.flush();
        if (!noAuth) {
            return;
        }
        in.readUnsignedByte();
        int command = in.readUnsignedByte();
        in.readUnsignedByte();
        int addressType = in.readUnsignedByte();
        String host;
        if (addressType == 1) {
            byte[] a = new byte[4];
            in.readFully(a);
            host = (a[0] & 255) + "." + (a[1] & 255) + "." + (a[2] & 255) + "." + (a[3] & 255);
        } else if (addressType == 3) {
            byte[] name = new byte[in.readUnsignedByte()];
            in.readFully(name);
            host = new String(name, StandardCharsets.US_ASCII);
        } else {
            reply(out, 8);
            return;
        }
        int port = in.readUnsignedShort();
        if (command != 1) {
            reply(out, 7);
            return;
        }
        Service service = port == 80 ? backend : port == 7799 ? relay : port == 7798 ? apDevice
                : port == 7001 ? air : null;
        if (service == null) {
            log("socks: refused " + host + ":" + port);
            reply(out, 2);
            return;
        }
        if (service == apDevice && !apDevice.inApMode()) {
            log("socks: " + host + ":" + port + " unreachable (the gateway is not in AP mode)");
            reply(out, 4);
            return;
        }
        reply(out, 0);
        service.serve(socket, host);
    }

    private static void reply(OutputStream out, int code) throws IOException {
        out.write(new byte[]{5, (byte) code, 0, 1, 0, 0, 0, 0, 0, 0});
        out.flush();
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // nothing left to do
        }
    }

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }
}
