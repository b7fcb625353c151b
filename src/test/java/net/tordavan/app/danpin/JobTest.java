package net.tordavan.app.danpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Service;
import android.widget.TextView;

import com.brivaro.icvss.api.ICVSSListener;
import com.brivaro.icvss.api.ICVSSUserInstance;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.common.event.EventCenter;

import net.tordavan.app.danpin.api.TcpClient;
import net.tordavan.app.danpin.ui.GuideActivity;
import net.tordavan.app.danpin.ui.common.DpLoginActivity;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.utils.Md5Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.console.Phone;
import standin.server.StandIns;

/**
 * Base of the job tests: the app runs under Robolectric as the start command runs it, with the
 * stand-ins of stubs/ in-process (one set for the whole run, so each test makes its own account
 * and gateway) and a {@link Phone} doing the phone's part. What a test only needs to be there
 * (an account, a bound gateway, a paired device) is made by talking to the backend stand-in the
 * way the app does; the job itself goes through the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    private static StandIns standIns;
    private static int accounts;
    private static int gateways;
    protected Phone phone;
    private int toastsSeen;

    /** A user of the backend. */
    protected static class Account {
        public String phone;
        public String password;
        public String userId;
        public String token;
    }

    /** Before the app's Application is made, as the start command does: its connections go to the stand-ins. */
    @BeforeClass
    public static void startStandIns() {
        if (standIns == null) {
            standIns = StandIns.start(0);
        }
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", String.valueOf(standIns.port()));
    }

    @Before
    public void startPhone() {
        phone = new Phone();
    }

    /**
     * The app's objects outlive a test (one process for the run): its screens close, as a phone
     * ends its task, and what its services registered in the app's event centre is dropped, as it
     * would go with the process (else an earlier test's door-bell service takes the next one's
     * events); its connection to the gateway relay ends too, so that a frame the relay sends later
     * does not reach a test that has ended (its reader would fail there and read no more for the
     * next tests); the next test's app connects again.
     */
    @After
    public void quitApp() {
        phone.quit();
        for (Service s : phone.services()) {
            EventCenter.removeSource(s);
        }
        if (TcpClient.mTcpClient != null) {
            TcpClient.mTcpClient.disconnect();
        }
    }

    protected static StandIns standIns() {
        return standIns;
    }

    /**
     * Lets time pass (as {@link Phone#waitSeconds}) until the condition holds, looking every half
     * second, for at most the given seconds; whether it came to hold.
     */
    protected boolean waitUntil(double seconds, Callable<Boolean> condition) {
        try {
            for (double waited = 0; !condition.call(); waited += 0.5) {
                if (waited >= seconds) {
                    return false;
                }
                phone.waitSeconds(0.5);
            }
            return true;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the steps with the phone off the network: its proxy is a local port nothing listens on. */
    protected static void offline(Runnable steps) {
        String proxyPort = System.getProperty("socksProxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("socksProxyPort", String.valueOf(closed.getLocalPort()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        try {
            steps.run();
        } finally {
            System.setProperty("socksProxyPort", proxyPort);
        }
    }

    protected void assertScreen(Class<? extends Activity> expected) {
        Activity top = phone.top();
        assertEquals(expected.getSimpleName(), top == null ? "none" : top.getClass().getSimpleName());
    }

    /** The text of the first shown view with this id name or text. */
    protected String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** One of the app's string resources. */
    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The app has shown a toast since the last check, and the latest says this (a string resource and its arguments). */
    protected void assertToast(int stringId, Object... args) {
        assertTrue("a new toast", ShadowToast.shownToastCount() > toastsSeen);
        toastsSeen = ShadowToast.shownToastCount();
        assertEquals(RuntimeEnvironment.getApplication().getString(stringId, args), ShadowToast.getTextOfLatestToast());
    }

    /** A phone number no other test of this run has used. */
    protected static synchronized String newPhoneNumber() {
        return String.format("139%04d%04d", System.nanoTime() % 10000, ++accounts);
    }

    /** A gateway id (14 characters, as its QR code) no other test of this run has used. */
    protected static synchronized String newGatewayXid() {
        return String.format("2B%06X%06X", System.nanoTime() & 0xFFFFFF, ++gateways);
    }

    /** Registers a new account on the backend, as the register screen does. */
    protected static Account newAccount() {
        Account a = new Account();
        a.phone = newPhoneNumber();
        a.password = "secret1";
        backend("sendcode", "phone", a.phone, "login_app", "1");
        JsonObject content = backend("register", "account", a.phone, "password", Md5Utils.md5(a.password),
                "code", standIns.lastSmsCode(a.phone), "login_app", "1").getAsJsonObject("content");
        a.userId = content.get("user_id").getAsString();
        a.token = content.get("access_token").getAsString();
        return a;
    }

    /** Binds a gateway of this id to the account, as the add-gateway screens do; returns its hardware_id. */
    protected static String bindGateway(Account a, String xid) {
        return bindGateway(a, xid, "gateway", "V1.0.0102", "Home");
    }

    /** As {@link #bindGateway(Account, String)}, for a gateway or host of that type, firmware and name. */
    protected static String bindGateway(Account a, String xid, String type, String version, String title) {
        return backend("addhardware", "user_id", a.userId, "access_token", a.token, "hardware_no", xid,
                "type", type, "version", version, "title", title, "subtitle", "Living room", "ico_num", "1")
                .get("hardware_id").getAsString();
    }

    /** Pairs a device of this type to the gateway, as the pairing screens do; returns its equipment_no. */
    protected static String addDevice(Account a, String hardwareId, String xid, String type, String title) {
        return addDevice(a, hardwareId, xid, type, title, "");
    }

    /** The same, with the remote the pairing tile gives some types (e.g. jdt "1_2", a lock the time it was added). */
    protected static String addDevice(Account a, String hardwareId, String xid, String type, String title, String remote) {
        String no = backend("queryequipmentid").get("uid").getAsString();
        backend("addequipment", "user_id", a.userId, "access_token", a.token, "hardware_id", hardwareId,
                "hardware_no", xid, "equipment_no", no, "title", title, "subtitle", "", "ico_num", "1",
                "type", type, "remote", remote);
        return no;
    }

    /**
     * A door-bell camera reads the QR code of the gateway's door-bell user (xid + "306") and is
     * added to it in the door-bell cloud, as the add screens do, then is paired to the gateway with
     * remote {@code <link>_<bid>} (a lock with remote {@code link} belongs to it). Run before the
     * app starts: it lets the door-bell's 10 s pass on the app's clock.
     *
     * @return the door-bell's serial, the dev_sn of its pushes
     */
    protected static String addDoorBell(Account a, String hardwareId, String xid, String title, String link) {
        final ICVSSUserInstance session = new ICVSSUserInstance();
        final String[] bid = new String[1];
        session.brivaroLogin(new ICVSSListener() {
            @Override
            public void onDisconnect(int code) {
            }

            @Override
            public void onPingPong(int code) {
            }

            @Override
            public void onMeaasgeResponse(JSONObject data) {
                if ("on_addbdy_req".equals(data.optString("method"))) {
                    bid[0] = data.optString("bid");
                    session.brivaroAckAddResponse(data.optString("reqid"), 1);
                }
            }
        }, "", xid + "306", "key");
        session.brivaroCreateQrcode("HomeWiFi", "12345678", "key", xid + "306", 5, 230);
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        session.brivaroUserLogOut();
        addDevice(a, hardwareId, xid, "yikangmaoyan", title, link + "_" + bid[0]);
        return "DB" + bid[0];
    }

    /**
     * Opens the sign-in screen from the app's start (launched unless it is on the screen already):
     * the guide, the user centre's prompt.
     */
    protected void openSignIn() {
        if (phone.top() == null) {
            phone.launch();
        }
        if (phone.top() instanceof GuideActivity) {
            phone.tap("skipBtn");
        }
        phone.tap("Me");
        phone.tap("brief");
        phone.tap("right");
        assertScreen(DpLoginActivity.class);
    }

    /** Signs the account in through the app, from its start: the guide, the user centre's prompt, the sign-in screen. */
    protected void signIn(Account a) {
        openSignIn();
        phone.type("phone", a.phone);
        phone.type("pwd", a.password);
        phone.tap("submit");
        phone.waitSeconds(1);
        assertScreen(DpMain.class);
    }

    /**
     * Frames to the relay stand-in as another phone of the account sends them: a login for the
     * gateway, then one frame per (command, content) pair; what the relay answers, as text.
     */
    protected static String relay(Account a, String xid, String... commandAndContent) {
        try (Socket s = new Socket(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", standIns.port())))) {
            s.connect(InetSocketAddress.createUnresolved("app.homepro.example", 7799));
            s.setSoTimeout(1000);
            StringBuilder out = new StringBuilder("@wifi^A^" + xid + "^login^1^1^" + a.phone + "/" + a.token + "^end#");
            for (int i = 0; i < commandAndContent.length; i += 2) {
                out.append("@wifi^A^").append(xid).append('^').append(commandAndContent[i]).append("^1^1^")
                        .append(commandAndContent[i + 1]).append("^end#");
            }
            s.getOutputStream().write(out.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder in = new StringBuilder();
            byte[] b = new byte[4096];
            try {
                for (int n; (n = s.getInputStream().read(b)) > 0; ) {
                    in.append(new String(b, 0, n, StandardCharsets.UTF_8));
                }
            } catch (SocketTimeoutException e) {
                // the relay has answered all it will
            }
            return in.toString();
        } catch (IOException e) {
            throw new AssertionError("relay: " + e, e);
        }
    }

    /** One request to the backend stand-in, as the app's ApiClient makes it (POST, form fields); the answer's JSON. */
    protected static JsonObject backend(String path, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(body.length() == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.smarthome.example/HOMEPRO/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            JsonObject answer = new JsonParser().parse(buf.toString("UTF-8")).getAsJsonObject();
            if (!"success".equals(answer.get("status").getAsString())) {
                throw new AssertionError(path + " answered " + answer);
            }
            return answer;
        } catch (IOException e) {
            throw new AssertionError(path + ": " + e, e);
        }
    }
}
