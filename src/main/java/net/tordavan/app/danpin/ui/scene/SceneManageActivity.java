/*
 * Lists each device with its scenes as a two-level tree and lets the user delete scenes. initData
 * asks the API for the scene list, then onApiSuccess stores the devices in hardwarelist and
 * setDate flattens them into nodeList for a new SceneManageTreeRecyclerAdapter. Edit mode swaps in
 * an adapter built with the "edit" flag. delete() reads the adapter's selections and starts a
 * socket login, and onSuccess, gated by type and is_send, then sends deleteScene. The deleteScene
 * reply posts UpdateSceneEvent, which this activity also receives to reload the list, and sends a
 * host_task sync for each flagged task number.
 */
package net.tordavan.app.danpin.ui.scene;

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
import net.tordavan.app.danpin.adapter.tree_adapter.Node;
import net.tordavan.app.danpin.adapter.tree_adapter.SceneManageTreeRecyclerAdapter;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpSceneListBean;
import net.tordavan.app.danpin.events.UpdateSceneEvent;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SceneManageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced by a new instance in initView, initEdit and setDate; delete() and the deleteScene
     * reply read selections from whichever instance is current.
     */
    private SceneManageTreeRecyclerAdapter mAdapter;
    @BindView(R.id.topbar)
    DpTopbarView topbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private List<DpSceneListBean.ContentBean> dpEquipmentList = new ArrayList<>();
    /**
     * True only between initEdit and the next initView; onKeyDown uses it to decide whether back
     * leaves edit mode or closes the screen.
     */
    boolean is_edit;
    String equipment_id = "";
    List<String> equipmentList = new ArrayList<>();
    protected List<Node> nodeList = new ArrayList<>();
    List<DpSceneListBean.ContentBean> hardwarelist = new ArrayList<>();
    List<String> hardware_title = new ArrayList<>();
    List<String> hardware_no = new ArrayList<>();
    List<String> hardware_id = new ArrayList<>();
    String hardware_no_string = "";
    private String host_ip;
    private String task_id;
    private CommonAdapter<DpSceneListBean.ContentBean> commonAdapter;

    private LinearLayout load_empty_equipment_ll;
    private boolean hasEquipment;
    String task_ids = "";
    List<String> task_num_list = new ArrayList<>();
    /**
     * Maps hardware id to hardware number; filled in setDate and looked up with the ids held in
     * hashSet when deleteScene is sent.
     */
    Map<Integer, String> hardware_no_list = new HashMap<>();
    /**
     * Copy of the adapter's getHs set, taken in delete(); onSuccess uses its entries as hardware
     * ids.
     */
    HashSet<Integer> hashSet = new HashSet<>();
    private String task_num;
    /**
     * Null until delete() first runs, so onSuccess ignores socket login results that arrive before
     * any delete.
     */
    private String type;
    private boolean ischeck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_manage);
        ButterKnife.bind(this);
        // Undone in onDestroy; registration lets eventMessage reload the list when a delete
        // completes.
        EventBus.getDefault().register(this);
        ac.api.getInfo(this);
        // initView must run before initData, since setDate uses load_empty_equipment_ll, which
        // initView looks up.
        initView();
        initData();
        registerSocketBroadCast();
    }

    private void initView() {
        load_empty_equipment_ll = (LinearLayout) findViewById(R.id.load_empty_equipment_ll);
        is_edit = false;
        topbar.setTitle(getString(R.string.scene_manage_string))
                .setLeft_tv_gone()
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.edit), this);
        mAdapter = new SceneManageTreeRecyclerAdapter(recyclerView,
                this, this,
                nodeList, 2, "", "", ac);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * The left button becomes cancel, which restores the normal topbar and reloads the list, and
     * the right text becomes delete, which asks for confirmation before calling delete(). The tree
     * keeps the same nodeList but gets a new adapter built with the "edit" flag.
     */
    public void initEdit() {
        is_edit = true;
        topbar.setTitle(getString(R.string.scene_manage_string))
                .setLeft_ib_gone()
                .setLeftText(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initView();
                        initData();
                    }
                })
                .setRightText(getString(R.string.delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DpConfirmDialog.makeText(_activity, getString(R.string.warm_prompt),
                                getString(R.string.timer_task_all_delete_tips),
                                getString(R.string.delete), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        delete();
                                    }
                                });

                    }
                });
        mAdapter = new SceneManageTreeRecyclerAdapter(recyclerView,
                this, this,
                nodeList, 2, "", "edit", ac);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Gates onSuccess so that one successful delete() sends deleteScene at most once; cleared on
     * entry to delete() and again right after sending.
     */
    private boolean is_send = true;

    //是否删除
    public void delete() {
        is_send = false;
        type = "delete";
        task_ids = "";
        hashSet.clear();
        hashSet.addAll(mAdapter.getHs());
        LogUtils.i("hashSet:" + hashSet.size());
        // A getHs set with more than one entry is refused with a toast before any task id is
        // collected.
        if (hashSet.size() > 1) {
            DpUIHelper.t(_activity, getString(R.string.scene_delete_tips_1));
        } else {
            // Builds a comma list of every checked key in the adapter's map, e.g. keys 5 and 9
            // checked give "5,9,"; onSuccess cuts the trailing comma.
            for (Integer key : mAdapter.getMap().keySet()) {
                if (mAdapter.getMap().get(key)) {
                    task_ids += key + ",";
                }
            }
            if (task_ids.equals("")) {
                DpUIHelper.t(_activity, getString(R.string.scene_delete_tips2_1));
            } else {
                is_send = true;
                // The delete request is not sent here; it waits for the login result delivered to
                // onSuccess.
                ac.deviceControl.socketLogin();
            }
        }

    }

    @Override
    protected void onSuccess(ResultObj obj) {
        super.onSuccess(obj);
        if (type != null) {
            if (ac.resultUtil.isLogin(obj)) {
                if (is_send) {
                    if (type.equals("delete")) {
                        is_send = false;
                        // Drops the trailing comma added in delete(), so "5,9," becomes "5,9";
                        // task_ids is non-empty here because delete() sets is_send only after that
                        // check.
                        task_ids = task_ids.substring(0, task_ids.length() - 1);
                        Log.i("onResponse", "task-ids:" + task_ids);
                        // delete() lets hashSet through with at most one entry, so at most one
                        // deleteScene request goes out; hardware_no_string keeps that device
                        // number for the host_task calls in the deleteScene reply.
                        for (Integer key : hashSet) {
                            String hard_id_string = hardware_no_list.get(key);
                            Log.i("onResponse", "hardware_no:" + hardware_no_list.get(key));
                            hardware_no_string = hardware_no_list.get(key);
                            ac.api.deleteScene(task_ids, hardware_no_list.get(key), this);
                        }
                    }
                }
            }
        }
    }

    //将组装好的适配器设置给RecyclerView
    private void setDate() {
        // Builds nodeList in tree order: each device node (parent 0) is followed directly by its
        // scene nodes. The caller clears nodeList first. hasEquipment stays false only when
        // hardwarelist is empty, and then the empty placeholder is shown.
        hasEquipment = false;
        for (DpSceneListBean.ContentBean er : hardwarelist) {
            hasEquipment = true;
            nodeList.add(new Node(er.getHardware_id(), er.getHardware_title(), 0, "",
                    "", 0, true, er.getIGrade(), er.getHardware_no(), er.getIs_op() + "", er.getHardware_type()));
            LogUtils.i("er.getHardware_no():" + er.getHardware_no());
            hardware_no.add(er.getHardware_no());
            hardware_id.add(er.getHardware_id() + "");
            hardware_title.add(er.getHardware_title());
            hardware_no_list.put(er.getHardware_id(), er.getHardware_no());
            if (er.getScene().size() > 0) {
                addChild(er.getScene(), er.getHardware_id());
            }
        }
        if (hasEquipment) {
            load_empty_equipment_ll.setVisibility(View.GONE);
        } else {
            load_empty_equipment_ll.setVisibility(View.VISIBLE);
        }
        // A fresh adapter in normal mode, so a reload discards any selection held by the old
        // adapter.
        mAdapter = new SceneManageTreeRecyclerAdapter(recyclerView,
                this, this,
                nodeList, 2, "", "", ac);
        mAdapter.setAc(ac);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Adds one node per scene, with new_id, the owning device's hardware id, as its parent.
     */
    private void addChild(List<DpSceneListBean.ContentBean.SceneBean> erlist, int new_id) {
        for (DpSceneListBean.ContentBean.SceneBean e : erlist) {
            Node node = new Node(e.getScene_id(), e.getScene_title(), new_id,
                    e.getScene_subtitle(), "", 0,
                    true, e.getIGrade(),
                    "", e.getScene_num() + "", e.getIco_num() + "", e.getIs_del() + "");
            nodeList.add(node);
        }
    }

    //获取场景列表
    protected void initData() {
        ac.api.getSmartSceneList(this);
    }

    @Override
    public void onApiSuccess(DpResult result, String apiName) {
        super.onApiSuccess(result, apiName);
        // A non-OK result from either call goes to handleErrorCodeToLogin.
        if (result.isOK()) {
            if ("getSmartSceneList".equals(apiName)) {
                hardwarelist.clear();
                hardware_title.clear();
                hardware_no.clear();
                // Cleared before setDate appends, otherwise a reload would duplicate every node.
                nodeList.clear();
                DpSceneListBean dpSceneListBean = (DpSceneListBean) result;
                hardwarelist.addAll(dpSceneListBean.getContent());
                setDate();
            } else if ("deleteScene".equals(apiName)) {
                DpUIHelper.t(_activity, getString(R.string.delete_success));
                // This activity is subscribed too, so the post triggers eventMessage and a fresh
                // getSmartSceneList.
                EventBus.getDefault().post(new UpdateSceneEvent());
                Map<String, Boolean> map = mAdapter.getTasknum();
                // For each task number the adapter marks true, a host_task sync is sent with the
                // device number saved in onSuccess.
                for (String key : map.keySet()) {
                    boolean state = map.get(key);
                    LogUtils.i("key:" + key + " keylength:" + key.length());
                    if (state) {
                        LogUtils.i("true key:" + key + " keylength:" + key.length());
                        ac.deviceControl.host_task(hardware_no_string, "sync", key, "scene", "dele");

                    }
                }
                // Returns the topbar to normal mode; the event posted above reloads the list
                // itself.
                initView();
            }
        } else {
            ac.handleErrorCodeToLogin(_activity, result.error_code);
        }
    }

    /**
     * Appends each element followed by separator, then drops the final character, e.g. ["a","b"]
     * with ',' gives "a,b".
     */
    public String listToString(List list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(separator);
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    public void save() {
        equipment_id = listToString(equipmentList, ',');
        ac.api.addEquipmentArea(getIntent().getStringExtra("area_id"), ac.xid, equipment_id, this);
    }

    @Override
    @OnClick({R.id.right_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                initEdit();
                break;

        }
    }

    @Subscribe
    public void eventMessage(UpdateSceneEvent updateDeviceEvent) {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in edit mode leaves edit mode instead of closing the screen; other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (is_edit)
                initView();
            else
                super.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
