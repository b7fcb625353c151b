/*
 * Builds and keeps up the device list for one host. getDate reads the host's equipment and folds
 * devices that share a remote key into one row. It puts the first "anfang" device at the top and
 * sets each row's checked and progress state from its first status before handing newlist to the
 * adapter. A tap opens a control activity chosen by device type, and a drop after dragging saves
 * the new order through ac.setEquipment_ids. Socket results in onSuccess update the matching row
 * and the same device in Constant.HOST. The num field records which security request is pending,
 * so onApiSuccess knows how to treat the anfang_update and anfang_status replies that EventBus
 * events, activity results and a host broadcast receiver set off.
 */
package net.tordavan.app.danpin.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mobeta.android.dslv.DragSortListView;
import com.shizhefei.view.listviewhelper.IDataSource;
import com.shizhefei.view.listviewhelper.ILoadViewFactory;
import com.shizhefei.view.listviewhelper.imp.DeFaultLoadViewFactory;
import com.vstc.camera.BridgeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.HostReceiveBroadCast;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseFragment;
import net.tordavan.app.danpin.base.BaseListAdapter;
import net.tordavan.app.danpin.bean.DpAnFangBean;
import net.tordavan.app.danpin.bean.DpAnFangList;
import net.tordavan.app.danpin.bean.DpArea;
import net.tordavan.app.danpin.bean.DpArea_Child;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpEquipmentStatus;
import net.tordavan.app.danpin.bean.DpHost;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.datasource.DpEquipmentListDataSource;
import net.tordavan.app.danpin.events.AnFangEvent;
import net.tordavan.app.danpin.events.SingleAnFangEvent;
import net.tordavan.app.danpin.maoyan.ConfigManager;
import net.tordavan.app.danpin.maoyan.MaoYanManager;
import net.tordavan.app.danpin.ui.devices.DpAirConditioningActivity;
import net.tordavan.app.danpin.ui.devices.DpAnFangActivity;
import net.tordavan.app.danpin.ui.devices.DpCentralacActivity;
import net.tordavan.app.danpin.ui.devices.DpCommonModeActivity;
import net.tordavan.app.danpin.ui.devices.DpDideActivity;
import net.tordavan.app.danpin.ui.devices.DpDimmingActivity;
import net.tordavan.app.danpin.ui.devices.DpDimmingRGBActivity;
import net.tordavan.app.danpin.ui.devices.DpInmotoActivity;
import net.tordavan.app.danpin.ui.devices.DpInteriorSensorActivity;
import net.tordavan.app.danpin.ui.devices.DpJDTActivity;
import net.tordavan.app.danpin.ui.devices.DpLiangbaActivity;
import net.tordavan.app.danpin.ui.devices.DpLockmotoActivity;
import net.tordavan.app.danpin.ui.devices.DpMaoYanActivity;
import net.tordavan.app.danpin.ui.devices.DpOutmotoActivity;
import net.tordavan.app.danpin.ui.devices.DpPlayerActivity;
import net.tordavan.app.danpin.ui.devices.DpSwitchActivity;
import net.tordavan.app.danpin.ui.devices.DpTVActivity;
import net.tordavan.app.danpin.ui.devices.DpTVModeActivity;
import net.tordavan.app.danpin.ui.devices.DpWaterFilterActivity;
import net.tordavan.app.danpin.ui.devices.DpYueMaActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FDDataUtils;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.view.DpEquipmentTpl;
import net.tordavan.app.danpin.vstc.VstcPlayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import vstc2.nativecaller.NativeCaller;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AllEquipmentFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AllEquipmentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AllEquipmentFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "AllEquipmentFragment";

    /**
     * Set in onAttach from the context. It is used to launch activities, show tips and build the
     * adapter.
     */
    private DpMain mActivity;
    /**
     * Bound by ButterKnife in onCreateView and cleared by unbinder.unbind in onDestroy.
     * notifyAdapter returns early while it is null.
     */
    @BindView(R.id.list)
    DragSortListView lv;

    Unbinder unbinder;
    /**
     * Host passed through the arguments. getDate copies its getContent list into list.
     */
    private DpHost mParam1;   //主机
    private String mParam2;//类型
    View view;

    private ViewPager mContentVp;
    private TabLayout mTabTl;
    private String status;

    /**
     * Static, so every instance of this fragment shares one load-view factory.
     */
    public static ILoadViewFactory loadViewFactory = new DeFaultLoadViewFactory();
    private BaseListAdapter<DpEquipment> adapter;
    private ILoadViewFactory.ILoadView mLoadView;

    private String appkey = "sdk_demo";
    private String keyid = "YOUR_KEY_ID";

    /**
     * Ids resolved on the last tap of a "yuemas", "derwen" or "yikangmaoyan" row. getBid also
     * writes bid as a side effect.
     */
    private String uid;
    private String bid;
    private String original_net = "";
    private boolean showdialog = false;
    private String user_name;
    ArrayList<DpEquipment> list = new ArrayList<DpEquipment>();//接收后台设备列表
    ArrayList<DpEquipment> anFanglist = new ArrayList<DpEquipment>(); //安防中的设备
    /**
     * The adapter is built over this list in initView, and notifyAdapter sets it again, so edits
     * show after notifyDataSetChanged.
     */
    ArrayList<DpEquipment> newlist = new ArrayList<DpEquipment>();   //过滤后未排序的设备列表
    /**
     * Keyed by getRemote, the text before the first underscore. All devices of these three types
     * that share that prefix collapse into one row. The map keeps the first device seen for each
     * key.
     */
    private HashMap<String, DpEquipment> yuema_sensorMap = new HashMap<String, DpEquipment>();//最终展示在全屋页面的月妈、猫眼集合
    /**
     * Keyed by the full remote string, so sensors reporting under one remote share a row. Like
     * yuema_sensorMap, it keeps the first device seen even after its row is replaced.
     */
    private HashMap<String, DpEquipment> sensorMap = new HashMap<String, DpEquipment>();//最终展示在全屋页面的传感器集合
    /**
     * Maps the text before the underscore of a "yikangmaoyan" remote to the text after it.
     * onItemClick looks up a "yuemas" or "derwen" remote among these keys to find a bid.
     */
    private HashMap<String, String> maoyanMap = new HashMap<String, String>();
    /**
     * onApiSuccess branches on this value. Values 1 and 2 come from AnFangEvent.getType in "all"
     * mode, and 3 makes the next anfang_status reply update mequiment.
     */
    private int num=0;//0，安防列表更新。1，单个显示安防。2，单个撤防。3，安防传递进来的值，获取状态
    /**
     * Set in getDate to the first "anfang" device, which sits at index 0. It stays null when the
     * host has none, and the anfang_status branch checks for that.
     */
    private DpEquipment mequiment;  //需要展示在全屋的安防对象
    /**
     * Counts "1" open statuses across anfang_status replies. It is reset to 0 before each status
     * request, so several replies sent together add up.
     */
    int sum = 0;
    /**
     * Single-device event kept by eventAnFang. The num == 3 branch of the anfang_update reply
     * reads it to pick the socket target.
     */
    private AnFangEvent anFangEvent;
    private int position = -1;
    public void setPosition(int position){
        this.position = position;
    }
    public int getPosition(){
        return this.position;
    }

    private ArrayList<String> stringArrayList = new ArrayList<String>();
    private boolean haspression = false;    //记录是否长按过
    /**
     * Called when a dragged row is released.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (adapter != null) {
                // The item is removed and then inserted at to. For rows A,B,C,D with from 0 and to
                // 2, this gives B,C,A,D.
                DpEquipment item = adapter.getItem(from);
                adapter.notifyDataSetChanged();
                adapter.remove(item);
                adapter.insert(item, to);
                // The order is saved before dragging is switched off, so a new long press is
                // needed for the next move.
                saveSortIds();
                isShowDrapHandle(false);
            }
        }
    };
    /**
     * Takes the row at index which out of the adapter's data.
     */
    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            adapter.remove(adapter.getItem(which));
        }
    };
    /**
     * 设置拖动滚动的滑翔速度，速度越大滑动的越快。
     * 当按住所拖动ListView条目的上顶端或底端的时候，该拖动ListView开始滑动。通过这个profile来定制滑动的速度
     * return 滑动的速度（pixels/s）
     */
    private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
        // w is the drag position's weight near the list edge.
        @Override
        public float getSpeed(float w, long t) {
            // Above 0.8 the speed grows with the row count: 20 rows give 20 / 0.001 = 20000 px/s.
            // Otherwise it is linear, so w = 0.5 gives 5 px/s.
            if (w > 0.8f) {
                if (adapter != null) {
                    return (adapter.getCount() / 0.001f);
                } else {
                    return 10.0f * w;
                }
            } else {
                return 10.0f * w;
            }
        }
    };

    //加载失败处理
    private View.OnClickListener onClickRefresListener = new View.OnClickListener() {
        // Retry handler that mLoadView shows on failure.
        @Override
        public void onClick(View v) {
            // Reloads only after the login check passes. The check is the same one onItemClick
            // uses.
            if (ac.isRequireLoginWithDialog(mActivity)) {
                ac.api.getHardwarelist(mActivity);
            }
        }
    };

    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed does nothing while detached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Registered in onCreateView and unregistered in onDestroy.
     */
    private AllEquipmentFragmentRecevice recevice;

    public AllEquipmentFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.

     * @return A new instance of fragment AllEquipmentFragment.
     */
    public static AllEquipmentFragment newInstance(DpHost host, String type) {
        // Fragments are recreated through their arguments, so the host goes in as Serializable and
        // onCreate reads it back.
        AllEquipmentFragment fragment = new AllEquipmentFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, host);
        args.putString(ARG_PARAM2, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        if (getArguments() != null) {
            mParam1 = (DpHost) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registered here and unregistered in onDestroy, so eventAnFang receives events even while
        // the view is torn down.
        EventBus.getDefault().register(this);
    }

    //创建该HOST下的设备列表
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "kkk,onCreateView==" + ac.xid);
        view = inflater.inflate(R.layout.fragment_all_equipment, container, false);
        // Binding must come first because initView uses lv. initView must run before getDate,
        // which needs adapter for notifyAdapter and saveSortIds.
        unbinder = ButterKnife.bind(this, view);
        // This is ac.xid with "306" appended, the same form onItemClick builds for dev_user.
        user_name = ac.xid + "306";
        initView();
        registerSocketBroadCast();
        registerReceiver();
        // getDate runs last, once the adapter and receivers exist.
        getDate();
        return view;
    }

    private void initView() {
        lv.setOnItemClickListener(this);
        // The load view wraps lv and shows the empty, loading or retry state in its place.
        mLoadView = loadViewFactory.madeLoadView();
        mLoadView.init(lv, onClickRefresListener);
        // Rows render through getTemplateClass, and the adapter starts over newlist, which getDate
        // later fills.
        adapter = new BaseListAdapter<DpEquipment>(lv, mActivity, newlist, getTemplateClass(), null);
        lv.setAdapter(adapter);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must also be a DpMain, or the cast below throws ClassCastException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
            mActivity = (DpMain) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Returns early before the views are bound or after they are unbound.
     */
    private void notifyAdapter() {
        if (lv == null) {
            return;
        }
        if (adapter != null) {
            adapter.setData(newlist);
            adapter.notifyDataSetChanged();
            // An empty list shows the empty view; any rows restore the list.
            if (adapter.getData().size() > 0) {
                mLoadView.restore();
            } else {
                mLoadView.showEmpty();
            }
        }
        Log.i(TAG, "kkk,initAdapter,newlist.size()=" + newlist.size());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("aaa", "---- resume ---");
    }


    /**
     * broadcast
     */
    private void registerReceiver() {
        // Listens for HostReceiveBroadCast's host action on the activity. It must be called while
        // getActivity is non-null.
        recevice = new AllEquipmentFragmentRecevice();
        IntentFilter filter = new IntentFilter(AllEquipmentFragmentRecevice.HOST_BROADCAST_ACTION);
        getActivity().registerReceiver(recevice, filter);
    }

    /**
     * Empties the local lists and maps along with their copies in Constant, so the other screens
     * that read those copies lose them too.
     */
    public void clear() {
        anFanglist.clear();
        Constant.anFanglistTemp.clear();
        newlist.clear();
        list.clear();
        sensorMap.clear();
        yuema_sensorMap.clear();
        maoyanMap.clear();
        Constant.maoyanMap.clear();
    }

    public void refresh() {
        Log.i(TAG, "kkk,AllEquipmentFragment=====refresh");
        // With no hardware id there is nothing to request, so the lists are only cleared. No
        // notifyAdapter call follows.
        if (ac != null && !TextUtils.isEmpty(ac.hardware_id)) {
            Log.i(TAG, "AllEquipmentFragment=====ac != null");
            ac.api.getHostEquipmentlist(ac.hardware_id, ac.xid, this);
        } else {
            clear();
            Log.i(TAG, "AllEquipmentFragment=====ac == null");
        }
    }

    /**
     * Builds newlist from the host's devices. Without a current hardware it returns with
     * everything unchanged.
     */
    private void getDate() {
        if (ac.currentHardWare == null) {
            return;
        }
        DpHost host = mParam1; //主机
        Log.i(TAG, "DpHost.getContent()====" + host.getContent().size());
        clear();
        list.addAll(host.getContent());
        System.out.println("List.size==" + list.size());
        // 第一个安防设备放到列表最前面
        boolean isBoolean = true;
        // Devices are handled in the host's order, and that order decides which device of a shared
        // remote is shown and which device is first.
        for (DpEquipment equipment : list) {   //遍历设备

            if ("yikangmaoyan".equals(equipment.getType())) {
                // getMaoYanTimeStamp returns null for a remote without an underscore, and HashMap
                // accepts that as a key.
                maoyanMap.put(getMaoYanTimeStamp(equipment), getBid(equipment));
                Constant.maoyanMap.put(getMaoYanTimeStamp(equipment), getBid(equipment));
            }

            // getRemote calls contains on the remote, so these three types need a non-null remote.
            if ("yikangmaoyan".equals(equipment.getType()) || "yuemas".equals(equipment.getType()) || "derwen".equals(equipment.getType())) {
                if (yuema_sensorMap.isEmpty()) {
                    newlist.add(equipment);
                    yuema_sensorMap.put(getRemote(equipment), equipment);
                } else {
                    if (yuema_sensorMap.get(getRemote(equipment)) == null) {
                        newlist.add(equipment);
                        yuema_sensorMap.put(getRemote(equipment), equipment);
                    } else {
                        // Both equipment_ids must be decimal strings or parseInt throws. The row
                        // keeps the lower id: a stored 12 against a new 9 swaps in 9, while a new
                        // 15 leaves 12.
                        if (Integer.parseInt(yuema_sensorMap.get(getRemote(equipment)).getEquipment_id().toString()) > Integer.parseInt(equipment.getEquipment_id().toString())) {//替换较大的
                            Collections.replaceAll(newlist,
                                    yuema_sensorMap.get(getRemote(equipment)), equipment);
                        }
                        // Every duplicate stores a lock id pairing the camera's bid with the
                        // partner device. See saveMaoYanLockID.
                        saveMaoYanLockID(equipment);
                    }
                }
            }

            // Security devices are also collected separately for the anfang bundle and the status
            // queries.
            if ("anfang".equals(equipment.getType())) {
                anFanglist.add(equipment);
                Constant.anFanglistTemp.add(equipment);
            }

            // Sensor types never reach the else branch, so a sensor is never moved to the head.
            if ("air".equals(equipment.getType()) || ("humit".equals(equipment.getType())) || ("light".equals(equipment.getType()))) {//过滤光敏、温湿度、空气传感器
                if (sensorMap.isEmpty()) {
                    newlist.add(equipment);
                    sensorMap.put(equipment.getRemote(), equipment);
                } else {
                    if (sensorMap.get(equipment.getRemote()) == null) {
                        newlist.add(equipment);
                        sensorMap.put(equipment.getRemote(), equipment);
                    } else {
                        // The comparison is against the first sensor stored for this remote. If
                        // that sensor is "light", any newcomer replaces the row. Otherwise only an
                        // incoming "air" does, so a "humit" then "air" pair shows the air device.
                        if ("light".equals(sensorMap.get(equipment.getRemote()).getType())) {//光敏需要替换新设备，温湿度、空气不替换
                            Collections.replaceAll(newlist, sensorMap.get(equipment.getRemote()), equipment);
                        } else if ("air".equals(equipment.getType())) {//空气需要替换新设备，温湿度不替换
                            Collections.replaceAll(newlist, sensorMap.get(equipment.getRemote()), equipment);
                        }
                    }
                }
            } else {
                // This fires once, on the first "anfang" device, because anFanglist becomes
                // non-empty only when that device was added just above.
                if (anFanglist.size() > 0 && isBoolean) {
                    isBoolean = false;
                    newlist.add(0, equipment);
                    mequiment = equipment;
                } else if (("anfang".equals(equipment.getType())) || ("yikangmaoyan".equals(equipment.getType())) || ("yuemas".equals(equipment.getType())) || ("scene".equals(equipment.getType()))||("derwen".equals(equipment.getType()))) {
                    continue;
                } else {
                    newlist.add(equipment);
                }
            }

        }
        Log.i(TAG, "list.size == " + list.size());
        Log.i(TAG, "newlist.size==" + newlist.size());
        Log.i(TAG, "yuema_sensorMap.size==" + yuema_sensorMap.size());
        Log.i(TAG, "maoyanMap.size==" + maoyanMap.size());
        System.out.println("anfanglist.size==" + anFanglist.size());
        System.out.println("newlist.size==" + newlist.size());
        // Rows without statuses keep their current checked and progress values.
        for (DpEquipment e : newlist) {
            if (e.getStatuses() != null && e.getStatuses().size() > 0) {
                DpEquipmentStatus status = e.getStatuses().get(0);
                // A row is checked when its first status is non-empty and differs from the type's
                // close value. For "dimming" with "60" the row is checked; an empty value leaves
                // it unchecked.
                if (!ac.deviceControl.getCloseValueMap(e.getType()).equals(status.getStatus_valve())) {
                    if (!TextUtils.isEmpty(status.getStatus_valve())) {
                        e.setChecked(true);
                    } else {
                        e.setChecked(false);
                    }
                } else {
                    e.setChecked(false);
                }
                // Percent types clamp the value to 0..100, so "150" becomes 100 and "-5" becomes
                // 0.
                if ("dimming".equals(e.getType()) || "inmoto".equals(e.getType()) || "lockmoto".equals(e.getType())) {
                    e.setProgress(Math.max(0, Math.min(100, FDDataUtils.getInteger(status.getStatus_valve()))));
                }
            }
        }
        // sum is cleared and num set to 3 so the anfang_status reply for the host sets mequiment's
        // checked state.
        sum = 0;
        ac.api.anfang_status("", ac.hardware_id, this);
        num = 3;
        Log.i(TAG, "sortEquipment");
        notifyAdapter();
        // Saves the order just built as the stored equipment id order.
        saveSortIds();
    }

    //从单个安防界面跳转到全屋界面开关安防
    @Subscribe
    public void eventAnFang(AnFangEvent event) {
        // In "all" mode num keeps the event type, so the reply lands in the num == 1 or num == 2
        // branch. A single-device event sets num to 3 and keeps the event for the reply.
        Log.i("onResponse", "eventAnFang");
        num = event.getType();
        if (event.getMode().equals("all"))
            ac.api.anfang_update("", "", num + "", ac.hardware_id, ac.xid, this);
        else {
            num = 3;
            anFangEvent = event;
            // Type 1 shows R.string.bufang and any other type shows R.string.chefang, before the
            // request is sent.
            DpUIHelper.t(mActivity, getString(event.getType() == 1 ? R.string.bufang : R.string.chefang));
            ac.api.anfang_update(event.getDpEquipment().getEquipment_no(), event.getDpEquipment().getEquipment_id(), event.getType() + "", ac.hardware_id, "", this);
        }
    }


    /**
     * Handles the security replies. A SingleAnFangEvent is posted after every successful
     * anfang_update.
     */
    @Override
    public void onApiSuccess(DpResult result, String mTag) {
        super.onApiSuccess(result, mTag);
        Log.i("testError", "AllEquipmentFragment接收onApiSuccess,tag==" + mTag + " error_code:" + result.error_code);
        if (result.isOK() && "anfang_update".equals(mTag)) {  //安防开关返回
            Log.i("onResponse", "anfang_update" + result.toString());
            mActivity.hideControlTipDlg();
            EventBus.getDefault().post(new SingleAnFangEvent());
            // Branches 1 and 2 need mequiment, which exists only when the host has an anfang
            // device.
            if (num == 1) {
                if (isAdded()) {
                    DpUIHelper.t(mActivity, getString(R.string.bufang));
                    mequiment.setChecked(true);
                    ac.deviceControl.anfang_socket( ac.xid,"00000000","on");
                }

            } else if (num == 2) {
                if (isAdded()) {
                    DpUIHelper.t(mActivity, getString(R.string.chefang));
                    mequiment.setChecked(false);
                    ac.deviceControl.anfang_socket( ac.xid,"00000000","off");
                }

            } else if (num == 3) {

                // The single-device branch sends the socket command for that device and then asks
                // for fresh status. It returns without resetting num, so the anfang_status reply
                // is still counted.
                sum = 0;
                if (anFangEvent.getType() == 1) {
                    ac.deviceControl.anfang_socket( ac.xid,anFangEvent.getDpEquipment().getEquipment_no(),"on");
                } else {
                    ac.deviceControl.anfang_socket( ac.xid,anFangEvent.getDpEquipment().getEquipment_no(),"off");
                }
                ac.api.anfang_status("", ac.hardware_id, this);

                return;
            }
            // Reset after an "all" update, so later anfang_status replies change nothing.
            num = 0;
            if (isAdded()) {
                mActivity.hideControlTipDlg();
            }
            adapter.notifyDataSetChanged();
        }

        if (result.isOK() && "anfang_status".equals(mTag)) {
            Log.i("sss","num=="+num);
            // Only when a status refresh was asked for (num == 3) and the list has a head anfang
            // row to show it on. Otherwise the reply changes nothing.
            if (num == 3 && mequiment != null) {

                DpAnFangList dpAnFangList = (DpAnFangList) result;
                ArrayList<DpAnFangBean> arrayList = dpAnFangList.getContent();
                int per = 0;

                // sum is not reset here, so replies from the per-device requests in
                // onActivityResult add up. Statuses 2, 1, 2 give sum 1, and the head row is
                // checked. Only a full round with no "1" unchecks it.
                if (arrayList != null && arrayList.size() > 0) {
                    for (DpAnFangBean bean : arrayList) {
                        Log.i("onResponse", arrayList.toString());
                        if ("1".equals(bean.getOpen_status())) {
                            sum += 1;
                        } else if ("2".equals(bean.getOpen_status())) {
                            per += 1;
                        }
                    }
                }
                if (sum > 0) {
                    mequiment.setChecked(true);
                } else if (sum == 0) {
                    mequiment.setChecked(false);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        }

    }

    /**
     * Failures are passed to BaseFragment first.
     */
    @Override
    public void onApiFailure(Throwable arg0, int arg1, String mTag, String responseString) {
        super.onApiFailure(arg0, arg1, mTag, responseString);
        // Only a failed device list request empties the lists and shows the empty view. The last
        // argument is the tag; a failed anfang_status or anfang_update leaves the list as it is.
        if ("getHostEquipmentlist".equals(responseString)) {
            clear();
            notifyAdapter();
        }
    }


    /**
     * Orders devices by the saved id list. For ids [3,1] and devices [1,2,3], the matched part is
     * [3,1] and the leftover [2] goes in front, giving [2,3,1].
     */
    private List<DpEquipment> sortEquipment(List<DpEquipment> list) {
        List<DpEquipment> sList = new ArrayList<DpEquipment>();

        // 根据equipment_id的顺序进行显示
        for (String equipment_id : ac.getEquipment_ids()) {
            for (DpEquipment e : list) {
                if (equipment_id.equals(e.getEquipment_id())) {
                    sList.add(e);
                    // This removes from the caller's list. The break that follows ends the inner
                    // for-each before its iterator is used again, which would otherwise throw
                    // ConcurrentModificationException.
                    list.remove(e);
                    break;
                }
            }
        }

        // 未排序的设备显示在最前面
        sList.addAll(0, list);
        newlist.clear();
        return sList;
    }

    /**
     * Joins the adapter's ids, each preceded by a comma: ids 5 and 9 give ",5,9". An empty adapter
     * stores "".
     */
    private void saveSortIds() {
        String nIds = "";
        if (adapter != null) {
            for (DpEquipment e : (List<DpEquipment>) adapter.getData()) {
                nIds += "," + e.getEquipment_id();
            }
            ac.setEquipment_ids(nIds);
        }
    }

    /**
     * Returns a new list data source tied to the host activity.
     */
    protected IDataSource<ArrayList<DpEquipment>> getDataSource() {
        DpEquipmentListDataSource dataSource = new DpEquipmentListDataSource(mActivity);
        return dataSource;
    }

    /**
     * Row template class that initView hands to BaseListAdapter.
     */
    public Class getTemplateClass() {
        return DpEquipmentTpl.class;
    }

    /**
     * @param parent
     * @param view
     * @param position
     * @param id       根据点击项的类型，跳转到对应该类型的控制页
     */
    @Override
    @SuppressLint("LongLogTag")
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Nothing opens unless the login check passes. The position indexes the adapter's data,
        // which is in the displayed order.
        if (ac.isRequireLoginWithDialog(mActivity)) {
            DpEquipment e = (DpEquipment) adapter.getData().get(position);
            String equipMentType = e.getType();
            Bundle b = new Bundle();
            b.putString("type", "equipment");
            b.putSerializable("equipment", e);
            // All four types share one switch control screen.
            if (("switch".equals(equipMentType)) || ("jack".equals(equipMentType)) || ("valve".equals(equipMentType)) || ("danhuo".equals(equipMentType))) { //开关

                DpUIHelper.jump(mActivity, DpSwitchActivity.class, b);

            } else if ("dimming".equals(equipMentType)) {  //调光器
                DpUIHelper.jump(mActivity, DpDimmingActivity.class, b);

            } else if ("centralac".equals(equipMentType)) { //空调，
                DpUIHelper.jump(mActivity, DpCentralacActivity.class, b);
            } else if ("jdt".equals(equipMentType)) { //机顶盒
                // Request code 1400 is read in onActivityResult, which writes the returned remote
                // back onto the row.
                DpUIHelper.jumpForResult(mActivity, DpJDTActivity.class, b, 1400);
            } else if ("liangba".equals(equipMentType)) { //亮霸系列
                DpUIHelper.jump(mActivity, DpLiangbaActivity.class, b);
            } else if ("dide".equals(equipMentType)) { //地热，
                DpUIHelper.jumpForResult(mActivity, DpDideActivity.class, b, 1003);
            } else if ("lockmoto".equals(equipMentType)) { //电锁
                DpUIHelper.jump(mActivity, DpLockmotoActivity.class, b);
            } else if ("inmoto".equals(equipMentType)) {  //窗帘
                DpUIHelper.jump(mActivity, DpInmotoActivity.class, b);
            } else if ("outmoto".equals(equipMentType)) {//窗扇
                DpUIHelper.jump(mActivity, DpOutmotoActivity.class, b);
            } else if ("rgb".equals(equipMentType)) {
                DpUIHelper.jumpForResult(mActivity, DpDimmingRGBActivity.class, b, 1002);
            } else if ("water".equals(equipMentType)) {  //净水器
                DpUIHelper.jump(mActivity, DpWaterFilterActivity.class, b);
            } else if (("light".equals(equipMentType)) || ("humit".equals(equipMentType)) || ("air".equals(equipMentType))) {   //光照，温湿，空气传感器
                DpUIHelper.jump(mActivity, DpInteriorSensorActivity.class, getSensorBundle(b, e));
            } else if ("player".equals(equipMentType)) {
                DpUIHelper.jump(mActivity, DpPlayerActivity.class, b);
            } else if ("yuemas".equals(equipMentType) || "derwen".equals(equipMentType)) { //月妈系列,德卧
                Log.i("AllEquipmentFragment", "玥玛uid=====" + uid);
                uid = null;
                for (String time : maoyanMap.keySet()) {
                    Log.e("AllEquipmentFragment", "r " + e.getRemote());
                    Log.i("AllEquipmentFragment", "YUEMASmaoyanMap===" + "time====" + time + ",bid====" + maoyanMap.get(time));
                    if (e.getRemote().equals(time)) {
                        bid = maoyanMap.get(time);
                        uid = MaoYanManager.getInstance().getMaoYan(bid).getUid();
                        b.putString("uid", uid);
                        b.putString("bid", bid);
                        Log.i("AllEquipmentFragment", "猫眼uid=====" + uid);
                        Log.i("AllEquipmentFragment", "猫眼bid=====" + bid);

                    }
                }
                Log.i("AllEquipmentFragment", "玥玛uid=====" + uid);
                DpUIHelper.jump(mActivity, DpYueMaActivity.class, getYueMaSensorBundle(b, e));
            } else if ("yikangmaoyan".equals(equipMentType)) { //猫眼
                uid = null;
                // The remote must contain an underscore; split[1] is the bid part, and without it
                // the index throws.
                String[] split = e.getRemote().split("_");
                Log.i("AllEquipmentFragment", "猫眼bid=====" + split[1]);
                uid = MaoYanManager.getInstance().getMaoYan(split[1]).getUid();

                String dev_sn = ConfigManager.getInstance(mActivity).getMaoYanSn(split[1]);
                Log.e(TAG, "dev_sn : " + dev_sn);
                String dev_id = ConfigManager.getInstance(mActivity).getMaoYanDevID(dev_sn);
                Log.e(TAG, "dev_id : " + dev_id);
                String dev_user = ConfigManager.getInstance(mActivity).getMaoYanSmartID(dev_sn) + "306";
                Log.e(TAG, "dev_user : " + dev_user);
                String dev_lock = ConfigManager.getInstance(mActivity).getMaoYanLockID(dev_sn);
                Log.e(TAG, "dev_lock : " + dev_lock);

                Log.i("AllEquipmentFragment", "猫眼uid=====" + uid);

                b.putString("uid", uid);
                b.putString("bid", split[1]);

                DpUIHelper.jump(mActivity, DpMaoYanActivity.class, getYueMaSensorBundle(b, e));
            } else if ("ir".equals(equipMentType)) {

                if ("air_condition_remote".equals(e.getRemote())) {
                    DpUIHelper.jump(mActivity, DpAirConditioningActivity.class, b);
                } else if ("tv_remote".equals(e.getRemote())) {
                    DpUIHelper.jump(mActivity, DpTVActivity.class, b);
                } else if ("projector_remote".equals(e.getRemote())
                        || "power_amp_remote".equals(e.getRemote())
                        || "box_remote".equals(e.getRemote())
                        || "dvd_remote".equals(e.getRemote())
                        || "bluray_remote".equals(e.getRemote())) {
                    DpUIHelper.jump(mActivity, DpTVModeActivity.class, b);
                } else if ("fresh_air_remote".equals(e.getRemote())
                        || "cleaner_remote".equals(e.getRemote())
                        || "back_music_remote".equals(e.getRemote())) {
                    DpUIHelper.jump(mActivity, DpCommonModeActivity.class, b);
                }
            } else if ("anfang".equals(equipMentType)) {  //智能安防
                // Passes every security device as "equipment0" to "equipment(n-1)" plus their
                // count. The 1200 result re-queries each one's status.
                DpUIHelper.jumpForResult(mActivity, DpAnFangActivity.class, getAnFangBundle(b, status, anFanglist), 1200);
            } else if ("juku_camera".equals(equipMentType) || "juku_maoyan".equals(equipMentType)) {

                String remote = e.getRemote();
                System.err.println("remote===>" + remote);
                // OPEN_TYPE is 1 for "juku_camera" and 2 for "juku_maoyan". initVstc runs before
                // the play screen opens.
                b.putInt("OPEN_TYPE", "juku_camera".equals(equipMentType) ? 1 : 2);
                initVstc(e);
                DpUIHelper.jump(mActivity, VstcPlayActivity.class, b);
            }
        }
    }


    /**
     * Starts BridgeService and initializes the native caller.
     */
    private void initVstc(DpEquipment e) {
        Intent intent = new Intent();
        intent.setClass(mActivity, BridgeService.class);
        mActivity.startService(intent);

        String[] split = e.getRemote().split(",");

        try {
            // split[2] needs three comma-separated parts. With fewer, this line throws inside the
            // try, the native init is skipped and the trace is printed.
            LogUtils.d("split[2]" + split[2]);
            NativeCaller.PPPPInitialOther("ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL");
            // Pauses the calling thread for 300 ms before the caller goes on to open the play
            // screen.
            Thread.sleep(300);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns the text before the first underscore: "123_abc" gives "123", and a remote with no
     * underscore is returned whole. A null remote throws.
     */
    private String getRemote(DpEquipment equipment) {
        String remote = equipment.getRemote();
        if (remote.contains("_")) {
            String[] split = remote.split("_");
            remote = split[0];
        }

        return remote;
    }

    /**
     * Returns the text after the first underscore and also stores it in bid: "123_abc_x" gives
     * "abc". A remote ending in "_", like "123_", splits into one part and throws. Null or empty
     * remotes set bid to that value. A non-empty remote with no underscore leaves bid as it was.
     */
    private String getBid(DpEquipment equipment) {
        String remote = equipment.getRemote();

        if (!TextUtils.isEmpty(remote)) {
            if (remote.contains("_")) {
                String[] split = remote.split("_");
                bid = split[1];
            }
        } else {
            bid = remote;
        }

        return bid;
    }

    /**
     * Gives the part before the first underscore only for "yikangmaoyan" remotes that contain one,
     * and null in every other case.
     */
    private String getMaoYanTimeStamp(DpEquipment equipment) {
        String remote = equipment.getRemote();
        String result = null;
        if ("yikangmaoyan".equals(equipment.getType())) {
            if (remote.contains("_")) {
                String[] split = remote.split("_");
                result = split[0];
            }
        }
        return result;
    }

    /**
     * Handles socket packets.
     */
    @Override
    protected void onSuccess(ResultObj mResultObj) {
        super.onSuccess(mResultObj);
        Log.i("xxx", "AllEquipmentFragment接收onSuccess===" + mResultObj.getPackatStr());
        if (adapter == null) {
            return;
        }


        // Any packet containing "anfang-u" only triggers a fresh host status query, counted
        // through num = 3.
        if (mResultObj.getPackatStr().contains("anfang-u")) {
            sum = 0;
            num = 3;
            ac.api.anfang_status("", ac.hardware_id, this);
            return;
        }

        // A "stop" result for the "00000000" scene just closes the control dialog.
        if (ac.resultUtil.check(mResultObj, "00000000","scene")&&ac.resultUtil.getLast().equals("stop")){
            Log.i("sss","接收stop");
            this.mActivity.hideControlTipDlg();
            return;
        }



        DpEquipment mEquipment = null;

        // Only the first row that matches the packet is updated, then the loop breaks.
        for (DpEquipment ee : (List<DpEquipment>) adapter.getData()) {
            String type = ee.getType();

            // Some types are checked under the packet type they report as: dimming, jack and valve
            // as "switch", inmoto and lockmoto as "outmoto", and centralac as "centralac-p".
            if ("dimming".equals(type) || "jack".equals(type) || "valve".equals(type)) {
                type = "switch";
            } else if ("inmoto".equals(ee.getType()) || "lockmoto".equals(ee.getType())) {
                type = "outmoto";
            } else if ("centralac".equals(type)) {
                type = "centralac-p";
            }

            if (ac.resultUtil.check(mResultObj, ee.getEquipment_no(), type) && !("ir".equals(type)) && !("player".equals(type)) && !("anfang-d".equals(type))) {
                // Each matched row must have at least one status, or get(0) throws.
                DpEquipmentStatus status = ee.getStatuses().get(0);
                status.setStatus_valve(ac.resultUtil.getLast());
                ee.setChecked(!ac.deviceControl.getCloseValueMap(type).equals(ac.resultUtil.getLast()));
                // A switch-style packet on a percent device sets progress fully to 100 or 0 from
                // the checked state.
                if ("dimming".equals(ee.getType()) || "inmoto".equals(ee.getType()) || "lockmoto".equals(ee.getType())) {  //调光器，电机类等百分比
                    if (ee.isChecked()) {
                        ee.setProgress(100);
                    } else {
                        ee.setProgress(0);
                    }
                }
                adapter.notifyDataSetChanged();

            } else if (ac.resultUtil.check(mResultObj, ee.getEquipment_no(), "dimming")) {

                DpEquipmentStatus status = ee.getStatuses().get(0);
                status.setStatus_valve(ac.resultUtil.getLast());
                ee.setChecked(!ac.deviceControl.getCloseValueMap("dimming").equals(ac.resultUtil.getLast()));
                ee.setProgress(Math.max(0, Math.min(100, FDDataUtils.getInteger(ac.resultUtil.getLast()))));
                adapter.notifyDataSetChanged();
            } else if (ac.resultUtil.check(mResultObj, ee.getEquipment_no(), "inmoto") || ac.resultUtil.check(mResultObj, ee.getEquipment_no(), "lockmoto")) {
                DpEquipmentStatus status = ee.getStatuses().get(0);
                status.setStatus_valve(ac.resultUtil.getLast());
                LogUtils.d("mResultObj", ":" + ac.resultUtil.check(mResultObj, ee.getEquipment_no(), "lockmoto") + " ac.resultUtil.getLast():" + ac.resultUtil.getLast());
                // "lock" always unchecks the row. Other values compare against inmoto's close
                // value and mark a second status "unlock" when present.
                if (ac.resultUtil.getLast().equals("lock")) {
                    ee.setChecked(false);
                } else {
                    ee.setChecked(!ac.deviceControl.getCloseValueMap("inmoto").equals(ac.resultUtil.getLast()));
                    if (ee.getStatuses().size()>1)
                        ee.getStatuses().get(1).setStatus_valve("unlock");
                }
                ee.setProgress(Math.max(0, Math.min(100, FDDataUtils.getInteger(ac.resultUtil.getLast()))));
                adapter.notifyDataSetChanged();
            } else if (ac.resultUtil.check(mResultObj, ee.getEquipment_no(), "dide")) {
                DpEquipmentStatus status = ee.getStatuses().get(0);
                status.setStatus_valve(ac.resultUtil.getLast());
                ee.setChecked(!ac.deviceControl.getCloseValueMap("dide").equals(ac.resultUtil.getLast()));
                adapter.notifyDataSetChanged();
            } else {
                continue;
            }
            // Reached only from a matching branch, since every other case hits continue.
            mEquipment = ee;
            break;
        }
        // 同步更新主机区域中对应的设备
        if (mEquipment != null) {
            for (int i = 0; i < Constant.HOST.getArea().size(); i++) {
                for (int j = 0; j < Constant.HOST.getArea().get(i).getContent().size(); j++) {
                    if (mEquipment.getEquipment_id().equals(Constant.HOST.getArea().get(i).getContent().get(j).getEquipment_id())) {
                        Constant.HOST.getArea().get(i).getContent().set(j, mEquipment);
                        LogUtils.i(Constant.HOST.getArea().get(i).getContent().get(j).toString());
                        return;
                    }
                }
            }
            for (int i = 0; i < Constant.HOST.getArea().size(); i++) {
                for (int j = 0; j < Constant.HOST.getArea().get(i).getChild().size(); j++) {
                    for (int k = 0; k < Constant.HOST.getArea().get(i).getChild().get(j).getContent().size(); k++) {
                        if (mEquipment.getEquipment_id().equals(Constant.HOST.getArea().get(i).getChild().get(j).getContent().get(k).getEquipment_id())) {
                            Constant.HOST.getArea().get(i).getChild().get(j).getContent().set(k, mEquipment);
                            LogUtils.i(Constant.HOST.getArea().get(i).getChild().get(j).getContent().get(k).toString());
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 设备传感器
     */
    private Bundle getSensorBundle(Bundle b, DpEquipment e) {
        // Collects up to two other devices with the same full remote and a different type. For a
        // tapped "light" whose remote also has "humit" then "air", equipment_second is humit and
        // equipment_three is air. After both are filled the loop stops.
        for (DpEquipment temp : list) {
            if (e.getRemote().equals(temp.getRemote()) && !e.getType().equals(temp.getType())) {
                if (("light".equals(e.getType())) || ("humit".equals(e.getType())) || ("air".equals(e.getType()))) {
                    if (b.containsKey("equipment_second")) {
                        if (b.containsKey("equipment_three")) {
                            break;
                        } else {
                            b.putSerializable("equipment_three", temp);
                            break;
                        }
                    } else {
                        b.putSerializable("equipment_second", temp);
                    }
                }
            }
        }
        return b;
    }

    /**
     * 安防Bundle
     */
    private Bundle getAnFangBundle(Bundle b, String anStatus, List<DpEquipment> anfanglist) {
        // A null list leaves the bundle as given. Otherwise "size" holds the count as text next to
        // "status" and each device.
        if (anfanglist != null) {
            int anNum = anfanglist.size();
            Log.i(TAG, "aflist.size=====" + anNum);
            b.putString("size", anNum + "");
            b.putString("status", anStatus);
            for (int i = 0; i < anNum; i++) {
                DpEquipment dpEquipment = anfanglist.get(i);
                Log.i(TAG, "anfanglist==" + i + "=====" + anfanglist.get(i).getEquipment_id());
                b.putSerializable("equipment" + i, dpEquipment);
            }
        }

        return b;
    }

    /**
     * 月妈传感器的Bundle
     */
    private Bundle getYueMaSensorBundle(Bundle b, DpEquipment e) {
        // Matches by getRemote prefix and a different type. Only the first match goes in as
        // equipment_second, and later ones are skipped.
        for (DpEquipment temp : list) {
            // Rows with a null or empty remote are skipped before getRemote, which would throw on
            // null.
            if (!TextUtils.isEmpty(temp.getRemote())) {
                if (getRemote(e).equals(getRemote(temp)) && !e.getType().equals(temp.getType())) {
                    if (("yikangmaoyan".equals(e.getType())) || ("yuemas".equals(e.getType())) || ("derwen".equals(e.getType()))) {
                        Log.e(TAG, "e1 : " + getRemote(e));
                        Log.e(TAG, "e2 : " + getRemote(temp));
                        Log.e(TAG, "n1 : " + e.getEquipment_no());
                        Log.e(TAG, "n2 : " + temp.getEquipment_no());
                        Log.e(TAG, "t1 : " + e.getType());
                        Log.e(TAG, "t2 : " + temp.getType());
                        if (b.containsKey("equipment_second")) {
                            continue;
                        } else {
                            b.putSerializable("equipment_second", temp);
                        }
                    }

                }
            }

        }
        return b;
    }


    /**
     * A result code of -1 is Activity.RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the control tip and then sends the returned color to the device.
        if (requestCode == 1001) {
            if (resultCode == -1) {
                String mEquipment = data.getStringExtra("equipment_no");
                String colorValues = data.getStringExtra("colorValue");
                mActivity.showControlTip(getString(R.string.control_error));
                ac.deviceControl.changeColor(mEquipment, colorValues);
            }
        } else if (requestCode == 1002) {
            // RGB页面的返回结果在此不做处理
        } else if (requestCode == 1200) {
            // One status request per security device, with sum reset once, so any device reporting
            // "1" checks the head row.
            if (resultCode == -1) {
                Log.i(TAG, "11111111111");
                num = 3;
                sum = 0;
                for (DpEquipment dpEquipment : anFanglist) {
                    ac.api.anfang_status(dpEquipment.getEquipment_id(), dpEquipment.getHardWare().getHardware_id(), this);
                }
            }
        } else if (requestCode == 1300) {
            // The returned "uid" extra is stored in bid.
            if (resultCode == -1) {
                bid = data.getStringExtra("uid");
                Log.i(TAG, "uid=======" + uid);
            }
        } else if (requestCode == 1400) {
            // The result must carry "equipment_no", since equals is called on it. Every row with
            // that number takes the returned remote.
            if (resultCode == -1) {
                String equipment_no = data.getStringExtra("equipment_no");
                String remote = data.getStringExtra("remote");
                for (DpEquipment e : newlist) {
                    if (equipment_no.equals(e.getEquipment_no())) {
                        e.setRemote(remote);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets each row's drag flag, toggles dragging on the list and redraws.
     */
    private void isShowDrapHandle(boolean isShowDrap) {
        for (DpEquipment e : adapter.getData()) {
            e.setDrap(isShowDrap);
        }
        lv.setDragEnabled(isShowDrap);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returning true consumes the long press, so the click handler does not also fire.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        System.out.println("onItemLongClick::::::::" + arg2);
        isShowDrapHandle(true);
        return true;
    }

    /**
     * This interface must be implemented by activities that contain this fragment to allow an
     * interaction in this fragment to be communicated to the activity and potentially other
     * fragments contained in that activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Unbinding sets lv to null, which notifyAdapter checks. EventBus unregisters here to match
     * its registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recevice != null) {
            getActivity().unregisterReceiver(recevice);
        }

        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 保存猫眼锁组id
     */
    private void saveMaoYanLockID(DpEquipment e) {
        // For a "yikangmaoyan" duplicate, its own bid is paired with the number and type of the
        // device first stored under the same prefix. For any other type, that first device
        // supplies the bid and e supplies the number and type.
        Log.e("zzz", "saveMaoYanLockID ----------");
        Log.i("zzz", "type -- " + e.getType());
        if ("yikangmaoyan".equals(e.getType())) {
            ConfigManager.getInstance(mActivity).setMaoYanLockID(getBid(e)
                    , yuema_sensorMap.get(getRemote(e)).getEquipment_no()
                    , yuema_sensorMap.get(getRemote(e)).getType());
        } else {
            ConfigManager.getInstance(mActivity).setMaoYanLockID(getBid(yuema_sensorMap.get(getRemote(e)))
                    , e.getEquipment_no()
                    , e.getType());
        }
    }

    /**
     * Receives host broadcasts for security switching.
     */
    public class AllEquipmentFragmentRecevice extends HostReceiveBroadCast {

        /**
         * Acts only while Constant.ISINAREA is false.
         */
        @Override
        public void getAnFang(String status, String uid) {
            Log.i("xxx", "AllEquipmentFragment,============mhandler===" + Constant.ISINAREA);
            // Sets the head row from "open" or "close" and queries its status. With num at 0,
            // onApiSuccess ignores that anfang_status reply, so the row keeps the state set here.
            if (!Constant.ISINAREA) {
                if ("open".equals(status)) {
                    mequiment.setChecked(true);
                    Log.i("xxx", "AllEquipmentFragment安防打开");
                    ac.api.anfang_status(mequiment.getEquipment_id(), mequiment.getHardWare().getHardware_id(), AllEquipmentFragment.this);
                    num = 0;

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                } else if ("close".equals(status)) {
                    num = 0;
                    Log.i("xxx", "AllEquipmentFragment安防关闭");
                    mequiment.setChecked(false);
                    ac.api.anfang_status(mequiment.getEquipment_id(), mequiment.getHardWare().getHardware_id(), AllEquipmentFragment.this);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }


}
