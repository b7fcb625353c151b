/*
 * The host's side of the device stand-ins: what a person or a device would give the app (a
 * scanned code, spoken words, a push message, a door lock opened at the door, an IP camera's
 * connection status) comes in here, from the console or a test, and is handed to the stand-in
 * that would have received it.
 */
package standin;

import com.baidu.android.pushservice.PushManager;
import com.brivaro.icvss.api.ICVSSUserInstance;
import com.iflytek.cloud.SpeechRecognizer;
import com.mining.app.zxing.decoding.CaptureActivityHandler;

import cn.jpush.android.api.JPushInterface;

import java.util.function.Function;

import vstc2.nativecaller.NativeCaller;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Input from the host. Each method may be called from any thread; what it hands over reaches the
 * app on the main thread.
 */
public final class Host {

    /**
     * The system property under which the relay stand-in hangs its door input (a
     * Function&lt;String[], Boolean&gt;), as it may run behind another class loader than this one.
     */
    public static final String DOOR_HOOK = "standin.door";

    private Host() {
    }

    /**
     * A person opens the door lock with this number at the door, with their "finger",
     * "password", "card", "remote" or "key", as the lock's user with that number (e.g. "0002");
     * the lock reports it through its gateway.
     *
     * @return false when no gateway of the relay stand-in has a lock with this number
     */
    @SuppressWarnings("unchecked")
    public static boolean door(String lockNo, String how, String user) {
        Object hook = System.getProperties().get(DOOR_HOOK);
        return hook != null && ((Function<String[], Boolean>) hook).apply(new String[]{lockNo, how, user});
    }

    /**
     * The camera of the open capture screen reads a code with this text.
     *
     * @return false when no capture screen is scanning (none open, its camera surface not made
     * yet, or it already read a code and was not restarted)
     */
    public static boolean scan(String text) {
        return CaptureActivityHandler.scan(text);
    }

    /**
     * The person speaks these words to the listening recognizer ("" = says nothing).
     *
     * @return false when no recognizer is listening
     */
    public static boolean say(String words) {
        return SpeechRecognizer.hear(words);
    }

    /**
     * A push message arrives, with this JSON object as its payload, through both push services
     * (each delivers while it runs: JPush once initialised and not stopped, Baidu push once
     * started). Payloads, as the app's receivers read them:
     * <ul>
     * <li>door-bell call: {"method":"YK_Call","dev_sn":"DB10001","fid":"f1.jpg","upload":1,"type":1}</li>
     * <li>door-bell alarm: {"method":"YK_Alarm","dev_sn":"DB10001","upload":1,"type":2} ("fid" optional)</li>
     * <li>notice: {"type":"notice","title":"…","content":"…","time":"2024-05-01 08:00:00"}
     * ("type":"alarm" for an alarm notice)</li>
     * <li>pass-through notice (Baidu message form, reaches DpPushMessageReceiver.onMessage):
     * {"type":"notice","title":"…","description":"…","custom_content":{"time":"…"}}</li>
     * </ul>
     * A call or alarm is first recorded by the door-bell cloud stand-in as an event of the
     * door-bell with that serial (a call also rings the owner's signed-in sessions).
     *
     * @return false when neither push service delivered it
     * @throws IllegalArgumentException when json is not a JSON object
     */
    public static boolean push(String json) {
        JSONObject payload;
        try {
            payload = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("push payload is not a JSON object: " + json, e);
        }
        String method = payload.optString("method");
        if ("YK_Call".equals(method) || "YK_Alarm".equals(method)) {
            ICVSSUserInstance.deviceEvent(payload.optString("dev_sn"), method,
                    payload.has("fid") ? payload.optString("fid") : null, payload.optInt("type"));
        }
        boolean jpush = JPushInterface.deliver(payload);
        boolean baidu = PushManager.deliver(payload);
        return jpush || baidu;
    }

    /**
     * The IP camera with this id reports a connection status to the app, as
     * VstcPlayActivity reads it: 0 connecting, 1 initialising, 2 online, 3 (no text of its own),
     * 4 disconnected, 5 invalid id, 6 off line, 7 timed out, 8 wrong password. A status other than
     * 0 to 2 ends the camera's session.
     */
    public static void camera(String did, int status) {
        NativeCaller.report(did, status);
    }
}
