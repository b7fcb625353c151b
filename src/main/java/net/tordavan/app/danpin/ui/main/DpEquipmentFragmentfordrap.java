/*
 * Shows the device list of the selected hardware as a tab pager, with an "all" page followed by
 * one page per area, plus a horizontal strip of scene entries filtered by the selected tab.
 * onCreateView builds the views and calls refresh, which clears state and, when ac.hardware_id is
 * set, requests getHostEquipmentlist. onApiSuccess passes a good result to setDate, which stores
 * the host in Constant.HOST, rebuilds the tabs through initContent and updates the strip and panel
 * visibility through notifyAdapter. Constant.HOST, scencelistAll and tabFragments are read by
 * setDate, onPageSelected and the pager adapter, so page positions must stay in step with the
 * host's area order. Firmware version replies, login and empty-state events, and TCP scene replies
 * update the same views.
 */
package net.tordavan.app.danpin.ui.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.smart.common.IMaoYanNameEvent;
import com.smart.common.event.EventCenter;

import java.util.ArrayList;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.DpSceneAdapter;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseFragment;
import net.tordavan.app.danpin.bean.DpArea;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpHaradWareVersion;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpHost;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.events.AddAreaEvent;
import net.tordavan.app.danpin.events.DpMainEvent;
import net.tordavan.app.danpin.events.LoadEmptyEvent;
import net.tordavan.app.danpin.maoyan.MaoYanPushTagsManager;
import net.tordavan.app.danpin.mvp.presenter.AllEquipmentPresenter;
import net.tordavan.app.danpin.mvp.presenter.AllEquipmentPresenterImpl;
import net.tordavan.app.danpin.mvp.view.AllEquipmentView;
import net.tordavan.app.danpin.ui.addArea.DpAddAreaActivity;
import net.tordavan.app.danpin.ui.common.UpdateGateWayActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FDDataUtils;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The item click and long-click callbacks do nothing; page changes drive the scene strip, and API
 * results arrive through onApiSuccess rather than the AllEquipmentView callbacks.
 */
public class DpEquipmentFragmentfordrap extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ViewPager.OnPageChangeListener, AllEquipmentView {

    private TextView addarea;
    private ImageView linearea;
    private AreaFragment areaFragment;
    private RecyclerView recyclerView;
    private LinearLayout secene_ll;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private LinearLayout load_empty_ll;
    private LinearLayout load_empty_equipment_ll;

    private LinearLayout host_tab;
    private AllEquipmentFragment allEquipmentFragment;

    private ViewPager mContentVp;
    private ContentPagerAdapter contentAdapter;
    private TabLayout mTabTl;
    private ArrayList<String> tabIndicators = new ArrayList<>();
    private ArrayList<Fragment> tabFragments = new ArrayList<>();
    View footerView;
    private DpSceneAdapter sceneAdapter;
    /**
     * alllist holds every entry of the last host load. scencelistAll holds only its "scene"
     * entries. scencelist is the subset shown for the current tab.
     */
    private ArrayList<DpEquipment> alllist = new ArrayList<>();
    ArrayList<DpEquipment> scencelist = new ArrayList<>();
    ArrayList<DpEquipment> scencelistAll = new ArrayList<>();
    private AllEquipmentPresenter mPresenter;
    /**
     * hasEquipment is true when the last host load returned at least one entry. haspression
     * mirrors is_op == "1" of ac.currentHardWare and decides whether the scene adapter offers its
     * add entry.
     */
    private boolean hasEquipment;
    private boolean haspression = false;
    private boolean isHost = false;

    private View initView(LayoutInflater inflater) {
        footerView = inflater.inflate(R.layout.dp_drapsort_listview, null);
        registerSocketBroadCast();
        mPresenter = new AllEquipmentPresenterImpl(this);
        recyclerView = (RecyclerView) footerView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_activity);
        //设置RecyclerView 布局
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter keeps the scencelist reference, so later clear and addAll calls on that list
        // are what it displays. haspression is still false at this point; the real value reaches
        // it later through addScene.
        sceneAdapter = new DpSceneAdapter(_activity, scencelist, haspression);
        recyclerView.setAdapter(sceneAdapter);
        Log.i("testHardware", "DpEquipmentFragmentfordrap onCreateView");
        // The loading dialog opened here is closed by setDate, by a failed or token-error reply,
        // or by refresh when no hardware is selected.
        if (this.isAdded()) {
            _activity.showLoadingDlg();
        }
        mTabTl = (TabLayout) footerView.findViewById(R.id.tl_tab);
        mContentVp = (ViewPager) footerView.findViewById(R.id.vp_content);
        load_empty_ll = (LinearLayout) footerView.findViewById(R.id.load_empty_ll);
        load_empty_equipment_ll = (LinearLayout) footerView.findViewById(R.id.load_empty_equipment_ll);
        host_tab = (LinearLayout) footerView.findViewById(R.id.host_tab);
        addarea = (TextView) footerView.findViewById(R.id.addarea);
        linearea = (ImageView) footerView.findViewById(R.id.linearea);
        secene_ll = (LinearLayout) footerView.findViewById(R.id.scene_ll);
        addarea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("area_id", "new");
                DpUIHelper.jump(_activity, DpAddAreaActivity.class, bundle);
            }
        });
        // Registers on every view creation. onDestroyView unbinds ButterKnife and unregisters
        // from the bus.
        EventBus.getDefault().register(this);
        initTab();
        // This bind is the only place sceneTipsLl is set, and onPageSelected reads it, so the bind
        // must happen before pages can be selected.
        unbinder = ButterKnife.bind(this, footerView);
        // refresh runs last because it needs load_empty_equipment_ll and the pager adapter, both
        // created above.
        refresh();
        return footerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    ArrayList<DpArea> areaList = new ArrayList<>();

    @Override
    public void onApiSuccess(DpResult result, String tag) {
        super.onApiSuccess(result, tag);
        Log.i("testError", "DpEquipmentFragmentfordrap接收onApiSuccess,tag==" + tag + " error_code:" + result.error_code);
        Log.i("onResponse", "结果：" + result.getStatus());
        if (ac.isAccess() && result.isfail() && "getHostEquipmentlist".equals(tag)) {
            _activity.hideLoadingDlg();
            load_empty_equipment_ll.setVisibility(View.VISIBLE);
            load_empty_ll.setVisibility(View.GONE);
        }
        if (result.isOK() && "getHostEquipmentlist".equals(tag)) {
            setDate((DpHost) result);
        }
        // A successful version reply may prompt for a gateway update. A failure is only logged.
        if ("getHardwareVersion".equals(tag)) {
            if (result.isOK()) {
                LogUtils.i("isshow:" + showdialog + ",original_net:" + original_net + ",ac.xid:" + ac.xid);
                DpHaradWareVersion dpHaradWareVersion = (DpHaradWareVersion) result;
                updateVersion(dpHaradWareVersion.getContent().getOld_version(), dpHaradWareVersion.getContent().getVersion());
            } else {
                if (this.isAdded() && result.error_code.equals("no_record")) {
                    LogUtils.d(result.error_code);
                }
            }
        }
        // A token error resets the screen to the logged-out state: it shows the login-empty panel,
        // hides the no-equipment panel and posts DpMainEvent.
        if (result.error_code.equals("access_token_error")) {
            _activity.hideLoadingDlg();
            ac.handleErrorCode(getActivity(), result.error_code);
            EventBus.getDefault().post(new DpMainEvent(""));
            load_empty_ll.setVisibility(View.VISIBLE);
            load_empty_equipment_ll.setVisibility(View.GONE);
        } else if (result.error_code.equals("not_enough_params")) {


        } else {
            if (result.error_code.equals("no_record")) {
                LogUtils.d(result.error_code);
            } else {
                ac.handleErrorCode(getActivity(), result.error_code);
            }
        }
    }

    /**
     * showdialog stops the update prompt from appearing twice for the same network. original_net
     * is the xid seen by the previous setDate, which is how setDate detects a network switch.
     */
    private boolean showdialog = false;
    private String original_net = "";

    /**
     * Version strings containing "joyrill" or "TailiXU" are never compared. Otherwise the last
     * four characters of each string are turned into integers with FDDataUtils.getInteger and
     * compared. For example, an old version ending "1203" and a new one ending "1205" give 1205 >
     * 1203, so the prompt opens once, and showdialog stays true until setDate sees a different
     * xid.
     */
    private void updateVersion(String old_version, String version) {
        if (!old_version.contains("joyrill") && !old_version.contains("TailiXU")) {

            // substring needs at least four characters in both strings.
            int version1 = FDDataUtils.getInteger(old_version.substring(old_version.length() - 4, old_version.length()));
            int version2 = FDDataUtils.getInteger(version.substring(version.length() - 4, version.length()));
            boolean needUpDate = version2 > version1;
            if (needUpDate && !showdialog) {
                showdialog = true;
                if (this.isAdded()) {
                    DpConfirmDialog.makeTextForUpdateNetDialog(getActivity(), getString(R.string.net_update_tip), getString(R.string.cancel),
                            getString(R.string.update), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), UpdateGateWayActivity.class);
                                    intent.putExtra("hardware", ac.currentHardWare);
                                    startActivity(intent);
                                }
                            });
                } else {
                    DpUIHelper.t(getActivity(), "请重试");
                }
            }
        }
    }


    /**
     * Creates the pager adapter once per view. initContent later refills the tabFragments and
     * tabIndicators lists that the adapter reads and then notifies it.
     */
    private void initTab() {
        contentAdapter = new ContentPagerAdapter(getChildFragmentManager());
        mContentVp.setAdapter(contentAdapter);
        mContentVp.setOnPageChangeListener(this);
        mTabTl.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabTl.setTabTextColors(ContextCompat.getColor(getContext(), R.color.dp_black),
                ContextCompat.getColor(getContext(), R.color.dp_green));
        ViewCompat.setElevation(mTabTl, 10);
        // Linking the tabs to the pager lets a tab tap switch pages and a swipe select the
        // matching tab.
        mTabTl.setupWithViewPager(mContentVp);
    }

    /**
     * Page 0 is always the "all" fragment, and each area of dpHost adds one title and one
     * AreaFragment in the same order. A null host therefore leaves a single page.
     */
    private void initContent(DpHost dpHost) {
        tabFragments.clear();
        tabIndicators.clear();
        tabIndicators.add("全部");
        allEquipmentFragment = AllEquipmentFragment.newInstance(dpHost, null);
        Log.i(TAG, "allEquipmentFragment==" + allEquipmentFragment.hashCode());
        tabFragments.add(allEquipmentFragment);
        if (dpHost != null) {
            areaList = dpHost.getArea();
            if (areaList.size() != 0) {
                for (DpArea dpArea : areaList) {
                    tabIndicators.add(dpArea.getArea_name());
                }
            }
            // Fragments are added in the host's area order, which the pager adapter and
            // onPageSelected rely on when they index Constant.HOST.getArea() with position - 1.
            for (DpArea dpArea : dpHost.getArea()) {
                tabFragments.add(AreaFragment.newInstance(dpArea));
            }

        }

        if (contentAdapter != null) {
            contentAdapter.notifyDataSetChanged();
        }
        // The tabs are rebuilt from tabIndicators so the titles match the fresh page list.
        if (null != mTabTl) {
            mTabTl.removeAllTabs();
            for (String s : tabIndicators) {
                mTabTl.addTab(mTabTl.newTab().setText(s));
            }
        }
    }

    /**
     * Empties the pages and hides the pager until setDate shows it again. With no hardware_id, no
     * request is sent and the loading dialog is closed here instead.
     */
    public void refresh() {
        Log.i("testHardware","DpEquipmentFragmentfordrap=====refresh");
        clear();
        tabFragments.clear();
        tabIndicators.clear();
        if (contentAdapter != null) {
            contentAdapter.notifyDataSetChanged();
        }
        if(mContentVp!=null){
            mContentVp.setVisibility(View.GONE);
        }

        if (ac != null && !TextUtils.isEmpty(ac.hardware_id)) {
            load_empty_equipment_ll.setVisibility(View.GONE);
            Log.i("testHardware", " ac!=null initData()");
            initData();
        } else {
            load_empty_equipment_ll.setVisibility(View.GONE);
            _activity.hideLoadingDlg();
            Log.i("testHardware", "ac == null || TextUtils.isEmpty(ac.hardware_id)");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Page 0 restores the full scene list and clears any area on the adapter. Page n filters
     * scencelistAll to entries whose area_id equals that of area n-1 of Constant.HOST. For
     * example, on page 2 with area 1 having id "7", only scenes with area_id "7" remain. An empty
     * result swaps the strip for sceneTipsLl.
     */
    @Override
    public void onPageSelected(int position) {
        LogUtils.d("position:" + position);
        if (position == 0) {
            Constant.ISINAREA = false;
            scencelist.clear();
            scencelist.addAll(scencelistAll);
            sceneTipsLl.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            sceneAdapter.setList(scencelist);
            sceneAdapter.clearArea();
            sceneAdapter.notifyDataSetChanged();
        } else {
            //有区域

            Constant.ISINAREA = true;
            // Reads the host stored by setDate, so this depends on setDate having run for the
            // current page set.
            ArrayList<DpArea> areaArrayList = Constant.HOST.getArea();
            scencelist.clear();

            for (DpEquipment dpEquipment : scencelistAll) {
                if (areaArrayList.get(position - 1).getArea_id() != null
                        &&
                        dpEquipment.getArea_id() != null &&
                        dpEquipment.getArea_id().equals(areaArrayList.get(position - 1).getArea_id())) {
                    scencelist.add(dpEquipment);
                    LogUtils.d("area.get(position - 1).getArea_id():" + areaArrayList.get(position - 1).getArea_id() + "dpEquipment.getArea_id():" + dpEquipment.getArea_id() + "scenelist:" + dpEquipment.toString());
                }
            }


            sceneAdapter.setList(scencelist);
            // Passes the area's name and id so an add action from the strip targets the area being
            // shown.
            sceneAdapter.addScene(haspression, areaArrayList.get(position - 1).getArea_name(), areaArrayList.get(position - 1).getArea_id());
            LogUtils.d("scencelist.size():" + scencelist.size());
            if (scencelist.size() == 0) {
                sceneTipsLl.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                sceneTipsLl.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            sceneAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /**
     * The reply arrives in onApiSuccess under the tag getHostEquipmentlist.
     */
    private void initData() {

        ac.api.getHostEquipmentlist(ac.hardware_id, ac.xid, this);

    }

    /**
     * Rebuilds all state from a freshly loaded host. It stores the host globally, marks the
     * matching hardware through ac.setIs_host, rebuilds the tabs, and splits entries into the
     * scene lists. It then records Maoyan presence, updates permission and update-prompt flags,
     * requests the firmware version when allowed, and finally refreshes the visible panels.
     */
    public void setDate(DpHost dpHost) {


        LogUtils.e("dphost", "获取json ====res start===\n" + dpHost.toString() + "\n===res end===\n");
        if(mContentVp!=null){
            mContentVp.setVisibility(View.VISIBLE);
        }
        _activity.hideLoadingDlg();
        // Constant.HOST must be set before initContent and before any page selection, because both
        // index its area list.
        Constant.HOST = dpHost;
        alllist.clear();
        scencelist.clear();
        scencelistAll.clear();
        alllist.addAll(Constant.HOST.getContent());
        for (DpHardWare ware : ac.hardWares.getContent()) {
            if (ac.hardware_id.equals(ware.getHardware_id())) {
                ac.setIs_host(ware);
            }
        }
        initContent(Constant.HOST);
        // hasEquipment becomes true on the first loop pass, so it only stays false for an empty
        // entry list.
        hasEquipment = false;
        boolean hasMaoyan = false;
        for (DpEquipment dpEquipment : alllist) {
            if ("scene".equals(dpEquipment.getType())) {
                scencelist.add(dpEquipment);
                scencelistAll.add(dpEquipment);
            }
            if ("yikangmaoyan".equals(dpEquipment.getType())) {
                hasMaoyan = true;
            }
            hasEquipment = true;
        }
        // When no "yikangmaoyan" entry is present, the push tag of the previously recorded network
        // id is cleared instead.
        if (hasMaoyan) {
            EventCenter.notifyEvent(IMaoYanNameEvent.class, 1, ac.xid + "306");
            Constant.MAOYAN_HARDWARE = ac.xid;
        } else {
            if (_activity != null) MaoYanPushTagsManager.getInstance(_activity).clearTagOfNetId(_activity, Constant.MAOYAN_HARDWARE);
        }
        // When ac.currentHardWare is null, haspression keeps its previous value.
        if (null != ac.currentHardWare) {
            if ("1".equals(ac.currentHardWare.getIs_op())) {
                haspression = true;
            } else {
                haspression = false;
            }
        }
        // The same xid as last time suppresses the update prompt. A new xid re-enables it, and
        // original_net is then updated for the next comparison.
        if(original_net.equals(ac.xid)){
            showdialog=true;
        }else {
            showdialog=false;
        }
        original_net = ac.xid;
        // The firmware check is only requested for hardware with is_op "1"; its reply goes to
        // updateVersion.
        if (ac.currentHardWare != null && "1".equals(ac.currentHardWare.getIs_op())) {
            ac.api.getHardwareVersion(ac.xid, this);
        }

        notifyAdapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * DpMain hands on the results of the screens opened from the device rows; they belong to the
     * page in front, whose row opened them (the colour plate, code 1001).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bounds check skips forwarding when the pages were just cleared by refresh and the
        // pager still reports an old position.
        if (mContentVp != null && mContentVp.getCurrentItem() < tabFragments.size()) {
            tabFragments.get(mContentVp.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Syncs the scene adapter with the current lists and sets visibility for the scene strip, the
     * no-equipment panel and the host tab bar. The strip is shown when scenes exist or is_op is
     * "1", and only while there is equipment and ac.isAccess() holds.
     */
    public void notifyAdapter() {
        if (recyclerView != null) {

            if (sceneAdapter != null) {
                sceneAdapter.setList(scencelist);
                sceneAdapter.setList(scencelistAll);
                if (haspression) {
                    sceneAdapter.addScene(true);
                } else {
                    sceneAdapter.addScene(false);
                }
                sceneAdapter.notifyDataSetChanged();
            }
            if (null != ac && null != ac.currentHardWare) {
                if (scencelist.size() > 0 || "1".equals(ac.currentHardWare.getIs_op())) {
                    if (hasEquipment && ac.isAccess()) {
                        secene_ll.setVisibility(View.VISIBLE);
                    }
                } else {
                    secene_ll.setVisibility(View.GONE);
                }
            }
        }
        // While logged in, the no-equipment panel simply reflects hasEquipment.
        if (ac.isAccess() && load_empty_equipment_ll != null) {

            if (hasEquipment) {
                load_empty_equipment_ll.setVisibility(View.GONE);
            } else {
                load_empty_equipment_ll.setVisibility(View.VISIBLE);
            }
        }
        if (ac.currentHardWare != null && ac.isAccess()) {
            Log.i("lkj", TAG + ",ac.ishost=" + ac.is_host());
            // The area tab bar needs both an is_host hardware and at least one entry. The add-area
            // controls inside it also need is_op "1".
            if (ac.is_host() && hasEquipment) {
                if (null != host_tab && null != addarea && null != linearea) {
                    host_tab.setVisibility(View.VISIBLE);
                    if ("1".equals(ac.currentHardWare.getIs_op())) {
                        addarea.setVisibility(View.VISIBLE);
                        linearea.setVisibility(View.VISIBLE);
                    } else {
                        addarea.setVisibility(View.GONE);
                        linearea.setVisibility(View.GONE);
                    }
                }
            } else {
                if (host_tab != null) {
                    host_tab.setVisibility(View.GONE);
                }
            }
        }
        // When not logged in, no request is pending, so the loading dialog is closed here.
        if (!ac.isAccess()) {
            _activity.hideLoadingDlg();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("aaa", "---- resume ---");
        if (ac.isAccess()) {
            if (load_empty_ll != null) {
                load_empty_ll.setVisibility(View.GONE);
            }
        } else {
            clear();
            _activity.hideLoadingDlg();
            if(mContentVp!=null){
                mContentVp.setVisibility(View.GONE);
            }
            load_empty_ll.setVisibility(View.VISIBLE);
            load_empty_equipment_ll.setVisibility(View.GONE);
            if (secene_ll != null) {
                secene_ll.setVisibility(View.GONE);
            }
            Log.i("TAG", "没登录清空设备列表!!!!!!!!");
            notifyAdapter();
        }
    }

    /**
     * Resets lists and hides the scene strip and host tab bar. It does not touch the pager, which
     * callers hide separately.
     */
    public void clear() {
        areaList.clear();
        alllist.clear();
        scencelist.clear();
        scencelistAll.clear();
        if (sceneAdapter != null) {
            sceneAdapter.addScene(false);
            sceneAdapter.notifyDataSetChanged();
        }
        if (recyclerView != null) {
            secene_ll.setVisibility(View.GONE);
        }
        if (host_tab != null) {
            host_tab.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDialog(String msg) {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void onInitFinished(DpHost dpHost) {

    }

    @Override
    public void onRefreshFinished(DpHost dpHost) {

    }

    @Override
    public void onLoadMoreFinished(DpHost host) {

    }

    @Subscribe
    public void eventMessage(AddAreaEvent event) {
        ac.ischange = true;

    }

    @Subscribe
    public void eventMessage(LoadEmptyEvent event) {
        Log.i("loadEmptyEvent", "loadEmptyEvent");
        // State "unload" shows the login-empty panel. Any other state shows the no-equipment
        // panel.
        if (event.getState().equals("unload")) {
            Log.i("loadEmptyEvent", "loadEmptyEvent.getState()!=null" + event.getState());
            load_empty_equipment_ll.setVisibility(View.GONE);
            load_empty_ll.setVisibility(View.VISIBLE);
        } else {
            Log.i("loadEmptyEvent", "loadEmptyEvent.getState()==null" + event.getState());
            load_empty_equipment_ll.setVisibility(View.VISIBLE);
            load_empty_ll.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onSuccess(ResultObj resultObj) {
        super.onSuccess(resultObj);
        Log.i(TAG, "tcp,onSuccess==" + resultObj.getPackatStr());
        if (ac.resultUtil.isOffLine(resultObj)) {
            if (sceneAdapter != null) {
                sceneAdapter.hideControlTipDlg();
                sceneAdapter.setAllImage();
            }
        } else {
            if (ac.resultUtil.check(resultObj, "scene")) {
                String tips = ac.resultUtil.getLast();
                sceneAdapter.hideControlTipDlg();
                if ("done".equals(tips)) {

                    // Cancelling the done notice redraws the strip so the scene items reflect the
                    // finished run.
                    _activity.showLoadingDlg(getString(R.string.scene_done), true);
                    _activity.getDlg().setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            sceneAdapter.notifyDataSetChanged();
                        }
                    });
                } else if ("stop".equals(tips)) {
                    _activity.hideLoadingDlg();
                    DpUIHelper.t(_activity, getString(R.string.scene_stop));
                    sceneAdapter.setAllImage();

                } else if ("noda".equals(tips)) {
                    DpUIHelper.t(_activity, getString(R.string.scene_noda));
                    sceneAdapter.setAllImage();
                }
            }


        }
    }

    @BindView(R.id.scene_tips_ll)
    LinearLayout sceneTipsLl;
    /**
     * TAG is declared after several methods that log with it; field initialisers run at
     * construction, so it is set before any lifecycle call.
     */
    private String TAG = DpEquipmentFragmentfordrap.class.getSimpleName();
    Unbinder unbinder;

    /**
     * Serves tabFragments and tabIndicators as pages. Titles come from tabIndicators, and getCount
     * also follows tabIndicators, so the two lists must be the same length.
     */
    class ContentPagerAdapter extends FragmentStatePagerAdapter {
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position) != null ? tabFragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return tabIndicators.size() > 0 ? tabIndicators.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position) != null ? tabIndicators.get(position) : "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.i(TAG, "instantiateItem");
            if (position == 0) {
                // Page 0 is cast to AllEquipmentFragment, matching the order initContent builds.
                return (AllEquipmentFragment) super.instantiateItem(container, position);
            } else {
                AreaFragment fragment = (AreaFragment) super.instantiateItem(container, position);
                // The area is reapplied on each instantiation from Constant.HOST at position - 1,
                // keeping the page in step with the latest host load.
                fragment.setArea(Constant.HOST.getArea().get(position - 1));
                return fragment;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and re-create all pages, which
            // the list swaps in refresh and initContent need to take effect.
            return POSITION_NONE;
        }
    }
}
