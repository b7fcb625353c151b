/*
 * Runs a seven-step wizard for binding a device. All step fragments are created up front and only
 * step1 is shown at first. Each fragment reports back through calltoReturn, which hides the
 * current step and adds the next one into add_maoyan_fl. Step 2 supplies the Wi-Fi name and
 * password, which step 3 turns into a QR code with icvss, and the bitmap travels to step4 in the
 * shared bundle. Results then arrive in onMaoYanMessage: the code from on_addbdy_result either
 * moves from step5 to step6 or starts finish_add, which swaps in step7 once the activity is in
 * front.
 */
package net.tordavan.app.danpin.maoyan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.brivaro.icvss.api.ICVSSUserInstance;
import com.brivaro.icvss.utils.ELog;
import com.smart.common.IMaoYanNameEvent;
import com.smart.common.event.EventCenter;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseFragment;
import net.tordavan.app.danpin.base.BaseFragmentActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DpAddMaoYanActivity extends BaseFragmentActivity implements CalltoFragment {

    public static final String DISTRIBUTE_URL = "thirdparty.ecamzone.cc:8443";
    private DpStep1Fragment step1;
    private DpStep2Fragment step2;
    private DpStep3Fragment step3;
    private DpStep4Fragment step4;
    private DpStep5Fragment step5;
    private DpStep6Fragment step6;
    private DpStep7Fragment step7;
    private DpTopbarView topbar;
    /**
     * Comes from the "bind" intent extra, default false, and is only passed on to step7 through
     * the bundle.
     */
    private boolean bind;
    /**
     * Shared across steps. Step 2 replaces it wholesale, getBitmap adds the QR bitmap and hands it
     * to step4 as arguments, and finish_add later writes the ids into the same object, which
     * getBundle exposes.
     */
    private Bundle bundle = new Bundle();
    private String ssid, ssid_pwd;
    private ICVSSUserInstance icvss;
    /**
     * The starting value is the code that routes to step6. Each on_addbdy_result overwrites it,
     * and optInt gives 0 for a missing code, which matches no branch.
     */
    private int addBdyCode = 4004; // 设备绑定接口返回的信息
    private String user_name;
    private String bid;
    private String uid;
    private String reqid;
    /**
     * Set on the main thread by onResume and onPause, and polled by the thread started in
     * finish_add.
     */
    private boolean isFront = false;


    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * isFront 标记activity是否在前台，finish_add据此决定何时从第五步切换到第七步
     */
    @Override
    public void onResume() {
        super.onResume();
        isFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs first so the intent extras and icvss are ready. Login runs last and shows
        // a loading dialog that stays until onMaoYanMessage hides it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_maoyan);
        Log.i("tag","addmaoyan");
        initView();
        initFragment();
        Log.i("tag", "初始化Fragment");
        Login();
    }


    //初始化fragment
    private void initFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        registerSocketBroadCast();
        // Every step gets this activity as its CalltoFragment. Only step1 is added now; the others
        // are added the first time changeFragment shows them.
        step1 = new DpStep1Fragment(this);
        step2 = new DpStep2Fragment(this);
        step3 = new DpStep3Fragment(this);
        step4 = new DpStep4Fragment(this);
        step5 = new DpStep5Fragment(this);
        step6 = new DpStep6Fragment(this);
        step7 = new DpStep7Fragment(this);
        transaction.add(R.id.add_maoyan_fl,step1).commit();
    }

    /**
     * 改变当前的fragment，上一个fragment需要Bundle传递给下一个内容
     */
    private void changeFragment(BaseFragment hideFm, BaseFragment showFm, Bundle args) {
        if (showFm == null || hideFm == null) {
            return;
        }
        //开启事务
        FragmentManager s = getSupportFragmentManager();
        FragmentTransaction ss = s.beginTransaction();
        ss.hide(hideFm);
        ss.show(showFm);
        showFm.setArguments(args);
        ss.add(R.id.add_maoyan_fl, showFm);
        ss.commit();
        //提交事务
    }
    /**
     * 创建fragment
     */
    private void changeFragment(BaseFragment hideFm, BaseFragment showFm) {
        if (showFm == null || hideFm == null) {
            return;
        }
        //开启事务
        FragmentManager s = getSupportFragmentManager();
        FragmentTransaction ss = s.beginTransaction();
        ss.hide(hideFm);
        ss.show(showFm);
        ss.add(R.id.add_maoyan_fl, showFm);
        ss.commit();
        //提交事务
    }

    private void initView() {
        bind = getIntent().getBooleanExtra("bind", false);
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(getString(R.string.yk_bind))
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this));
        // These three extras are not used by the wizard itself and are only forwarded to step7 in
        // finish_add.
        type = getIntent().getStringExtra("type");
        otherType = getIntent().getStringExtra("otherType");
        equipment_no = getIntent().getStringExtra("equipment_no");
        //获取icvss实例
        icvss = ICVSSUserModule.getInstance(null).getIcvss();
        Log.i("tag", "bind==" + bind);
        Log.i("tag", "type=====" + type);
        Log.i("tag", "othertype=====" + otherType);
        Log.i("tag", "equipment_no=====" + equipment_no);
    }

    String type, otherType, equipment_no;

    @Override
    public void calltoReturn(int step) {
        // Steps 1 to 4 each advance by one, 6 closes the activity and 7 starts finish_add. No step
        // 5 case exists, so step5 only moves on through the server result handled in
        // onMaoYanMessage.
        if (step == 1) {
            changeFragment(step1, step2);
        }
        if (step == 2) {
            Log.i("step2","这里啊");
            // The bundle from step2 replaces the shared one, so ssid and ssid_pwd must be under
            // those keys in it.
            bundle = step2.getDate();
            ssid = bundle.getString("ssid");
            ssid_pwd = bundle.getString("ssid_pwd");
            Log.i("tag","ssid======="+ssid);
            changeFragment(step2, step3);
        }
        if (step == 3) {
            //获取二维码，在第三步跳第四步的时候
            Bitmap bitmap = icvss.brivaroCreateQrcode(ssid, ssid_pwd, "YOUR_BRIVARO_APP_KEY", user_name, 5, 230);
            // A null QR code still advances to step4, with only a toast and no "bitmap" key in the
            // arguments.
            changeFragment(step3, step4,getBitmap(bundle, bitmap));
        }
        if (step == 4) {
            changeFragment(step4, step5);
        }
        if (step == 6) {
            finish();
        }
        if (step == 7) {
            finish_add();
        }
    }
    /**
     * Polls once a second on a new thread until the activity is in front, because committing a
     * transaction while paused can throw; the bundle and the transaction are then handed to the
     * main thread.
     */
    private void finish_add() {//只在activity处于前台时才切换到第七步
        Runnable f_a = new Runnable() {
            // A local flag, so the loop ends after exactly one switch has been posted.
            boolean isF = true;
            @Override
            public void run() {
                while (isF) {
                    if (isFront) {
                        LogUtils.d("isFront");
                        // The device list is requested on this background thread, before the
                        // switch is posted to the UI thread.
                        icvss.brivaroGetDeviceList();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bundle.putString("bid", bid);
                                bundle.putString("uid", uid);
                                bundle.putString("type", type);
                                bundle.putString("otherType",otherType);
                                bundle.putString("equipment_no",equipment_no);
                                bundle.putBoolean("bind", bind);
                                FragmentManager s = getSupportFragmentManager();
                                FragmentTransaction ss = s.beginTransaction();
                                // step5 is removed rather than hidden, unlike the other
                                // transitions, and step7 is added in its place.
                                ss.remove(step5);
                                ss.show(step7);
                                ss.add(R.id.add_maoyan_fl, step7);
                                ss.commit();
                            }
                        });
                        isF = false;
                    } else {
                        try {
                            // Polls once a second while the activity is in the background.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        Thread thread = new Thread(f_a);
        thread.start();
    }

    //把生成的二维码放到bundel中
    private Bundle getBitmap(Bundle bundle, Bitmap bitmap) {

        if (bitmap == null) {
            DpUIHelper.t(this,"获取不了二维码");
        } else {
            bundle.putParcelable("bitmap", bitmap);
        }
        return bundle;
    }

    //登录猫眼服务器
    private void Login() {
        // user_name is the same concatenation DpCallActivity sends again when a call ends. It
        // feeds both the login event and the QR code.
        user_name = ac.xid + "306";
        Log.i("tag","登录==");
        // Type 1 of IMaoYanNameEvent carries the user name. The loading dialog shown next stays up
        // until a message reaches onMaoYanMessage.
        EventCenter.notifyEvent(IMaoYanNameEvent.class, 1, user_name);
        showLoadingDlg();
    }

    /**
     * 回调接口接受服务器响应
     */
    @Override
    protected void onMaoYanMessage(String msg) {
        super.onMaoYanMessage(msg);
        Log.i("zzz","DpAddMaoYan接收");
        hideLoadingDlg();
        JSONObject jsonObject;
        try {
            // Malformed JSON is only printed, but the dialog has already been hidden. optString
            // returns "" when there is no method, so the equals checks below cannot throw.
            jsonObject = new JSONObject(msg);
            String method = jsonObject.optString("method");
            hideLoadingDlg();
            if ("login".equals(method)) {
                ELog.e("tag.DpAddMY", "code: ", jsonObject.optInt("code"));
            }
            if (method.equals("devst")) {
                // optString with a null fallback leaves bid and uid null when the keys are
                // missing.
                bid = jsonObject.optString("bid", null);
                uid = jsonObject.optString("uid", null);
                Log.i("tag", "改变状态");
                Log.i("tag", "uid======" + uid);
            }
            if (method.equals("on_addbdy_req")) {
                reqid = jsonObject.optString("reqid", null);
                bid = jsonObject.optString("bid", null);
                Log.i("tag", "reqid========" + reqid);
                Log.i("tag", "bid========" + bid);
                // Each bind request is acknowledged immediately with its reqid and the value 1.
                icvss.brivaroAckAddResponse(reqid, 1);
            }
            if (method.equals("on_addbdy_result")) {
                reqid = jsonObject.optString("reqid", null);
                addBdyCode = jsonObject.optInt("code");
                JSONArray onlines = jsonObject.optJSONArray("onlines");
                // bid and uid come from the first element of onlines when present. Otherwise the
                // values from an earlier devst or on_addbdy_req message are kept.
                if (onlines != null) {
                    JSONObject object = onlines.optJSONObject(0);
                    if (object != null) {
                        bid = object.optString("bid", null);
                        uid = object.optString("uid", null);
                        if (bid != null && uid != null) {
                            Log.i("tag", "uid: " + uid + "\t bid: " + bid);
                        }

                    }
                }
                Log.i("tag", "uid====result====" + uid);
                // Codes 4004, 4002 and 4412 show a toast and move from step5 to step6. Codes 4407
                // and 4000 start finish_add, and any other code leaves step5 shown. Example:
                // {"method":"on_addbdy_result","code":4000,"onlines":[{"bid":"b","uid":"u"}]} sets
                // bid=b and uid=u, then switches to step7 once the activity is in front.
                if (addBdyCode == 4004) {
                    DpUIHelper.t(_activity, "未收到绑定请求");
                    changeFragment(step5, step6);
                } else if (addBdyCode == 4407) {
                    Log.i("tag", "设备已添加");
                    finish_add();
                } else if (addBdyCode == 4002) {
                    DpUIHelper.t(_activity, "请求超时");
                    Log.i("tag", "请求超时");
                    changeFragment(step5, step6);
                } else if (addBdyCode == 4412) {
                    DpUIHelper.t(_activity, "用户或设备不存在");
                    changeFragment(step5, step6);
                } else if (addBdyCode == 4000) {
                    Log.i("tag", "设备绑定成功");
                    finish_add();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
