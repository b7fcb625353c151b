/*
 * Part of the push service stand-ins (cn.jpush.android.api, com.baidu.android.pushservice): the
 * notification a push service shows for a message, as the phone's status bar would hold it.
 */
package standin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts push notifications for the push service stand-ins.
 */
public final class PushNotifications {

    private PushNotifications() {
    }

    /**
     * Posts, on the service's channel, the notification whose tap broadcasts the given intent.
     */
    @SuppressWarnings("deprecation")
    public static void post(Context app, String channelId, int id, String title, String text, Intent onTap) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channelId, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(app, channelId);
        } else {
            builder = new Notification.Builder(app);
        }
        PendingIntent tap = PendingIntent.getBroadcast(app, id, onTap,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification n = builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setContentText(text)
                .setContentIntent(tap).setAutoCancel(true).build();
        manager.notify(channelId, id, n);
    }
}
