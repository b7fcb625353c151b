/*
 * Incoming-call screen for a device. It shows over the lock screen with the screen kept on, starts
 * CallService to ring, and works out the device ids from the intent. For "push" intents the ids
 * come from ConfigManager by serial; otherwise they come from MaoYanManager by uid. Any click or
 * key press stops the ring first. Hanging up or pressing back closes the call when a callId
 * exists, re-sends the user-name event and finishes. Answering passes dev_net, uid, bid and type
 * to DpDoorBellActivity.
 */
package net.tordavan.app.danpin.maoyan;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaro.icvss.api.ICVSSUserInstance;
import com.smart.common.IMaoYanNameEvent;
import com.smart.common.event.EventCenter;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseFragmentActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;

public class DpCallActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "zzz.DpCallActivity";

    private Button hangup;
    private Button call;
    private ICVSSUserInstance icvss;

    private String uid;
    private String bid;
    private String fid;
    private String callId;
    private AudioManager audioManager;
    private TextView text1;
    private TextView text3;

    private int current;
    private int currVolume;


    private String dev_bid;
    private String dev_net;
    private String dev_lock;
    private String dev_sn;
    private String dev_type;
    private ImageView yikang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "进入门铃页面");
        // FLAG_SHOW_WHEN_LOCKED lets the call appear over the keyguard, and FLAG_KEEP_SCREEN_ON
        // keeps the display lit while it rings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.dp_call_activity);
        initView();//获取新数据
        // The ring started here is stopped by stopService at the start of both onClick and
        // onKeyDown.
        initService();
        registerSocketBroadCast();
    }

    private void initService() {
        startService(new Intent(this, CallService.class));
        Log.i(TAG,"启动服务");
    }
    private void stopService() {
        stopService(new Intent(this, CallService.class));
    }

    private void initView() {
        dev_type = getIntent().getStringExtra("type");
        // For push, dev_bid and dev_net are read from ConfigManager by serial and are "" if the
        // device was never stored. Otherwise the uid from the intent is looked up in
        // MaoYanManager.
        if ("push".equals(dev_type)) {
            dev_sn = getIntent().getStringExtra("dev_sn");
            fid = getIntent().getStringExtra("fid");
            //直接获取本地数据
            dev_bid = ConfigManager.getInstance(_activity).getMaoYanDevID(dev_sn);
            dev_net = ConfigManager.getInstance(_activity).getMaoYanSmartID(dev_sn);
        } else {
            uid = getIntent().getStringExtra("uid");
            dev_bid = MaoYanManager.getInstance().getMaoYanByUid(uid).getBid();
        }
        // upload and file_type are read only for logging.
        int upload = getIntent().getIntExtra("upload", 0);
        int file_type = getIntent().getIntExtra("file_type", 0);
        Log.i(TAG, "upload = " + upload);
        Log.i(TAG, "file_type = " + file_type);
        Log.i(TAG, "dev_sn = " + dev_sn);
        Log.i(TAG, "dev_bid = " + dev_bid);
        Log.i(TAG, "dev_net = " + dev_net);
        Log.i(TAG, "dev_lock = " + dev_lock);
        Log.i(TAG, "dev_type = " + dev_type);
        Log.i(TAG, "dev_fid = " + fid);
        hangup = (Button) findViewById(R.id.call_btn1);
        call = (Button) findViewById(R.id.call_btn3);
        text1 = (TextView) findViewById(R.id.call_tv1);
        text3 = (TextView) findViewById(R.id.call_tv3);
        yikang = (ImageView) findViewById(R.id.call_iv);
        icvss = ICVSSUserModule.getInstance(null).getIcvss();
        hangup.setOnClickListener(this);
        call.setOnClickListener(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The current music volume is read, written back unchanged and kept in currVolume.
        current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
        currVolume = current;
        Log.i(TAG, "接口");
    }

    @Override
    public void onClick(View v) {
        // Ringing stops before the button is identified, so either registered button silences it.
        stopService();
        switch (v.getId()) {
            case R.id.call_btn1:
                if (callId != null)
                {
                    icvss.brivaroCloseCall(callId);
                }
                // Re-sends the same user name that DpAddMaoYanActivity.Login builds, as type 1 of
                // IMaoYanNameEvent.
                EventCenter.notifyEvent(IMaoYanNameEvent.class, 1, ac.xid + "306");
                finish();
                break;
            case R.id.call_btn3:
                // For push calls, the uid is only resolved when the call is answered, from the
                // stored bid. If the lookup throws, uid stays null and the jump still happens.
                if ("push".equals(dev_type)) {
                    try {
                        uid = MaoYanManager.getInstance().getMaoYan(dev_bid).getUid();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.i(TAG, "dev_uid = " + uid);
                //跳转视频监控页面
                Bundle bundle = new Bundle();
                bundle.putString("dev_net", dev_net);
                bundle.putString("uid", uid);
                bundle.putString("bid", dev_bid);
                bundle.putString("type", dev_type);
                // finish right after the jump keeps the call screen off the back stack.
                DpUIHelper.jump(this, DpDoorBellActivity.class, bundle);
                finish();
                break;
        }
    }


    private void initsurface() {
        Log.i(TAG, "初始化视频");
        Log.i(TAG, "uid2===========" + uid);
        if (callId == null) {
            Log.i(TAG, "callID是空的");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, volume keys included, stops the ring. Only back also closes the call,
        // re-sends the name and finishes, and super still runs for the default handling.
        stopService();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //关闭接听
            if (callId != null) {
                icvss.brivaroCloseCall(callId);
            }
            //重新通知猫眼用户名
            EventCenter.notifyEvent(IMaoYanNameEvent.class, 1, ac.xid + "306");
            //关闭activity
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
