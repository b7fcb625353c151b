/*
 * Shows the timer tasks of each piece of hardware as a two-level tree, lets the user turn single
 * tasks on or off, delete checked tasks and start adding a task. Task data comes from getTasklist
 * and is handled in onApiSuccess, where setDate rebuilds nodeList, the index-aligned hardware
 * lists and the adapter. Switching and deleting take two steps: the action stores its arguments in
 * fields, sets type and calls socketLogin, and onSuccess sends the server request named by type
 * once login succeeds. The server's reply in onApiSuccess then sends a host_task command through
 * ac.deviceControl. Calling initView and then initData is the shared way back to normal mode with
 * fresh data.
 */
package net.tordavan.app.danpin.ui.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import net.tordavan.app.danpin.adapter.tree_adapter.Node;
import net.tordavan.app.danpin.adapter.tree_adapter.TaskManageTreeRecyclerAdapter;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpTaskListBean;
import net.tordavan.app.danpin.events.AddTaskEvent;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DpTaskManageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.topbar)
    DpTopbarView topbar;
    @BindView(R.id.rv_department)
    RecyclerView rvDepartment;
    @BindView(R.id.add_task)
    TextView addTask;
    private List<DpTaskListBean.ContentBean> dpEquipmentList = new ArrayList<DpTaskListBean.ContentBean>();
    private CommonAdapter<DpTaskListBean.ContentBean> commonAdapter;
    String equipment_id = "";
    List<String> equipmentList = new ArrayList<>();
    protected List<Node> nodeList = new ArrayList<Node>();
    List<DpTaskListBean.ContentBean> hardwarelist = new ArrayList<>();
    List<String> hardware_title = new ArrayList<>();
    List<String> hardware_no = new ArrayList<>();
    List<String> hardware_id = new ArrayList<>();
    String hardware_no_string = "";
    /**
     * Comma-joined ids of the tasks checked for deletion, built in delete with a trailing comma
     * that onSuccess strips before sending.
     */
    String task_ids = "";
    List<String> task_num_list = new ArrayList<>();
    /**
     * Maps each hardware id to its hardware_no; filled in setDate and read in onSuccess to find
     * the host a delete goes to. Reloads overwrite entries by id and never clear the map.
     */
    Map<Integer, String> hardware_no_list = new HashMap<Integer, String>();
    @BindView(R.id.add_task_ll)
    LinearLayout addTaskLl;
    boolean is_edit;//是否正在编辑
    private LinearLayout load_empty_equipment_ll;
    private boolean hasEquipment;
    /**
     * Holds the adapter's getHs() values at delete time; delete refuses more than one entry, and
     * onSuccess sends one deleteTask per entry, using it as a key into hardware_no_list.
     */
    HashSet<Integer> hashSet = new HashSet<Integer>();
    private boolean ischeck = false;
    private String host_ip;
    private String task_id;
    private TaskManageTreeRecyclerAdapter mAdapter;
    private String task_num;
    private String type;//请求标记
    private boolean is_send = true;//防止多次请求接口
    /**
     * The node whose switch was last toggled; it is changed and passed to notifyDataSwitch only
     * after the server confirms the switch.
     */
    Node nodeTemp = new Node();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_manage_activity);
        ButterKnife.bind(this);
        // Unregistered in onDestroy; an AddTaskEvent posted while registered reloads the list
        // through eventMessage.
        EventBus.getDefault().register(this);
        ac.api.getInfo(this);
        initView();
        // The tree is filled only when the getTasklist reply reaches onApiSuccess and setDate
        // runs.
        initData();
        registerSocketBroadCast();
    }

    private void initView() {
        load_empty_equipment_ll = (LinearLayout) findViewById(R.id.load_empty_equipment_ll);
        // Resetting the flag here lets initView double as the exit path from edit mode.
        is_edit = false;

        // The right-text listener is this activity, so that click lands in onClick, which switches
        // on the view id.
        topbar.setTitle(getString(R.string.timer_task_task_manage_string)).setLeft_tv_gone().
                setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this)).setRightText(getString(R.string.edit), this);


        // Same arguments as in initEdit except the seventh, "" here and "edit" there; both share
        // nodeList, so switching modes keeps the current tree.
        mAdapter = new TaskManageTreeRecyclerAdapter(rvDepartment, this, this, nodeList, 2, "", "", ac);
        rvDepartment.setLayoutManager(new LinearLayoutManager(this));
        rvDepartment.setAdapter(mAdapter);
    }

    /**
     * Enters edit mode by swapping the topbar to Cancel and Delete and rebuilding the adapter over
     * the current nodeList in "edit" mode, without reloading data.
     */
    public void initEdit() {
        is_edit = true;
        topbar.setTitle(getString(R.string.timer_task_task_manage_string)).setLeft_ib_gone().
                setLeftText(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel leaves edit mode by rebuilding the normal view and fetching the
                        // list again.
                        initView();
                        initData();
                    }
                }).setRightText(getString(R.string.delete), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DpConfirmDialog.makeText(_activity, getString(R.string.warm_prompt), getString(R.string.timer_task_all_delete_tips), getString(R.string.delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only after the user confirms the dialog.
                        delete();
                    }
                });
            }
        });

        mAdapter = new TaskManageTreeRecyclerAdapter(rvDepartment, this, this, nodeList, 2, "", "edit", ac);
        rvDepartment.setLayoutManager(new LinearLayoutManager(this));
        rvDepartment.setAdapter(mAdapter);


    }

    /**
     * Collects the checked tasks and starts the login that onSuccess waits for; the request itself
     * is sent there. is_send stays false on each early return, so a login result arriving then
     * sends nothing.
     */
    public void delete() {
        is_send = false;
        type = "delete";
        task_ids = "";
        hashSet.clear();
        hashSet.addAll(mAdapter.getHs());
        LogUtils.i("hashSet:" + hashSet.size());
        // Only one entry from getHs is allowed per delete; with two or more the user gets a tip
        // and nothing is sent.
        if (hashSet.size() > 1) {
            DpUIHelper.t(_activity, getString(R.string.timer_task_delete_tips_1));
            return;
        }
        // Keeps only ids whose map value is true, e.g. {12=true, 15=false, 20=true} gives "12,20,"
        // in the map's key iteration order.
        for (Integer id : mAdapter.getMap().keySet()) {
            if (mAdapter.getMap().get(id)) {
                task_ids = task_ids + id + ",";
            }
        }
        // No checked task: show a tip and stop before any login.
        if (task_ids.equals("")) {
            DpUIHelper.t(_activity, getString(R.string.timer_task_delete_tips2_1));
            return;
        }
        // Set only after both checks pass, so onSuccess acts on the next login result.
        is_send = true;
        ac.deviceControl.socketLogin();
    }

    @Override
    protected void onSuccess(ResultObj rs) {
        super.onSuccess(rs);
        if (type != null) {
            if (ac.resultUtil.isLogin(rs) && is_send && type.equals("delete")) {
                is_send = false;
                // Drops the trailing comma, e.g. "12,20," becomes "12,20"; delete only reaches
                // login with a non-empty task_ids.
                task_ids = task_ids.substring(0, task_ids.length() - 1);
                Log.i("onResponse", "task-ids:" + task_ids);
                for (Integer hashcode : hashSet) {
                    Log.i("onResponse", "hardware_no:" + hardware_no_list.get(hashcode));
                    // Remembered for the deleteTask reply, which sends the sync delete command to
                    // this host.
                    hardware_no_string = hardware_no_list.get(hashcode);
                    ac.api.deleteTask(task_ids, hardware_no_list.get(hashcode), this);
                }
            } else if (ac.resultUtil.isLogin(rs) && is_send && type.equals("switch")) {
                is_send = false;
                // The server flag is "1" when the switch was turned on and "0" when it was turned
                // off.
                if (ischeck) {
                    ac.api.updateTaskSwitch("" + task_id, "1", this);
                } else {
                    ac.api.updateTaskSwitch("" + task_id, "0", this);
                }
            }
        }
    }

    /***
     * 设置数据
     */
    private void setDate() {
        // Builds one root node per hardware with parent id 0 and one child per task whose parent
        // is that hardware id. hardware_no, hardware_id and hardware_title grow in the same order,
        // so one dialog index picks matching entries in all three.
        hasEquipment = false;
        for (DpTaskListBean.ContentBean er : hardwarelist) {
            hasEquipment = true;
            nodeList.add(new Node(er.getHardware_id(), 0, er.getHardware_title(), "", "", 0, true, er.getIGrade(), er.getHardware_no()));
            LogUtils.i("er.getHardware_no():" + er.getHardware_no());
            hardware_no.add(er.getHardware_no());
            hardware_id.add(er.getHardware_id() + "");
            hardware_title.add(er.getHardware_title());
            hardware_no_list.put(er.getHardware_id(), er.getHardware_no());
            if (er.getTask().size() > 0) {
                addChild(er.getTask(), er.getHardware_id());
            }

        }
        // An empty content list shows the empty view and hides the add-task row.
        if (hasEquipment) {
            load_empty_equipment_ll.setVisibility(View.GONE);
            addTaskLl.setVisibility(View.VISIBLE);
        } else {
            load_empty_equipment_ll.setVisibility(View.VISIBLE);
            addTaskLl.setVisibility(View.GONE);
        }

        // Replaces the adapter from initView with one that carries the switch listener below.
        mAdapter = new TaskManageTreeRecyclerAdapter(rvDepartment, this, this, nodeList, 2, "", "", ac);
        mAdapter.setAc(ac);
        mAdapter.setApiListener(new TaskManageTreeRecyclerAdapter.ApiListener() {
            @Override
            public void onSwitchControl(Node node, boolean is_checked) {
               // Stores what later steps need: the parent's hardware_no is the host for host_task,
               // task_id goes to updateTaskSwitch in onSuccess, and task_num goes to host_task in
               // onApiSuccess.
               host_ip = node.getParent().getHardware_no();
               task_num = node.getTask_num()+"";
                task_id = node.getId() + "";
               // type, is_send and ischeck are set right after this call; onSuccess reads them
               // when the login result arrives.
               ac.deviceControl.socketLogin();
                type="switch";
                is_send=true;
                ischeck=is_checked;
                nodeTemp=node;
            }
        });
        rvDepartment.setLayoutManager(new LinearLayoutManager(this));
        rvDepartment.setAdapter(mAdapter);
    }

    /**
     * 添加孩子节点
     */
    private void addChild(List<DpTaskListBean.ContentBean.TaskBean> task, Integer hardware_id) {
        for (DpTaskListBean.ContentBean.TaskBean er : task) {

            // Task ids arrive as strings and are parsed to int; a non-numeric id throws
            // NumberFormatException and stops the load.
            nodeList.add(new Node(Integer.parseInt(er.getTask_id()), hardware_id, er.getTitle(), er.getSubtitle(), "", 0, true, er.getIGrade(), "", er.getTaskNum(), er.getIsOpen()));
        }

    }

    protected void initData() {
        ac.api.getTasklist(this);
    }

    @Override
    public void onApiSuccess(DpResult rs, String tag) {
        super.onApiSuccess(rs, tag);
        if (rs.isOK()) {
            // A successful switch reply updates the stored node and pushes the on or off command
            // to its host; this check is separate from the chain below.
            if ("updateTaskSwitch".equals(tag)) {
                if (ischeck) {
                    DpUIHelper.t(_activity, getString(R.string.timer_task_open_success));
                    ac.deviceControl.host_task(host_ip, "sentid", task_num, "task-s", "on");
                    nodeTemp.setIsOpen("1");
                } else {
                    DpUIHelper.t(_activity, getString(R.string.timer_task_close_success));
                    ac.deviceControl.host_task(host_ip, "sentid", task_num, "task-s", "off");
                    nodeTemp.setIsOpen("0");
                }
                mAdapter.notifyDataSwitch(nodeTemp);
            }
            if ("getTasklist".equals(tag)) {
                // The index-aligned lists and nodeList are emptied before setDate appends to them,
                // so a reload does not duplicate nodes.
                hardwarelist.clear();
                // hardware_id is cleared with the other lists, so it stays aligned with
                // hardware_title on each reload.
                hardware_id.clear();
                hardware_title.clear();
                hardware_no.clear();
                nodeList.clear();
                // The cast relies on the getTasklist reply being a DpTaskListBean.
                DpTaskListBean bean = (DpTaskListBean) rs;
                hardwarelist.addAll(bean.getContent());
                setDate();
            } else if ("deleteTask".equals(tag)) {
                DpUIHelper.t(_activity, getString(R.string.timer_task_delete_success_1));
                // Sends a sync delete command for each task number the adapter marks true, all to
                // the host saved in onSuccess, then returns to normal mode and reloads.
                for (String tasknum : mAdapter.getTasknum().keySet()) {
                    Boolean isChecked = mAdapter.getTasknum().get(tasknum);
                    LogUtils.i("key:" + tasknum + " keylength:" + tasknum.length());
                    if (isChecked) {
                        LogUtils.i("true key:" + tasknum + " keylength:" + tasknum.length());
                        ac.deviceControl.host_task(hardware_no_string, "sync", tasknum, "task", "dele");
                    }
                }
                initView();
                initData();
            }
        } else {
            // Any non-OK reply goes to the shared error handling with its error_code.
            ac.handleErrorCodeToLogin(_activity, rs.error_code);
        }
    }

    /**
     * Appends the separator after every item and cuts the last character, e.g. ["3","7"] with ','
     * gives "3,7," and then "3,7". The list must be non-empty, because for an empty list
     * substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    public String listToString(List<String> list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(separator);
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }


    public void save() {
        // Sends the joined ids to addEquipmentArea together with the area_id intent extra and
        // ac.xid.
        equipment_id = listToString(equipmentList, ',');
        ac.api.addEquipmentArea(getIntent().getStringExtra("area_id"), ac.xid, equipment_id, DpTaskManageActivity.this);
    }

    @OnClick({R.id.right_tv, R.id.add_task})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                initEdit();
                break;
            case R.id.add_task:
                // The dialog lists hardware_title in setDate order, so which indexes hardware_no
                // and hardware_id at the matching entry.
                final String[] userlist = new String[hardware_title.size()];
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.timer_task_add_select_hardware));
                AlertDialog dialog = builder.setItems(hardware_title.toArray(userlist), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        // Opens the edit screen for a new task on the chosen hardware.
                        bundle.putString("task_type", "new");
                        bundle.putString("hardware_no", hardware_no.get(which));
                        bundle.putString("hardware_id", hardware_id.get(which));
                        DpUIHelper.jump(_activity, DpEditTaskActivty.class, bundle);

                    }
                }).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
        }
    }

    @Subscribe
    public void eventMessage(AddTaskEvent events) {
        // Rebuilds the normal view and reloads after a task has been added.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Back in edit mode rebuilds the normal view and reloads the list; is_edit stays true and the
     * topbar is not reset. Back is reported as handled; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (is_edit) {
                initView();
                initData();
            } else {
                super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
