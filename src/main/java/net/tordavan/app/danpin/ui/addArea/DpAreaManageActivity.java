/*
 * Shows each hardware device with its nested areas as a tree and lets the user delete checked
 * areas. onCreate binds views, registers for EventBus events and requests the area list; a
 * successful "getAreaManagelist" response refills hardwarelist, and setDate flattens it into
 * nodeList and puts a new tree adapter on the RecyclerView. The topbar's right text calls
 * initEdit, which rebuilds the adapter in "edit" mode; delete reads the checked ids from that
 * adapter and, after confirmation, sends deleteArea. A successful delete, or an EditAreaEvent,
 * triggers a reload, and the Back key or Cancel returns to view mode through initView.
 */
package net.tordavan.app.danpin.ui.addArea;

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
import net.tordavan.app.danpin.adapter.tree_adapter.AreaManageTreeRecyclerAdapter;
import net.tordavan.app.danpin.adapter.tree_adapter.Node;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpAreaManageBean;
import net.tordavan.app.danpin.bean.DpEquipmentArea;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.events.AddAreaEvent;
import net.tordavan.app.danpin.events.EditAreaEvent;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DpAreaManageActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rv_department)
    RecyclerView rvDepartment;
    private CommonAdapter<DpEquipmentArea.ContentBean> commonAdapter;
    private List<DpEquipmentArea.ContentBean> dpEquipmentList = new ArrayList<>();
    private LinearLayout load_empty_equipment_ll;
    String equipment_id = "";
    @BindView(R.id.topbar)
    DpTopbarView topbar;
    /**
     * True from initEdit until the next initView; onKeyDown reads it to decide what Back does.
     */
    boolean is_edit;
    List<String> equipmentList = new ArrayList<>();
    private boolean hasEquipment;
    /**
     * Flat pre-order list of hardware and area nodes handed to every adapter instance; it is
     * cleared only in onApiSuccess before a refill.
     */
    protected List<Node> nodeList = new ArrayList<Node>();
    private AreaManageTreeRecyclerAdapter mAdapter;
    List<DpAreaManageBean.ContentBean> hardwarelist = new ArrayList<>();
    /**
     * Comma-joined ids of the checked areas, built in delete and read later by the confirm
     * dialog's listener.
     */
    String area_ids = "";
    /**
     * Maps hardware_id to hardware_no so that the deleteArea request can send the device number
     * for a selected hardware id.
     */
    Map<Integer, String> hardware_no_list = new HashMap<>();
    /**
     * Hardware ids the adapter reports as selected, copied in delete so that the confirm listener
     * loops over them.
     */
    HashSet<Integer> hashSet = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.area_manage_activity);
        // Binding must come before initView, which uses topbar and rvDepartment.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        ac.api.getInfo(this);
        initView();
        initData();
    }

    private void initView() {
        load_empty_equipment_ll = (LinearLayout) findViewById(R.id.load_empty_equipment_ll);
        // Returns to view mode; a new adapter with an empty mode string replaces the current one
        // over the same nodeList.
        is_edit = false;
        // The right text here opens edit mode through onClick, not a deletion.
        topbar.setTitle(getString(R.string.area_manage)).setLeft_tv_gone()
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.timer_task_all_delete), this);
        mAdapter = new AreaManageTreeRecyclerAdapter(rvDepartment, this,
                this, nodeList, 3, "", "");
        rvDepartment.setLayoutManager(new LinearLayoutManager(this));
        rvDepartment.setAdapter(mAdapter);
    }

    public void initEdit() {
        is_edit = true;
        topbar.setTitle(getString(R.string.area_manage)).setLeft_ib_gone()
                .setLeftText(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initView();
                    }
                })
                .setRightText(getString(R.string.delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete();
                    }
                });

        // The "edit" argument is the only difference from initView's adapter; delete relies on
        // this adapter's getHs and getMap.
        mAdapter = new AreaManageTreeRecyclerAdapter(rvDepartment, this,
                this, nodeList, 3, "", "edit");
        rvDepartment.setLayoutManager(new LinearLayoutManager(this));
        rvDepartment.setAdapter(mAdapter);
    }

    /**
     * Deletion is limited to one hardware device: with more than one selected hardware id a tip is
     * shown and nothing is sent.
     */
    public void delete() {
        area_ids = "";
        hashSet.clear();
        hashSet.addAll(mAdapter.getHs());
        LogUtils.i("hashSet:" + hashSet.size());
        if (hashSet.size() > 1) {
            DpUIHelper.t(_activity, getString(R.string.timer_task_delete_tips));
            return;
        } else {
            // Collects every key whose value is true; e.g. a map of {5:true, 7:false, 9:true}
            // gives "5,9," and then "5,9" once the trailing comma is cut (key order follows the
            // map's iteration).
            for (Integer x : mAdapter.getMap().keySet()) {
                if (mAdapter.getMap().get(x)) {
                    area_ids += x + ",";
                }
            }

            if (area_ids.equals("")) {
                DpUIHelper.t(_activity, getString(R.string.timer_task_delete_tips2));
                return;
            } else {
                area_ids = area_ids.substring(0, area_ids.length() - 1);
            }
            Log.i("onResponse", "area_ids:" + area_ids);
            DpConfirmDialog.makeText(_activity, getString(R.string.warm_prompt), getString(R.string.timer_task_all_delete_tips), getString(R.string.delete), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One deleteArea request per selected hardware id, so with an empty set none
                    // is sent.
                    for (Integer hardware_id : hashSet) {
                        String hardware_no = hardware_no_list.get(hardware_id);
                        Log.i("onResponse", "hardware_no:" + hardware_no);
                        ac.api.deleteArea(area_ids, hardware_no, DpAreaManageActivity.this);
                    }
                }
            });
        }

    }

    /**
     * Appends to nodeList instead of replacing it, so the caller must clear the list first, as
     * onApiSuccess does.
     */
    private void setDate() {
        hasEquipment = false;
        for (DpAreaManageBean.ContentBean bean : hardwarelist) {
            hasEquipment = true;
            // A hardware node uses hardware_id for both of the first two Node arguments, and
            // unlike area nodes it also carries the hardware number and the id as text.
            nodeList.add(new Node(bean.getHardware_id(), bean.getHardware_id(), bean.getHardware_title(), "", 0, true, bean.getIGrade(), bean.getHardware_no(), bean.getHardware_id() + ""));
            hardware_no_list.put(bean.getHardware_id(), bean.getHardware_no());
            if (bean.getChild().size() > 0) {
                addChild(bean.getChild(), bean.getHardware_id());
            }
        }
        // The empty-state layout shows only when the response had no hardware entries.
        if (hasEquipment) {
            load_empty_equipment_ll.setVisibility(View.GONE);
        } else {
            load_empty_equipment_ll.setVisibility(View.VISIBLE);
        }
        mAdapter = new AreaManageTreeRecyclerAdapter(rvDepartment, this,
                this, nodeList, 3, "", "");
        rvDepartment.setLayoutManager(new LinearLayoutManager(this));
        rvDepartment.setAdapter(mAdapter);
    }

    /**
     * Walks the area tree depth-first and adds each area before its children; e.g. hardware 3
     * holding area 10 (parent_id 0), which holds area 11 (parent 10), yields node parents 3 and
     * 10.
     */
    private void addChild(List<DpAreaManageBean.ContentBean.ChildBean> childlist, int hardware_id) {
        for (DpAreaManageBean.ContentBean.ChildBean intbean : childlist) {
            // Top-level areas hang under their hardware node
            if (intbean.getParent_id() == 0) {
                nodeList.add(new Node(intbean.getArea_id(), hardware_id, intbean.getArea_name(), "", 0, true, intbean.getIGrade()));
            } else {
                nodeList.add(new Node(intbean.getArea_id(), intbean.getParent_id(), intbean.getArea_name(), "", 0, true, intbean.getIGrade()));
            }
            if (intbean.getChild().size() > 0) {
                // Passes the area id as the fallback parent for the next level.
                addChild(intbean.getChild(), intbean.getArea_id());
            }
        }
    }

    protected void initData() {
        ac.api.getAreaManagelist(this);
    }

    @Override
    public void onApiSuccess(DpResult result, String tag) {
        super.onApiSuccess(result, tag);
        Log.i("onResponse", result.getError_code() + " msg:" + result.getStatus());
        if (result.isOK()) {
            if ("getAreaManagelist".equals(tag)) {
                // Both lists are cleared before the null check, so null content leaves them empty
                // and the adapter is not rebuilt.
                hardwarelist.clear();
                nodeList.clear();
                DpAreaManageBean dpAreaManageBean = (DpAreaManageBean) result;
                if (dpAreaManageBean.getContent() != null) {
                    hardwarelist.addAll(dpAreaManageBean.getContent());
                    setDate();
                }
            } else if ("deleteArea".equals(tag)) {
                // Tells other subscribers that the areas changed, then leaves edit mode and
                // reloads the list.
                EventBus.getDefault().post(new AddAreaEvent());
                DpUIHelper.t(_activity, getString(R.string.timer_task_delete_success));
                initView();
                initData();
            }
        } else {
            // Failed results are passed with their error code to the shared handler.
            ac.handleErrorCodeToLogin(_activity, result.error_code);
        }
    }

    /**
     * Appends every item followed by the separator, then cuts the last character; e.g. ["a","b"]
     * with ',' gives "a,b," and then "a,b". The list must be non-empty, since substring(0, -1)
     * throws.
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
        // Sends the joined ids with the "area_id" extra from the launching intent and ac.xid.
        ac.api.addEquipmentArea(getIntent().getStringExtra("area_id"), ac.xid, equipment_id, this);
    }

    @Override
    @OnClick(R.id.right_tv)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                initEdit();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void eventMessage(EditAreaEvent event) {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so that the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves edit mode first instead of closing the screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (is_edit) {
                initView();
            } else
                super.onKeyDown(keyCode, event);
            // Back is always consumed; other keys go to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
