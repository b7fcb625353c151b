/*
 * Asks the backend for the gateway's devices, shows one checkbox row per device, and keeps the
 * ticks by position in mSelectedPositions. Row taps, select-all and cancel each change that map
 * and then redraw, and setData reads it back whenever a row binds. Each loaded list replaces the
 * old one and clears the ticks, so a position never points at a device from an earlier load. Save
 * walks the positions in order and posts the chosen devices over the default EventBus before
 * closing.
 */
package net.tordavan.app.danpin.ui.scene;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.common.CommonAdapter;
import net.tordavan.app.danpin.adapter.common.OnItemClickListener;
import net.tordavan.app.danpin.adapter.common.ViewHolder;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpEquipmentList;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.events.ChooseEquipmentEvent;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the devices of the gateway "hardware_id" to tick the ones a scene should control; save
 * hands the ticked devices to SceneConfigureActivity in a ChooseEquipmentEvent. The role of
 * ChooseHostEquipmentActivity, for scenes.
 */
public class ChooseSceneEquipmentActivity extends BaseActivity {
    private DpTopbarView topbar;
    private RecyclerView chooseEquipmentRv;
    private CommonAdapter<DpEquipment> commonAdapter;
    /**
     * This list is only cleared and refilled, never reassigned, because it is the object handed to
     * commonAdapter when the adapter is built.
     */
    private List<DpEquipment> dpEquipmentList = new ArrayList<>();
    /**
     * Ticked state by list position; positions never ticked read as false.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_scene_equipment);
        initView();
        // The list arrives later through onApiSuccess, which this activity overrides and matches
        // on the apiName getEquipmentlist.
        ac.api.getEquipmentlist(getIntent().getStringExtra("hardware_id"), this);
    }

    private void initView() {
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(getString(R.string.select_equipment))
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSave();
                    }
                });

        commonAdapter = new CommonAdapter<DpEquipment>(this, R.layout.choose_scene_equipment_item, dpEquipmentList) {
            @Override
            public void setData(ViewHolder holder, DpEquipment equipment) {
                holder.setImageResource(R.id.icon, ac.deviceControl.getDeviceIconMap(equipment.getType(), equipment.getIco_num()));
                holder.setText(R.id.title, equipment.getTitle());
                holder.setText(R.id.content, equipment.getSubtitle());
                ((CheckBox) holder.getView(R.id.checkbox)).setChecked(mSelectedPositions.get(holder.getAdapterPosition()));
            }
        };
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Flips the tick at the tapped position: an unset position 2 becomes true, and a
                // second tap puts false. Only that row is redrawn.
                mSelectedPositions.put(position, !mSelectedPositions.get(position));
                commonAdapter.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        chooseEquipmentRv = (RecyclerView) findViewById(R.id.choose_equipment_rv);
        chooseEquipmentRv.setLayoutManager(new LinearLayoutManager(this));
        chooseEquipmentRv.setAdapter(commonAdapter);

        findViewById(R.id.all_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every position from 0 to size minus 1. The whole list redraws because any
                // row may change.
                for (int i = 0; i < dpEquipmentList.size(); i++) {
                    mSelectedPositions.put(i, true);
                }
                commonAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is enough to untick everything, since missing positions read false.
                mSelectedPositions.clear();
                commonAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts the ticked devices in list order, when there are any, and closes.
     */
    private void onSave() {
        List<DpEquipment> equipment_list = new ArrayList<>();
        for (int i = 0; i < dpEquipmentList.size(); i++) {
            // The loop only runs up to the current list size, so a tick beyond the list is never
            // read.
            if (mSelectedPositions.get(i)) {
                equipment_list.add(dpEquipmentList.get(i));
            }
        }
        // With nothing ticked no event is sent at all, not even an empty one. finish still runs
        // either way.
        if (!equipment_list.isEmpty()) {
            EventBus.getDefault().post(new ChooseEquipmentEvent(equipment_list));
        }
        finish();
    }

    @Override
    public void onApiSuccess(DpResult result, String apiName) {
        super.onApiSuccess(result, apiName);
        if (result.isOK()) {
            if ("getEquipmentlist".equals(apiName)) {
                dpEquipmentList.clear();
                // The cast expects the getEquipmentlist result to be a DpEquipmentList.
                dpEquipmentList.addAll(((DpEquipmentList) result).getContent());
                // Old ticks are dropped because the positions now refer to the devices of the new
                // list.
                mSelectedPositions.clear();
                commonAdapter.notifyDataSetChanged();
            }
        } else {
            // Every failed result, whatever its apiName, goes to the error-code handling in ac.
            ac.handleErrorCodeToLogin(_activity, result.error_code);
        }
    }
}
