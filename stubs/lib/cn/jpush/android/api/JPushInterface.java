/*
 * Stand-in for the JPush client SDK (cn.jpush.android.api): registration, push on/off, alias and
 * tags, and delivery to the app's receiver. There is no push cloud: the registration id is made on
 * the device and push messages come from the host (standin.Host.push). Written from the app's
 * callers and its MyReceiver, not from the SDK's code.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import standin.PushNotifications;

import java.security.SecureRandom;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The push client. init() registers the device: a registration id made once per install and kept
 * in SharedPreferences, announced to the app's receiver with cn.jpush.android.intent.REGISTRATION.
 * Pushes are delivered while the client is initialised and not stopped; stopPush/resumePush
 * persist. The alias and tags set are kept too.
 *
 * <p>Delivery, as broadcasts to the app's package with its package name as category:
 * a notification push posts a system notification and sends NOTIFICATION_RECEIVED
 * (extras NOTIFICATION_ID, EXTRA = the payload JSON, ALERT, NOTIFICATION_CONTENT_TITLE); tapping
 * the notification sends NOTIFICATION_OPENED with the same extras. A pass-through message sends
 * MESSAGE_RECEIVED (extras MESSAGE = the payload JSON, EXTRA = its custom_content).
 */
public class JPushInterface {

    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_STOPPED = "stopped";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";
    private static final String CHANNEL_ID = "jpush";
    private static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    private static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    private static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    private static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static int nextNotificationId = 1;

    private JPushInterface() {
    }

    /**
     * Starts the client for the app; the first run makes the registration id and announces it.
     */
    public static void init(Context context) {
        final Context app = context.getApplicationContext();
        appContext = app;
        SharedPreferences prefs = prefs(app);
        if (prefs.getString(KEY_REGISTRATION_ID, null) == null) {
            byte[] bytes = new byte[10];
            new SecureRandom().nextBytes(bytes);
            StringBuilder id = new StringBuilder();
            for (byte b : bytes) {
                id.append(String.format("%02x", b & 0xff));
            }
            final String registrationId = id.toString();
            prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = receiverIntent(app, ACTION_REGISTRATION);
                    intent.putExtra("cn.jpush.android.REGISTRATION_ID", registrationId);
                    app.sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * @return the registration id, or "" before the first init()
     */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /** Stops delivery until resumePush. */
    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    /**
     * Sets the alias and/or the tags (a null argument leaves that one unchanged) and answers
     * gotResult(0, alias, tags) on the main thread.
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        // Unlike the JPush SDK, which rejects an invalid alias or tag with a nonzero code, this
        // stub checks neither and always answers 0.
        SharedPreferences.Editor editor = prefs(context).edit();
        if (alias != null) {
            editor.putString(KEY_ALIAS, alias);
        }
        if (tags != null) {
            editor.putStringSet(KEY_TAGS, new LinkedHashSet<String>(tags));
        }
        editor.apply();
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /**
     * Usage statistics of a screen coming to the front; this stand-in keeps none.
     */
    public static void onResume(Context context) {
    }

    /**
     * Usage statistics of a screen leaving the front; this stand-in keeps none.
     */
    public static void onPause(Context context) {
    }

    /**
     * The push cloud's side, used by standin.Host: delivers one push whose payload is the given
     * JSON object, on the main thread. A payload with a "custom_content" object is a pass-through
     * message; any other is a notification, titled by its "title" (else the app's name) with its
     * "content" as text.
     *
     * @return false when the client is not initialised or push is stopped
     */
    public static boolean deliver(final JSONObject payload) {
        final Context app = appContext;
        if (app == null || isPushStopped(app)) {
            return false;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (payload.optJSONObject("custom_content") != null) {
                    Intent intent = receiverIntent(app, ACTION_MESSAGE_RECEIVED);
                    intent.putExtra("cn.jpush.android.MESSAGE", payload.toString());
                    intent.putExtra("cn.jpush.android.EXTRA", payload.optJSONObject("custom_content").toString());
                    app.sendBroadcast(intent);
                    return;
                }
                int id = nextNotificationId++;
                String title = payload.optString("title", app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());
                String alert = payload.optString("content", "");
                Intent received = receiverIntent(app, ACTION_NOTIFICATION_RECEIVED);
                received.putExtra("cn.jpush.android.NOTIFICATION_ID", id);
                received.putExtra("cn.jpush.android.EXTRA", payload.toString());
                received.putExtra("cn.jpush.android.ALERT", alert);
                received.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title);
                Intent opened = new Intent(received).setAction(ACTION_NOTIFICATION_OPENED);
                PushNotifications.post(app, CHANNEL_ID, id, title, alert, opened);
                app.sendBroadcast(received);
            }
        });
        return true;
    }

    private static Intent receiverIntent(Context app, String action) {
        Intent intent = new Intent(action);
        intent.addCategory(app.getPackageName());
        intent.setPackage(app.getPackageName());
        return intent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
