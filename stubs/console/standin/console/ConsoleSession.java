package standin.console;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import standin.Host;

/**
 * The console's session: runs inside Robolectric (so the app's classes, manifest and resources are
 * those of the build), launches the app through {@link Phone}, then reads one command per line
 * from standard input and does the phone's part. Not a test: {@link Main} runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleSession {

    static final String HELP = "commands: screen | tap <id or text> | longtap <id or text> | type <id> <text>"
            + " | item <id> <n> | tapin <list id> <n> <id or text> | touch <id> <x%> <y%> | drag <id> <x%> <y%> <x%> <y%>... | hold <id> <x%> <y%> <x%> <y%>... | swipe <id> left|right|up|down | back | wait <seconds> | finger | shake | scan <text>"
            + " | say <words> | push <json> | door <lock no> <finger|password|card|remote|key> <user no>"
            + " | wifi <ssid> | camera <id> <status> | unplug <gateway id> [device no] | plugin <gateway id> | launch | quit";

    /**
     * The system property under which {@link Main} hangs the person's plugs (a Function&lt;String[],
     * Boolean&gt; of {"unplug" or "plugin", gateway id, device no?}), as the stand-ins run behind
     * another class loader than this session.
     */
    static final String PLUG_HOOK = "standin.plug";

    @Test
    public void run() throws Exception {
        Phone phone = new Phone();
        System.out.println(HELP);
        phone.launch();
        report(phone);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (true) {
            System.out.print("> ");
            System.out.flush();
            if ((line = in.readLine()) == null) {
                break;
            }
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] w = line.split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            if (w[0].equals("quit")) {
                break;
            }
            try {
                command(phone, w[0], arg);
            } catch (IllegalArgumentException e) {
                System.out.println("error: " + e.getMessage());
            } catch (RuntimeException e) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                System.out.println("the app failed: " + sw);
            }
            report(phone);
        }
        System.out.println("(console ended)");
    }

    private static void command(Phone phone, String cmd, String arg) {
        String[] a = arg.split("\\s+", 2);
        switch (cmd) {
            case "screen":
                System.out.print(phone.screen());
                break;
            case "tap":
                phone.tap(arg);
                break;
            case "tapin": {
                String[] t = arg.split("\\s+", 3);
                if (t.length < 3) {
                    throw new IllegalArgumentException("tapin <list id> <n> <id or text>");
                }
                phone.tapInRow(t[0], Integer.parseInt(t[1]), t[2]);
                break;
            }
            case "longtap":
                phone.longTap(arg);
                break;
            case "touch": {
                String[] t = arg.split("\\s+");
                if (t.length < 3) {
                    throw new IllegalArgumentException("touch <id> <x%> <y%>");
                }
                phone.touch(t[0], Float.parseFloat(t[1]), Float.parseFloat(t[2]));
                break;
            }
            case "drag":
            case "hold": {
                String[] d = arg.split("\\s+");
                if (d.length < 5 || d.length % 2 == 0) {
                    throw new IllegalArgumentException(cmd + " <id> <x%> <y%> <x%> <y%>...");
                }
                float[] xy = new float[d.length - 1];
                for (int i = 1; i < d.length; i++) {
                    xy[i - 1] = Float.parseFloat(d[i]);
                }
                if ("hold".equals(cmd)) {
                    phone.holdAndDrag(d[0], xy);
                } else {
                    phone.drag(d[0], xy);
                }
                break;
            }
            case "swipe":
                phone.swipe(a[0], a.length > 1 ? a[1] : "");
                break;
            case "type":
                phone.type(a[0], a.length > 1 ? a[1] : "");
                break;
            case "item":
                if (a.length < 2) {
                    throw new IllegalArgumentException("item <id> <n>");
                }
                phone.item(a[0], Integer.parseInt(a[1]));
                break;
            case "back":
                phone.back();
                break;
            case "finger":
                phone.finger();
                break;
            case "shake":
                phone.shake();
                break;
            case "wait":
                phone.waitSeconds(arg.isEmpty() ? 1 : Double.parseDouble(arg));
                break;
            case "scan":
                Host.scan(arg);
                phone.settle();
                break;
            case "say":
                Host.say(arg);
                phone.settle();
                break;
            case "push":
                Host.push(arg);
                phone.settle();
                break;
            case "door": {
                String[] d = arg.split("\\s+");
                if (d.length != 3) {
                    throw new IllegalArgumentException("door <lock no> <finger|password|card|remote|key> <user no>");
                }
                if (!Host.door(d[0], d[1], d[2])) {
                    throw new IllegalArgumentException("no gateway has a lock " + d[0] + " that opens by " + d[1]);
                }
                phone.settle();
                break;
            }
            case "wifi":
                phone.wifi(arg);
                break;
            case "camera":
                if (a.length < 2) {
                    throw new IllegalArgumentException("camera <id> <status>");
                }
                Host.camera(a[0], Integer.parseInt(a[1]));
                phone.settle();
                break;
            case "unplug":
            case "plugin": {
                String[] call = (cmd + " " + arg).trim().split("\\s+");
                if (call.length < 2 || call.length > ("unplug".equals(cmd) ? 3 : 2)) {
                    throw new IllegalArgumentException("unplug <gateway id> [device no] | plugin <gateway id>");
                }
                @SuppressWarnings("unchecked")
                Function<String[], Boolean> plug = (Function<String[], Boolean>) System.getProperties().get(PLUG_HOOK);
                if (!plug.apply(call)) {
                    throw new IllegalArgumentException("the stand-ins have no gateway or device " + arg);
                }
                phone.settle();
                break;
            }
            case "launch":
                phone.launch();
                break;
            default:
                throw new IllegalArgumentException("unknown command; " + HELP);
        }
    }

    private static void report(Phone phone) {
        for (String e : phone.events()) {
            System.out.println(e);
        }
        Activity top = phone.top();
        if (top != null) {
            System.out.println("[" + top.getClass().getSimpleName() + (phone.dialog() != null ? " + dialog" : "") + "]");
        } else {
            System.out.println("[the app has left the screen; \"launch\" taps its icon again]");
        }
    }
}
