/*
 * Shows the equipment of one area in two lists: a drag-sortable list of the devices placed
 * directly in the area, and an expandable list with one group per child sub-area. onCreateView
 * binds the views and builds both adapters, then getDate copies Constant.HOST's content into list
 * and calls initArea, which fills the groups, then the direct devices, then asks for anfang
 * status. Each content list passes through initChildItem, which merges entries that share a remote
 * and sets each item's checked state and progress from its first status. Later updates come from
 * three sources: onApiSuccess for the anfang status reply, onSuccess for socket packets, and the
 * AreaFragmentRecevice broadcast. Each one edits items in both adapters and then notifies them.
 * Clicks pick a device screen from the item's type string and hand it a Bundle.
 */
package net.tordavan.app.danpin.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mobeta.android.dslv.DragSortListView;
import com.vstc.camera.BridgeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.PlotExpandableListViewAdapter;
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
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.events.SingleAnFangEvent;
import net.tordavan.app.danpin.maoyan.ConfigManager;
import net.tordavan.app.danpin.maoyan.MaoYanManager;
import net.tordavan.app.danpin.ui.devices.DpAirConditioningActivity;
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
import net.tordavan.app.danpin.utils.ListViewUtility;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.view.DpAreaEquipmentTpl;
import net.tordavan.app.danpin.vstc.VstcPlayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import vstc2.nativecaller.NativeCaller;

/**
 * 房主的区域设备
 */
public class AreaFragment extends BaseFragment implements ExpandableListView.OnChildClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Log tag for most messages here; several log lines use their own literal tags instead.
     */
    private String TAG = "AreaFragment";
    /**
     * Returns the index given to setPosition, or -1 if setPosition was never called; no method in
     * this class reads it.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Key under which newInstance stores the DpArea and onCreate reads it back from the arguments.
     */
    private static final String ARG_PARAM1 = "area";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Area whose sub-areas and direct content are shown. Filled from the arguments in onCreate, or
     * earlier through setArea when no arguments exist.
     */
    private DpArea area;
    /**
     * Expandable list of sub-areas. It is bound by ButterKnife in onCreateView, so it is null
     * before that call.
     */
    @BindView(R.id.expand_listview)
    ExpandableListView listView;
/**
 * Uid found during the last click on a lock or "yikangmaoyan" item. Each such click sets it to
 * null before looking it up again.
 */
private  String uid;
    private String status;
    private DpMain mActivity;
    /**
     * Sub-areas of the current area; initgroup replaces this reference with area.getChild() and
     * hands it to the adapter.
     */
    private ArrayList<DpArea_Child> groupArray = new ArrayList<DpArea_Child>();
    /**
     * Parallel to groupArray: childArray.get(i) holds the filtered equipment of groupArray.get(i).
     * onChildClick and onActivityResult index it by group position, then child position.
     */
    private ArrayList<ArrayList<DpEquipment>> childArray = new ArrayList<ArrayList<DpEquipment>>();
    /**
     * Adapter of the expandable list, built over groupArray and childArray in initView and
     * refreshed through its setters in initgroup.
     */
    PlotExpandableListViewAdapter adapter;
    /**
     * Receiver created in registerReceiver and unregistered in onDestroy when it is non-null.
     */
    private AreaFragmentRecevice recevice;
String hardware_ids = "";
    private boolean hasMaoyan = false;
    /**
     * Starts at -1 and changes only through setPosition.
     */
    private int position =-1;


    /**
     * Stores the area as a Serializable argument, so Android can rebuild the fragment through the
     * empty constructor and onCreate can still read the area.
     */
    public static AreaFragment newInstance(DpArea area) {
        AreaFragment fragment = new AreaFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1,area);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through this no-argument constructor and then restores the
     * arguments, so any state must go through newInstance.
     */
    public AreaFragment() {
        // Required empty public constructor
    }

    /**
     * Receives onButtonPressed calls; cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Reads the area back from the arguments. Without arguments, area keeps whatever setArea
     * stored, possibly null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG,"onCreate");
        if (getArguments() != null) {
            area  = (DpArea ) getArguments().getSerializable(ARG_PARAM1);

        }
    }
    View root;
  /**
   * Area reference captured in onCreateView and handed to getDate, so the data loaded matches the
   * area present when the view was built.
   */
  private   DpArea areatemp;

    /**
     * The order of calls matters here. Views must be bound before initView sets adapters on them.
     * clear must run before getDate, because getDate appends. The adapters must exist before
     * getDate, because initgroup and initOutSide only push data into non-null adapters. The status
     * request sent from initArea needs both adapters filled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_plot_main, container, false);
        if(area!=null){
            Log.i("xxx", "onCreateView==="+ area.getArea_name()+",getContent().size()="+area.getContent().size()+"getChild.size="+ area.getChild().size());
            Log.i("xxx", "area:"+area.hashCode());
            areatemp = area;
        }
         // The Unbinder is kept so onDestroy can release the bound views.
         unbinder = ButterKnife.bind(this,root);
        // getDate appends the whole host content to list with addAll. Emptying list and both merge
        // maps first keeps a rebuilt view from holding each entry twice.
        clear();
        Log.i("xxx", "area2:"+area.hashCode());
        Log.i("xxx", "onCreateView2==="+ area.getArea_name()+",getContent().size()="+area.getContent().size()+"getChild.size="+ area.getChild().size());
        initView();
        // EventBus throws if an object registers twice, so registration only happens when this
        // fragment is not yet a subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        getDate(areatemp);
        // Socket registration is done by BaseFragment; afterwards onSuccess receives packets that
        // update device states.
        registerSocketBroadCast();
        registerReceiver();
        return root;
    }
    /**
     * Ignores its parameter and measures whatever adapter listView exposes. The height is the sum
     * of every row's measured height plus one divider between each pair of rows. For example,
     * three rows of 120 px with 2 px dividers give 360 + 2 × 2 = 364 px.
     */
    public void setListViewHeightBasedOnChildren( PlotExpandableListViewAdapter adapter) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Each row is built with no recycled view and measured with measure(0, 0), which is the
        // UNSPECIFIED spec, so each row reports its natural height.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        // The computed height is written into the list's own layout params, so the list sizes
        // itself to show every row instead of scrolling.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
    /**
     * Adapter of the drag-sort list, holding the area's direct devices after initOutSide; it
     * renders each row with DpAreaEquipmentTpl.
     */
    private BaseListAdapter<DpEquipment> baseAdapter;
    /**
     * Drag-sort list of direct devices, bound in onCreateView.
     */
    @BindView(R.id.list)
    DragSortListView lv;
    /**
     * Set in onCreateView and used in onDestroy to release the ButterKnife bindings.
     */
    Unbinder unbinder;

    /**
     * Builds both adapters and attaches them. Group indicators are hidden, child clicks go to
     * onChildClick, and clicks on the direct-device list go to onItemClick.
     */
    private void initView(){
        listView.setGroupIndicator(null);
        listView.setOnChildClickListener(this);
        adapter = new PlotExpandableListViewAdapter(getActivity(),groupArray,childArray);

        // outside_equiment is still empty at this point; initOutSide later replaces the adapter's
        // data through setData.
        baseAdapter = new BaseListAdapter<DpEquipment>(lv,_activity,outside_equiment, DpAreaEquipmentTpl.class,null);

        lv .setOnItemClickListener(this);
        if(listView!=null){
            listView.setAdapter(adapter);
        }
        if (lv!=null){
            lv.setAdapter(baseAdapter);
        }

        Log.i("xxx", "initAdapter");

    }
    /**
     * Only views built afterwards use the new area, since onCreateView copies area into areatemp.
     * onCreate also overwrites it whenever arguments exist.
     */
    public void setArea(DpArea area){
        this.area=area;
    }
    /**
     * 保存拖动后的排序
     */
    private void saveSortIds() {
        // Joins the current order of equipment ids, each preceded by a comma. For example, ids 5,
        // 9 and 2 give ",5,9,2", which is passed to ac.setEquipment_ids.
        String ids = "";
        for (DpEquipment equipment : baseAdapter.getData()) {
            ids += "," + equipment.getEquipment_id();
        }
        ac.setEquipment_ids(ids);
    }

    /**
     * Sets the drap flag on every row, so the row template can show or hide its handle, and turns
     * dragging on or off to match.
     */
    private void isShowDrapHandle(boolean v) {

        for (DpEquipment bean : baseAdapter.getData()) {
           bean.setDrap(v);
        }
        lv.setDragEnabled(v);
        // A redraw is needed because changing the drap flags alone does not update rows already on
        // screen.
        baseAdapter.notifyDataSetChanged();


    }
    /**
     * Runs only when ac.isRequireLoginWithDialog returns true. The clicked row's type string
     * chooses the screen, and the first matching branch wins.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

// 判断是否登录
        if (ac.isRequireLoginWithDialog(_activity)) {


            // The click position indexes baseAdapter's data directly, so the list's rows must line
            // up one to one with that data.
            DpEquipment equipment = (DpEquipment) baseAdapter.getData().get(i);
            // 根据设备类型，跳转不同的页面
            String type = equipment.getType();


            // Every target screen receives "type" set to "equipment" and the clicked equipment
            // itself; some branches add more keys below.
            Bundle bundle = new Bundle();
            bundle.putString("type", "equipment");
            bundle.putSerializable("equipment", equipment);

            // Four types share the switch screen.
            if ("switch".equals(type) || "jack".equals(type) || "valve".equals(type) || "danhuo".equals(type)) {
                DpUIHelper.jump(_activity, DpSwitchActivity.class, bundle);
            }


            else if ("dimming".equals(type)) {
                DpUIHelper.jump(_activity, DpDimmingActivity.class, bundle);
            }
            else
            if ("centralac".equals(type)) {
                DpUIHelper.jump(_activity, DpCentralacActivity.class, bundle);
            } else if ("jdt".equals(type)) {
                // Some screens open for a result with request codes 1400, 1003 or 1002.
                // onActivityResult below has branches keyed on 1400 and 1002.
                DpUIHelper.jumpForResult(_activity, DpJDTActivity.class, bundle, 1400);
            } else if ("liangba".equals(type)) {
                // 晾霸，跳转到晾霸设备
                DpUIHelper.jump(_activity, DpLiangbaActivity.class, bundle);
            } else if ("dide".equals(type)) {
                // 滴德感应灯
                DpUIHelper.jumpForResult(_activity, DpDideActivity.class, bundle, 1003);
            } else if ("lockmoto".equals(type)) {
                // 锁电机
                DpUIHelper.jump(_activity, DpLockmotoActivity.class, bundle);
            } else if ("inmoto".equals(type)) {
                // 电动窗帘
                DpUIHelper.jump(_activity, DpInmotoActivity.class, bundle);
            } else if ("outmoto".equals(type)) {
                // 电动晾衣架
                DpUIHelper.jump(_activity, DpOutmotoActivity.class, bundle);
            } else if ("rgb".equals(type)) {
                DpUIHelper.jumpForResult(_activity, DpDimmingRGBActivity.class, bundle, 1002);
            } else if ("water".equals(type)) {
                // 反渗透净水器
                DpUIHelper.jump(_activity, DpWaterFilterActivity.class, bundle);
            }
            else  if("light".equals(type)||"humit".equals(type)||"air".equals(type)){
                // 都从在一个页面

                DpUIHelper.jump(_activity, DpInteriorSensorActivity.class, getSensorBundle(bundle,equipment));

            }else if ("player".equals(type)) {
                // 中科视拓摄像头 - 视频播放
                DpUIHelper.jump(_activity, DpPlayerActivity.class, bundle);
            } else if (!"anfang".equals(type)) {//除了安防，都可以点击


                // Covers every remaining type except "anfang", which gets no screen. Door-lock
                // types look for a map key equal to the item's full remote. On a match, the mapped
                // value becomes bid, MaoYanManager supplies the uid, and both go into the bundle.
                // With no match, the bundle carries neither key.
                if ("yuemas".equals(type) || "derwen".equals(type)) {//悦玛，狄文门锁



                    Log.i(TAG,"玥玛uid====="+uid);
                    // Reset first, so a uid from an earlier click is never passed on when no key
                    // matches this time.
                    uid=null;
                    for (String time : Constant.maoyanMap.keySet()){
                        Log.e(TAG,"r "+equipment.getRemote());
                        Log.i(TAG,"YUEMASmaoyanMap===time===="+time +",bid===="+Constant.maoyanMap.get(time));
                        // The item's remote must be non-null here, because it is the receiver of
                        // equals.
                        if (equipment.getRemote().equals(time)){
                           bid =  Constant.maoyanMap.get(time);
                            uid = MaoYanManager.getInstance().getMaoYan(bid).getUid();
                            bundle.putString("uid",uid);
                            bundle.putString("bid",bid);
                            Log.i(TAG,"猫眼uid====="+uid);
                            Log.i(TAG,"猫眼bid====="+bid);
                        }
                    }
                    Log.i(TAG,"玥玛uid====="+uid);
                    // getYueMaSensorBundle may add one partner entry, found in list by the same
                    // remote prefix, as "equipment_second".
                    DpUIHelper.jump(_activity, DpYueMaActivity.class, getYueMaSensorBundle(bundle,equipment));

                } else if ("yikangmaoyan".equals(type)) {//猫眼
                    // The remote must contain "_", because the part after it becomes the bid. For
                    // example, "r1_b7" splits to ["r1", "b7"] and gives bid "b7". Without "_",
                    // str[1] throws ArrayIndexOutOfBoundsException.
                    uid=null;
                    String r = equipment.getRemote();
                    String[] str = r.split("_");
                    Log.i(TAG,"猫眼bid====="+str[1]);
                        uid = MaoYanManager.getInstance().getMaoYan(str[1]).getUid();

                    // 先取已有的猫眼sn

                    String devSn = ConfigManager.getInstance(_activity).getMaoYanSn(str[1]);
                    // The values read from ConfigManager are only logged; the bundle receives just
                    // uid and bid.
                    Log.e(TAG,"dev_sn : " + devSn);
                    Log.e(TAG, "dev_id : " + ConfigManager.getInstance(_activity).getMaoYanDevID(devSn));
                    Log.e(TAG, "dev_user : " + ConfigManager.getInstance(_activity).getMaoYanSmartID(devSn)+"306");


                    Log.e(TAG, "dev_lock : " + ConfigManager.getInstance(_activity).getMaoYanLockID(devSn));

                    Log.i(TAG,"猫眼uid====="+uid);
                    bundle.putString("uid",uid);
                    bundle.putString("bid",str[1]);
                    DpUIHelper.jump(_activity, DpMaoYanActivity.class,  getYueMaSensorBundle(bundle,equipment));


                } else if ("ir".equals(type)) {//红外
                    // 跳转到不同的设备控制界面
                    if ("air_condition_remote".equals(equipment.getRemote())) {// 空调
                        // Infrared items pick a screen from the remote string alone. A remote that
                        // matches none of the listed names opens nothing.
                        DpUIHelper.jump(_activity, DpAirConditioningActivity.class, bundle);
                    } else if ("tv_remote".equals(equipment.getRemote())) {// 电视
                        DpUIHelper.jump(_activity, DpTVActivity.class, bundle);
                    } else if ("projector_remote".equals(equipment.getRemote())
                            || "power_amp_remote".equals(equipment.getRemote())
                            || "box_remote".equals(equipment.getRemote())
                            || "dvd_remote".equals(equipment.getRemote())
                            || "bluray_remote".equals(equipment.getRemote())) { // 投影仪、功放、机器盒子、蓝光、蓝光dvd

                        DpUIHelper.jump(_activity, DpTVModeActivity.class, bundle);

                    } else if ("fresh_air_remote".equals(equipment.getRemote())
                            || "cleaner_remote".equals(equipment.getRemote())
                            || "back_music_remote".equals(equipment.getRemote())) {// 新風、吸尘器、背景音乐
                        DpUIHelper.jump(_activity, DpCommonModeActivity.class, bundle);

                    }
                } else if ("juku_camera".equals(type) || "juku_maoyan".equals(type)) {//中科视拓，猫眼
                    String remote = equipment.getRemote();
                    System.err.println("remote===>" + remote);

                    // OPEN_TYPE is 1 for "juku_camera" and 2 for "juku_maoyan", so the play screen
                    // can tell the two apart.
                    bundle.putInt("OPEN_TYPE", "juku_camera".equals(type) ? 1 : 2);
                    // initVstc runs before the jump, so the service has been started and the
                    // native call has returned before the play screen opens.
                    initVstc(equipment);
                    DpUIHelper.jump(_activity, VstcPlayActivity.class, bundle);
                }

            }
        }

    }

    /**
     * Scans list, which holds the whole host content, for entries with the same full remote but a
     * different type. The first match is stored as "equipment_second" and the second as
     * "equipment_three", then the scan stops. For example, an "air" item with remote R, and list
     * entries "humit" R and "light" R, give second = humit and three = light.
     */
    private Bundle getSensorBundle(Bundle b,DpEquipment equipment ){

        for(DpEquipment e :list){
            if (equipment.getRemote().equals(e.getRemote())&&!equipment.getType().equals(e.getType())&&("light".equals(equipment.getType())||"humit".equals(equipment.getType())||"air".equals(equipment.getType()))){

                // A bundle that already holds both keys is returned unchanged at the first further
                // match.
                if(b.containsKey("equipment_second")){
                    if(b.containsKey("equipment_three")){
                        return b;
                    }else{
                        b.putSerializable("equipment_three", e);
                       break;
                    }
                }else {
                    b.putSerializable("equipment_second", e);
                }
            }
        }
        return b;
    }

    /**
     * Same search and filling rule as the two-argument version; groupPosition is not read.
     */
    private Bundle getSensorBundle(Bundle b,DpEquipment equipment, int groupPosition ){
        for(DpEquipment e :list){
            if (equipment.getRemote().equals(e.getRemote())&&!equipment.getType().equals(e.getType())&&("light".equals(equipment.getType())||"humit".equals(equipment.getType())||"air".equals(equipment.getType()))){
                if(b.containsKey("equipment_second")){
                    if(b.containsKey("equipment_three")){
                        return b;
                    }else{
                        b.putSerializable("equipment_three", e);
                        break;
                    }
                }else {
                    b.putSerializable("equipment_second", e);
                }
            }
        }
        return b;
    }
    /**
     * Starts BridgeService and then calls NativeCaller.PPPPInitialOther with a fixed string. The
     * logging step needs a remote with at least three comma-separated parts, or split(",")[2]
     * throws.
     */
    private void initVstc(DpEquipment equipment) {
        // 启动ipc服务
        Intent intent = new Intent();
        // The service is started on every call; starting a service that is already running does
        // not create a second instance.
        intent.setClass(_activity, BridgeService.class);
        _activity.startService(intent);

        // 初始化第三方库
        Log.i("kkk", "uid ==" + equipment.getRemote().split(",")[2]);
        try {
            NativeCaller.PPPPInitialOther("ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL");
            // The calling thread, here the click handler's, pauses 300 ms before returning. Any
            // exception is only printed, so the jump still happens.
            Thread.sleep(300L);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }



    //    拖动监听
  private  DragSortListView.DropListener onDrop =
          new DragSortListView.DropListener() {
        // Moves the dragged row by removing it and inserting it at the target index. For example,
        // [A, B, C] with drop(0, 2) becomes [B, C] and then [B, C, A]. The new order is saved, and
        // the handles are hidden again.
        @Override
        public void drop(int from, int to) {
            DpEquipment item = (DpEquipment) baseAdapter.getItem(from);

            baseAdapter.notifyDataSetChanged();
            baseAdapter.remove(item);

            baseAdapter.insert(item, to);

            // Saving must come after the insert, so saveSortIds reads the new order.
            saveSortIds();
            // 设置手柄不可拖拽
            isShowDrapHandle(false);
        }
    };

    /**
     * 拖动速度
     */
    private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
        // Returns the scroll speed for a drag position w.
        @Override
        public float getSpeed(float w, long t) {
            // Above 0.8 the speed is the row count divided by 0.001, so 12 rows give 12000.
            // Otherwise it is 10 × w, so 0.5 gives 5.
            if (w > 0.8f) {
                // Traverse all views in a millisecond
                return ((float) baseAdapter.getCount()) / 0.001f;
            } else {
                return 10.0f * w;
            }
        }
    };

    //   区域加载的所有数据
    ArrayList<DpEquipment> list = new ArrayList<>();
    //安防【1】【2】等
    ArrayList<DpEquipment> anFanglist = new ArrayList<>();
    ArrayList<DpEquipment> newlist = new ArrayList<>();

    /**
     * Keeps the first lock or "yikangmaoyan" entry per remote prefix (the text before "_").
     * Emptied at the start of each initChildItem call.
     */
    private HashMap<String,DpEquipment> yuema_sensorMap = new HashMap<>();
    /**
     * Keeps the first "air", "humit" or "light" entry per full remote. Emptied at the start of
     * each initChildItem call.
     */
    private HashMap<String ,DpEquipment> sensorMap = new HashMap<>();

//   外围设备
    private ArrayList<DpEquipment> outside_equiment =  new ArrayList<>();

    /**
     * Empties list and both merge maps. childArray and the adapters keep their contents.
     */
    public void clear(){
        list.clear();
        sensorMap.clear();
        yuema_sensorMap.clear();

    }
    /**
     * Does nothing while Constant.HOST is null; then no list is filled and no status request is
     * sent.
     */
    private void getDate(DpArea area){
       // list receives every entry of the host content, so the bundle helpers can find partner
       // entries in other areas too.
       if(Constant.HOST!=null){
           list.addAll(Constant.HOST.getContent());
           initArea(area);
       }

    }

    /**
     * Groups are filled first, then direct devices, and only then is the anfang status requested,
     * so the reply finds items in both adapters. A null area only logs.
     */
    private void initArea(DpArea area){
        if(area!=null) {
            initgroup(area);
           initOutSide();
            //anfang
            initAllEquipment();
        }else{
            Log.i("xxx", "area == null");
        }

    }
/**
 * Sends the anfang status request with this fragment as callback, so the reply arrives in
 * onApiSuccess with tag "anfang_status". It is also re-sent on SingleAnFangEvent and on "anfang-u"
 * packets.
 */
private void initAllEquipment(){

    ac.api.anfang_status("", ac.hardware_id, this);

}

    /**
     * Same height sum as the other overload, applied to the DragSortListView passed in. For
     * example, 4 rows of 100 px with 1 px dividers give 403 px.
     */
    public void setListViewHeightBasedOnChildren(DragSortListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
    /**
     * Reads the field area, not the argument given to initArea. initChildItem empties both merge
     * maps at its start, so merging of direct devices does not depend on what the groups
     * contained.
     */
    private void initOutSide(){

        // outside_equiment now refers to a new list. The adapter sees it only through setData,
        // which follows.
        outside_equiment = initChildItem(area.getContent());
        Log.i("xxx","outside_equiment.size()="+outside_equiment.size());
        if(baseAdapter!=null){
            baseAdapter.setData(outside_equiment);
            baseAdapter.notifyDataSetChanged();

            if(lv!=null){

                ListViewUtility.setListViewHeightBasedOnChildren(lv);
            }

        }

    }
  /**
   * Builds one filtered child list per sub-area and appends it to childArray, so childArray index
   * i always matches groupArray index i. Then it pushes both into the adapter and resizes the
   * list.
   */
  private  void initgroup(DpArea area){
      Log.i("xxx", "initgroup==="+ area.getArea_name()+",getContent().size()="+area.getContent().size()+"getChild.size="+ area.getChild().size());
        // groupArray now refers to the area's own child list.
        groupArray =area.getChild();
        ArrayList<DpEquipment> childItem =new ArrayList<>();
        for(int i = 0;i<groupArray.size();i++){
            childItem=new ArrayList<>();

          ArrayList<DpEquipment> content = groupArray.get(i).getContent();
           // Each group is merged on its own, because initChildItem empties both merge maps on
           // entry.
           childArray.add(initChildItem(content));
            LogUtils.i("xxx","groupArray.get(i).getChild_name()=="+i+"=="+groupArray.get(i).getChild_name());
        }
      Log.i("xxx", "childArray.size()="+childArray.size()+",groupArray.size="+groupArray.size());
        if(adapter!=null){
            adapter.setGroupArray(groupArray);
            adapter.setChildArray(childArray);
            adapter.notifyDataSetChanged();
        }

        // Resizing goes through ListViewUtility, so the expandable list shows all groups at full
        // height.
        if(listView!=null){
            ListViewUtility.setListViewHeightBasedOnChildren(listView);
        }

    }

    /**
     * Only logs; the shown lists and adapters stay as they are.
     */
    public void refresh(DpArea area){
        Log.i(TAG,"AreaFragment==refresh");
    }

    /**
     * Shared bid. It is written by lock clicks, by getBid and by the 1300 result.
     */
    private String bid;
    /**
     * Returns the entries of aclist that should be shown, in input order. Lock types and sensor
     * types with a shared remote are merged into one row, and "scene" items are dropped. Every
     * input item, shown or not, gets its checked state and progress set from its first status.
     */
    private ArrayList<DpEquipment> initChildItem(ArrayList<DpEquipment> aclist){
        ArrayList<DpEquipment> childItem= new ArrayList<>();

        DpEquipment acequip ;
         // Emptied per call, so merging only applies within one content list.
         sensorMap.clear();
        yuema_sensorMap.clear();

        for(DpEquipment ac2 : aclist){
            acequip = ac2;

            // Lock and "yikangmaoyan" items are merged by remote prefix; the first one seen per
            // prefix is added to the result.
            if("yikangmaoyan".equals(acequip.getType())||"yuemas".equals(acequip.getType())||"derwen".equals(acequip.getType())){
                //指令带186和018相同key
                if(yuema_sensorMap.isEmpty()){
                    childItem.add(acequip);
                    yuema_sensorMap.put(getRemote(acequip), acequip);

                }else{
                    // isEmpty and a null lookup lead to the same result: the item is added and
                    // stored as the first one for its prefix.
                    if(yuema_sensorMap.get(getRemote(acequip))==null){//不存在
                        childItem.add(acequip);
                        yuema_sensorMap.put(getRemote(acequip),acequip);

                    }else{//已存在
                        // Both equipment ids must parse as integers, or parseInt throws. If the
                        // stored id is higher, the stored entry's place in the result is given to
                        // the new item. For example, stored 7 and new 3 put 3 in the list, while
                        // the map keeps 7.
                        int last = Integer.parseInt(yuema_sensorMap.get(getRemote(acequip)).getEquipment_id().toString());
                        int newone = Integer.parseInt(acequip.getEquipment_id().toString());
                        if(last>newone){
                            Collections.replaceAll(childItem,yuema_sensorMap.get(getRemote(acequip)),acequip);

                        }
                        // Every later duplicate, whichever id is lower, pairs lock data through
                        // saveMaoYanLockID.
                        saveMaoYanLockID(acequip);


                    }

                }


            }
// Lock types already went through the first block, and the else-if below keeps them from being
// added a second time. Sensor types are merged by full remote.
if("air".equals(acequip.getType())||"humit".equals(acequip.getType())||"light".equals(acequip.getType())){
    //   指令带186和018相同key，让air列表显示唯一性
    if(sensorMap.isEmpty()){
        childItem.add(acequip);
        sensorMap.put(acequip.getRemote(), acequip);

    }else{
        if(sensorMap.get(acequip.getRemote())==null){//不存在
            childItem.add(acequip);
            sensorMap.put(acequip.getRemote(),acequip);

        }else{//已存在
            // If the stored type is "light", the new item takes its place in the list. Otherwise a
            // new "air" item takes the place. For example, light then humit shows humit; humit
            // then air shows air; air then light keeps air.
            if("light".equals(sensorMap.get(acequip.getRemote()).getType())){
                Collections.replaceAll(childItem,sensorMap.get(acequip.getRemote()),acequip);

            }else  if("air".equals(acequip.getType())){
                Collections.replaceAll(childItem,sensorMap.get(acequip.getRemote()),acequip);

            }


        }

    }

}else if("yikangmaoyan".equals(acequip.getType())||"yuemas".equals(acequip.getType())||"derwen".equals(acequip.getType())||"scene".equals(acequip.getType())){//不再作为设备添加

            }else {
            childItem.add(acequip);
            }

            // Runs for every input item, including ones not shown. An item counts as on when its
            // first status value is non-empty and differs from the close value for its type.
            if (acequip.getStatuses()!=null&&acequip.getStatuses().size()>0){//有状态
              DpEquipmentStatus statu =  acequip.getStatuses().get(0);

                if(!ac.deviceControl.getCloseValueMap(acequip.getType()).equals(statu.getStatus_valve())&&!TextUtils.isEmpty(statu.getStatus_valve())){//开启
                    acequip.setChecked(true);

                }else
                    acequip.setChecked(false);
                // Dimmers and the two motor types also get a progress clamped to 0..100. For
                // example, "150" gives 100 and "-5" gives 0.
                if("dimming".equals(acequip.getType())||"inmoto".equals(acequip.getType())||"lockmoto".equals(acequip.getType())){//窗帘

                    acequip.setProgress(Math.max(0, Math.min(100, FDDataUtils.getInteger(statu.getStatus_valve()))));
                }

            }

        }


        Log.i(TAG, "childArray.size == "+ childItem.size());
        Log.i(TAG, "list.size == "+ list.size());
        Log.i(TAG, "newlist.size=="+ newlist.size());
        Log.i(TAG, "yuema_sensorMap.size=="+ yuema_sensorMap.size());

        return childItem;
    }


    /**
     * Writes "size" as text, "status", and each equipment under "equipment0" to "equipmentN-1".
     * For example, two items give size "2", equipment0 and equipment1. A null list leaves the
     * bundle unchanged.
     */
    private Bundle getAnFangBundle(Bundle b,String status, List<DpEquipment> list ) {
        if( list!=null){
            int size= list.size();
            Log.i(TAG, "aflist.size====="+size);
            b.putString("size",""+size);
            b.putString("status",status);
            for( int i = 0 ;i<size; i++){
                DpEquipment e =list.get(i);
                Log.i(TAG,"anfanglist=="+i+"====="+list.get(i).getEquipment_id());
                b.putSerializable("equipment"+i,e );
            }
        }

        return b;
    }

/**
 * Finds in list an entry with the same remote prefix as the clicked lock-type item but a different
 * type. The clicked item's remote must be non-null.
 */
private  Bundle getYueMaSensorBundle(Bundle b,DpEquipment equipment ){

    for(DpEquipment e :list){
        // Entries with a null or empty remote are skipped, so getRemote is never called on a null
        // remote here.
        if(TextUtils.isEmpty(e.getRemote())){
            continue;
        }
        //去掉_
        if (getRemote(equipment).equals(getRemote(e))&&!equipment.getType().equals(e.getType())&&("yikangmaoyan".equals(equipment.getType())||"yuemas".equals(equipment.getType())||"derwen".equals(equipment.getType()))){
            Log.e(TAG, "e1 : "+ getRemote(equipment));
            Log.e(TAG, "e2 : "+ getRemote(e));

            Log.e(TAG, "n1 : "+ equipment.getEquipment_no());
            Log.e(TAG, "n2 : "+ e.getEquipment_no());

            Log.e(TAG, "t1 : "+ equipment.getType());
            Log.e(TAG, "t2 : "+ e.getType());
            // Only the first match is kept; later matches find the key already present. For
            // example, "yuemas" with remote "K_x" and "yikangmaoyan" with remote "K_y" share
            // prefix "K" and pair up.
            if(!b.containsKey("equipment_second")){
                b.putSerializable("equipment_second", e);
            }
        }
    }
    return b;
}

/**
 * Returns the text before the first "_", or the whole remote when there is none. For example,
 * "a_b_c" gives "a". The remote must be non-null.
 */
private  String getRemote(DpEquipment e){
    String r =e.getRemote();


    // Splitting drops nothing before the first "_", so rs[0] is always present.
    if(r.contains("_")){
        String[] rs = r.split("_");
        r = rs[0];
    }
    return r;
}

    /**
     * Stores the part after the first "_" in the field bid and returns it. For example, "a_b"
     * gives "b".
     */
    private String getBid(DpEquipment e) {
        String r = e.getRemote();
        // A non-empty remote without "_" leaves bid as it was, so the returned value is whatever
        // bid already held.
        if (!TextUtils.isEmpty(r)) {
            if (r.contains("_")) {
                String[] rs = r.split("_");
                bid = rs[1];
            }
        } else {
            // A null or empty remote sets bid to that same null or empty value.
            bid = r;

        }

        return bid;
    }

    /**
     * For "yikangmaoyan" items whose remote contains "_", returns the part before it; any other
     * item gives null.
     */
    private String getMaoYanTimeStamp(DpEquipment e) {
        String timeStamp = null;
        String type = e.getType();
        String remote = e.getRemote();

        // Other types never reach the split, so their remote may be null.
        if ("yikangmaoyan".equals(type)) {
            if (remote.contains("_")) {
                timeStamp = remote.split("_")[0];
            }
        }

        return timeStamp;
    }


    /**
     * 猫眼锁id保存
     */
private  void saveMaoYanLockID(DpEquipment item){
    Log.e("zzz","saveMaoYanLockID ----------");
    Log.i("zzz","type -- "+ item.getType() );
    // Called only after the prefix already has a stored entry, so the map lookups are non-null. A
    // "yikangmaoyan" duplicate is stored under its own bid, with the stored entry's number and
    // type. Any other duplicate is stored under the stored entry's bid, with its own number and
    // type.
    if( "yikangmaoyan".equals(item.getType())) {
        ConfigManager.getInstance(_activity)
                .setMaoYanLockID(getBid(item), yuema_sensorMap.get(getRemote(item)).getEquipment_no(),yuema_sensorMap.get(getRemote(item)).getType());
    }else{
        ConfigManager.getInstance(_activity).setMaoYanLockID(getBid(yuema_sensorMap.get(getRemote(item))), item.getEquipment_no(),item.getType());

    }
}
    /**
     * Callback for the host of this fragment, passing a Uri.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }
    /**
     * Forwards only while a listener is set; onDetach sets it back to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Registers on the host activity for HOST_BROADCAST_ACTION, so the fragment must be attached
     * when this runs, as it is during onCreateView.
     */
    private void registerReceiver() {
        recevice = new AreaFragmentRecevice();
        IntentFilter filter = new IntentFilter(AreaFragmentRecevice.HOST_BROADCAST_ACTION);
        // The activity holds this registration until onDestroy unregisters the same receiver
        // object.
        getActivity().registerReceiver(recevice, filter);
    }

    /**
     * EventBus subscriber. Any SingleAnFangEvent resends the anfang status request, and the reply
     * updates the checked states.
     */
    @Subscribe
    public void eventAreaAnFang(SingleAnFangEvent event) {
        initAllEquipment();
    }

    /**
     * Drops the listener, so onButtonPressed does nothing after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * Undoes the registrations made in onCreateView: the broadcast receiver, the ButterKnife
     * bindings and the EventBus subscription.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


        // getActivity must still return the activity here, because the receiver was registered on
        // it.
        if(recevice!=null)
            getActivity().unregisterReceiver(recevice);
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


        // The item is fetched before the login check, so the positions must be valid indexes into
        // childArray.
        DpEquipment equipment =childArray.get(groupPosition).get(childPosition);

// 判断是否登录
        if (ac.isRequireLoginWithDialog(_activity)) {
            // 根据设备类型，跳转不同的页面
            String type = equipment.getType();

            Bundle bundle = new Bundle();
            bundle.putString("type", "equipment");
            bundle.putSerializable("equipment", equipment);
            // The routing mirrors onItemClick. Sensor types use the group overload of
            // getSensorBundle, which fills the bundle the same way.
            if ("switch".equals(type) || "jack".equals(type) || "valve".equals(type) || "danhuo".equals(type)) {
                DpUIHelper.jump(_activity, DpSwitchActivity.class, bundle);

            } else if ("dimming".equals(type)) {
                DpUIHelper.jump(_activity, DpDimmingActivity.class, bundle);
            } else
            if ("centralac".equals(type)) {
                DpUIHelper.jump(_activity, DpCentralacActivity.class, bundle);
            } else if ("jdt".equals(type)) {
                DpUIHelper.jumpForResult(_activity, DpJDTActivity.class, bundle, 1400);
            } else if ("liangba".equals(type)) {
                // 晾霸，跳转到晾霸设备
                DpUIHelper.jump(_activity, DpLiangbaActivity.class, bundle);
            } else if ("dide".equals(type)) {
                // 滴德感应灯
                DpUIHelper.jumpForResult(_activity, DpDideActivity.class, bundle, 1003);
            } else if ("lockmoto".equals(type)) {
                // 锁电机
                DpUIHelper.jump(_activity, DpLockmotoActivity.class, bundle);
            } else if ("inmoto".equals(type)) {
                // 电动窗帘
                DpUIHelper.jump(_activity, DpInmotoActivity.class, bundle);
            } else if ("outmoto".equals(type)) {
                // 电动晾衣架
                DpUIHelper.jump(_activity, DpOutmotoActivity.class, bundle);
            } else if ("rgb".equals(type)) {
                DpUIHelper.jumpForResult(_activity, DpDimmingRGBActivity.class, bundle, 1002);
            } else if ("water".equals(type)) {
                // 反渗透净水器
                DpUIHelper.jump(_activity, DpWaterFilterActivity.class, bundle);
            }
else if("light".equals(type)||"humit".equals(type)||"air".equals(type)){
    // 都从在一个页面
    DpUIHelper.jump(_activity, DpInteriorSensorActivity.class,getSensorBundle(bundle,equipment,groupPosition));

}
                else if ("player".equals(type)) {
                // 中科视拓摄像头 - 视频播放
                DpUIHelper.jump(_activity, DpPlayerActivity.class, bundle);
            } else if (!"anfang".equals(type)) {//除了安防，都可以点击


                // Door locks search Constant.maoyanMap for a key equal to the full remote, as in
                // onItemClick. The uid is reset first, so a stale uid is not reused.
                if ("yuemas".equals(type) || "derwen".equals(type)) {//悦玛，狄文门锁

                    Log.i(TAG,"玥玛uid====="+uid);
                    uid=null;
                    for (String time : Constant.maoyanMap.keySet()){
                        Log.e(TAG,"r "+equipment.getRemote());
                        Log.i(TAG,"YUEMASmaoyanMap===time===="+time +",bid===="+Constant.maoyanMap.get(time));
                        if (equipment.getRemote().equals(time)){
                            bid =  Constant.maoyanMap.get(time);
                            uid = MaoYanManager.getInstance().getMaoYan(bid).getUid();
                            bundle.putString("uid",uid);
                            bundle.putString("bid",bid);
                            Log.i(TAG,"猫眼uid====="+uid);
                            Log.i(TAG,"猫眼bid====="+bid);
                        }
                    }
                    Log.i(TAG,"玥玛uid====="+uid);

                    DpUIHelper.jump(_activity, DpYueMaActivity.class, getYueMaSensorBundle(bundle,equipment));

                } else if ("yikangmaoyan".equals(type)) {//猫眼
                    // Here too the remote must contain "_", so str[1] exists and serves as the
                    // bid.
                    uid=null;
                    String r = equipment.getRemote();
                    String[] str = r.split("_");
                    Log.i(TAG,"猫眼bid====="+str[1]);
                    uid = MaoYanManager.getInstance().getMaoYan(str[1]).getUid();

                    // 先取已有的猫眼sn

                    String devSn = ConfigManager.getInstance(_activity).getMaoYanSn(str[1]);
                    Log.e(TAG,"dev_sn : " + devSn);
                    Log.e(TAG, "dev_id : " + ConfigManager.getInstance(_activity).getMaoYanDevID(devSn));
                    Log.e(TAG, "dev_user : " + ConfigManager.getInstance(_activity).getMaoYanSmartID(devSn)+"306");


                    Log.e(TAG, "dev_lock : " + ConfigManager.getInstance(_activity).getMaoYanLockID(devSn));

                    Log.i(TAG,"猫眼uid====="+uid);
                    bundle.putString("uid",uid);
                    bundle.putString("bid",str[1]);
                    DpUIHelper.jump(_activity, DpMaoYanActivity.class,  getYueMaSensorBundle(bundle,equipment));

                } else if ("ir".equals(type)) {//红外
                    // 跳转到不同的设备控制界面
                    if ("air_condition_remote".equals(equipment.getRemote())) {// 空调
                        DpUIHelper.jump(_activity, DpAirConditioningActivity.class, bundle);
                    } else if ("tv_remote".equals(equipment.getRemote())) {// 电视
                        DpUIHelper.jump(_activity, DpTVActivity.class, bundle);
                    } else if ("projector_remote".equals(equipment.getRemote())
                            || "power_amp_remote".equals(equipment.getRemote())
                            || "box_remote".equals(equipment.getRemote())
                            || "dvd_remote".equals(equipment.getRemote())
                            || "bluray_remote".equals(equipment.getRemote())) { // 投影仪、功放、机器盒子、蓝光、蓝光dvd

                        DpUIHelper.jump(_activity, DpTVModeActivity.class, bundle);

                    } else if ("fresh_air_remote".equals(equipment.getRemote())
                            || "cleaner_remote".equals(equipment.getRemote())
                            || "back_music_remote".equals(equipment.getRemote())) {// 新風、吸尘器、背景音乐
                        DpUIHelper.jump(_activity, DpCommonModeActivity.class, bundle);

                    }
                } else if ("juku_camera".equals(type) || "juku_maoyan".equals(type)) {//中科视拓，猫眼
                    String remote = equipment.getRemote();
                    System.err.println("remote===>" + remote);

                    bundle.putInt("OPEN_TYPE", "juku_camera".equals(type) ? 1 : 2);
                    initVstc(equipment);
                    DpUIHelper.jump(_activity, VstcPlayActivity.class, bundle);
                }

            }
        }

        // Returns true whether or not a screen opened, so the click is always marked as handled.
        return true;
    }



    @Override
    public void onApiSuccess(DpResult data, String tag) {
        super.onApiSuccess(data, tag);

        Log.i("xxx","AreaFragment接收onApiSuccess"+ ",tag=="+tag);
//        查询一批安防的状态
        if (data.isOK() && "anfang_status".equals(tag)) {
            // The cast relies on the "anfang_status" reply being a DpAnFangList.
            ArrayList<DpAnFangBean> dataList = ((DpAnFangList) data).getContent();

            // An empty or null content list changes no items, but both adapters are still
            // notified.
            if (dataList != null && dataList.size() > 0) {
                for (DpAnFangBean af : dataList) {
                    for (DpEquipment e : adapter.getDate()) {
                        if (af.getEquipment_id().equals(e.getEquipment_id())) {
                            if ("1".equals(af.getOpen_status())) {
                                e.setChecked(true);
                            } else if ("2".equals(af.getOpen_status())) {
                                e.setChecked(false);
                            }
                        }
                    }
                    for (DpEquipment e : baseAdapter.getData()) {
                        if (af.getEquipment_id().equals(e.getEquipment_id())) {
                            if ("1".equals(af.getOpen_status())) {
                                e.setChecked(true);
                            } else if ("2".equals(af.getOpen_status())) {
                                e.setChecked(false);
                            }
                        }
                    }
                }
            }

            // Both lists are redrawn once after all statuses are applied, not once per match.
            if (adapter != null) adapter.notifyDataSetChanged();
            if (baseAdapter != null) baseAdapter.notifyDataSetChanged();
        }
    }




    @Override
    protected void onSuccess(ResultObj mResultObj) {
        super.onSuccess(mResultObj);
        Log.i("xxx","AreaFragment接收onSuccess==="+ mResultObj.getPackatStr());

        if (mResultObj.getPackatStr().contains("anfang-u")){
            initAllEquipment();
            return;
        }

        // item keeps the last match. If both loops find one, the direct-device match replaces the
        // group match before the write-back.
        DpEquipment item = null;
        if(adapter!=null){
            for (DpEquipment item2  : adapter.getDate()) {

                // The item type is mapped to the device name used in the check: dimming, jack and
                // valve become "switch"; inmoto and lockmoto become "outmoto"; anfang becomes
                // "anfang-d"; centralac becomes "centralac-p".
                String device = item2.getType();
                if ("dimming".equals(device) || "jack".equals(device) || "valve".equals(device)) {//阀门，插座开关
                    device = "switch";
                } else if ("inmoto".equals(device) || "lockmoto".equals(device) ) {// 12319电机，12631窗帘
                    device = "outmoto";
                } else if ("anfang".equals(device)) {// 安防设备

                    device = "anfang-d";

                }   else if ("centralac".equals(device)) {// 主机空调
                    device = "centralac-p";
                }
                LogUtils.d("areafragmentitem:" + item2.toString());
                // The general check skips ir, player and anfang-d. For example, a dimmer checked
                // as "switch" is on when the last value differs from the switch close value, and
                // its progress then jumps to 100 or 0.
                if (ac.resultUtil.check(mResultObj, item2.getEquipment_no(), device) && !"ir".equals(device) && !"player".equals(device) && !"anfang-d".equals(device)) {
                    // 集中器
                    item = item2;
                    // Every matched item must have at least one status, because the first status
                    // receives the new value.
                    item.getStatuses().get(0).setStatus_valve(ac.resultUtil.getLast());
                    Log.i("xxx", "adapter获取的状态 == "+item2.isChecked());
                    item.setChecked(!ac.deviceControl.getCloseValueMap(device).equals(ac.resultUtil.getLast()));
                    Log.i("xxx", "adapter获取的状态2 == "+item2.isChecked());
                    if("dimming".equals(item.getType())||"inmoto".equals(item.getType())||"lockmoto".equals(device)) {
                        if(item.isChecked()){
                            item.setProgress(100);
                        }else{
                            item.setProgress(0);
                        }
                    }

                    adapter.notifyDataSetChanged();
                    Log.i("xxx", "Onsuccess,adapter=="+adapter.hashCode());
                } else if (ac.resultUtil.check(mResultObj, item2.getEquipment_no(), "dimming")) {


                    item = item2;
                    // A dimmer matched by its own name gets a progress clamped from the value:
                    // "60" gives 60, and "130" gives 100.
                    item.getStatuses().get(0).setStatus_valve(ac.resultUtil.getLast());
                    item.setChecked(!ac.deviceControl.getCloseValueMap("dimming").equals(ac.resultUtil.getLast()));
                    item.setProgress(Math.max(0, Math.min(100, FDDataUtils.getInteger(ac.resultUtil.getLast()))));
                    adapter.notifyDataSetChanged();
                } else if (ac.resultUtil.check(mResultObj, item2.getEquipment_no(), "inmoto") || ac.resultUtil.check(mResultObj, item2.getEquipment_no(), "lockmoto")) {
                    // 电机
                    item = item2;
                    item.getStatuses().get(0).setStatus_valve(ac.resultUtil.getLast());
                    // A motor with one status is on when the value differs from the inmoto close
                    // value. With two statuses, "lock" or "0" means off and anything else means
                    // on.
                    if(item.getStatuses().size() == 1) {
                        item.setChecked(!ac.deviceControl.getCloseValueMap("inmoto").equals(ac.resultUtil.getLast()));
                    } else if(item.getStatuses().size() == 2) {
                        LogUtils.d("allfragment:" + ac.resultUtil.getLast());
                        if (ac.resultUtil.getLast().equals("lock") ||ac.resultUtil.getLast().equals("0")) {
                            item.setChecked(false);
                        } else {
                            item.setChecked(true);
                        }
                        // Unless the value is "lock", the second status is set to "unlock".
                        if(!ac.resultUtil.getLast().equals("lock")) {
                            //当开关状态不是unlock时，调用改变电子锁为unlock,在解锁不删除的情况下
                            item.getStatuses().get(1).setStatus_valve("unlock");
                        }
                    }
                    // Progress comes from the same value, clamped to 0..100, whatever branch set
                    // the checked state.
                    item.setProgress(Math.max(0, Math.min(100, FDDataUtils.getInteger(ac.resultUtil.getLast()))));
                    adapter.notifyDataSetChanged();
                } else if (ac.resultUtil.check(mResultObj, item2.getEquipment_no(), "dide")) {
                    item = item2;
                    item.getStatuses().get(0).setStatus_valve(ac.resultUtil.getLast());
                    item.setChecked(!ac.deviceControl.getCloseValueMap("dide").equals(ac.resultUtil.getLast()));
                    adapter.notifyDataSetChanged();
                } else {
                    // Rows that match none of the checks are skipped. After the first match the
                    // loop breaks, so one packet updates at most one group item.
                    continue;
                }
                // 找到对应设备后跳出循环
                break;
            }

        }


        if(baseAdapter!=null){



            // Same matching order as the group loop, applied to the direct devices.
            for ( DpEquipment item3 : baseAdapter.getData()) {
                String device = item3.getType();
                if ("dimming".equals(device) || "jack".equals(device) || "valve".equals(device)) {//阀门，插座开关
                    device = "switch";
                } else if ("inmoto".equals(device) || "lockmoto".equals(device) ) {// 12319电机，12631窗帘
                    device = "outmoto";
                } else if ("centralac".equals(device)) {
                    device = "centralac-p";
                } else if ("anfang".equals(device)) {
                    device = "anfang-d";
                }
                // 判断是否为该集中器中的设备状态消息
                if (ac.resultUtil.check(mResultObj, item3.getEquipment_no(), device) && !"ir".equals(device) && !"player".equals(device) && !"anfang-d".equals(device)) {
                    // 集中器
                    item = item3;
                    item.getStatuses().get(0).setStatus_valve(ac.resultUtil.getLast());
                    item.setChecked(!ac.deviceControl.getCloseValueMap(device).equals(ac.resultUtil.getLast()));
                    Log.i("kkk", "baseAdapter获取的状态 == "+item3.isChecked());
                    if("dimming".equals(item.getType())||"inmoto".equals(item.getType())||"lockmoto".equals(item.getType())) {
                        if(item.isChecked()){
                            item.setProgress(100);
                        }else{
                            item.setProgress(0);
                        }
                    }
                    baseAdapter.notifyDataSetChanged();
                } else if (ac.resultUtil.check(mResultObj, item3.getEquipment_no(), "dimming")) {


                    item = item3;
                    item.getStatuses().get(0).setStatus_valve(ac.resultUtil.getLast());
                    item.setChecked(!ac.deviceControl.getCloseValueMap("dimming").equals(ac.resultUtil.getLast()));
                    item.setProgress(Math.max(0, Math.min(100, FDDataUtils.getInteger(ac.resultUtil.getLast()))));
                    baseAdapter.notifyDataSetChanged();
                } else if (ac.resultUtil.check(mResultObj, item3.getEquipment_no(), "inmoto") || ac.resultUtil.check(mResultObj, item3.getEquipment_no(), "lockmoto")) {
                    // 电机
                    item = item3;
                    // In this loop, "lock" alone means off. Any other value compares against the
                    // inmoto close value and sets the second status, when one exists, to "unlock".
                    item.getStatuses().get(0).setStatus_valve(ac.resultUtil.getLast());
                    LogUtils.d("mResultObj", ":" + ac.resultUtil.check(mResultObj, item3.getEquipment_no(), "lockmoto")
                    + " ac.resultUtil.getLast():" + ac.resultUtil.getLast());
                    if (ac.resultUtil.getLast().equals("lock")) {
                        item.setChecked(false);
                    } else {
                        item.setChecked(!ac.deviceControl.getCloseValueMap("inmoto").equals(ac.resultUtil.getLast()));
                        if (item.getStatuses().size() > 1) {
                            item.getStatuses().get(1).setStatus_valve("unlock");
                        }
                    }
                    item.setProgress(Math.max(0, Math.min(100, FDDataUtils.getInteger(ac.resultUtil.getLast()))));
                    baseAdapter.notifyDataSetChanged();
                } else if (ac.resultUtil.check(mResultObj, item3.getEquipment_no(), "dide")) {
                    item = item3;
                    item.getStatuses().get(0).setStatus_valve(ac.resultUtil.getLast());
                    item.setChecked(!ac.deviceControl.getCloseValueMap("dide").equals(ac.resultUtil.getLast()));
                    baseAdapter.notifyDataSetChanged();
                } else {
                    continue;
                }
                // 找到对应设备后跳出循环
                break;
            }
        }
        // The matched object is put back into the host content at the entry with the same
        // equipment id, so later reads of Constant.HOST see the new status. Only the first entry
        // with that id is replaced.
        if(item!=null) {
            for (int j = 0; j < Constant.HOST.getContent().size(); j++) {
                if (item.getEquipment_id().equals(Constant.HOST.getContent().get(j).getEquipment_id())) {
                  Constant.HOST.getContent().set(j,item);
                    LogUtils.i(Constant.HOST.getContent().get(j).toString());
                    break;
                }
            }

        }



    }


    /**
     * 长按
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Shows the drag handles and enables dragging. Returning true consumes the long press, so
        // no click follows it.
        isShowDrapHandle(true);
        return true;
    }

    /**
     * Receives host broadcasts and reacts to anfang alarm state changes.
     */
    public class AreaFragmentRecevice extends HostReceiveBroadCast {

        //监听网关有没有报警
        @Override
        public void getAnFang(String status, String message) {
            Log.i("xxx","AreaFragment,"+"============mhandler==="+Constant.ISINAREA);
            // Nothing changes unless Constant.ISINAREA is true.
            if (Constant.ISINAREA){

                // "open" checks every item in both adapters whose equipment id equals
                // Constant.AFEQUTMENT and sends "on" for each one through anfang_socket. "close"
                // does the reverse with "off", and any other status is ignored.
                if ("open".equals(status)) {

                    Log.i("xxx","AreaFragment,"+"安防打开");
                    for (DpEquipment y : adapter.getDate()) {

                        if (y.getEquipment_id().equals(Constant.AFEQUTMENT)){
                            y.setChecked(true);
                            Log.i("xxx","安防设备"+y.getEquipment_no()+"打开");
                            // One socket message is sent per matching item, so an id found in both
                            // lists is sent twice.
                            ac.deviceControl.anfang_socket(ac.xid,y.getEquipment_no(),"on");
                        }
                    }

                    for (DpEquipment y : baseAdapter.getData()) {

                        if (y.getEquipment_id().equals(Constant.AFEQUTMENT)){
                            y.setChecked(true);
                            Log.i("xxx","安防设备"+y.getEquipment_no()+"打开");
                            ac.deviceControl.anfang_socket(ac.xid,y.getEquipment_no(),"on");
                        }
                    }


                    if(adapter!=null) adapter.notifyDataSetChanged();
                    if(baseAdapter!=null) baseAdapter.notifyDataSetChanged();



                } else if ("close".equals(status)) {
                    // Mirrors the "open" branch, unchecking the items and sending "off".
                    Log.i("xxx","AreaFragment,"+"安防关闭");

                    for (DpEquipment y : adapter.getDate()) {

                        if (y.getEquipment_id().equals(Constant.AFEQUTMENT)){
                            y.setChecked(false);
                            Log.i("xxx","安防设备"+y.getEquipment_no()+"关闭");
                            ac.deviceControl.anfang_socket(ac.xid,y.getEquipment_no(),"off");
                        }
                    }
                    for (DpEquipment y : baseAdapter.getData()) {

                        if (y.getEquipment_id().equals(Constant.AFEQUTMENT)){
                            y.setChecked(false);
                            Log.i("xxx","安防设备"+y.getEquipment_no()+"关闭");
                            ac.deviceControl.anfang_socket(ac.xid,y.getEquipment_no(),"off");
                        }
                    }

                    if(adapter!=null) adapter.notifyDataSetChanged();
                    if(baseAdapter!=null) baseAdapter.notifyDataSetChanged();

                }
            }

        }
    }
    /**
     * The Intent must be non-null for the RESULT_OK branches, because each of them reads extras
     * from it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // Missing "group" or "child" extras default to 0, so the first child of the first
            // group is the one replaced.
            int i = data.getIntExtra("group",0);
            int j = data.getIntExtra("child",0);
            DpEquipment dp = (DpEquipment) data.getSerializableExtra("equipment");
            System.out.println("onActivityResult==" +
                    Collections.replaceAll(childArray.get(i),childArray.get(i).get(j),dp));
            adapter.notifyDataSetChanged();
        }

        // For 1001, the control_error tip is shown first, then a color change is sent for the
        // returned equipment number.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String equipmentNo = data.getStringExtra("equipment_no");
            String colorValue = data.getStringExtra("colorValue");
            _activity.showControlTip(this.getString(R.string.control_error));
            ac.deviceControl.changeColor(equipmentNo, colorValue);
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // 不做处理
        } else if (requestCode == 1200 && resultCode == Activity.RESULT_OK) {
            Log.i(TAG, "11111111111");
        }else if(requestCode == 1300 && resultCode == Activity.RESULT_OK) {
            // For 1300, the returned "uid" extra is stored in bid; uid itself is only logged.
            bid = data.getStringExtra("uid");
            Log.i(TAG,"uid======="+uid);
        } else if (requestCode == 1400 && resultCode == Activity.RESULT_OK) {
            String equipmentNo = data.getStringExtra("equipment_no");
            String remote = data.getStringExtra("remote");
        }
    }


}
