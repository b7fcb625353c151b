package standin.console;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.util.function.Function;

import standin.server.StandIns;

/**
 * The program's start on this machine: starts the stand-ins of stubs/ (backend, relay, AP device
 * behind one SOCKS5 port on loopback), points the JVM's outward connections at them, and runs the
 * app under Robolectric with the console ({@link ConsoleSession}) reading standard input.
 */
public class Main {

    public static void main(String[] args) {
        final StandIns standIns = StandIns.start(0);
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", String.valueOf(standIns.port()));
        System.getProperties().put(ConsoleSession.PLUG_HOOK, new Function<String[], Boolean>() {
            @Override
            public Boolean apply(String[] a) {
                return "plugin".equals(a[0]) ? standIns.plugIn(a[1])
                        : a.length > 2 ? standIns.unplug(a[1], a[2]) : standIns.unplug(a[1]);
            }
        });
        Result r = new JUnitCore().run(ConsoleSession.class);
        for (Failure f : r.getFailures()) {
            // Only the traces are printed, unlike JUnitCore.main, which also prints a summary.
            System.out.println("console stopped: " + f.getTrace());
        }
        standIns.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
