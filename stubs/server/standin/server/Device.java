/*
 * Stand-in for the devices paired to a gateway (switches, sockets, lights, motors, sensors, locks,
 * drying rack, water filter, central air conditioner, ...): the state each keeps and how it answers
 * a control or query, as the app's device screens read the replies.
 */
package standin.server;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class Device {

    final String no;
    String type;
    /** Whether the device has power; without it, it answers nothing. */
    boolean powered = true;
    private final Map<String, String> values = new HashMap<String, String>();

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
                // "unlock_<key>" opens the lock, which echoes it
                if (!query) set(sub, value.startsWith("unlock") ? "unlock" : value);
                return new String[]{sub, query ? get(sub) : value};
            case "yuemas-t":
            case "yuemas-l":
            case "derwen-t":
            case "derwen-l": {
                // door time and temporary passwords are stored; the lock confirms on its "-l" channel
                if (!query) set(sub, value);
                return new String[]{sub.substring(0, sub.length() - 2) + "-l", "success"};
            }
            default:
                if (!query) set(sub, value);
                return new String[]{sub, get(sub)};
        }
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

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
