/*
 * Android service that logs the user into the ICVSS client whenever a name event arrives, asks for
 * the device list once login succeeds, and stores each listed device's config and push tags under
 * that account. Every JSON response from the client is first rebroadcast inside the app through
 * sendMessage and then dispatched on its "method" field. For "call" responses it opens
 * DpCallActivity, but only while this app owns the top task. The name handler and saveMaoYan share
 * user_name: the handler sets it before logging in, and the later device-list reply is saved under
 * it.
 */
package net.tordavan.app.danpin.maoyan;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.brivaro.icvss.api.ICVSSListener;
import com.brivaro.icvss.api.ICVSSUserInstance;
import com.smart.common.IMaoYanNameEvent;
import com.smart.common.event.EventCenter;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.api.TcpReceiveBroadCast;
import net.tordavan.app.danpin.app.DpAppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class MaoyanService extends Service implements ICVSSListener {
    /**
     * Set in onCreate from the ICVSSUserModule singleton and null before that; addEvents runs
     * after the assignment, so the name handler never sees it unset.
     */
    private ICVSSUserInstance icvss;
    private static final String YK_login = "login";//登入
    private static final String YK_get_list = "bdylist";
    private static final String YK_call = "call";
    public static final String DISTRIBUTE_URL = "thirdparty.ecamzone.cc:8443";
    /**
     * Last name passed to login; stays empty until the first name other than "306" arrives, and
     * saveMaoYan stores nothing while it is empty.
     */
    private String user_name = "";

    protected DpAppContext ac;

    @Override
    public void onCreate() {
        super.onCreate();
        icvss = ICVSSUserModule.getInstance(this).getIcvss();
        addEvents();
        Log.i("kkk", "Maoyan Service init ICV");
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public MaoyanService() {
    }

    @Override
    public void onDisconnect(int arg0) {
        //断线
        String out = "{\"method\":\"disconnect\",\"code\":" + arg0 + "}";
    }

    protected void addEvents() {
        EventCenter.addListenerWithSource(this, messageEvent);
    }

    @Override
    public void onPingPong(int arg0) {
        //保持心跳连接
        String out = "{\"method\":\"ping_pong\",\"code\":" + arg0 + "}";

    }

    @Override
    public void onMeaasgeResponse(JSONObject data) {
        try {
            // The broadcast happens before dispatch, so receivers get every response, including
            // unknown methods and ones whose fields later fail to parse.
            sendMessage(data.toString());
            // A response with no "method" key throws here; the exception is caught below after the
            // broadcast has already gone out.
            switch (data.getString("method")) {
                case YK_login:
                    loginResult(data.getInt("code"));

                    break;
                case YK_get_list:
                    // Both arrays are handed over as JSON text; if either key is missing,
                    // getJSONArray throws and nothing is saved.
                    saveMaoYan(MaoYanManager.getInstance().saveMaoYanOnline(data.getJSONArray("onlines").toString(), data.getJSONArray("bdylist").toString()));
                    Log.i("kkk","onlines =="+data.getJSONArray("onlines").toString());
                    break;

                case YK_call:
                    String type = "app";
                    String state = data.getString("state");
                    if ("open".equals(state)) {
                        // getString throws when "sid" is absent, so such call messages end in the
                        // catch instead of opening the screen.
                        if ((!TextUtils.isEmpty(data.getString("sid"))) && isRunningForeground(this)) {
                            Log.e("zzz.service","App.isTop : " + isRunningForeground(this));
                            Log.e("zzz.service","json : " + data.toString());
                            String uid = data.getString("from");
                            Intent intent = new Intent(this, DpCallActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("uid", uid);
                            // Needed because the activity is started from the Application context
                            // rather than from an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplication().startActivity(intent);

                        }

                    }
                    break;
                case "almlist":
                    Log.i("zzz",data.toString());
                    break;




            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Only code 4000 triggers a list request; its reply comes back as a "bdylist" response and
     * reaches saveMaoYan through onMeaasgeResponse.
     */
    private void loginResult(int code) {
        if (code == 4000) {
            icvss.brivaroGetDeviceList();
        }
    }

    private void deleteTag() {

    }

    /**
     * For each device, hyphens are stripped from the name to form the serial, for example
     * "AB-12-3" gives "AB123", and the serial, account and bid are written to ConfigManager. All
     * serials then go to setTag in a single call, so an empty list still calls setTag with no
     * serials.
     */
    private void saveMaoYan(ArrayList<MaoYanDevBean> mList) {
        if (mList != null && !TextUtils.isEmpty(user_name)) {
            ArrayList<String> sn_list = new ArrayList<String>();
            String account;
            // A name ending in "306" has that suffix cut, e.g. "abc306" gives "abc".
            if (this.user_name.endsWith("306")) {
                account = user_name.substring(0, user_name.length() - 3);
            } else
                account =user_name;
            for (MaoYanDevBean mb : mList) {
                String sn = mb.getName().replace("-", "");
                sn_list.add(sn);
                Log.e("zzz.serice","dev_name : " + mb.getName());
                Log.e("zzz.serice","dev_sn : " + sn);
                Log.e("zzz.serice","dev_name : " + mb.getBid());
                ConfigManager.getInstance(this).setMaoYanConfigNoLock(sn, account, mb.getBid());
            }
            MaoYanPushTagsManager.getInstance(this).setTag(sn_list, account);
        } else {
            // Only a null list is logged; an empty user_name is skipped without any message.
            if (mList == null)
            Log.i("kkk","设备列表是空的");
        }
    }

    private IMaoYanNameEvent messageEvent = new IMaoYanNameEvent() {

        @Override
        public void onMaoYanName(String visable) {
            ac = (DpAppContext) getApplication();
            // Socket login runs on every name event, before the name is checked, even for the
            // ignored "306".
            ac.deviceControl.socketLogin();
            Log.i("zzz", "xid: " + ac.xid);
            Log.i("zzz", "user_id: " + ac.user_id);
            String name = visable;
            if (name.equals("306")) {
                // a bare "306" name is ignored
            } else {


                // The same name with a live session only refreshes the device list. Any other name
                // replaces user_name, logs out an existing session and logs in again.
                if (name.equals(user_name) && icvss.brivaroIsLogin()) {

                    icvss.brivaroGetDeviceList();

                } else {
                    // Assigned before login is attempted, so user_name holds the new name even if
                    // that login later fails.
                    user_name = name;
                    Log.i("zzz", "Maoyan user_name: " + user_name);
                    if (icvss.brivaroIsLogin())
                        icvss.brivaroUserLogOut();
                    // Passing this service as listener routes login and list replies back to
                    // onMeaasgeResponse.
                    icvss.brivaroLogin(MaoyanService.this, DISTRIBUTE_URL, name, "YOUR_BRIVARO_APP_KEY");
                }
            }

        }
    };

    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is inspected; an empty task list counts as not in front.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName cn = tasks.get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        // True only when the top activity of the most recent task belongs to this app's own
        // package.
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(MaoyanService.this.getPackageName())) {
            return true;
        }


        return false;
    }

    private void sendMessage(String message) {
        Intent intent = new Intent(TcpReceiveBroadCast.MY_RECEIVER_ACTION);
        intent.putExtra(TcpReceiveBroadCast.MY_MESSAGE, message);
        // Limits delivery to receivers in this app's package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
