/*
 * Stand-in for the gateway relay at app.homepro.example:7799 and the gateways, hosts and players
 * behind it: each connection is one app; every text frame @wifi^auth^xid^command^count^no^content^end#
 * is answered as the addressed gateway and its devices would, from the shared State. The gateway
 * the app is setting up hears the phone's smart-config (SmartConfigAir) and joins the network.
 */
package standin.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import standin.Host;
import standin.server.State.Equipment;
import standin.server.State.Gateway;
import standin.server.State.Player;

final class Relay implements StandIns.Service {

    /** How long a gateway takes to join a Wi-Fi network and reach the relay. */
    private static final int JOIN_SECONDS = 2;

    /** One app connection: where its frames go and which xids it logged in with. */
    private static final class Session {
        final OutputStream out;
        final Set<String> xids = new HashSet<String>();
        /** The xid of the app's latest login: the gateway it is talking to or setting up. */
        String lastXid;
        boolean signedIn;
        /** The authorization code the app's frames carry, echoed in frames sent unasked. */
        String auth = "";

        Session(OutputStream out) {
            this.out = out;
        }
    }

    /** Milliseconds from a frame's sending to its answer's arrival, as over a mobile network. */
    private static final long ROUND_TRIP_MS = 50;

    private final StandIns standIns;
    private final State state;
    private final List<Session> sessions = new CopyOnWriteArrayList<Session>();

    Relay(StandIns standIns, State state) {
        this.standIns = standIns;
        this.state = state;
        // the host's door input (standin.Host.door) may come from another class loader: a JDK type
        System.getProperties().put(Host.DOOR_HOOK, new Function<String[], Boolean>() {
            @Override
            public Boolean apply(String[] a) {
                return doorOpened(a[0], a[1], a[2]);
            }
        });
    }

    /**
     * A person opens the lock with this number at the door (finger, password, card, remote or
     * key) as the lock's user with that number: the lock tells its gateway's apps how, as
     * {@code <no>/<type>-j/<method 1..5>_<user>}. False when no gateway on the network has such a
     * lock with power.
     */
    boolean doorOpened(String lockNo, String how, String user) {
        int method = Arrays.asList("finger", "password", "card", "remote", "key").indexOf(how) + 1;
        List<String> xids = new ArrayList<String>();
        String type = null;
        synchronized (state) {
            for (Gateway g : state.gateways.values()) {
                Device d = g.devices.get(lockNo);
                if (d != null && ("yuemas".equals(d.type) || "derwen".equals(d.type)) && method > 0
                        && d.powered && g.online) {
                    d.set(d.type, "unlock");
                    type = d.type;
                    xids.add(g.no);
                }
            }
        }
        for (String xid : xids) {
            for (Session s : sessions) {
                if (s.xids.contains(xid)) {
                    send(s, frame(s.auth, xid, "reply", lockNo + "/" + type + "-j/" + method + "_" + user));
                }
            }
        }
        return !xids.isEmpty();
    }

    @Override
    public void serve(Socket socket, String host) throws IOException {
        Session session = new Session(socket.getOutputStream());
        sessions.add(session);
        try {
            InputStream in = socket.getInputStream();
            StringBuilder pending = new StringBuilder();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                pending.append(new String(buf, 0, n, StandardCharsets.UTF_8));
                // frames carry no length: each runs from "@wifi" to "end#"
                while (true) {
                    int start = pending.indexOf("@wifi");
                    int end = start < 0 ? -1 : pending.indexOf("end#", start);
                    if (end < 0) {
                        break;
                    }
                    String frame = pending.substring(start, end + 4);
                    pending.delete(0, end + 4);
                    standIns.log("relay <- " + frame);
                    List<String> replies;
                    synchronized (state) {
                        replies = handle(session, frame.split("\\^", -1));
                    }
                    if (!replies.isEmpty()) {
                        roundTrip();
                    }
                    for (String reply : replies) {
                        send(session, reply);
                    }
                }
            }
        } finally {
            sessions.remove(session);
        }
    }

    /** The relay is across the internet: an answer reaches the app a round trip after its frame left. */
    private static void roundTrip() {
        try {
            // A fixed delay: every answer waits exactly 50 ms, where a real mobile round trip
            // varies from frame to frame.
            Thread.sleep(ROUND_TRIP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Tells every app logged in with the xid that the gateway (re)joined the relay. */
    void gatewayJoined(String xid) {
        for (Session s : sessions) {
            if (s.xids.contains(xid)) {
                send(s, frame(s.auth, xid, "reply", "ok"));
            }
        }
    }

    /**
     * Smart-config from the phone. The gateway an app last logged in for is the one being set up
     * (in config mode beside the phone) if its id is well-formed (14 characters, as on its QR code);
     * it hears the credentials and, when they are the home network's, joins it a moment later and
     * reconnects to the relay, which tells the apps that wait for it. With other credentials it
     * cannot join and nothing follows.
     */
    void heard(final String ssid, final String password) {
        standIns.timer.schedule(new Runnable() {
            @Override
            public void run() {
                Set<String> joined = new HashSet<String>();
                synchronized (state) {
                    if (!State.HOME_SSID.equals(ssid) || !State.HOME_PASSWORD.equals(password)) {
                        return;
                    }
                    for (Session s : sessions) {
                        if (s.lastXid != null && s.lastXid.length() == 14 && joined.add(s.lastXid)) {
                            Gateway g = state.gateway(s.lastXid, "gateway");
                            g.wifiAccount = ssid;
                            g.wifiPassword = password;
                            g.online = true;
                        }
                    }
                }
                for (String xid : joined) {
                    gatewayJoined(xid);
                }
            }
        }, JOIN_SECONDS, TimeUnit.SECONDS);
    }

    private void send(Session session, String frame) {
        try {
            synchronized (session) {
                session.out.write(frame.getBytes(StandardCharsets.UTF_8));
                session.out.flush();
            }
            standIns.log("relay -> " + frame);
        } catch (IOException e) {
            standIns.log("relay: could not send " + frame + " (" + e.getMessage() + ")");
        }
    }

    private List<String> handle(Session session, String[] f) {
        List<String> out = new ArrayList<String>();
        if (f.length != 8) {
            standIns.log("relay: not an eight-field frame, ignored");
            return out;
        }
        String auth = f[1], xid = f[2], command = f[3], content = f[6];
        if ("login".equals(command)) {
            int slash = content.indexOf('/');
            State.User user = state.userByToken(slash < 0 ? "" : content.substring(slash + 1));
            if (user == null) {
                out.add(frame(auth, xid, "login", "fail"));
                return out;
            }
            session.signedIn = true;
            session.auth = auth;
            // remembered even while the gateway is offline, so the app hears when it joins
            session.xids.add(xid);
            session.lastXid = xid;
            Gateway g = state.reachable(xid);
            if (g == null) {
                out.add(frame(auth, xid, "online", "no"));
                return out;
            }
            if ("player".equals(g.kind) && !ownsPlayer(user, xid)) {
                // a player answers only the users who have it among their equipment
                out.add(frame(auth, xid, "login", "false"));
                return out;
            }
            out.add(frame(auth, xid, "login", "ok"));
            if (!g.bound() && !"player".equals(g.kind)) {
                // a gateway on the network that nobody has bound yet reports it is connected
                out.add(frame(auth, xid, "reply", "ok"));
            }
            return out;
        }
        // asking a player whether it may be bound needs no sign-in (the app sends it without one;
        // the backend binds it later under the user's token)
        if (!session.signedIn && !"add".equals(command)) {
            out.add(frame(auth, xid, "login", "fail"));
            return out;
        }
        Gateway g = state.reachable(xid);
        if (g == null) {
            out.add(frame(auth, xid, "online", "no"));
            return out;
        }
        String[] c = content.split("/", -1);
        String no = c[0], sub = c.length > 1 ? c[1] : "", value = c.length > 2 ? c[2] : "";
        switch (command) {
            case "sentid":
                sentid(session, g, auth, xid, no, sub, value, out);
                break;
            case "testid":
                out.add(frame(auth, xid, "testid", pair(g, no, sub, value) + "/ok"));
                break;
            case "senpid":
                // the new device takes its number; it answers only to the test press (testid)
                pair(g, no, sub, "");
                break;
            case "delid":
                g.devices.remove(no);
                out.add(frame(auth, xid, "delid", no + "/ok"));
                break;
            case "sync":
                sync(g, no, sub, value);
                out.add(frame(auth, xid, "sync", "ok"));
                break;
            case "scdat":
                sceneData(g, content, f[4], f[5]);
                out.add(frame(auth, xid, "scdat", f[4], f[5], "ok"));
                break;
            case "dowdat": {
                List<String> items = new ArrayList<String>(g.devices.keySet());
                if (items.isEmpty()) {
                    items.add("dat");
                }
                for (int i = 0; i < items.size(); i++) {
                    out.add(frame(auth, xid, "dowdat", String.valueOf(items.size()), String.valueOf(i + 1), items.get(i)));
                }
                break;
            }
            case "upgrad":
                upgrade(g, auth, xid, out);
                break;
            case "add":
                // "player" asks whether the player may be bound; "ok" confirms it was
                if ("player".equals(content)) {
                    out.add(frame(auth, xid, "reply", playerBound(xid) ? "bound" : "ok"));
                }
                break;
            default:
                standIns.log("relay: no gateway handles command " + command);
        }
        return out;
    }

    private void sentid(Session session, Gateway g, String auth, String xid, String no, String sub, String value, List<String> out) {
        switch (sub) {
            case "player":
                out.add(frame(auth, xid, "reply", no + "/player/" + player(g.player(), value)));
                return;
            case "scene":
                runScene(g, auth, xid, no, value, out);
                return;
            case "task-s":
                g.taskSwitches.put(no, value);
                out.add(frame(auth, xid, "reply", no + "/task-s/" + value));
                return;
            case "centralac-c":
                // indoor units found on the air-conditioning bus at that address
                out.add(frame(auth, xid, "reply", no + "/centralac-c/01_02_03"));
                return;
            case "anfang-d":
                if ("00000000".equals(no)) {
                    // all security sensors are armed (on) or disarmed (off)
                    List<String> changed = new ArrayList<String>();
                    for (Device d : g.devices.values()) {
                        if ("anfang".equals(d.type) && d.powered && !value.equals(d.get(sub))) {
                            d.handle(sub, value);
                            changed.add(d.no);
                        }
                    }
                    out.add(frame(auth, xid, "reply", no + "/anfang-d/" + value));
                    for (String sensor : changed) {
                        report(session, xid, sensor + "/anfang-u/" + value, out);
                    }
                    return;
                }
                break;
            default:
                break;
        }
        Device d = g.devices.get(no);
        if (d == null) {
            standIns.log("relay: gateway " + xid + " has no device " + no);
            return;
        }
        if (!d.powered) {
            standIns.log("relay: device " + no + " has no power and does not answer");
            return;
        }
        if ("ir".equals(sub)) {
            standIns.log("relay: IR device " + no + (d.knowsIrCode(value) ? " sends its code " + value
                    : " learns, as code " + value + ", what the person's own remote sends it"));
        }
        boolean armed = "anfang-d".equals(sub) && !value.equals(d.get(sub));
        String[] reply = d.handle(sub, value);
        out.add(frame(auth, xid, "reply", no + "/" + reply[0] + "/" + reply[1]));
        if (armed) {
            // the gateway tells each of its apps that the sensor's security state changed
            report(session, xid, no + "/anfang-u/" + value, out);
        }
    }

    /** A report the gateway sends unasked: to the app that caused it (after its answer) and to its other apps. */
    private void report(Session self, String xid, String content, List<String> out) {
        for (Session s : sessions) {
            if (s == self) {
                out.add(frame(s.auth, xid, "reply", content));
            } else if (s.xids.contains(xid)) {
                send(s, frame(s.auth, xid, "reply", content));
            }
        }
    }

    /**
     * Pairs a device in pairing mode: it takes the given number, or picks a new one when the app
     * sends FFFFFFFF (locks and security sensors number themselves). Returns the number.
     */
    private String pair(Gateway g, String no, String sub, String testValue) {
        String type = sub.startsWith("dide") ? "dide" : sub;
        if ("FFFFFFFF".equals(no)) {
            no = state.newDeviceNo();
        }
        Device d = g.devices.get(no);
        if (d == null) {
            d = new Device(no, type);
            g.devices.put(no, d);
        }
        d.type = type;
        if (!testValue.isEmpty() && !"add".equals(testValue)) {
            d.handle(sub, testValue);
        }
        return no;
    }

    /** sync: the gateway's copy of its devices, tasks and scenes follows the app's changes. */
    private static void sync(Gateway g, String id, String what, String action) {
        if ("task".equals(what) || "tsdat".equals(what)) {
            if ("dele".equals(action)) {
                g.taskSwitches.remove(id);
            }
        } else if ("scene".equals(what)) {
            if ("dele".equals(action)) {
                g.scenePrograms.remove(String.valueOf(hex(id)));
            }
        } else if ("dele".equals(action)) {
            g.devices.remove(id);
        } else if (!g.devices.containsKey(id)) {
            g.devices.put(id, new Device(id, what));
        }
    }

    /** scdat packet i of n: {@code &<scene_num>_<delay>&<no>/<type>/<value>}. */
    private static void sceneData(Gateway g, String content, String count, String index) {
        String[] parts = content.split("&", -1);
        if (parts.length < 3) {
            return;
        }
        String head = parts[1];
        int underscore = head.indexOf('_');
        String sceneNum = underscore < 0 ? head : head.substring(0, underscore);
        String delay = underscore < 0 ? "" : head.substring(underscore + 1);
        String[] action = parts[2].split("/", -1);
        List<String[]> program = g.scenePrograms.get(sceneNum);
        if (program == null || "1".equals(index)) {
            program = new ArrayList<String[]>();
            g.scenePrograms.put(sceneNum, program);
        }
        program.add(new String[]{action[0], action.length > 1 ? action[1] : "", action.length > 2 ? action[2] : "", delay});
    }

    /** Runs a scene the gateway holds (by the scene's device number or its scene number). */
    private void runScene(Gateway g, String auth, String xid, String no, String value, List<String> out) {
        if ("stop".equals(value)) {
            out.add(frame(auth, xid, "reply", no + "/scene/stop"));
            return;
        }
        Equipment scene = g.equipmentByNo(no);
        String sceneNum = scene != null && !scene.sceneNum.isEmpty() ? scene.sceneNum : value;
        List<String[]> program = g.scenePrograms.get(sceneNum);
        if (program == null || program.isEmpty()) {
            out.add(frame(auth, xid, "reply", no + "/scene/noda"));
            return;
        }
        for (String[] action : program) {
            Device d = g.devices.get(action[0]);
            if (d != null && d.powered) {
                String[] reply = d.handle(action[1], action[2]);
                out.add(frame(auth, xid, "reply", action[0] + "/" + reply[0] + "/" + reply[1]));
            }
        }
        out.add(frame(auth, xid, "reply", no + "/scene/done"));
    }

    /** Firmware upgrade: upgrading, then ok, then the gateway restarts and reconnects. */
    private void upgrade(final Gateway g, String auth, final String xid, List<String> out) {
        if (build(g.version) >= build(State.LATEST_VERSION)) {
            out.add(frame(auth, xid, "upgrad", "fail"));
            return;
        }
        out.add(frame(auth, xid, "upgrad", "upgrading"));
        standIns.timer.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (state) {
                    g.version = State.LATEST_VERSION;
                }
                for (Session s : sessions) {
                    if (s.xids.contains(xid)) {
                        send(s, frame(s.auth, xid, "upgrad", "ok"));
                    }
                }
                standIns.timer.schedule(new Runnable() {
                    @Override
                    public void run() {
                        gatewayJoined(xid);
                    }
                }, 1, TimeUnit.SECONDS);
            }
        }, 1, TimeUnit.SECONDS);
    }

    /** Player commands: play, pause, last, next, volume_n, mode_x, sound_x, song_id, state. */
    private static String player(Player p, String value) {
        int last = State.SONGS.length - 1;
        if ("play".equals(value) || "pause".equals(value)) {
            p.state = value;
        } else if ("next".equals(value)) {
            if (p.song == last) {
                return "final";
            }
            p.song++;
        } else if ("last".equals(value)) {
            if (p.song == 0) {
                return "first";
            }
            p.song--;
        } else if (value.startsWith("volume_")) {
            p.volume = Math.max(0, Math.min(State.PLAYER_MAX_VOLUME, decimal(value.substring(7))));
            return "volume_" + p.volume;
        } else if (value.startsWith("mode_")) {
            p.mode = value.substring(5);
        } else if (value.startsWith("sound_")) {
            p.sound = value.substring(6);
        } else if (value.startsWith("song_")) {
            for (int i = 0; i <= last; i++) {
                if (State.SONGS[i][0].equals(value.substring(5))) {
                    p.song = i;
                    p.state = "play";
                }
            }
        } else if ("state".equals(value)) {
            return "state_" + p.state + "_" + State.SONGS[p.song][0] + "_" + p.volume + "_" + p.mode + "_"
                    + p.sound + "_" + State.SONGS.length;
        }
        return value;
    }

    /** Whether the user has the player with this id among the equipment of a gateway bound to them. */
    private boolean ownsPlayer(State.User u, String playerId) {
        for (State.Binding b : state.bindingsOf(u)) {
            for (Equipment e : b.gateway.equipment.values()) {
                if ("player".equals(e.type) && playerId.equals(e.remote)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a player with this id is already someone's equipment. */
    private boolean playerBound(String playerId) {
        for (Gateway g : state.gateways.values()) {
            for (Equipment e : g.equipment.values()) {
                if ("player".equals(e.type) && playerId.equals(e.remote)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String frame(String auth, String xid, String command, String content) {
        return frame(auth, xid, command, "1", "1", content);
    }

    private static String frame(String auth, String xid, String command, String count, String index, String content) {
        return "@wifi^" + auth + "^" + xid + "^" + command + "^" + count + "^" + index + "^" + content + "^end#";
    }

    private static int build(String version) {
        String digits = version.length() >= 4 ? version.substring(version.length() - 4) : version;
        return decimal(digits);
    }

    private static int decimal(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int hex(String s) {
        try {
            return Integer.parseInt(s.trim().toUpperCase(Locale.ROOT), 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
