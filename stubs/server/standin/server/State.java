/*
 * Stand-in for the world behind the app's cloud: the in-memory state shared by the HTTP backend,
 * the gateway relay and the AP-mode device (accounts, sign-in tokens, SMS codes, gateways and the
 * users bound to them, equipment, areas, scenes, tasks, lock users, feedback and operation logs).
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * One object holds everything; callers lock it ({@code synchronized (state)}) for each request or
 * frame. Ids of every kind (users, bindings, equipment, areas, tasks, scene entries) come from one
 * counter, because the app's tree screens put hardware, area and scene ids in one node space.
 */
final class State {

    /** The gateway that waits in AP mode for Wi-Fi credentials (14 characters, '0' = new device). */
    static final String AP_XID = "01A2B3C4D5E6F7";
    /** A gateway already on the home network, as after smart-config (its QR code is 14 characters). */
    static final String GATEWAY_XID = "1A2B3C4D5E6F70";
    /** A host: 20 characters, characters 17-19 "111", last an upper-case letter. */
    static final String HOST_XID = "A1B2C3D4E5F6A7B8111H";
    /** A music player on the network (the part after the prefix in its QR code). */
    static final String PLAYER_ID = "PL0000000001";
    /** Firmware of the devices as they leave the factory, and the latest firmware offered. */
    static final String FACTORY_VERSION = "V1.0.0100";
    static final String LATEST_VERSION = "V1.0.0102";
    /**
     * Firmware of the AP-mode gateway, a newer model: builds above 250 take a new Wi-Fi network in
     * AP mode (the app's gateway settings send them to AP-mode Wi-Fi change, older ones to
     * smart-config), and no newer build is offered for it.
     */
    static final String AP_VERSION = "V2.0.0300";
    /** The newest release of the app itself (the update check), the one this build is. */
    static final int APP_VERSION_CODE = 1;
    static final String APP_VERSION_NAME = "1.0";
    /** The one Wi-Fi network the AP-mode gateway can see. */
    static final String HOME_SSID = "HomeWiFi";
    static final String HOME_PASSWORD = "12345678";
    /** A player's loudest volume (the app's volume bars run 0 to 14). */
    static final int PLAYER_MAX_VOLUME = 14;
    /** Songs stored on a player. */
    static final String[][] SONGS = {
            {"1", "Morning Light", "The Lanterns"}, {"2", "Harbour Road", "Mira Sol"},
            {"3", "Paper Boats", "The Lanterns"}, {"4", "Slow River", "Kei Aster"},
            {"5", "Night Train", "Mira Sol"}};

    static final class User {
        String id, account, phone = "", password = "", name = "", sex = "", birthday = "";
        String signature = "", headportrait = "", inviteCode, authorizationCode, thirdKey;
    }

    /** A user's own record of a gateway: hardware_id, its names and icon, admin flag. */
    static final class Binding {
        String id, userId, isOp;
        String title = "", subtitle = "", icoNum = "1", ico = "", icoSuffix = "";
        Gateway gateway;
    }

    /** A gateway, host or player, as the relay reaches it by its xid. */
    static final class Gateway {
        final String no;
        /** hardware_type: "gateway", "host" or "player". */
        String kind;
        String version = FACTORY_VERSION, ip = "", wifiAccount = "", wifiPassword = "";
        String shareCode;
        /** On the network: set when it joins one (or is bound), cleared when it is unplugged. */
        boolean online;
        int sceneCounter, taskCounter;
        final List<Binding> bindings = new ArrayList<Binding>();
        final Map<String, Equipment> equipment = new LinkedHashMap<String, Equipment>();
        /** Devices paired to the gateway, by device number. */
        final Map<String, Device> devices = new LinkedHashMap<String, Device>();
        final List<Area> areas = new ArrayList<Area>();
        final List<SceneEntry> sceneEntries = new ArrayList<SceneEntry>();
        /** The scene programs the gateway received in scdat frames, by scene number. */
        final Map<String, List<String[]>> scenePrograms = new HashMap<String, List<String[]>>();
        final List<Task> tasks = new ArrayList<Task>();
        final Map<String, String> taskSwitches = new HashMap<String, String>();
        final List<String[]> lockUsers = new ArrayList<String[]>();
        Player player;

        Gateway(String no, String kind) {
            this.no = no;
            this.kind = kind;
        }

        boolean bound() {
            return !bindings.isEmpty();
        }

        Binding owner() {
            for (Binding b : bindings) {
                if ("1".equals(b.isOp)) {
                    return b;
                }
            }
            return null;
        }

        Equipment equipmentByNo(String equipmentNo) {
            for (Equipment e : equipment.values()) {
                if (e.no.equals(equipmentNo)) {
                    return e;
                }
            }
            return null;
        }

        Player player() {
            if (player == null) {
                player = new Player();
            }
            return player;
        }
    }

    static final class Equipment {
        String id, no, type = "", title = "", subtitle = "", icoNum = "1", ico = "", icoSuffix = "";
        String remote = "", areaId = "", pos = "", sceneNum = "", openStatus = "2";
        /** Learned buttons of a remote (statuses uploaded by addremotebutton). */
        List<Map<String, Object>> buttons;
    }

    static final class Area {
        int id, parentId;
        String name;
    }

    /** One device action of a scene as the app saved it. */
    static final class SceneEntry {
        String id, sceneNum, equipmentNo, type, value = "", otherValue = "", delayTime = "", pos = "", isCheck = "";
    }

    static final class Task {
        String id, num, title = "", subtitle = "", isOpen = "1", isPush = "0", code = "", icoNum = "1";
        /** What the task does: equipment_no, type, value; null until configured. */
        String[] action;
        String time = "";
        /** Conditions: equipment_no, type, value, tips, pic. */
        final List<String[]> conditions = new ArrayList<String[]>();
    }

    static final class Player {
        String state = "pause", mode = "normal", sound = "normal";
        int song, volume = PLAYER_MAX_VOLUME / 2;
    }

    private final StandIns standIns;
    private final Random random = new Random();
    private int nextId = 100;
    private int nextDeviceNo = 0x1001;
    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, String> tokens = new HashMap<String, String>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final Map<String, Gateway> gateways = new LinkedHashMap<String, Gateway>();
    final List<String[]> feedback = new ArrayList<String[]>();
    final List<String[]> operationLog = new ArrayList<String[]>();

    State(StandIns standIns) {
        this.standIns = standIns;
        gateway(AP_XID, "gateway").version = AP_VERSION;
        gateway(GATEWAY_XID, "gateway").online = true;
        gateway(HOST_XID, "host").online = true;
        gateway(PLAYER_ID, "player").online = true;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** A new device number: eight upper-case hex digits, never handed out twice. */
    String newDeviceNo() {
        return String.format(Locale.ROOT, "%08X", nextDeviceNo++);
    }

    String randomCode(int length, String alphabet) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    /** Makes an SMS code for the phone and "delivers" it on standard output. */
    String sendSms(String phone) {
        String code = randomCode(6, "0123456789");
        smsCodes.put(phone, code);
        standIns.log("SMS to " + phone + ": code " + code);
        return code;
    }

    /** The gateway record for an xid, created (offline, unbound) if the stand-in has none yet. */
    Gateway gateway(String xid, String kind) {
        Gateway g = gateways.get(xid);
        if (g == null) {
            g = new Gateway(xid, kind);
            gateways.put(xid, g);
        }
        return g;
    }

    /** The gateway the relay can reach under this xid, or null when none is on the network. */
    Gateway reachable(String xid) {
        Gateway g = gateways.get(xid);
        return g != null && g.online ? g : null;
    }

    User userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userByAccount(String account) {
        for (User u : users.values()) {
            if (account.equals(u.account)) {
                return u;
            }
        }
        return null;
    }

    String newToken(User u) {
        String token = randomCode(32, "0123456789abcdef");
        tokens.put(token, u.id);
        return token;
    }

    String newShareCode() {
        String code;
        do {
            code = randomCode(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        } while (gatewayByShareCode(code) != null);
        return code;
    }

    Gateway gatewayByShareCode(String code) {
        for (Gateway g : gateways.values()) {
            if (g.shareCode != null && g.shareCode.equalsIgnoreCase(code)) {
                return g;
            }
        }
        return null;
    }

    List<Binding> bindingsOf(User u) {
        List<Binding> list = new ArrayList<Binding>();
        for (Gateway g : gateways.values()) {
            for (Binding b : g.bindings) {
                if (b.userId.equals(u.id)) {
                    list.add(b);
                }
            }
        }
        return list;
    }

    Binding binding(String hardwareId) {
        for (Gateway g : gateways.values()) {
            for (Binding b : g.bindings) {
                if (b.id.equals(hardwareId)) {
                    return b;
                }
            }
        }
        return null;
    }
}
