/*
 * Handles JPush broadcasts for registration, custom messages, received and opened notifications,
 * rich-push callbacks and connection changes, branching on the intent action. A received
 * notification with a "method" of YK_Call or YK_Alarm starts MaoyanService, and a call also rings
 * when the app is not on top. A notification without a "method" is reposted as a local
 * notification, stored as a DpMessage and handed to every registered listener. An opened
 * notification with a dev_sn posts a login event, then opens the call or alarm screen; one without
 * a dev_sn opens the notice screen.
 */
package net.tordavan.app.danpin.jpush;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.smart.common.IMaoYanNameEvent;
import com.smart.common.event.EventCenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.dp.DpMessage;
import net.tordavan.app.danpin.maoyan.ConfigManager;
import net.tordavan.app.danpin.maoyan.DpCallActivity;
import net.tordavan.app.danpin.maoyan.DpMaoYanAlarmActivity;
import net.tordavan.app.danpin.maoyan.MaoyanService;
import net.tordavan.app.danpin.push.DpPushMessageReceiverListener;
import net.tordavan.app.danpin.push.MessageTool;
import net.tordavan.app.danpin.ui.setting.DpNoticeActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	/**
	 * Static, so every receiver instance shares it; the loop that reads it still skips nulls
	 * because the public field can be changed directly.
	 */
	public static List<DpPushMessageReceiverListener> list = new ArrayList<DpPushMessageReceiverListener>();
	/**
	 * Set only by initMediaPlay on this instance, so the stop on an opened call reaches it only
	 * when the same receiver object handled the earlier notification.
	 */
	private MediaPlayer player;

	/**
	 * Ignores null and any listener already present (by equals); exceptions are printed and
	 * swallowed.
	 */
	public static void addPushListener(DpPushMessageReceiverListener listener) {
		try {
			if (!list.contains(listener)) {
				if (listener != null) {
					list.add(listener);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes one matching occurrence; exceptions are swallowed without logging.
	 */
	public static void removePushListener(DpPushMessageReceiverListener listener) {
		try {
			if (list.contains(listener)) {
				list.remove(listener);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.i(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.i(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			((DpAppContext) context.getApplicationContext()).saveDeviceToken(regId);
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Log.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Log.i(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.i(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			try {
				// Malformed JSON throws JSONException, which skips the rest of this branch and
				// only logs.
				JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
				Log.i(TAG, "new JSONObject ==" + json.toString());

				// optString gives "" when the key is absent, so the emptiness test below chooses
				// between device pushes and custom notices.
				String method = json.optString("method");
				Log.i(TAG, "String method = json.getString(\"method\")" + method);
				if (!TextUtils.isEmpty(method)) {
					//带有method 就是 呼叫或报警信息
					if ("YK_Call".equals(method) || "YK_Alarm".equals(method)) {
						// getString throws when dev_sn is missing, so the service is then not
						// started.
						String dev_sn = json.getString("dev_sn");
						Log.e(TAG, "dev_sn : " + dev_sn);
						Log.e(TAG, "dev_id : " + ConfigManager.getInstance(context).getMaoYanDevID(dev_sn));
						Log.e(TAG, "dev_user : " + ConfigManager.getInstance(context).getMaoYanSmartID(dev_sn) + "306");
						Log.e(TAG, "dev_lock : " + ConfigManager.getInstance(context).getMaoYanLockID(dev_sn));
						Intent it = new Intent(context, MaoyanService.class);
						context.startService(it);
					}
					if ("YK_Call".equals(method)) {// 如果不是呼叫信息，则状态一直不变
						// The ringtone plays only when this app's task is not the top task; since
						// method is YK_Call here, initMediaPlay always picks the ring sound.
						if (!isRunningForeground(context)) {
							initMediaPlay(context, method);
						}
					}
				} else {
					//这是自定义的通知 不带有method
					String type = json.getString("type");
					processCustomMessages(context, json.getString("title"), json.getString("content"), type);
					
					//-------------封装消息
					DpMessage message = new DpMessage(json.getString("time"), json.getString("title"),
							json.getString("content"), "0");
					
					//-------------保存消息
					MessageTool.getMessageTool(context).saveMessage(message);

					//------------取出 展示消息
					DpMessage m = MessageTool.getMessageTool(context).getMessage(message);
					for (DpPushMessageReceiverListener listender : list) {
						if (listender != null) {
							listender.updateContent(m);
						}
					}
				}
				Log.i(TAG, "接收通知结束");
			} catch (JSONException e) {
				Log.e(TAG, "Get message extra JSON error!");
				
			}

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.i(TAG, "[MyReceiver] 用户点击打开了通知");
			String mess = bundle.getString("cn.jpush.android.EXTRA");
			Log.i(TAG, "[MyReceiver] JPushInterface.EXTRA_EXTRA ===" + mess);
			//截取json 并 转成json对象
			try {
				JSONObject json = new JSONObject(mess);

				String method = json.optString("method");
				String pushSmartId = json.optString("dev_sn");
				// optInt yields 0 when the key is absent or not numeric, so both extras default to
				// 0.
				int is_upload = json.optInt("upload");
				int file_type = json.optInt("type");

				if (!TextUtils.isEmpty(pushSmartId)) {
					Bundle it = new Bundle();
					it.putString("type", "push");
					it.putString("dev_sn", pushSmartId);
					it.putInt("upload", is_upload);
					it.putInt("file_type", file_type);
					Log.i("kkk", "JPush_dev_sn:" + pushSmartId);
					Log.i("kkk", "JPush_method:" + method);
					Log.i("kkk", "JPush_net_id:" + ConfigManager.getInstance(context).getMaoYanSmartID(pushSmartId));
					// The login event is posted before routing, so it still fires if reading fid
					// below throws.
					loginMaoYan(ConfigManager.getInstance(context).getMaoYanSmartID(pushSmartId) + "306");//登陆猫眼
					
					//根据方式跳转到不同的页面
					if ("YK_Call".equals(method)) {
						//呼叫信息
						String fid = json.getString("fid");
						it.putString("fid", fid);
						// player is null unless this instance started a ringtone earlier.
						if (player != null) {
							//有未停止的铃声
						if (player.isPlaying()) {
							player.stop();
						}
						}
						Intent intent2 = new Intent(context, DpCallActivity.class);
						intent2.putExtras(it);
						// NEW_TASK is needed to start an activity from a receiver's context;
						// CLEAR_TOP closes activities above an existing DpCallActivity in its
						// task.
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent2);
					} else if ("YK_Alarm".equals(method)) {
						//报警信息
						Intent intent1 = new Intent(context, DpMaoYanAlarmActivity.class);
						intent1.putExtras(it);
						intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent1);
					}
				} else {
					//通知信息
					Intent intent1 = new Intent(context, DpNoticeActivity.class);
					// No extras are passed; the notice screen opens as is.
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				}

				Log.i(TAG, "点击通知结束");
			} catch (JSONException e) {
				Log.e(TAG, "Get message extra JSON error!");
			}
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.i(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.i(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Posts a system notification that opens DpNoticeActivity when tapped.
	 */
	private void processCustomMessages(Context context, String title, String content, String type) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent();
		//消息跳转去 对应的Activity
		intent.setClassName("net.tordavan.app.danpin", "net.tordavan.app.danpin.ui.setting.DpNoticeActivity");
		// PUSH_ID is incremented here and again at notify, so each call uses two values: with
		// PUSH_ID at 5, the request code is 5, the notification id is 6, and the next call starts
		// at 7. Distinct request codes keep each PendingIntent from being reused.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, // 上下文
				Constant.PUSH_ID++, // 请求码
				intent, // 意图
				0); // 标识位

		Notification n;
		// "alarm" uses the bundled alarm sound; every other type uses the default sound, vibration
		// and lights.
		if (type.equals("alarm")) {
			n = new Notification.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setTicker("新的消息:您有新短消息，请注意查收！")
					.setWhen(System.currentTimeMillis())
					.setContentTitle(title)
					.setContentText(content)
					.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarm))
					.setAutoCancel(true).build();
		} else {
			n = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher).setTicker("新的消息:您有新短消息，请注意查收！")
					.setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(content)
					.setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).build();
		}
		
		// The tap target is set on the built object rather than through the builder.
		n.contentIntent = pendingIntent;//内容跳转
		
		//使 通知具有唯一标识性 id  且通知 不再覆盖
		manager.notify(Constant.PUSH_ID++, n);
	}

	private void loginMaoYan(final String user) {
		// The Handler binds to the looper of the calling thread, which is the main thread when
		// called from onReceive; the event carries the id 1 and the user string after 10 ms.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				EventCenter.notifyEvent(IMaoYanNameEvent.class, 1, user);
			}
		}, 10);

	}

	/**
	 * Replaces player, starts playback and schedules a stop 8000 ms later.
	 */
	private void initMediaPlay(Context context, String method) {
		Log.e("jpush", "start play");
		if ("YK_Call".equals(method)) {
			player = MediaPlayer.create(context, R.raw.ring);
		} else {
			player = MediaPlayer.create(context, R.raw.yikangalarm);
		}
		player.start();
		Handler h = new Handler();
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The runnable reads the field when it runs, so if a later call replaced player,
				// it is the newer player that gets checked and stopped.
				if (player.isPlaying())
					player.stop();
			}
		}, 8000);//播放8秒停止
	}

	/**
	 * 检查App是否在后台运行 true 运行在前台 false 运行在后台
	 * <p>
	 */
	private boolean isRunningForeground(Context ctx) {
		String currentPackageName = null;
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is requested; its top activity decides the result.
		List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo != null && !taskInfo.isEmpty()) {
			ComponentName componentName = taskInfo.get(0).topActivity;
			currentPackageName = componentName.getPackageName();
		}
		// A missing or empty package name counts as not in the foreground.
		if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(ctx.getPackageName()))
			return true;
		return false;
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Writes one line per key: the notification id as int, the connection flag as boolean,
		// EXTRA expanded into one line per JSON key, and everything else as a string.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					// An empty EXTRA is logged and skipped without adding a line.
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Bad EXTRA JSON is logged, and the remaining keys are still printed.
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				// Bundle.getString returns null for a value that is not a String, so such values
				// print as "null".
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
