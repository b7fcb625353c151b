/*
 * Stand-in for the Baidu push SDK (com.baidu.android.pushservice): the push service, its tags and
 * delivery to the app's receiver. There is no push cloud: the ids of the install are made on the
 * device and push messages come from the host (standin.Host.push). Written from the app's callers
 * and its DpPushMessageReceiver, not from the SDK's code.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import standin.PushNotifications;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * The push service. startWork() binds this install (app id, user id and channel id made once per
 * install and kept in SharedPreferences) and answers through PushMessageReceiver.onBind; from then
 * on push is enabled and messages are delivered. Answers and messages are broadcasts to the app's
 * package, on the main thread (see PushMessageReceiver for the actions and extras).
 */
public class PushManager {

    private static final String PREFS = "baidu_push_standin";
    private static final String CHANNEL_ID = "baidu_push";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final SecureRandom RANDOM = new SecureRandom();

    private static Context appContext;
    private static int nextNotificationId = 1;

    private PushManager() {
    }

    /**
     * Starts the service for the app and binds it; the result reaches onBind.
     *
     * @param loginType how the app identifies itself (0 = by API key)
     * @param apiKey    the app's API key
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        final Context app = context.getApplicationContext();
        appContext = app;
        Intent intent = receiveIntent(app, "bind");
        intent.putExtra("app_id", id(app, "app_id", 4));
        intent.putExtra("user_id", id(app, "user_id", 9));
        intent.putExtra("channel_id", id(app, "channel_id", 9));
        send(app, intent);
    }

    /**
     * @return true once startWork has run in this process
     */
    public static boolean isPushEnabled(Context context) {
        return appContext != null;
    }

    /**
     * Removes tags from this install; the result reaches onDelTags, all given tags removed.
     */
    public static void delTags(Context context, List<String> tags) {
        Context app = context.getApplicationContext();
        Intent intent = receiveIntent(app, "del_tags");
        // Every given tag is reported removed, with error code 0, in this stub, unlike the Baidu
        // SDK, which asks its push server and can report tags in fail_tags or a nonzero error
        // code.
        intent.putStringArrayListExtra("success_tags", new ArrayList<String>(tags));
        intent.putStringArrayListExtra("fail_tags", new ArrayList<String>());
        send(app, intent);
    }

    /**
     * The push cloud's side, used by standin.Host: delivers one push whose payload is the given
     * JSON object. A payload with a "custom_content" object is a pass-through message (onMessage
     * gets the payload and its custom_content); any other is a notification titled by its
     * "title" (else the app's name) with its "content" as description and the payload as custom
     * content: it is posted (onNotificationArrived) and tapping it calls onNotificationClicked.
     *
     * @return false before startWork
     */
    public static boolean deliver(JSONObject payload) {
        final Context app = appContext;
        if (app == null) {
            return false;
        }
        JSONObject custom = payload.optJSONObject("custom_content");
        if (custom != null) {
            Intent intent = new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName());
            intent.putExtra("message", payload.toString());
            intent.putExtra("custom_content", custom.toString());
            send(app, intent);
            return true;
        }
        final String title = payload.optString("title", app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());
        final String description = payload.optString("content", "");
        final String customContent = payload.toString();
        Intent arrived = receiveIntent(app, "notification_arrived");
        arrived.putExtra("title", title);
        arrived.putExtra("description", description);
        arrived.putExtra("custom_content", customContent);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Intent clicked = new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK).setPackage(app.getPackageName());
                clicked.putExtra("title", title);
                clicked.putExtra("description", description);
                clicked.putExtra("custom_content", customContent);
                PushNotifications.post(app, CHANNEL_ID, nextNotificationId++, title, description, clicked);
            }
        });
        send(app, arrived);
        return true;
    }

    private static Intent receiveIntent(Context app, String method) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName());
        intent.putExtra("method", method);
        intent.putExtra("error_code", 0);
        intent.putExtra("request_id", Long.toString(RANDOM.nextLong() & Long.MAX_VALUE));
        return intent;
    }

    private static void send(final Context app, final Intent intent) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                app.sendBroadcast(intent);
            }
        });
    }

    /**
     * A decimal id of the given number of bytes, made once per install.
     */
    private static String id(Context app, String key, int bytes) {
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            byte[] b = new byte[bytes];
            RANDOM.nextBytes(b);
            id = new BigInteger(1, b).toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
