/*
 * Stand-in for the door-bell camera SDK's user facade (com.brivaro.icvss.api): sign-in,
 * door-bells, alarms and calls. There is no door-bell cloud: this class holds the cloud's state in
 * memory (accounts' door-bells and their alarms) and answers through
 * ICVSSListener.onMeaasgeResponse with the messages the app reads. Door-bell events come from the
 * host (standin.Host.push). Written from the app's callers (MaoyanService, MaoYanManager,
 * DpAddMaoYanActivity, the call and alarm screens), not from the SDK's code.
 */
package com.brivaro.icvss.api;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One user's session with the door-bell cloud. All sessions share the cloud's state, kept for
 * the life of the process:
 * <ul>
 * <li>brivaroLogin signs the user in (code 4000; the account is made on first sign-in).</li>
 * <li>brivaroCreateQrcode makes the provisioning QR code; a door-bell that reads it can join only
 * the home network there is (the device stand-ins' HomeWiFi / 12345678). With that network's name
 * and password it joins {@value #DOOR_BELL_JOIN_DELAY_MS} ms later and asks to be added to the
 * user (on_addbdy_req); with any other it never joins, and once that time has passed the cloud
 * answers the user's sessions that no add request came (on_addbdy_result, code 4004).
 * brivaroAckAddResponse(reqid, 1) adds it (on_addbdy_result, code 4000). Each
 * new door-bell gets the next number n from 10001 up: bid "n", uid "u" + n and name "DB-" + n,
 * so its serial (the name without "-", the dev_sn of its pushes) is "DB" + n.</li>
 * <li>brivaroGetDeviceList answers bdylist with the user's door-bells, all online; brivaroDelDevice
 * removes one (answer rmbdy_req).</li>
 * <li>A call or alarm of a door-bell (deviceEvent) is kept as an alarm record; a call also rings
 * the owner's sessions (call). brivaroGetAlarmMessageList pages through the records, newest
 * first (almlist).</li>
 * <li>Calls have no video or sound: brivaroOpenCall gives a call id for one of the user's
 * door-bells and draws nothing.</li>
 * </ul>
 * Alarm files and thumbnails are at http://files.example/HOMEPRO/file/&lt;name&gt;.jpg.
 */
public class ICVSSUserInstance {

    private static final String TAG = "ICVSSUserInstance";
    private static final String FILE_URL = "http://files.example/HOMEPRO/file/";
    /** The time a door-bell takes to read the QR code and join the network. */
    private static final long DOOR_BELL_JOIN_DELAY_MS = 10000;
    /** The Wi-Fi network near the door-bells: the home network the other device stand-ins know. */
    private static final String HOME_SSID = "HomeWiFi";
    private static final String HOME_PASSWORD = "12345678";
    private static final int CODE_OK = 4000;
    private static final int CODE_TIMEOUT = 4002;
    private static final int CODE_NO_REQUEST = 4004;
    private static final int CODE_NOT_FOUND = 4412;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Object CLOUD = new Object();
    /** Door-bells by owner name. */
    private static final Map<String, List<DoorBell>> DOOR_BELLS = new HashMap<String, List<DoorBell>>();
    /** Add requests waiting for an answer, by request id. */
    private static final Map<String, DoorBell> PENDING = new HashMap<String, DoorBell>();
    private static final List<ICVSSUserInstance> SESSIONS = new ArrayList<ICVSSUserInstance>();
    private static int lastNumber = 10000;
    private static long lastAlarmTime;

    private ICVSSListener listener;
    private String user;
    private final List<String> calls = new ArrayList<String>();

    public ICVSSUserInstance() {
    }

    /**
     * Signs the user in; the answer is login with code 4000, or 4412 for an empty name.
     *
     * @param distributeUrl the cloud's address (unused: the cloud is in this process)
     * @param appKey        the app's key
     */
    public void brivaroLogin(ICVSSListener listener, String distributeUrl, String user, String appKey) {
        this.listener = listener;
        boolean ok = user != null && user.length() > 0;
        synchronized (CLOUD) {
            SESSIONS.remove(this);
            if (ok) {
                this.user = user;
                SESSIONS.add(this);
            }
        }
        send(obj("method", "login", "code", ok ? CODE_OK : CODE_NOT_FOUND));
    }

    public boolean brivaroIsLogin() {
        synchronized (CLOUD) {
            return SESSIONS.contains(this);
        }
    }

    /**
     * Signs out and ends the session's calls.
     */
    public void brivaroUserLogOut() {
        synchronized (CLOUD) {
            SESSIONS.remove(this);
            calls.clear();
        }
    }

    /**
     * Answers bdylist with the user's door-bells (bid, name) and, all being online, onlines
     * (bid, uid).
     */
    public void brivaroGetDeviceList() {
        JSONArray bdylist = new JSONArray();
        JSONArray onlines = new JSONArray();
        synchronized (CLOUD) {
            if (!SESSIONS.contains(this)) {
                return;
            }
            for (DoorBell d : doorBells(user)) {
                bdylist.put(obj("bid", d.bid, "name", d.name));
                onlines.put(obj("bid", d.bid, "uid", d.uid));
            }
        }
        send(obj("method", "bdylist", "bdylist", bdylist, "onlines", onlines));
    }

    /**
     * Removes the user's door-bell and its alarms; answers rmbdy_req with code 4000, or 4412 when
     * the user has no such door-bell.
     */
    public void brivaroDelDevice(String bid) {
        boolean removed = false;
        synchronized (CLOUD) {
            if (!SESSIONS.contains(this)) {
                return;
            }
            Iterator<DoorBell> it = doorBells(user).iterator();
            while (it.hasNext()) {
                if (it.next().bid.equals(bid)) {
                    it.remove();
                    removed = true;
                }
            }
        }
        send(obj("method", "rmbdy_req", "bid", bid, "code", removed ? CODE_OK : CODE_NOT_FOUND));
    }

    /**
     * Opens a call to one of the user's door-bells. There is no video: nothing is drawn on the
     * surface.
     *
     * @return the call id, or null when not signed in or the door-bell is not the user's
     */
    public String brivaroOpenCall(String uid, Surface surface) {
        synchronized (CLOUD) {
            if (!SESSIONS.contains(this) || find(user, uid) == null) {
                return null;
            }
            String callId = "call-" + uid + "-" + System.nanoTime();
            calls.add(callId);
            return callId;
        }
    }

    public void brivaroCloseCall(String callId) {
        synchronized (CLOUD) {
            calls.remove(callId);
        }
    }

    /**
     * Turns the call's loudspeaker on or off; calls have no sound here.
     */
    public void brivaroAudioPlayEnable(boolean enable, String callId) {
    }

    /**
     * Turns the call's microphone on or off; calls have no sound here.
     */
    public void brivaroAudioRecordEnable(boolean enable, String callId) {
    }

    /**
     * Makes the QR code a door-bell reads to join the Wi-Fi network and ask to be added to the
     * user: a JSON object {"ssid","pwd","key","user"} as a QR code of size x size pixels. The
     * door-bell's add request follows after the time it takes to join.
     *
     * @param margin the quiet zone around the code, in modules
     * @return the code, or null when it cannot be made
     */
    public Bitmap brivaroCreateQrcode(String ssid, String pwd, String appKey, final String user, int margin, int size) {
        String text;
        BitMatrix matrix;
        try {
            text = obj("ssid", ssid, "pwd", pwd, "key", appKey, "user", user).toString();
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, margin);
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            Log.e(TAG, "QR code", e);
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        final boolean joins = HOME_SSID.equals(ssid) && HOME_PASSWORD.equals(pwd);
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (joins) {
                    doorBellJoins(user);
                } else {
                    for (ICVSSUserInstance s : sessionsOf(user)) {
                        s.send(obj("method", "on_addbdy_result", "code", CODE_NO_REQUEST));
                    }
                }
            }
        }, DOOR_BELL_JOIN_DELAY_MS);
        return bitmap;
    }

    /**
     * Answers a door-bell's add request: allow 1 adds it to the user (on_addbdy_result with code
     * 4000 and the door-bell in onlines), any other value turns it away. An unknown or already
     * answered request gives code 4002.
     */
    public void brivaroAckAddResponse(String reqid, int allow) {
        DoorBell d;
        synchronized (CLOUD) {
            if (!SESSIONS.contains(this)) {
                return;
            }
            d = PENDING.remove(reqid);
            if (d != null && allow == 1) {
                doorBells(user).add(d);
            }
        }
        if (d == null) {
            send(obj("method", "on_addbdy_result", "reqid", reqid, "code", CODE_TIMEOUT));
        } else if (allow == 1) {
            send(obj("method", "on_addbdy_result", "reqid", reqid, "code", CODE_OK,
                    "onlines", new JSONArray().put(obj("bid", d.bid, "uid", d.uid))));
        }
    }

    /**
     * Answers almlist with up to count alarms of the user's door-bell, newest first, whose time is
     * at least begin (0 = no bound) and before end (0 = no bound); limit is count and max the
     * number of alarms the door-bell has.
     */
    public void brivaroGetAlarmMessageList(String bid, long begin, long end, int count) {
        JSONArray alarms = new JSONArray();
        int max = 0;
        synchronized (CLOUD) {
            if (!SESSIONS.contains(this)) {
                return;
            }
            DoorBell d = null;
            for (DoorBell candidate : doorBells(user)) {
                if (candidate.bid.equals(bid)) {
                    d = candidate;
                }
            }
            if (d != null) {
                max = d.alarms.size();
                for (int i = d.alarms.size() - 1; i >= 0 && alarms.length() < count; i--) {
                    Alarm a = d.alarms.get(i);
                    if ((begin <= 0 || a.time >= begin) && (end <= 0 || a.time < end)) {
                        alarms.put(obj("fid", new JSONArray().put(a.fid), "pvid", new JSONArray().put(a.pvid),
                                "bid", d.bid, "time", a.time, "type", a.type));
                    }
                }
            }
        }
        send(obj("method", "almlist", "alarms", alarms, "limit", count, "max", max));
    }

    /**
     * @return the URL of an alarm's file
     */
    public URL brivaroGetAlarmfileUrl(String fid, String bid) {
        return url(FILE_URL + fid);
    }

    /**
     * @return the URL of an alarm's thumbnail picture
     */
    public URL brivaroGetThumbUrl(String pvid, String bid) {
        return url(FILE_URL + pvid + ".jpg");
    }

    /**
     * The door-bell's side, used by standin.Host: a door-bell with the given serial rang (YK_Call)
     * or raised an alarm (YK_Alarm). The event is kept as an alarm record with the given file
     * (fid; made from the serial and time when null) and type; a ring also sends call (state
     * open, sid, from = the door-bell's uid) to its owner's sessions.
     *
     * @return false when no account has a door-bell with that serial
     */
    public static boolean deviceEvent(String devSn, String method, String fid, int type) {
        DoorBell d = null;
        List<ICVSSUserInstance> owners = new ArrayList<ICVSSUserInstance>();
        long time;
        synchronized (CLOUD) {
            for (Map.Entry<String, List<DoorBell>> e : DOOR_BELLS.entrySet()) {
                for (DoorBell candidate : e.getValue()) {
                    if (candidate.name.replace("-", "").equals(devSn)) {
                        d = candidate;
                        owners.addAll(sessionsOf(e.getKey()));
                    }
                }
            }
            if (d == null) {
                return false;
            }
            time = Math.max(System.currentTimeMillis(), lastAlarmTime + 1);
            lastAlarmTime = time;
            String file = fid != null ? fid : devSn + "_" + time + ".jpg";
            int dot = file.lastIndexOf('.');
            d.alarms.add(new Alarm(file, dot > 0 ? file.substring(0, dot) : file, time, type));
        }
        if ("YK_Call".equals(method)) {
            for (ICVSSUserInstance s : owners) {
                s.send(obj("method", "call", "state", "open", "sid", d.bid + "-" + time, "from", d.uid));
            }
        }
        return true;
    }

    /**
     * A new door-bell read the user's QR code and asks the user's sessions to add it.
     */
    private static void doorBellJoins(String owner) {
        DoorBell d;
        String reqid;
        synchronized (CLOUD) {
            int n = ++lastNumber;
            d = new DoorBell(String.valueOf(n), "u" + n, "DB-" + n);
            reqid = "req-" + n;
            PENDING.put(reqid, d);
        }
        for (ICVSSUserInstance s : sessionsOf(owner)) {
            s.send(obj("method", "on_addbdy_req", "reqid", reqid, "bid", d.bid));
        }
    }

    /** The signed-in sessions of this user. */
    private static List<ICVSSUserInstance> sessionsOf(String owner) {
        List<ICVSSUserInstance> sessions = new ArrayList<ICVSSUserInstance>();
        synchronized (CLOUD) {
            for (ICVSSUserInstance s : SESSIONS) {
                if (s.user.equals(owner)) {
                    sessions.add(s);
                }
            }
        }
        return sessions;
    }

    private static List<DoorBell> doorBells(String owner) {
        List<DoorBell> list = DOOR_BELLS.get(owner);
        if (list == null) {
            list = new ArrayList<DoorBell>();
            DOOR_BELLS.put(owner, list);
        }
        return list;
    }

    private static DoorBell find(String owner, String uid) {
        for (DoorBell d : doorBells(owner)) {
            if (d.uid.equals(uid)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Delivers a message to this session's listener on the main thread, and prints it.
     */
    private void send(final JSONObject message) {
        final ICVSSListener l = listener;
        if (l == null) {
            return;
        }
        // Printed like the other stand-ins' messages, for the console.
        System.out.println("door-bell cloud -> " + message);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                l.onMeaasgeResponse(message);
            }
        });
    }

    /**
     * A JSON object of the given keys and values: obj(key1, value1, key2, value2, ...).
     */
    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static URL url(String spec) {
        try {
            return new URL(spec);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(spec, e);
        }
    }

    private static final class DoorBell {
        final String bid;
        final String uid;
        final String name;
        /** Oldest first. */
        final List<Alarm> alarms = new ArrayList<Alarm>();

        DoorBell(String bid, String uid, String name) {
            this.bid = bid;
            this.uid = uid;
            this.name = name;
        }
    }

    private static final class Alarm {
        final String fid;
        final String pvid;
        final long time;
        final int type;

        Alarm(String fid, String pvid, long time, int type) {
            this.fid = fid;
            this.pvid = pvid;
            this.time = time;
            this.type = type;
        }
    }
}
