/*
 * Shared base for activities. On creation it registers itself with the app manager and caches the
 * application context, the launching intent and its extras; onDestroy closes dialogs, stops sensor
 * listening and unregisters the socket receiver. Socket broadcasts reach subclasses through
 * MyTcpReceiveBroadCast, which forwards success, message and AP callbacks to overridable protected
 * hooks, while onResponse turns hardware replies into ApisSuccess, ap_xid and ap_version. A
 * control-tip flow on mHandler shows a tip dialog, swaps in text after five seconds while
 * reconnecting the socket, then closes it two seconds later. It also offers shake detection,
 * loading dialogs, push setup and Wi-Fi reconnection by SSID.
 */
package net.tordavan.app.danpin.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.ApiCallback;
import net.tordavan.app.danpin.api.TcpReceiveBroadCast;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.app.DpAppManager;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpHardWareList;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.ui.addmedia.HardWareClient;
import net.tordavan.app.danpin.ui.addmedia.HardWareSocketInterface;
import net.tordavan.app.danpin.ui.devices.RecogniazeDealCallback;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.MyLoadViewHelper;
import net.tordavan.app.danpin.utils.WifiAdmin;
import net.tordavan.app.danpin.widget.CustomProgressDialog;
import net.tordavan.app.danpin.widget.DpSoundRecognizeOneDialog;
import net.tordavan.app.danpin.widget.LoadingDialog;
import net.tordavan.app.danpin.widget.SoundRecognizeView;

/**
 * Implements ApiCallback so subclasses can pass this to API calls, SensorEventListener for shake
 * detection, and the socket and recognition interfaces with default handling that subclasses
 * override.
 */
public class BaseActivity extends Activity implements ApiCallback, SensorEventListener, RecogniazeDealCallback, HardWareSocketInterface {
    protected Activity _activity;
    protected Intent _Intent;
    protected Bundle mBundle;
    protected DpAppContext ac;
    protected LoadingDialog dlg;
    protected LoadingDialog dlgTip;
    protected CustomProgressDialog progressDialog;
    /**
     * Stays null until registerSocketBroadCast runs, which lets unregisterSocketBroadCast skip
     * unregistering when nothing was registered.
     */
    protected BaseActivity.MyTcpReceiveBroadCast mMyTcpReceiveBroadCast;
    protected MyLoadViewHelper loadViewHelper = new MyLoadViewHelper();
    protected HardWareClient client;
    /**
     * Filled by onResponse from the first comma-separated field of a three-field reply; stays null
     * until such a reply arrives.
     */
    protected String ap_xid;
    protected String ap_version;
    private HardWareSocketInterface socketInterface;
    /**
     * Written only by handler: true after an "OK" reply, false after any ERROR_1 to ERROR_8 reply.
     */
    protected boolean ApisSuccess=false;//是否解析成功
    /**
     * Bound to the thread that constructs the activity; onResponse calls handleMessage directly,
     * so these cases run at once on the caller's thread rather than being queued.
     */
    protected Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    ApisSuccess=true;//code=0成功
                    String msg1=(String) msg.obj;;
                    break;
                case 1:
                    String msg2=(String) msg.obj;;
                    ApisSuccess=false;//code=1失败
                    break;
            }
        }
    };

    /**
     * Hook reached from the socket receiver's onApSuccess; by default it only logs the value, so
     * subclasses override it to act on it.
     */
    protected void onApSuccess(String s){
        Log.i("aap","onApSuccess =="+s);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the app manager so it can track open activities; onDestroy calls
        // finishActivity with the same instance.
        DpAppManager.getAppManager().addActivity(this);
        this._activity = this;
        // The cast requires the manifest's application class to be DpAppContext; otherwise a
        // ClassCastException is thrown here.
        this.ac = (DpAppContext) this.getApplication();
        this._Intent = getIntent();
        if (this._Intent != null) {
            // mBundle stays null when the intent has no extras, so subclasses must null-check
            // before reading from it.
            mBundle = this._Intent.getExtras();
        }
    }

    /**
     * Subclasses call this themselves; onDestroy then unregisters it. Calling it twice creates a
     * second receiver, and only the newest is kept in the field.
     */
    protected void registerSocketBroadCast() {
        mMyTcpReceiveBroadCast = new BaseActivity.MyTcpReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TcpReceiveBroadCast.TCP_RECEIVER_ACTION);
        filter.addAction(TcpReceiveBroadCast.MY_RECEIVER_ACTION);
        registerReceiver(mMyTcpReceiveBroadCast, filter);

    }

    protected void unregisterSocketBroadCast() {
        if (mMyTcpReceiveBroadCast != null)
            unregisterReceiver(mMyTcpReceiveBroadCast);
    }

    /**
     * Forwards success, MaoYan messages and AP version callbacks to the activity's hooks;
     * disconnect and failure broadcasts are ignored here.
     */
    class MyTcpReceiveBroadCast extends TcpReceiveBroadCast {

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onSuccess(ResultObj obj) {
            BaseActivity.this.onSuccess(obj);
        }

        @Override
        public void onFail(ResultObj obj) {
        }

        @Override
        public void onMaoYanMessage(String msg) {
            BaseActivity.this.onMaoYanMessage(msg);
        }

        @Override
        public void onApSuccess(String version){
            BaseActivity.this.onApSuccess(version);
        }

    }

    /**
     * Shows an offline toast when the result reports an offline device, and closes the control tip
     * when the result is not a login result. Both checks run independently, so one result can
     * trigger both.
     */
    protected void onSuccess(ResultObj obj) {
        if (ac.resultUtil.isOffLine(obj)) DpUIHelper.t(_activity, getString(R.string.device_offline));
        if (!ac.resultUtil.isLogin(obj)) this.hideControlTipDlg();
    }

    protected void onMaoYanMessage(String msg) {

    }

    @Override
    public void onResponse(String s) {
        //对指令返回信息进行处理
        Log.i("aap", "getmsg ==" + s);
        // Each ERROR_n branch marks the call as failed through handler with what=1 and returns, so
        // error replies are never parsed for xid or version.
        if (s.equals("ERROR_1")){
            Message msg = Message.obtain();
            Log.i("aap", "onresponse ==" + s);
            msg.what=1;
            msg.obj=s;
            handler.handleMessage(msg);
            return;

        }
        if (s.equals("ERROR_2")){
            Message msg = Message.obtain();
            Log.i("aap", "onresponse ==" + s);
            msg.what=1;
            msg.obj=s;
            handler.handleMessage(msg);
            return;
        }
        if (s.equals("ERROR_3")){
            Message msg = Message.obtain();
            Log.i("aap", "onresponse ==" + s);
            msg.what=1;
            msg.obj=s;
            handler.handleMessage(msg);
            return;
        }
        if (s.equals("ERROR_4")){
            Message msg = Message.obtain();
            Log.i("aap", "onresponse ==" + s);
            msg.what=1;
            msg.obj=s;
            handler.handleMessage(msg);
            return;
        }
        if (s.equals("ERROR_5")){
            Message msg = Message.obtain();
            Log.i("aap", "onresponse ==" + s);
            msg.what=1;
            msg.obj=s;
            handler.handleMessage(msg);
            return;
        }
        if (s.equals("ERROR_6")){
            Message msg = Message.obtain();
            Log.i("aap", "onresponse ==" + s);
            msg.what=1;
            msg.obj=s;
            handler.handleMessage(msg);
            return;
        }
        if (s.equals("ERROR_7")){
            Message msg = Message.obtain();
            Log.i("aap", "onresponse ==" + s);
            msg.what=1;
            msg.obj=s;
            handler.handleMessage(msg);
            return;
        }
        if (s.equals("ERROR_8")){
            Message msg = Message.obtain();
            Log.i("aap", "onresponse ==" + s);
            msg.what=1;
            msg.obj=s;
            handler.handleMessage(msg);
            return;
        }
        // Unlike the error branches, "OK" does not return: it sets ApisSuccess and then falls
        // through to the comma parsing below, which leaves the fields unchanged because "OK" has
        // no commas.
        if (s.equals("OK")){
            Message msg = Message.obtain();
            Log.i("aap", "onresponse ==" + s);
            msg.what=0;
            msg.obj=s;
            handler.handleMessage(msg);
        }

        // A reply with exactly three comma fields is read as key:value pairs. For example,
        // "a:17,b:x,v:2.1" gives ap_xid "17" from the first field and ap_version "2.1" from the
        // third; the middle field is ignored, and a field without exactly one colon leaves its
        // value unchanged.
        String str2[]=s.split(",");
        if (str2.length==3){
            String str3[]=str2[0].split(":");
            if (str3.length==2)
            {
               ap_xid=str3[1];
                Log.i("aap","xid = "+ap_xid);
            }
            String str4[]=str2[2].split(":");
            if (str4.length==2)
            {
                ap_version=str4[1];
            }
        }
    }

    public boolean isDestroy = true;

    //显示对话框
    public void showLoadingDlg(String msgText, final boolean isNotBackFinish) {
        // Returns early while the dialog is showing, so a second call neither changes its text nor
        // its cancel behaviour.
        if (dlg != null && dlg.isShowing()) {
            return;
        }
        if (dlg == null) {
            // The dialog is created once and reused; later calls only update its cancel settings
            // and message.
            dlg = new LoadingDialog(this, R.layout.dialog_msg, R.style.dialog_msg);
        }
        //设置点旁边是否可以关闭
        dlg.setCanceledOnTouchOutside(isNotBackFinish);
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (!isNotBackFinish)
                    finish();
            }
        });
        dlg.showMessage(msgText);
    }

    //显示对话框
    public void showLoadingDlg2(String msgText, final boolean isNotBackFinish) {
        if (dlg != null && dlg.isShowing()) {
            return;
        }
        if (dlg == null) {
            // The dialog_msg2 layout applies only when dlg is first created here; if
            // showLoadingDlg created dlg earlier, that dialog and its layout are reused.
            dlg = new LoadingDialog(this, R.layout.dialog_msg2, R.style.dialog_msg);
        }
        //设置点旁边是否可以关闭
        dlg.setCanceledOnTouchOutside(isNotBackFinish);
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (!isNotBackFinish)
                    finish();
            }
        });
        dlg.showMessage(msgText);
    }

    public void showLoadingDlg() {
        // Shows an empty message that can be dismissed by touching outside, without finishing the
        // activity.
        showLoadingDlg("", true);
    }

    public void hideLoadingDlg() {
        if (dlg != null) dlg.dismiss();
    }

    public void showControlTipDlg() {
        if (dlgTip != null && dlgTip.isShowing()) {
            Log.i("tag", "dlgTip===========" + dlgTip.toString());  //dialogTip默认为空
            return;
        }
        // dlgTip is kept separate from dlg, so a control tip and a loading dialog can be shown at
        // the same time.
        if (dlgTip == null) {
            Log.i("tag", "dlgTip为空===========");
            dlgTip = new LoadingDialog(this, R.layout.dialog_msg, R.style.dialog_msg);
        }
        // Shows the tip with an empty message; showControlTipDlg(String) later replaces it with
        // text.
        dlgTip.showMessage("");
    }

    public void showProgressDlg() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
    }

    public void hideProgressDlg() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Holds the text that showTextRun displays; showControlTip sets it just before scheduling that
     * runnable.
     */
    public String strMsg = "";
    Handler mHandler = new Handler();
    /**
     * Runs five seconds after showControlTip: it shows the stored text in the tip dialog, which
     * schedules closeRun, and asks deviceControl to reconnect the socket.
     */
    Runnable showTextRun = new Runnable() {
        public void run() {
            showControlTipDlg(strMsg);
            ac.deviceControl.socketConnect();
        }
    };

    /**
     * When the device is off Wi-Fi, it reports the not_wifi error and cancels any pending tip
     * steps. Otherwise it shows the tip dialog and restarts the timer, so repeated calls push the
     * five-second text step back instead of stacking runnables.
     */
    public void showControlTip(String strMsg) {
        if (ac.deviceControl.isNotWifi) {
            ac.handleErrorCode(ac, "not_wifi");
            mHandler.removeCallbacks(showTextRun);
            mHandler.removeCallbacks(closeRun);
        } else {
            showControlTipDlg();
            this.strMsg = strMsg;
            Log.i("tag", "strMsg===========" + strMsg.toString());
            mHandler.removeCallbacks(showTextRun);
            mHandler.removeCallbacks(closeRun);
            mHandler.postDelayed(showTextRun, 5000);
        }


    }

    /**
     * Closes the tip two seconds after its text appears, unless hideControlTipDlg or another tip
     * call removes it first.
     */
    Runnable closeRun = new Runnable() {
        public void run() {
            hideControlTipDlg();
        }
    };

    /**
     * Does nothing when the tip dialog was never created. Otherwise it hides the progress part,
     * shows the text and replaces any pending step with a single close two seconds later.
     */
    public void showControlTipDlg(String msgText) {
        if (dlgTip != null) {
            dlgTip.showMessageAndHideProgress(msgText);
            mHandler.removeCallbacks(showTextRun);
            mHandler.removeCallbacks(closeRun);
            mHandler.postDelayed(closeRun, 2000);
        }
    }

    /**
     * Removing both runnables here stops a pending text step from reopening the tip after it was
     * closed.
     */
    public void hideControlTipDlg() {
        if (dlgTip != null) {
            dlgTip.dismiss();
            mHandler.removeCallbacks(showTextRun);
            mHandler.removeCallbacks(closeRun);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        DpAppManager.getAppManager().finishActivity(this);
        if (dlg != null) dlg.dismiss();
        hideControlTipDlg();
        if (mDpSoundRecognizeOneDialog != null) mDpSoundRecognizeOneDialog.dismiss();
        sensorUnRegisterListener();
        // Clears the shared dialog kept on the application object so it is not shown again after
        // this activity is destroyed.
        if (ac.dialog != null) {
            ac.dialog.dismiss();
            ac.dialog = null;
        }
        sensorUnRegisterListener();
        unregisterSocketBroadCast();
    }

    /**
     * Wraps the bundle in a new Intent as its extras and passes it to the standard setResult(int,
     * Intent).
     */
    protected void setResult(int code, Bundle b) {
        Intent data = new Intent();
        data.putExtras(b);
        setResult(code, data);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onApiStart(String tag) {
    }

    @Override
    public void onApiSuccess(DpResult data, String tag) {
    }

    /**
     * Prints the stack trace and shows a network-error toast; error must be non-null here because
     * printStackTrace is called on it.
     */
    @Override
    public void onApiFailure(Throwable error, int errorNo, String message, String tag) {
        error.printStackTrace();
        DpUIHelper.t(_activity, getString(R.string.net_error));
    }

    @Override
    public void onApiLoading(long total, long current, String tag) {

    }

    @Override
    public void onParseError(String tag) {
        DpUIHelper.t(_activity, getString(R.string.parser_error));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush is resumed only when ac.isAccess() is true, while onPause always pauses it.
        if (ac.isAccess()) {
            JPushInterface.onResume(this);
        }
    }

    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Time of the last sampled reading in milliseconds. Starting at 0 makes the first time
     * difference very large, so the first reading gives a speed near zero and never counts as a
     * shake.
     */
    long lastUpdate = 0;
    private Sensor sensor;
    float x, y, z;// 当前传感器各轴上的加速度
    float last_x, last_y, last_z;// 上一刻传感器的各轴的加速度
    /**
     * Compared with the scaled change in x+y+z per millisecond computed in onSensorChanged.
     */
    private static final int SHAKE_THRESHOLD = 800;// 设定一个敏感度，晃动速度超出这个值，我们就认为发生晃动
    //摇一摇说话
    DpSoundRecognizeOneDialog mDpSoundRecognizeOneDialog;

    /**
     * Listens to the default accelerometer at normal rate; voiceControlInit calls this when the
     * saved voice control type is 2.
     */
    public void sensorRegisterListener() {
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 初始化当前传感器
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);// 获取加速度传感器
        // 注册当前传感器的回调对象
        sensorManager.registerListener(this, // 当前sendor事件的Listener
                sensor,// 侦听的sendor类型
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void sensorUnRegisterListener() {
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.unregisterListener(this);
    }

    //2 为摇一摇；3为语音识别
    public void voiceControlInit() {
        // Any value other than 2 or 3 sets up no voice control.
        switch (ac.getInteger("voice_control_type")) {
            case 2:
                sensorRegisterListener();
                break;
            case 3:
                new SoundRecognizeView(this);
                break;
        }
    }

    public void onSensorChanged(SensorEvent event) {
        try {
            if (event.sensor == null) {
                return;
            }
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                long curTime = System.currentTimeMillis();
                // 每100毫秒侦测一次
                if ((curTime - lastUpdate) > 100) {
                    long diffTime = (curTime - lastUpdate);
                    lastUpdate = curTime;
                    // 获取xyz轴的加速度数值
                    x = event.values[0];
                    y = event.values[1];
                    z = event.values[2];
                    // 计算差值
                    float speed = Math.abs(x + y+ z - last_x - last_y - last_z)/ diffTime * 10000;
                    if (speed > SHAKE_THRESHOLD) {
                        // Creates the recognition dialog on the first shake and reuses it later;
                        // while it is showing, further shakes are ignored.
                        if (mDpSoundRecognizeOneDialog == null) {
                            mDpSoundRecognizeOneDialog = new DpSoundRecognizeOneDialog(this);
                            mDpSoundRecognizeOneDialog.show(0);
                        } else if (!mDpSoundRecognizeOneDialog.isShowing()) {
                            mDpSoundRecognizeOneDialog.show(0);
                        }
                    }
                    // 传感器信息改变
                    last_x = x;
                    last_y = y;
                    last_z = z;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the user's equipment list, collects ids from equipment of type juku_maoyan, and passes
     * them to setTags. The activity finishes after every success callback, whatever the tag or
     * result.
     */
    public void setJpushDeviceID() {
        ac.api.getMyEquipmentlist(new ApiCallback() {
            @Override
            public void onApiStart(String tag) {

            }

            @Override
            public void onApiLoading(long count, long current, String tag) {

            }

            @Override
            public void onApiSuccess(DpResult res, String tag) {
                if (tag.equals("getMyEquipmentlist")) {
                    if (res.isOK()) {
                        System.err.println("res.isOK()");
                        DpHardWareList hwl = (DpHardWareList) res;
                        // LinkedHashSet drops duplicate ids and keeps the order in which they were
                        // found.
                        Set<String> s = new LinkedHashSet();
                        for (DpHardWare hw : hwl.getContent()) {
                            for (DpEquipment equ : hw.getEquipments()) {
                                if (equ.getType().equals("juku_maoyan")) {
                                    System.err.println("remote===>" + equ.getRemote());
                                    // The id is taken after the last comma of the remote string,
                                    // with "-" replaced by "_2d". For example, "x,ab-cd" gives
                                    // "ab_2dcd". A remote string without a comma is skipped.
                                    int p = equ.getRemote().lastIndexOf(",");
                                    if (p != -1) {
                                        String id = equ.getRemote().substring(p + 1);
                                        System.err.println("id===>" + id);
                                        s.add(id.replace("-", "_2d"));
                                    }
                                }
                            }
                        }
                        try {
                            setTags(s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A result that is not OK is handed to the app's error-code handler before
                        // the activity finishes.
                        BaseActivity.this.ac.handleErrorCode(BaseActivity.this._activity, res.error_code);
                    }
                }

                finish();
            }

            @Override
            public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {

            }

            @Override
            public void onParseError(String tag) {

            }
        });
    }

    /**
     * Resumes JPush only when it is stopped and the user has access; the collected set is not read
     * here.
     */
    private void setTags(Set<String> s) {
        // 推送已停止且已登录时恢复JPush推送
        if (JPushInterface.isPushStopped(_activity) && ac.isAccess()) JPushInterface.resumePush(_activity);
    }


    protected void connectSSID(String Id, String Password) {
        WifiAdmin mWifiAdmin = new WifiAdmin(this);
        mWifiAdmin.startScan();
        //获取WifiConfiguration对象
        List<ScanResult> scanResults = mWifiAdmin.getWifiList();
        ScanResult scanResult = null;
        // The loop does not stop at the first match, so each scan entry with the same SSID, such
        // as several access points, starts its own connect.
        for (ScanResult result : scanResults) {
            if (!TextUtils.isEmpty(result.SSID) && result.SSID.equals(Id)) {
                scanResult = result;
                String capabilities = scanResult.capabilities;
                Log.i("aap", "capabilities=" + capabilities);   //例如[WPA-PSK-TKIP+CCMP][WPS][ESS]
                if (!TextUtils.isEmpty(capabilities)) {
                    WifiAdmin.WifiCipherType type;
                    // WPA is checked before WEP, so capabilities listing both are treated as WPA;
                    // a match with empty capabilities is skipped and not connected.
                    if (capabilities.contains("WPA")||capabilities.contains("wpa")) {
                        type = WifiAdmin.WifiCipherType.WIFICIPHER_WPA;
                    } else if (capabilities.contains("WEP")||capabilities.contains("wep")) {
                        type = WifiAdmin.WifiCipherType.WIFICIPHER_WEP;
                    } else {
                        type = WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS;
                    }
                    Log.i("aap", "type=" + type.toString());
                    Log.i("aap", "重新连接外网 id=" + Id);
                    WifiConfiguration wcgId = mWifiAdmin.IsExsits(Id);
                    // A saved configuration for the SSID is reused as is; Password is used only
                    // when no saved configuration exists.
                    if (wcgId == null) {
                        mWifiAdmin.Connect(Id, Password, type);
                    } else {
                        mWifiAdmin.Connect(wcgId);
                    }
                }
            }
        }


    }

    @Override
    public String resutlDeal(String result) {
        return "";
    }
}
