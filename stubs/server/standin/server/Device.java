/*
 * Stand-in for the devices paired to a gateway (switches, sockets, lights, motors, sensors, locks,
 * drying rack, water filter, central air conditioner, ...): the state each keeps and how it answers
 * a control or query, as the app's device screens read the replies.
 * A door lock (yuemas, derwen) leaves the factory with the administrator password 123456. It opens
 * for that password or a temporary one it was given (within its uses and time), and takes a
 * temporary password or its clock only with the administrator password; the app sends each
 * password in the lock's wire form (see lockPassword).
 * An infrared remote (ir) keeps the codes it learned by number: a number it does not know yet
 * makes it learn the code the person's own remote sends it then; a known number it sends to the
 * appliance in front of it.
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Device {

    /** The administrator password of a door lock as it leaves the factory. */
    static final String LOCK_ADMIN_PASSWORD = "123456";

    final String no;
    String type;
    /** Whether the device has power; without it, it answers nothing. */
    boolean powered = true;
    private final Map<String, String> values = new HashMap<String, String>();
    /** A lock's temporary passwords: password, uses left (-1 = no limit), end in ms (-1 = none). */
    private final List<Object[]> temporaryPasswords = new ArrayList<Object[]>();
    /** An infrared remote's learned code numbers, and the codes it sent to its appliance, in order. */
    private final Set<String> irCodes = new HashSet<String>();
    final List<String> irSent = new ArrayList<String>();

    Device(String no, String type) {
        this.no = no;
        this.type = type;
    }

    /** What a device reports before anything was set. */
    private static String initial(String key) {
        switch (key) {
            case "switch": case "danhuo": case "jack": case "valve":
            case "jdt-b1": case "jdt-b2": case "liangba-l":
                return "00";
            case "rgb": return "0_0_0";
            case "dimming": case "inmoto": case "water-v": case "liangba-x": case "liangba-w":
                return "0";
            case "outmoto": return "close";
            case "lockmoto": return "unlock";
            case "dide": return "0_0";
            case "humit": case "humit-s": case "humit-t": return "24.5_55.0";
            case "air": return "40";
            case "light": case "jdt-l": return "300";
            case "jack-v": return "220";
            case "water-s": return "100000";
            case "water-j": return "35";
            case "water-a": return "1200";
            case "water-y": return "180";
            case "water-1": return "90";
            case "water-2": return "85";
            case "water-3": return "80";
            case "water-4": return "75";
            case "water-5": return "70";
            case "water-r": return "95";
            case "jdt": case "liangba-m": return "stop";
            case "jdt-o": case "yuemas": case "derwen": return "lock";
            case "jdt-j": return "close";
            case "jdt-a": return "none";
            case "jdt-t": return "24";
            case "jdt-h": return "50";
            case "centralac-l": case "centralac-p": case "anfang-d": return "off";
            case "centralac-e": case "centralac-t": return "26";
            case "centralac-m": return "cold";
            case "centralac-s": return "auto";
            case "centralac-u": return "01_01";
            default: return "";
        }
    }

    String get(String key) {
        String v = values.get(key);
        return v != null ? v : initial(key);
    }

    void set(String key, String value) {
        values.put(key, value);
    }

    /**
     * Applies one {@code <sub>/<value>} (an empty value or "query" asks for the state) and returns
     * the type and value of the reply {@code <no>/<type>/<value>}.
     */
    String[] handle(String sub, String value) {
        boolean query = value.isEmpty() || "query".equals(value);
        switch (sub) {
            case "ir":
                if (!query && !irCodes.add(value)) {
                    irSent.add(value);
                }
                return new String[]{sub, value};
            case "jack":
            case "valve":
                // sockets and valves report like a switch
                if (!query) set(sub, value);
                return new String[]{"switch", get(sub)};
            case "jack-w":
                return new String[]{sub, "00".equals(get("jack")) ? "0" : "60"};
            case "dimming":
                // a dimmer set to 0 is switched off, and says so as a switch does
                if (!query) set(sub, value);
                return number(get(sub)) == 0 ? new String[]{"switch", "00"} : new String[]{sub, get(sub)};
            case "inmoto": {
                // a curtain motor moves to the position and reports where its motor stopped;
                // a lock motor unlocks to move
                if (!query) {
                    set("lockmoto", "unlock");
                    set("inmoto", value);
                    int pos = number(value);
                    set("outmoto", pos <= 0 ? "close" : pos >= 100 ? "open" : "stop");
                }
                return new String[]{"outmoto", get("outmoto")};
            }
            case "outmoto":
                if (!query) {
                    set("lockmoto", "unlock");
                    set("outmoto", value);
                    if ("open".equals(value)) set("inmoto", "100");
                    if ("close".equals(value)) set("inmoto", "0");
                }
                return new String[]{"outmoto", get("outmoto")};
            case "lockmoto":
                // locking pulls the curtain closed
                if (!query) {
                    set(sub, value);
                    if ("lock".equals(value)) {
                        set("inmoto", "0");
                        set("outmoto", "close");
                    }
                }
                return new String[]{sub, get(sub)};
            case "dide":
            case "dide-wy":
            case "dide-rgb":
                // a scene is sent as <name>_<n> and reported by its name
                if (!query) set("dide", value.matches("[a-z]+_\\d+") ? value.substring(0, value.indexOf('_')) : value);
                return new String[]{"dide", get("dide")};
            case "liangba":
            case "liangba-m":
            case "liangba-x":
            case "liangba-w":
            case "liangba-l":
                if (!query) set(sub, value);
                return new String[]{"liangba", liangba()};
            case "centralac":
                return new String[]{sub, get("centralac-l") + "_" + get("centralac-p") + "_" + get("centralac-e") + "_"
                        + get("centralac-t") + "_" + get("centralac-m") + "_" + get("centralac-s")};
            case "centralac-p":
                if (!query) {
                    set(sub, value);
                    set("centralac-l", value);
                }
                return new String[]{sub, get(sub)};
            case "jdt-b":
                return new String[]{sub, get("jdt-b1") + "_" + get("jdt-b2")};
            case "yuemas":
            case "derwen":
                // "unlock_<key>" opens the lock for a password it knows: it answers "unlock_0"
                // (the door-bell's call screen reads that result code), else "error"
                if (value.startsWith("unlock_")) {
                    if (!opens(lockPassword(value.substring(7)))) {
                        return new String[]{sub, "error"};
                    }
                    set(sub, "unlock");
                    return new String[]{sub, "unlock_0"};
                } else if (!query) {
                    set(sub, value);
                }
                return new String[]{sub, query ? get(sub) : value};
            case "yuemas-t":
            case "derwen-t":
                // the lock's clock: <admin key>_<yyyyMMddHHmm>; the lock confirms on its "-l" channel
                return new String[]{sub.substring(0, sub.length() - 2) + "-l", setClock(value.split("_", -1))};
            case "yuemas-l":
            case "derwen-l":
                // <uses, 2 hex or FF>_<admin key>_<temporary key>_<seconds valid, 8 hex or FFFFFFFF>
                return new String[]{sub, addTemporary(value.split("_", -1))};
            default:
                if (!query) set(sub, value);
                return new String[]{sub, get(sub)};
        }
    }

    /** Whether the infrared remote learned a code under this number. */
    boolean knowsIrCode(String number) {
        return irCodes.contains(number);
    }

    /** statuses[0].status_valve of the equipment: the state the list screens show. */
    String mainStatus() {
        switch (type) {
            case "inmoto":
            case "lockmoto":
                return get("inmoto");
            case "centralac":
                return get("centralac-p");
            case "anfang":
                return get("anfang-d");
            case "water":
                return get("water-s");
            case "liangba":
                return liangba();
            default:
                return get(type);
        }
    }

    /**
     * The drying rack's state {@code SS_DD_XX}: status byte (motor 2 bits, position 2 bits,
     * disinfect, hot air, cold air, light), drying minutes and disinfection minutes, in hex.
     */
    private String liangba() {
        String motor = get("liangba-m");
        String bits = ("up".equals(motor) ? "0101" : "down".equals(motor) ? "1010" : "0000");
        String wind = get("liangba-w");
        int disinfect = number(get("liangba-x"));
        bits += (disinfect > 0 ? "1" : "0") + (wind.startsWith("H_") ? "1" : "0")
                + (wind.startsWith("C_") ? "1" : "0") + ("FF".equals(get("liangba-l")) ? "1" : "0");
        int dry = wind.contains("_") ? number(wind.substring(2)) : 0;
        return String.format(Locale.ROOT, "%02X_%02X_%02X", Integer.parseInt(bits, 2), dry, disinfect);
    }

    private String setClock(String[] v) {
        if (v.length != 2 || !LOCK_ADMIN_PASSWORD.equals(lockPassword(v[0]))) {
            return "error";
        }
        set("clock", v[1]);
        return "success";
    }

    private String addTemporary(String[] v) {
        if (v.length != 4 || !LOCK_ADMIN_PASSWORD.equals(lockPassword(v[1]))) {
            return "error";
        }
        String password = lockPassword(v[2]);
        if (password == null) {
            return "error";
        }
        int uses = "FF".equals(v[0]) ? -1 : Integer.parseInt(v[0], 16);
        // eight hex digits; a time already past comes as sixteen (a negative number)
        long end = "FFFFFFFF".equals(v[3]) ? -1
                : v[3].length() > 8 ? 0 : System.currentTimeMillis() + Long.parseLong(v[3], 16) * 1000;
        temporaryPasswords.add(new Object[]{password, uses, end});
        return "success";
    }

    /** Whether the password opens the lock; a temporary one uses up one of its uses. */
    private boolean opens(String password) {
        if (password == null) {
            return false;
        }
        if (LOCK_ADMIN_PASSWORD.equals(password)) {
            return true;
        }
        for (Iterator<Object[]> it = temporaryPasswords.iterator(); it.hasNext(); ) {
            Object[] t = it.next();
            long end = (Long) t[2];
            if (end != -1 && end < System.currentTimeMillis()) {
                it.remove();
            } else if (t[0].equals(password)) {
                int uses = (Integer) t[1];
                if (uses == 1) {
                    it.remove();
                } else if (uses > 1) {
                    t[1] = uses - 1;
                }
                return uses != 0;
            }
        }
        return false;
    }

    /**
     * Reads a password in the lock's wire form (the app's DpKey): four hex digits, a random public
     * key k1 k2, then one hex byte per password digit, its ASCII code XORed with a mask byte. The
     * mask is seven zero bytes and then k2; the bytes are taken in a circle from a start that k1
     * gives, rightwards when k1 >= k2 (from (k1 >> 4) / 2), else leftwards (from (k1 & 15) / 2).
     * Returns null when the key is not a password of digits in that form.
     */
    private static String lockPassword(String key) {
        if (key.length() < 6 || key.length() % 2 != 0) {
            return null;
        }
        try {
            int k1 = Integer.parseInt(key.substring(0, 2), 16);
            int k2 = Integer.parseInt(key.substring(2, 4), 16);
            boolean right = k1 >= k2;
            int i = right ? (k1 >> 4) / 2 : (k1 & 15) / 2;
            StringBuilder password = new StringBuilder();
            for (int at = 4; at < key.length(); at += 2) {
                char c = (char) (Integer.parseInt(key.substring(at, at + 2), 16) ^ (i == 7 ? k2 : 0));
                if (c < '0' || c > '9') {
                    return null;
                }
                password.append(c);
                i = right ? (i + 1) % 8 : (i + 7) % 8;
            }
            return password.toString();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
