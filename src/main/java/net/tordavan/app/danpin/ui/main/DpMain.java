/*
 * Runs the app's main screen: a three-page pager switched only by the footer tabs, with a top bar
 * whose title, host title and drop-down arrow follow the login state and the fetched hardware
 * list. On creation it sets the locale, builds the pages, requests the hardware list, registers
 * receivers and the event bus, and asks for runtime permissions. The hardware list comes back
 * through onApiSuccess, which stores it, picks the current hardware and rebuilds the drop-down
 * list view. Event-bus events and onResume re-fetch the list when ac.ischange is set. Back presses
 * close the drop-down first, then need two presses within two seconds to exit.
 */
package net.tordavan.app.danpin.ui.main;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.android.pushservice.PushManager;
import com.brivaro.icvss.api.ICVSSUserInstance;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.DpAnimatorAdapter;
import net.tordavan.app.danpin.adapter.PagerTabAdapter;
import net.tordavan.app.danpin.api.ApiCallback;
import net.tordavan.app.danpin.api.HostReceiveBroadCast;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.app.DpAppManager;
import net.tordavan.app.danpin.base.BaseFragmentActivity;
import net.tordavan.app.danpin.base.BaseListAdapter;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpHardWareList;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.events.DpMainEvent;
import net.tordavan.app.danpin.events.LoadEmptyEvent;
import net.tordavan.app.danpin.events.UpdateSceneEvent;
import net.tordavan.app.danpin.maoyan.DbAdapter;
import net.tordavan.app.danpin.maoyan.ICVSSUserModule;
import net.tordavan.app.danpin.maoyan.MaoYanPushTagsManager;
import net.tordavan.app.danpin.maoyan.MaoyanInfo;
import net.tordavan.app.danpin.mvp.view.AllEquipmentFragmentView;
import net.tordavan.app.danpin.mvp.view.AllEquipmentMvpFragment;
import net.tordavan.app.danpin.mvp.view.AreaEquipmentFragmentView;
import net.tordavan.app.danpin.ui.devices.DpChooseDeviceActivity;
import net.tordavan.app.danpin.ui.user.DpDeviceShareActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.version.VersionUpdateUtil;
import net.tordavan.app.danpin.view.DpHardWareTpl;
import net.tordavan.app.danpin.widget.DpDimedView;
import net.tordavan.app.danpin.widget.DpMainFooterView;
import net.tordavan.app.danpin.widget.DpTopbarView;
import net.tordavan.app.danpin.widget.DpViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the listener interfaces of the footer, the drop-down view and several fragments, so
 * those widgets call back into this activity through onTabChange, open, close, callBack and
 * onFragmentInteraction.
 */
public class DpMain extends BaseFragmentActivity implements
        AllEquipmentFragmentView.OnFragmentInteractionListener,AreaEquipmentFragmentView.OnFragmentInteractionListener,
        DpMainFooterView.onTabChangeListener, DpDimedView.OpenCloseListener,FragmentListener,
        AllEquipmentFragment.OnFragmentInteractionListener, AllEquipmentMvpFragment.OnFragmentInteractionListener {
    private static final String TAG = "DpMain";


    /**
     * Parallel lists filled by initFragment in pager order: index 0 equipment, 1 product, 2 user
     * center; the footer tab index is used directly as the page index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    PagerTabAdapter pagerTabAdapter;
    private DpEquipmentFragmentfordrap equipmentFragment;
    private DpProductFragment productFragment;
    private DpUserCenterFragment userCenterFragment;
    private DpMainFooterView footer;
    private DpViewPager pager;
    private FragmentManager fragmentManager;

    private ICVSSUserInstance icvss;

    private BaseListAdapter dimViewAdapter;
    private MaoyanInfo maoyanInfo;
    private HashMap<String, String> maoyanMap = new HashMap<>();
    /**
     * Time in milliseconds of the last back press that showed the exit tip; starting at 0 means
     * the first press always shows the tip.
     */
    private long exitTime;
    private String bid;
    private String user_name;
    private String uid;
    private boolean hasmaoyan;
    private IntentFilter filter;
    private MyReceiver receiver;
    public static final String DISTRIBUTE_URL = "thirdparty.ecamzone.cc:8443";
    private DpDimedView dimedView;
    private DpTopbarView topbar;
    /**
     * Set to true only when a hardware list with at least one entry arrives; reset to false before
     * each new request so the top bar stays hidden until the answer comes.
     */
    boolean hasEquipment;
    private Handler mhandle;
    private AllEquipmentMvpFragment allEquipmentMvpFragment;
    VersionUpdateUtil mVersionUpdateUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        hasEquipment = false;
        // Runs before setContentView so the layout inflated next resolves its strings in the
        // chosen locale.
        updateLanguage(ac.getLanguage());
        Log.i("kkk", "初始化语言==" + ac.getLanguage());
        setContentView(R.layout.dp_activity_main);
        ac.mHome = this;

        topbar = (DpTopbarView) findViewById(R.id.topbar);
        showTopbar1();

        icvss = ICVSSUserModule.getInstance(null).getIcvss();

        fragmentManager = this.getFragmentManager();
        this.pager = (DpViewPager) findViewById(R.id.pager);
        footer = (DpMainFooterView) findViewById(R.id.footer);
        footer.setOnTabChangeListener(this);

        initFragment();

        // Built after initFragment because the adapter takes the titles and fragments lists as
        // they are at this point.
        pagerTabAdapter = new PagerTabAdapter(fm, titles, fragments);
        this.pager.setPagingEnabled(false);
        // With three fragments the limit is 2, so every page stays alive and keeps its state while
        // the user switches tabs.
        pager.setOffscreenPageLimit(fragments.size() - 1);
        this.pager.setAdapter(pagerTabAdapter);

        registerSocketBroadCast();
        hasEquipment = false;
        // The answer arrives in onApiSuccess with the tag "getHardwarelist", which fills
        // ac.hardWares and sets up the drop-down.
        ac.api.getHardwarelist(DpMain.this);
        receiver = new MyReceiver();

        // Matches only intents whose action is this exact string; MyReceiver checks the same
        // string, and onResume registers the receiver with this filter.
        filter = new IntentFilter("Intent.ACTION_LOCALE_CHANGED"); //自定义intent
        //百度版本更新
        mVersionUpdateUtil = new VersionUpdateUtil(_activity);
        mVersionUpdateUtil.BDCheckUpdate();
        getScreenData();

        IntentFilter myIntentFilter = new IntentFilter();

        // Registered here and removed only in onDestroy, so network changes are tracked for the
        // whole life of the activity, even while it is paused.
        myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册广播
        this.registerReceiver(myNetReceiver, myIntentFilter);
        // Needed so eventHostTitle and eventHost receive DpMainEvent and UpdateSceneEvent;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Request code 300 ties this request to the methods annotated with 300 below, which the
        // library finds through callback(this); the rationale handler resumes at once, so no
        // explanation is shown to the user before the system dialog.
        AndPermission.with(this)
                .requestCode(300)
                .permission(
                        Permission.STORAGE,
                        Permission.CAMERA,
                        Permission.MICROPHONE,
                        Permission.LOCATION)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // 直接继续申请权限
                        rationale.resume();
                    }
                })
                .callback(this)
                .start();

    }
    /**
     * Only logs the granted list; nothing else in this class waits on the grant.
     */
    @PermissionYes(300)
    private void getPermissionYes(List<String> grantedPermissions) {
        // 申请权限成功。
        LogUtils.i("申请权限成功"+grantedPermissions.toString());
    }

    // 有权限拒绝了。
    @PermissionNo(300)
    private void getPermissionNo(List<String> deniedPermissions) {
        // 检查一下哪个权限被拒绝了。
        AndPermission.hasAlwaysDeniedPermission(_activity, deniedPermissions);
    }
    //获取分辨率
    private void getScreenData(){
        // Stores the display width and height in pixels through ac.screen_width and
        // ac.screen_height for use elsewhere.
        Point realSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(realSize);
        ac.screen_height=realSize.y;
        ac.screen_width=realSize.x;
    }
    /**
     * 切换语言
     * @param target_Locale
     */
    public void updateLanguage(Locale target_Locale){
        // Changes the locale on the activity's Resources configuration and applies it with the
        // current display metrics, so later resource lookups use that locale.
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Locale locale = target_Locale;//zh-cn en-us
        configuration.locale = locale;
        resources.updateConfiguration(configuration,dm);
    }
    private void initFragment() {
        this.titles.clear();
        this.fragments.clear();

        // Titles are just "0", "1", "2", one per page; the pager adapter receives them alongside
        // the fragments.
        for (int i = 0; i < 3; i++) {
            titles.add(i + "");
        }
        allEquipmentMvpFragment=new AllEquipmentMvpFragment();
        equipmentFragment = new DpEquipmentFragmentfordrap();
        productFragment = new DpProductFragment();
        userCenterFragment = new DpUserCenterFragment();

        // The order of these three adds fixes the page indexes that onTabChange, onResume and
        // onApiSuccess test against.
        fragments.add(equipmentFragment);
        fragments.add(productFragment);
        fragments.add(userCenterFragment);
    }

    @Override
    public void onTabChange(int index) {
        // Switches page without the scroll animation, then rebuilds the top bar for that page;
        // page 1 hides the whole top bar.
        pager.setCurrentItem(index, false);
        switch (index) {
            case 0:
                showTopbar1();
                break;
            //商城
            case 1:
                showTopbar2();
                break;
            case 2:
                showTopbar3();
            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Sets the "app" flag to true on the first resume; later resumes leave it unchanged.
        if (!ac.getBoolean("app")) {
           ac.setBoolean("app",true);
        }
        // Paired with the unregister in onPause, so the locale receiver is only active while the
        // activity is in the foreground.
        registerReceiver(receiver, filter);
        //注册到主界面时验证是否开启通知服务
        if (!PushManager.isPushEnabled(this)) {
            DpUIHelper.t(_activity, getString(R.string.push_tips));
        }

        // When something has marked the data as changed, the flag is cleared before the new
        // request so the reload runs once per change, and hasEquipment is reset so the top bar
        // waits for the fresh list.
        if (ac.ischange) {
            System.out.println("onResume");
            LogUtils.i("onResume1");
            ac.ischange = false;
            hasEquipment = false;
            ac.api.getHardwarelist(this);

        }

        //恢复Push用的
        if (JPushInterface.isPushStopped(_activity)) {
            if (ac.isAccess()) {
                JPushInterface.resumePush(_activity);
            }
        }
        Log.i(TAG, "ssd====");
        //未登录状态
        if (!ac.isAccess()) {
            // Without access, the host title is cleared and hidden on every page; pages 1 and 2
            // keep the plain title, page 0 hides it, and the user center and empty-state listeners
            // are told to show the unloaded state.
            topbar.setHostTitle("");
            if (pager.getCurrentItem() == 1 || pager.getCurrentItem() == 2) {
                topbar.setTitleVisible();
                topbar.setHostTitleGONE();
            } else {
                topbar.setTitleGONE();
                topbar.setHostTitleGONE();
            }
            changeTitleState(0);
            userCenterFragment.loadData();
            EventBus.getDefault().post(new LoadEmptyEvent("unload"));
        } else if (pager.getCurrentItem() == 0) {//第一个界面
            //如果有主机的条件下，显示主机选择，没主机不显示
            if (hasEquipment) {
                topbar.setTitleVisible();
                topbar.setHostTitleVisible();
            } else {//如果没主机，则隐藏头部
                topbar.setTitleGONE();
                topbar.setHostTitleGONE();
            }

        } else {
            topbar.setTitleVisible();
            topbar.setHostTitleGONE();
        }
    }

    /**
     * Resets the top bar to the equipment-page layout with the share button on the left and the
     * add button on the right, then shows the title and host title only when ac.isAccess() is true
     * and hasEquipment is true.
     */
    public void showTopbar1() {
        topbar.recovery().setTitle("").setTitleImage(R.drawable.logo)
                .setLeftImageButton(R.drawable.dp_ic_share, leftMenuClickListener)
                .setRightImageButton(R.drawable.dp_ic_add, rightMenuClickListener)
                .getLine_iv().setVisibility(View.VISIBLE);
        topbar.setHostTitleVisible();
        changeTitleState(0);
        Log.i("onResponse", ac.isAccess() + " " + hasEquipment);
        //未登录
        if (!ac.isAccess()) {
            topbar.setHostTitleGONE();
            topbar.setTitleGONE();
        } else {
            if (hasEquipment) {
                topbar.setHostTitleVisible();
                topbar.setTitleVisible();
            } else {
                topbar.setHostTitleGONE();
                topbar.setTitleGONE();
            }
        }
        // The title toggles the hardware drop-down, but only once a non-empty list exists and
        // access is granted; dimedView stays null until the first successful list, so earlier taps
        // do nothing.
        topbar.getTitleLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ac.hardWares == null) {
                    return;
                }
                if (ac.hardWares.getContent().size() == 0) {
                    return;
                }
                if (!ac.isAccess()) {
                    return;
                }
                if (dimedView != null) {
                    if (dimedView.isShowing()) {
                        dimedView.close();
                    } else {
                        dimedView.show();
                    }
                }

            }
        });
    }

    private void showTopbar2() {
        // Hides the whole top bar, so the product page has no header.
        topbar.setVisibility(View.GONE);
    }
    /**
     * Resets the top bar to a plain title with the person-center text and no host title.
     */
    public void showTopbar3() {
        topbar.recovery().setTitle(getResources().getString(R.string.person_center));
        topbar.setHostTitleGONE();
        topbar.setTitleVisible();
    }



    /**
     * Opens the share screen only when the login check passes; the "type" extra is passed as true.
     */
    private View.OnClickListener leftMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ac.isRequireLoginWithDialog(_activity)) {
                Intent i = new Intent(DpMain.this, DpDeviceShareActivity.class);
                i.putExtra("type", true);
                startActivity(i);
            }
        }
    };

    /**
     * Rotates the add button from 0 to 135 degrees over 500 ms and opens the device chooser with
     * request code 1000 when the animation starts; the end listener snaps the button back to 0
     * degrees so the next tap starts from the same angle.
     */
    private View.OnClickListener rightMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (ac.isRequireLogin(_activity)) {
                final ImageButton ib = topbar.getRight_ib();
                ObjectAnimator animator = ObjectAnimator.ofFloat(ib, "rotation", 0f, 135f);
                animator.setDuration(500);
                animator.addListener(new DpAnimatorAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        DpUIHelper.jumpForResult(_activity, DpChooseDeviceActivity.class,1000);
                        _activity.overridePendingTransition(R.anim.activity_open, 0);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ViewHelper.setRotation(ib, 0f);
                    }
                });
                animator.start();
            }
        }
    };
    /**
     * Sets the arrow beside the title: state 0 gives a down arrow, state 1 an up arrow, and any
     * other value gives none. No arrow is shown when the list is null, has one entry or fewer, or
     * ac.isAccess() is false, because there is nothing to choose from in those cases.
     */
    private void changeTitleState(int state) {
        TextView title_tv = topbar.getTitle_tv();
        //如果只有一个主机，则不显示小箭头，不可选择
        if (ac.hardWares == null || ac.hardWares.getContent().size() <= 1 || !ac.isAccess()) {
            Log.i("title", "api,ac.hardWares == null ,changeTitleState=" + state);
            title_tv.setCompoundDrawablePadding(10);
            title_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        }
        Log.i("title", "api,changeTitleState=" + state);
        title_tv.setCompoundDrawablePadding(10);
        if (state == 0) {
            title_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.dp_ic_topbar_triangle_down), null);
        } else if (state == 1) {
            title_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.dp_ic_topbar_triangle_up), null);
        } else {
            title_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
    /**
     * 设置推送标签
     */

    public void setJpushDeviceID() {
        // Runs only when ac.isAccess() is true; it fetches the user's equipment list and builds a
        // set of tags from every entry whose type is "juku_maoyan".
        if (ac.isAccess()) {
            ac.api.getMyEquipmentlist(new ApiCallback() {
                @Override
                public void onApiStart(String tag) {

                }

                @Override
                public void onApiLoading(long count, long current, String tag) {

                }

                @Override
                public void onApiSuccess(DpResult res, String tag) {
                    Log.i("xxx", "DpMain接收onApiSuccess,tag==" + tag);

                    if (tag.equals("getMyEquipmentlist")) {

                        if (res.isOK()) {

                            System.err.println("res.isOK()");
                            DpHardWareList hardWares = (DpHardWareList) res;

                            Set<String> tagSet = new LinkedHashSet<String>();

                            // Takes the text after the last comma of each remote value and
                            // replaces each hyphen with "_2d"; for example "x,y,ab-12" gives
                            // "ab_2d12". Values without a comma add nothing, and the LinkedHashSet
                            // drops duplicates while keeping their first order.
                            for (DpHardWare dpHardWare : hardWares.getContent()) {
                                for (DpEquipment equipment : dpHardWare.getEquipments()) {
                                    String id = null;
                                    if (equipment.getType().equals("juku_maoyan")) {
                                        System.err.println("remote===>" + equipment.getRemote());
                                        int index = equipment.getRemote().lastIndexOf(",");
                                        if (index != -1) {
                                            id = equipment.getRemote().substring(index + 1);
                                            System.err.println("id===>" + id);
                                            tagSet.add(id.replace("-", "_2d"));
                                        }
                                    }
                                }
                            }
                            setTags(tagSet);
                        } else {
                            ac.handleErrorCode(_activity, res.error_code);
                        }

                    }
                }

                @Override
                public void onApiFailure(Throwable t, int errorNo, String tag, String strMsg) {

                }

                @Override
                public void onParseError(String error) {

                }
            });
        }
    }

    private void setTags(Set<String> tags) {
        try {
            // Resumes push delivery only when it is stopped and ac.isAccess() is true; any
            // exception is printed and swallowed so the caller goes on.
            if (JPushInterface.isPushStopped(_activity)) {
                if (ac.isAccess()) {
                    JPushInterface.resumePush(_activity);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles every API answer sent to this activity; a null result is ignored. The error-code
     * checks at the end run for every tag, including successful ones.
     */
    @Override
    public void onApiSuccess(DpResult res, String tag) {
        super.onApiSuccess(res, tag);
        if (res == null) {
            return;
        }
        Log.i("testError", "DpMain接收onApiSuccess,tag==" + tag + " error_code:" + res.error_code + " res.isOk:" + res.isOK() + " res.getStauts:" + res.getStatus() + " ");

        // After a successful "anfang_update", the control dialog is hidden and the value of
        // Constant.FLAG is broadcast under HostReceiveBroadCast.ANFANG_UPDATE so other screens can
        // react.
        if (res.isOK() && "anfang_update".equals(tag)) {
            hideControlTipDlg();
            Intent action = new Intent(HostReceiveBroadCast.HOST_BROADCAST_ACTION);
            action.putExtra(HostReceiveBroadCast.ANFANG_UPDATE, Constant.FLAG);
            this.sendBroadcast(action);
            Log.i("aaa", "Constant.FLAG===" + Constant.FLAG);
        }
        if (res.isOK() && "getHardwarelist".equals(tag)) {
            ac.hardWares = (DpHardWareList) res;
            //如果在第一个界面且无数据的时候，不显示topBar
            if (pager.getCurrentItem() == 0) {
                topbar.setTitleGONE();
                topbar.setHostTitleGONE();
            }
            Log.i("getHardwarelist:", "ac.hardWares.toString():" + ac.hardWares.toString() + " DpMain接收onApiSuccess,tag==" + tag + " error_code:" + res.error_code + " res.isOk:" + res.isOK() + " res.getStauts:" + res.getStatus() + " ");

            if (ac.hardWares != null && ac.hardWares.getContent().size() > 0) {
                hasEquipment = true;
                Log.i("title", "api,getHardwarelist,ac.hardWares != null,changeTitleState(0);");
                // Page 2 gets the person-center header instead of the host arrow; other pages get
                // the down arrow.
                if (pager.getCurrentItem() == 2) {

                    Log.i("title", "api,pager.getCurrentItem()==2,ac.hardWares != null,changeTitleState(2);");
                    showTopbar3();
                } else {
                    changeTitleState(0);
                }
                if (pager.getCurrentItem() == 0) {
                    topbar.setTitleVisible();
                    topbar.setHostTitleVisible();
                }
                // The whole new list is passed to the tag manager on every successful fetch.
                MaoYanPushTagsManager.getInstance(this).clearTagOfHardWareList(this, ac.hardWares.getContent());

                // When a hardware id is saved, the entry whose number equals ac.xid becomes
                // current and is saved again. If no entry matches, the first entry is used
                // instead, and the same happens when no id is saved. For example, with a saved
                // number matching the second entry, that entry is checked and its title is shown.
                if (!TextUtils.isEmpty(ac.hardware_id)) {
                    ac.currentHardWare = null;
                    for (DpHardWare hardware : ac.hardWares.getContent()) {
                        if (ac.xid.equals(hardware.getHardware_no())) {
                            ac.currentHardWare = hardware;
                            ac.currentHardWare.setChecked(true);
                            ac.saveXID(hardware.getHardware_no());
                            ac.saveHardwareId(hardware.getHardware_id());
                            ac.setIs_host(hardware);
                            topbar.setHostTitle(ac.currentHardWare.getTitle());
                            break;
                        }
                    }
                    if (ac.currentHardWare == null) {
                        ac.currentHardWare = ac.hardWares.getContent().get(0);
                        ac.currentHardWare.setChecked(true);
                        ac.saveXID(ac.hardWares.getContent().get(0).getHardware_no());
                        ac.saveHardwareId(ac.hardWares.getContent().get(0).getHardware_id());
                        ac.setIs_host(ac.hardWares.getContent().get(0));
                        topbar.setHostTitle(ac.currentHardWare.getTitle());
                    }
                } else {
                    ac.currentHardWare = ac.hardWares.getContent().get(0);
                    ac.currentHardWare.setChecked(true);
                    ac.saveXID(ac.hardWares.getContent().get(0).getHardware_no());
                    ac.saveHardwareId(ac.hardWares.getContent().get(0).getHardware_id());
                    ac.setIs_host(ac.hardWares.getContent().get(0));
                    topbar.setHostTitle(ac.currentHardWare.getTitle());
                }

            } else {
                // An empty list clears the saved number and id, the current hardware and the host
                // state, so no stale selection remains.
                ac.saveXID("");
                ac.saveHardwareId("");
                ac.currentHardWare = null;
                ac.setIs_host(null);
                topbar.setHostTitle("");
                Log.i("title", "api,getHardwarelist,ac.hardWares == null");

                if (pager.getCurrentItem() == 2) {
                    Log.i("title", "api,pager.getCurrentItem()==2,ac.hardWares == null,changeTitleState(2);");
                    showTopbar3();
                }
            }
            // The drop-down is rebuilt on each successful list, so it always shows the latest
            // ac.hardWares content.
            initDimView();
            userCenterFragment.loadData();
            Log.i("lkj", "DpMain,ac.ishost=" + ac.is_host());
        }
        // "access_token_error" hides the loading dialog, hands the code to ac.handleErrorCode and
        // posts a DpMainEvent with an empty title, which eventHostTitle treats as a reset.
        // "not_enough_params" is ignored, "no_record" is only logged, and every other code goes to
        // ac.handleErrorCode.
        if (res.error_code.equals("access_token_error")) {
            hideLoadingDlg();
            ac.handleErrorCode(this, res.error_code);
            EventBus.getDefault().post(new DpMainEvent(""));
        } else if (res.error_code.equals("not_enough_params")) {
        } else if (res.error_code.equals("no_record")) {
            LogUtils.d(res.error_code);
        } else {
            ac.handleErrorCode(this, res.error_code);
        }
    }

    @Override
    public void onApiFailure(Throwable t, int errorNo, String tag, String strMsg) {
        super.onApiFailure(t, errorNo, tag, strMsg);
    }
    /**
     * Reads ac.hardWares.getContent(), so ac.hardWares must be set before this runs. Each call
     * makes a new adapter over that list and registers this activity for open and close events.
     */
    private void initDimView() {
        dimedView = (DpDimedView) findViewById(R.id.dimView);
        dimedView.setOpenCloseListener(this);
        dimViewAdapter = new BaseListAdapter<DpHardWare>(dimedView.getListView(), this, ac.hardWares.getContent(), DpHardWareTpl.class, null);
        // Runs when a row is chosen: it closes the drop-down and refreshes the equipment page only
        // if that fragment is attached, since refreshing a detached fragment would have no view to
        // update.
        dimViewAdapter.setRunnable(new Runnable() {
            @Override
            public void run() {
                dimedView.close();
                if (equipmentFragment.isAdded()) {

                    Log.i("testHardware", "dpEquipmentFragment.isAdded()" + equipmentFragment.isAdded());
                    equipmentFragment.refresh();//判断当前的fragment是不是在视图上加载进来了的，是的话，刷新数据
                } else {
                    Log.i("testHardware", "dpEquipmentFragment.isAdded()" + equipmentFragment.isAdded());
                }
            }
        });
        dimedView.setAdapter(dimViewAdapter);
    }

    /**
     * Works only after initDimView has created the adapter at least once.
     */
    public void updateDimView() {
        dimViewAdapter.notifyDataSetChanged();
    }

    /**
     * The drop-down opened, so the arrow points up.
     */
    @Override
    public void open() {
        changeTitleState(1);
    }

    /**
     * On page 2 the person-center header is restored; elsewhere the arrow turns back down.
     */
    @Override
    public void close() {
        if (pager.getCurrentItem() == 2) {
            Log.i("title", "api,pager.getCurrentItem()==2,ac.hardWares != null,changeTitleState(2);");
            showTopbar3();
        } else {
            changeTitleState(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open drop-down. Otherwise a press more than 2000 ms after the last
        // tip shows the tip again, and a press within 2000 ms exits. For example, a tip at 10000
        // ms and a press at 11500 ms (gap 1500) exits, while a press at 12500 ms (gap 2500) only
        // shows the tip again. The event is consumed in every back case.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            //下拉列表开启的时候
            if (dimedView != null && dimedView.isShowing()) {
                dimedView.close();
                hideLoadingDlg();
            } else if ((System.currentTimeMillis() - exitTime) > 2000) {
                DpUIHelper.t(this, getResources().getString(R.string.exit_program_tip));
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                DpAppManager.getAppManager().appExit(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public DpTopbarView getTopbar() {
        return topbar;
    }

    /**
     * Every result, whatever its request code (including 1000 from the add button), is passed on
     * to the equipment fragment if it exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (equipmentFragment != null) {
            equipmentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Code 1 records that the device type is present. Code 2 logs out and clears the flag only
     * when the user instance exists, so a null instance leaves the flag unchanged.
     */
    @Override
    public void callBack(int backcode) {
        if (backcode == 1) {
            hasmaoyan = true;
        }
        if (backcode == 2) {
            if (icvss != null) {
                icvss.brivaroUserLogOut();
                hasmaoyan = false;
            }
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
    /**
     * Matches the registration in onResume; the null check covers a pause before the receiver is
     * created.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (receiver != null) {
            this.unregisterReceiver(receiver);
        }
    }
    /**
     * Removes the connectivity receiver registered in initView and the event-bus registration, so
     * no callbacks arrive after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.err.println("====>START onDestroy()");
        if (myNetReceiver != null) {
            //取消注册
            this.unregisterReceiver(myNetReceiver);
        }
        System.err.println("====>END onDestroy()");
        EventBus.getDefault().unregister(this);


    }

    public void sethandle(Handler mhandle) {
        this.mhandle = mhandle;
    }


    /**
     * 验证数据库
     */
    public void getdbData() {
        // Only logs each stored record and the record count; it changes no state.
        DbAdapter dba = new DbAdapter(this, null);
        List<MaoyanInfo> minfo = dba.checkDatabase();
        for (MaoyanInfo m : minfo) {
            Log.i(TAG, "猫眼数据库信息===" + m.toString());
        }
        Log.i(TAG, "数据库的长度===" + minfo.size());

    }

    /**
     * A non-null title resets the view: it rebuilds the drop-down, clears the host title and
     * reloads the user center. A null title shows the current hardware's title, which must not be
     * null, then sets ac.ischange and calls onResume so the list is fetched again.
     */
    @Subscribe
    public void eventHostTitle(DpMainEvent mainEvent) {
        if (mainEvent.getTitle() != null) {
            initDimView();
            changeTitleState(0);
            topbar.setHostTitle("");
            hideLoadingDlg();
            userCenterFragment.loadData();

        } else {
            topbar.setHostTitle(ac.currentHardWare.getTitle());
            ac.ischange = true;
            onResume();
        }
    }
    /**
     * Marks the data as changed and runs onResume directly, which re-fetches the hardware list.
     */
    @Subscribe
    public void eventHost(UpdateSceneEvent updateSceneEvent) {
        ac.ischange = true;//页面刷新需要
        onResume();
    }

    /**
     * Only acts on the exact action string used by filter, and stores the default locale's text
     * form through ac.setLanguage.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Intent.ACTION_LOCALE_CHANGED".equals(intent.getAction())) {
                Log.i("kkk", "sys : " + Locale.getDefault().toString());
                ac.setLanguage(Locale.getDefault().toString());
            }

        }
    }

    /**
     * Keeps ac.deviceControl.isNotWifi current: it becomes false for Wi-Fi, Ethernet or mobile and
     * true when there is no available network.
     */
    private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //如果相等的话就说明网络状态发生了变化
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                //获取网络连接管理的对象
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // An active network of any other type leaves the flag as it was.
                if (info != null && info.isAvailable()) {
                    String name = info.getTypeName();

                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        //当前使用无线网络
                        ac.deviceControl.isNotWifi = false;
                    } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        //当前使用以太网
                        ac.deviceControl.isNotWifi = false;
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        //当前使用移动网络
                        ac.deviceControl.isNotWifi = false;
                    }
                } else {
                    //没有任何网络
                    ac.deviceControl.isNotWifi = true;
                }
            }
        }
    };
}
