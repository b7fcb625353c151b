/*
 * Stand-in for the Baidu push SDK (com.baidu.android.pushservice): the receiver an app extends
 * to hear from the push service. Written from the app's subclass (DpPushMessageReceiver), not from
 * the SDK's code.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the push service's broadcasts into callbacks. The app registers its subclass for the
 * three actions below; PushManager sends them to the app's package.
 * <ul>
 * <li>{@link #ACTION_MESSAGE}: a pass-through message, extras {@code message} and
 * {@code custom_content} → onMessage.</li>
 * <li>{@link #ACTION_NOTIFICATION_CLICK}: a notification was tapped, extras {@code title},
 * {@code description}, {@code custom_content} → onNotificationClicked.</li>
 * <li>{@link #ACTION_RECEIVE}: a result or event named by extra {@code method}:
 * {@code bind} → onBind, {@code unbind} → onUnbind, {@code set_tags}/{@code del_tags} →
 * onSetTags/onDelTags, {@code list_tags} → onListTags, {@code notification_arrived} →
 * onNotificationArrived; other extras {@code error_code} (int), {@code app_id}, {@code user_id},
 * {@code channel_id}, {@code request_id}, {@code success_tags}, {@code fail_tags}, {@code tags}
 * (string lists), {@code title}, {@code description}, {@code custom_content}.</li>
 * </ul>
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                    intent.getStringExtra("custom_content"));
        } else if (ACTION_RECEIVE.equals(action)) {
            String method = intent.getStringExtra("method");
            int errorCode = intent.getIntExtra("error_code", 0);
            String requestId = intent.getStringExtra("request_id");
            if ("bind".equals(method)) {
                onBind(context, errorCode, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
                        intent.getStringExtra("channel_id"), requestId);
            } else if ("unbind".equals(method)) {
                onUnbind(context, errorCode, requestId);
            } else if ("set_tags".equals(method)) {
                onSetTags(context, errorCode, list(intent, "success_tags"), list(intent, "fail_tags"), requestId);
            } else if ("del_tags".equals(method)) {
                onDelTags(context, errorCode, list(intent, "success_tags"), list(intent, "fail_tags"), requestId);
            } else if ("list_tags".equals(method)) {
                onListTags(context, errorCode, list(intent, "tags"), requestId);
            } else if ("notification_arrived".equals(method)) {
                onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                        intent.getStringExtra("custom_content"));
            }
        }
    }

    private static List<String> list(Intent intent, String key) {
        ArrayList<String> list = intent.getStringArrayListExtra(key);
        return list == null ? new ArrayList<String>() : list;
    }

    /** The answer to PushManager.startWork: errorCode 0 = bound, with the ids of this install. */
    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
                                String requestId);

    /** The answer to stopping the service. */
    public abstract void onUnbind(Context context, int errorCode, String requestId);

    /** A pass-through message; customContentString is null or a JSON object. */
    public abstract void onMessage(Context context, String message, String customContentString);

    /** A notification of the service was tapped. */
    public abstract void onNotificationClicked(Context context, String title, String description,
                                               String customContentString);

    /** The service posted a notification. */
    public abstract void onNotificationArrived(Context context, String title, String description,
                                               String customContentString);

    /** The answer to setting tags. */
    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    /** The answer to PushManager.delTags. */
    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    /** The answer to listing tags. */
    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);
}
