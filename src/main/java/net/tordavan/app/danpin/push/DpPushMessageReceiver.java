/*
 * Handles push callbacks for the app. A pass-through message is parsed and saved through
 * MessageTool, shown as a system notification, and then handed to every registered listener. A
 * notification whose custom content names method YK_Call or YK_Alarm starts MaoyanService when it
 * arrives. When a YK_Call notification arrives while the app is not in front, a ring plays for up
 * to 8 seconds. Clicking such a notification starts the service again, posts a login event, and
 * stops the ring. The listener list and the media player are static, so they are shared across
 * receiver instances.
 */
package net.tordavan.app.danpin.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.RawRes;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.smart.common.IMaoYanNameEvent;
import com.smart.common.event.EventCenter;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.dp.DpMessage;
import net.tordavan.app.danpin.maoyan.ConfigManager;
import net.tordavan.app.danpin.maoyan.MaoyanService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。
 * onBind用来处理startWork返回值；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调；
 * onUnbind是stopWork接口的返回值回调
 */
public class DpPushMessageReceiver extends PushMessageReceiver {
    /**
     * TAG to Log
     */
    public static final String TAG = DpPushMessageReceiver.class.getSimpleName();
    /**
     * Static, so registrations outlive any single receiver instance; updateContent delivers to
     * these listeners in the order they were added.
     */
    public static List<DpPushMessageReceiverListener> list = new ArrayList<DpPushMessageReceiverListener>();
    public static void addPushListener(DpPushMessageReceiverListener listener){
        try {

            // Null and duplicate listeners are skipped, so each registered listener receives each
            // message at most once.
            if (!list.contains(listener) && listener!= null) {
                list.add(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void removePushListener(DpPushMessageReceiverListener listener){
        try {

            // Removing a listener that was never added does nothing, and any exception is
            // swallowed without a trace.
            if (list.contains(listener)) {
                list.remove(listener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id。errorCode非0时为null
     * @param userId    应用user id。errorCode非0时为null
     * @param channelId 应用channel id。errorCode非0时为null
     * @param requestId 向服务端发起的请求id。在追查问题时有用；
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // The bind result is only logged; no ids are stored, so a later step that needs userId or
        // channelId cannot get it from here.
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        System.out.println("responseString:::::::"+responseString);
        Log.e(TAG, responseString);
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context 上下文
     * @param message 推送的消息
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);
        // Only the message body is parsed; customContentString is logged and otherwise ignored on
        // this path.
        updateContent(context, message);

    }

    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d(TAG, notifyString);
        // A null or empty custom content does nothing, and that includes leaving any ring playing.
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                 JSONObject object = new JSONObject(customContentString);
                 // isNull is true both for an absent key and for a JSON null, so the service start
                 // is skipped but mediaStop below still runs.
                 if(!object.isNull("method")){
                     String method = object.getString("method");

                     if("YK_Call".equals(method) ||"YK_Alarm".equals(method)){
                         // getString throws JSONException when dev_sn is missing, which jumps to
                         // the catch and also skips mediaStop, so the ring keeps playing.
                         String dev_sn = object.getString("dev_sn");
                         Log.e(TAG,"dev_sn : "+dev_sn);
                         Log.e(TAG,"dev_id : "+ConfigManager.getInstance(context).getMaoYanDevID(dev_sn));
                         Log.e(TAG,"dev_user : "+ConfigManager.getInstance(context).getMaoYanSmartID(dev_sn)+"306");
                         Log.e(TAG,"dev_lock : "+ConfigManager.getInstance(context).getMaoYanLockID(dev_sn));
                         //启动猫眼服务并登录
                         Intent intent = new Intent(context, MaoyanService.class);
                         context.startService(intent);
                         // This is the same smart id plus "306" string that is logged above; the
                         // service has only been asked to start, and the event that carries the
                         // string is posted after a short delay.
                         loginMaoYan(ConfigManager.getInstance(context).getMaoYanSmartID(dev_sn)+"306");
                     }
                 }
                // Runs for every click whose custom content is valid JSON and has a dev_sn when
                // the method is YK_Call or YK_Alarm, whatever the method.
                mediaStop();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用户猫眼登录
     */
    private void loginMaoYan(final String devuser) {

        // new Handler() binds to the calling thread's Looper, so this needs a thread that has a
        // Looper, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The string is passed unchanged to whatever subscribers EventCenter holds for
                // IMaoYanNameEvent, 10 ms after the click.
                EventCenter.notifyEvent(IMaoYanNameEvent.class, 1,devuser);
            }
        },10);
    }

    /**
     * Static so that a click, handled by a different receiver instance, can still stop a ring
     * started when the notification arrived.
     */
    private static MediaPlayer player;
    /**
     * YK_Call selects the ring sound and any other method selects yikangalarm; in the code shown,
     * only YK_Call reaches here.
     */
    private void initMediaPlay(Context context,String method){
        if("YK_Call".equals(method)) {
            player = MediaPlayer.create(context, R.raw.ring);
        }
        else {
            player = MediaPlayer.create(context, R.raw.yikangalarm);
        }
        player.start();
        // The local copy lets the timer stop the player it started even if a later arrival
        // replaces player. For example, two calls 3 s apart each stop their own sound at 8 s and
        // 11 s.
        final MediaPlayer started = player;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //8秒后停止播放
                started.stop();
            }
        },8*1000);
    }
    private void mediaStop() {
        // Null until initMediaPlay has run at least once in this process.
        if(player != null){
            player.stop();
        }
    }

    /**
     * @return boolean
     * @desc 判断应用是否在前台
     */
    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is checked; an empty task list counts as not in front.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        // Only the package of the top activity is compared; the class and the other tasks are not
        // checked.
        ComponentName cn = tasks.get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
            return true;
        }

        return false;
    }
    /**
     * 接收通知到达的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        Log.e(TAG,"onNotificationArrived"
                + "  title=\"" + title + "\" description=\"" + description + "\" customContent=" + customContentString);

        if (!TextUtils.isEmpty(customContentString)) {
            try {
                JSONObject object = new JSONObject(customContentString);
                if(!object.isNull("method")){
                    String method = object.getString("method");

                    if("YK_Call".equals(method) || "YK_Alarm".equals(method)){
                        // A missing dev_sn throws into the catch, which also skips the YK_Call
                        // ring check below.
                        String dev_sn = object.getString("dev_sn");
                        Log.e(TAG,"dev_sn : "+dev_sn);
                        Log.e(TAG,"dev_id : "+ConfigManager.getInstance(context).getMaoYanDevID(dev_sn));
                        Log.e(TAG,"dev_user : "+ConfigManager.getInstance(context).getMaoYanSmartID(dev_sn)+"306");
                        Log.e(TAG,"dev_lock : "+ConfigManager.getInstance(context).getMaoYanLockID(dev_sn));
                        //启动猫眼服务
                        Intent intent = new Intent(context, MaoyanService.class);
                        // Unlike the click path, no login event is posted here; this path only
                        // starts the service.
                        context.startService(intent);
                    }

                    //门铃：应用不在前台时播放铃声
                    if("YK_Call".equals(method)) {
                        // The ring is played only when another app's activity is on top or the
                        // task list is empty.
                        if(!isRunningForeground(context)) {
                            initMediaPlay(context, method);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context      上下文
     * @param errorCode    错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param sucessTags   设置成功的tag
     * @param failTags     设置失败的tag
     * @param requestId    分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        // The tag, delete, list and unbind callbacks only log their results; nothing is stored or
        // retried.
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.e(TAG, responseString);

    }

    /**
     * delTags() 的回调函数。
     *
     * @param context      上下文
     * @param errorCode    错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param sucessTags   成功删除的tag
     * @param failTags     删除失败的tag
     * @param requestId    分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
     * @param tags      当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);

    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * Expects a JSON body with title, description, type and custom_content.time. Parsing comes
     * first, so text that is not JSON is caught before the time check.
     */
    private void updateContent(Context context, String content) {
        System.out.println("updateContent:::"+content);
        try {
            JSONObject json = new JSONObject(content);
            // This is a substring test on the raw text, so "time" anywhere passes it. A body
            // without custom_content.time still throws at getJSONObject or getString below.
            if (!content.contains("time")) {
                return;
            }
            DpMessage msg = new DpMessage(json.getJSONObject("custom_content")
                    .getString("time"), json.getString("title"), json
                    .getString("description"), "0");

            // Saves first, then reads the row back by time so that notice and the listeners get
            // the stored copy rather than the one built above.
            MessageTool.getMessageTool(context).saveMessage(msg);

            msg = MessageTool.getMessageTool(context).getMessage(msg);
            System.out.println("MessageTool.getMessageTool");
            // Any type containing "alarm", for example "door_alarm", uses R.raw.alarm. A missing
            // type throws here, after the save, so the message is stored but no one is notified.
            if (json.getString("type").contains("alarm")) {
                notice(context,msg,R.raw.alarm);
            } else {
                notice(context,msg,R.raw.yikangalarm);
            }

            // Listeners run after the notification is posted, on the same thread, and null entries
            // are skipped.
            for(DpPushMessageReceiverListener l:list){
                if(l!=null){
                    l.updateContent(msg);
                }
            }
        } catch (JSONException e) {
            System.out.println("JSONException");
            e.printStackTrace();
        }

    }

    /**
     * Builds a notification that opens DpNoticeActivity when tapped. Constant.PUSH_ID is
     * incremented twice per call, once for the PendingIntent request code and once for the
     * notification id, so each call uses two new values.
     */
    public void notice(Context context, DpMessage msg, @RawRes int id) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder = null;
        Notification notification = null;
        Intent intent1 = new Intent();
        intent1.setClassName("net.tordavan.app.danpin",
                "net.tordavan.app.danpin.ui.setting.DpNoticeActivity");
        // A fresh request code each time keeps this PendingIntent from matching an earlier one.
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context,
                Constant.PUSH_ID++, intent1, 0);
        if (id == R.raw.alarm) {
            mBuilder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher) // 设置状态栏的通知图标
                    .setTicker("新的消息:您有新短消息，请注意查收！") // 第一次提示消息的时候显示在通知栏上
                    .setWhen(System.currentTimeMillis()) // 通知产生的时间
                    .setContentTitle(msg.getTitle()) // 通知的标题
                    .setContentText(msg.getContent()) // 显示详细信息
                    .setSound(
                            Uri.parse("android.resource://"
                                    + context.getPackageName() + "/" + id));
            notification = mBuilder.build();
        } else {
            mBuilder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher) // 设置状态栏的通知图标
                    .setTicker("新的消息:您有新短消息，请注意查收！") // 第一次提示消息的时候显示在通知栏上
                    .setWhen(System.currentTimeMillis()) // 通知产生的时间
                    .setContentTitle(msg.getTitle()) // 通知的标题
                    .setContentText(msg.getContent()) // 显示详细信息
                    .setDefaults(Notification.DEFAULT_ALL);
            notification = mBuilder.build();
        }
        // FLAG_AUTO_CANCEL removes the notification when it is tapped, and the assignment replaces
        // any flags the builder set.
        notification.contentIntent = pendingIntent1;
        notification.number = 1;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // A new id on each call makes notifications stack rather than replace one another.
        mNotificationManager.notify(Constant.PUSH_ID++, notification);

    }
}
