/*
 * Shows the hardware items of a host as a two-level tree, lets the user pick an item to add a task
 * for, and deletes selected tasks. initData requests the hardware list, onApiSuccess clears and
 * refills the cached lists, and setDate rebuilds the tree adapter from them. Deletion runs in
 * three steps: delete collects the selection and starts a socket login, onSuccess sends
 * deleteScene once the login succeeds, and the deleteScene reply syncs the removal to the device
 * and posts UpdateSceneEvent, whose handler here reloads the list. is_edit and the adapter's
 * "edit" mode string switch between viewing and selecting.
 */
package net.tordavan.app.danpin.ui.hostmanage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.common.CommonAdapter;
import net.tordavan.app.danpin.adapter.tree_adapter.HostManageTreeRecyclerAdapter;
import net.tordavan.app.danpin.adapter.tree_adapter.Node;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpHostHardwareBean;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.events.UpdateSceneEvent;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HostManageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.topbar)
    DpTopbarView topbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.add_task_ll)
    LinearLayout addTaskLl;

    private String host_ip;//主机端IP
    private HostManageTreeRecyclerAdapter mAdapter;

    private List<DpHostHardwareBean.ContentBean> dpEquipmentList = new ArrayList<>();
    String equipment_id = "";
    List<String> equipmentList = new ArrayList<>();
    protected List<Node> nodeList = new ArrayList<>();
    /**
     * hardwarelist, hardware_title, hardware_no and hardware_id are filled together in setDate,
     * one entry per top-level item, so the same index refers to the same item in each; the
     * add-task dialog relies on this.
     */
    List<DpHostHardwareBean.ContentBean> hardwarelist = new ArrayList<>();
    List<String> hardware_title = new ArrayList<>();
    List<String> hardware_no = new ArrayList<>();
    List<String> hardware_id = new ArrayList<>();
    String hardware_no_string = "";
    String task_ids = "";
    List<String> task_num_list = new ArrayList<>();
    /**
     * Maps hardware id to hardware number for each top-level item seen in setDate; onSuccess looks
     * up the ids in hashSet here to address deleteScene.
     */
    Map<Integer, String> hardware_no_list = new HashMap<>();
    /**
     * Copy of the adapter's getHs set, taken at the start of delete; its entries are used as
     * hardware ids into hardware_no_list.
     */
    HashSet<Integer> hashSet = new HashSet<>();

    /**
     * True while the tree is in selection mode; onKeyDown uses it to decide whether Back leaves
     * edit mode or goes to the default handling.
     */
    boolean is_edit;
    private LinearLayout load_empty_equipment_ll;

    /**
     * Stays null until delete runs, so onSuccess ignores any login result that arrives before a
     * delete.
     */
    private String type;


    private CommonAdapter<DpHostHardwareBean.ContentBean> commonAdapter;
    private boolean ischeck = false;
    private boolean hasEquipment;
    private String task_id;
    private String task_num;
    /**
     * Lets one deleteScene round go out per accepted delete: cleared at the start of delete, set
     * only after validation passes, and cleared again once onSuccess sends.
     */
    private boolean is_send = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_manage);
        // Binding must come before initView, which uses topbar and recyclerView.
        ButterKnife.bind(this);
        // Registered so eventMessage receives UpdateSceneEvent, including the one this screen
        // posts after a delete; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        ac.api.getInfo(this);

        // initView installs an adapter over the still-empty nodeList, so the list view is in place
        // before the reply to initData arrives.
        initView();
        initData();
        registerSocketBroadCast();

    }

    /**
     * Puts the screen in normal mode: back-arrow topbar with an Edit action routed to onClick, and
     * a fresh non-edit adapter over the current nodeList, without refetching data.
     */
    private void initView() {

        load_empty_equipment_ll = (LinearLayout) findViewById(R.id.load_empty_equipment_ll);
        is_edit = false;
        topbar.setTitle(getString(R.string.hardware_host_title))
                .setLeft_tv_gone()
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.edit), this);

        mAdapter = new HostManageTreeRecyclerAdapter(recyclerView, this, this, nodeList, 2, "", "", ac);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);


    }


    /**
     * Switches to selection mode by swapping the topbar actions to Cancel and Delete and
     * rebuilding the adapter with the "edit" flag over the same nodeList, so the nodes already
     * loaded are shown without a reload.
     */
    public void initEdit() {
        is_edit = true;
        topbar.setTitle(getString(R.string.hardware_host_title))
                .setLeft_ib_gone()
                .setLeftText(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel resets the view and also refetches the list, dropping any
                        // selection held by the edit adapter.
                        initView();
                        initData();
                    }
                })
                .setRightText(getString(R.string.delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the confirm button of this dialog calls delete.
                        DpConfirmDialog.makeText(_activity, getString(R.string.warm_prompt), getString(R.string.timer_task_all_delete_tips), getString(R.string.delete), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                delete();
                            }
                        });
                    }
                });
        mAdapter = new HostManageTreeRecyclerAdapter(recyclerView, this, this, nodeList, 2, "", "edit", ac);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Validates the selection and, if it passes, starts a socket login; the deleteScene call
     * itself is made in onSuccess when the login result comes back.
     */
    public void delete() {
        is_send = false;
        type = "delete";
        task_ids = "";
        hashSet.clear();
        hashSet.addAll(mAdapter.getHs());

        LogUtils.i("hashSet:" + hashSet.size());
        // More than one entry in hashSet stops here with a tip, so the loop in onSuccess sends at
        // most one deleteScene.
        if (hashSet.size() > 1) {
           DpUIHelper.t(_activity,getString(R.string.scene_delete_tips_1));
            return;
        }
        // Builds a comma-terminated id list from the keys the adapter map marks true; for example
        // keys 5 and 9 give "5,9,".
        for (Integer key : mAdapter.getMap().keySet()) {
            Boolean b = mAdapter.getMap().get(key);
            if (b) {
                task_ids = task_ids + key + ",";
            }
        }

        // With nothing checked task_ids stays empty; returning here leaves is_send false, so a
        // later login success sends nothing.
        if (task_ids.equals("")) {
            DpUIHelper.t(_activity,getString(R.string.scene_delete_tips2_1));
            return;
        }
        is_send = true;
        ac.deviceControl.socketLogin();
    }

    /**
     * Acts only on login results after delete has set type, and is_send makes the deletion go out
     * once even if more login successes follow.
     */
    @Override
    protected void onSuccess(ResultObj resultObj) {
        super.onSuccess(resultObj);
        if (type != null) {
            if (ac.resultUtil.isLogin(resultObj)) {
                if (is_send && type.equals("delete")) {
                    is_send = false;
                    // Drops the trailing comma, so "5,9," becomes "5,9"; delete returns early on
                    // an empty string, so there is always a comma to remove here.
                    task_ids = task_ids.substring(0, task_ids.length() - 1);
                    Log.i("onResponse", "task-ids:" + task_ids);
                    for (Integer task_id_ : hashSet) {

                        hardware_no_list.get(task_id_);
                        Log.i("onResponse", "hardware_no:" + hardware_no_list.get(task_id_));
                        // Saved for the deleteScene reply, which syncs the removal to this
                        // hardware number.
                        hardware_no_string = hardware_no_list.get(task_id_);
                        ac.api.deleteScene(task_ids, hardware_no_list.get(task_id_), this);
                    }
                }
            }
        }

    }

    /**
     * Appends one root node with parent id 0 per hardware item and, through addChild, its
     * sub-hardware under that item's id, then toggles the empty view and installs a new adapter.
     * It appends to nodeList and the parallel lists without clearing them, so callers clear them
     * first.
     */
    private void setDate() {
        hasEquipment = false;
        for (DpHostHardwareBean.ContentBean er : hardwarelist) {
            hasEquipment = true;
            nodeList.add(new Node(er.getHardware_id(), er.getTitle(), 0, "", "", 0, true, "", er.getIco_num(), 1, er.getHardware_no(), er.getIs_op() + "", "1"));
            LogUtils.i("er.getHardware_no():" + er.getHardware_no());
            hardware_no.add(er.getHardware_no());
            hardware_id.add(er.getHardware_id() + "");
            hardware_title.add(er.getTitle());
            hardware_no_list.put(er.getHardware_id(), er.getHardware_no());
            if (er.getHardware().size() > 0) {
                addChild(er.getHardware(), er.getHardware_id());
            }
        }
        // An empty list shows the empty-state layout and hides the add-task entry, whose picker
        // dialog would otherwise have no items.
        if (hasEquipment) {
            load_empty_equipment_ll.setVisibility(View.GONE);
            addTaskLl.setVisibility(View.VISIBLE);
        } else {
            load_empty_equipment_ll.setVisibility(View.VISIBLE);
            addTaskLl.setVisibility(View.GONE);
        }
        mAdapter = new HostManageTreeRecyclerAdapter(recyclerView, this, this, nodeList, 2, "", "", ac);
        mAdapter.setAc(ac);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Children are passed the top-level item's hardware id as their parent id, which places them
     * under that root in the tree.
     */
    private void addChild(List<DpHostHardwareBean.ContentBean.HardwareBean> hardware, int parent_id) {
        for (DpHostHardwareBean.ContentBean.HardwareBean er : hardware) {
            // Entries that are null or have no hardware number are skipped and never appear in the
            // tree.
            if (er == null || er.getHardware_no() == null) {
                continue;
            } else {
                nodeList.add(new Node(er.getHardware_id(), er.getHardware_title(), parent_id, er.getHardware_subtitle(), "", 0, true, 2, "", er.getIco_num() + "", er.getIco_num() + "", "1", ""));
            }
        }

    }


    protected void initData() {
        ac.api.getHostHardwareList(this);

    }

    @Override
    public void onApiSuccess(DpResult result, String taskTag) {
        super.onApiSuccess(result, taskTag);
        if (result.isOK()) {

            // Clears each list setDate appends to, so repeated reloads, such as the one triggered
            // by UpdateSceneEvent, do not duplicate nodes.
            if ("getHostHardwareList".equals(taskTag)) {
                hardwarelist.clear();
                hardware_title.clear();
                hardware_no.clear();
                hardware_id.clear();
                nodeList.clear();
                DpHostHardwareBean dpHostHardwareBean = (DpHostHardwareBean) result;
                hardwarelist.addAll(dpHostHardwareBean.getContent());
                setDate();
            }

            // The posted event also reaches this activity's own eventMessage, which reloads the
            // list.
            if ("deleteScene".equals(taskTag)) {
                DpUIHelper.t(_activity, getString(R.string.delete_success));
                EventBus.getDefault().post(new UpdateSceneEvent());

                // Tells the device to drop each task the adapter marks true in getTasknum, using
                // the hardware number saved in onSuccess.
                for (String task_id_ : mAdapter.getTasknum().keySet()) {
                    Boolean b = mAdapter.getTasknum().get(task_id_);
                    LogUtils.i("key:" + task_id_ + " keylength:" + task_id_.length());
                    if (b) {
                        LogUtils.i("true key:" + task_id_ + " keylength:" + task_id_.length());
                        ac.deviceControl.host_task(hardware_no_string, "sync", task_id_, "scene", "dele");
                    }
                }
                // Returns to normal mode at once; fresh data arrives through the reload triggered
                // by the event.
                initView();
            }
        } else {
            // A failed result for any task tag goes to the app's error-code handling.
            ac.handleErrorCodeToLogin(_activity, result.error_code);
        }

    }

    /**
     * Appends the separator after each element and then cuts the last character, so ["3","7"]
     * gives "3,7," and then "3,7". An empty list makes substring(0, -1) throw
     * StringIndexOutOfBoundsException, so callers must pass at least one element.
     */
    public String listToString(List list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(separator);
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * Sends the joined equipmentList ids with the area_id extra from the launching Intent and
     * ac.xid; the non-empty rule of listToString applies.
     */
    public void save() {
        equipment_id = listToString(equipmentList, ',');
        ac.api.addEquipmentArea(getIntent().getStringExtra("area_id"), ac.xid, equipment_id, this);
    }

    @OnClick({R.id.right_tv, R.id.add_task_ll})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.right_tv:
                initEdit();
                break;
            case R.id.add_task_ll:
                // The dialog items come from hardware_title, so the tapped index which picks the
                // matching number and id from the parallel lists filled in setDate.
                String[] hardwardlist = new String[hardware_title.size()];
                AlertDialog dialog =
                        new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.timer_task_add_select_hardware))
                                .setItems(hardware_title.toArray(hardwardlist),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("task_type", "new");
                                                bundle.putString("hardware_no", hardware_no.get(which));
                                                bundle.putString("hardware_id", hardware_id.get(which));
                                                DpUIHelper.jump(_activity, ChooseHostEquipmentActivity.class, bundle);
                                            }
                                        }).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
        }
    }

    /***
     * EventBus中的函数
     * 更新
     */
    @Subscribe
    public void eventMessage(UpdateSceneEvent updateSceneEvent) {
        // Refetches the hardware list whenever an UpdateSceneEvent is posted, including the one
        // this screen posts after a delete.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode, Back only leaves edit mode; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (is_edit) {
                // initView sets is_edit back to false and restores the back-arrow topbar and a
                // non-edit adapter, keeping the loaded nodes.
                initView();
            } else {
                super.onKeyDown(keyCode, event);
            }
            // True is returned in both branches, so the Back event counts as handled either way.
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

}
