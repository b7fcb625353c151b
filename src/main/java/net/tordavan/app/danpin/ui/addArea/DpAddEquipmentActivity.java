/*
 * Lists the equipment for the current hardware and lets the user tick several items, then links
 * them to the area named by the intent's "area_id" extra. onCreate requests the list, and
 * onApiSuccess copies it into the adapter. Ticked ids are kept in equipmentList, and the
 * checkboxes take their state from it. On save the ids are joined with commas and sent; a
 * successful reply posts AddAreaEvent and closes the screen.
 */
package net.tordavan.app.danpin.ui.addArea;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.common.CommonAdapter;
import net.tordavan.app.danpin.adapter.common.OnItemClickListener;
import net.tordavan.app.danpin.adapter.common.ViewHolder;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpEquipmentArea;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.events.AddAreaEvent;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;

public class DpAddEquipmentActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.topbar)
    DpTopbarView topbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CommonAdapter<DpEquipmentArea.ContentBean> commonAdapter;
    private List<DpEquipmentArea.ContentBean> dpEquipmentList = new ArrayList<>();
    String equipment_id = "";
    /**
     * Ids of the ticked equipment, in tap order; this list, not the checkbox widgets, holds the
     * selection.
     */
    List<String> equipmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_equipment_activity);
        ButterKnife.bind(this);

        ac.api.getInfo(this);
        initView();
        initData();

    }

    private void initView() {
        topbar.setTitle(getString(R.string.select_equipment)).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.save), this);

        commonAdapter = new CommonAdapter<DpEquipmentArea.ContentBean>(this, R.layout.add_equipment_item, dpEquipmentList) {
            @Override
            public void setData(ViewHolder holder, DpEquipmentArea.ContentBean contentBean) {
                holder.setText(R.id.title, contentBean.getTitle());
                holder.setText(R.id.content, contentBean.getSubtitle());
                ((CheckBox) holder.itemView.findViewById(R.id.checkbox)).setChecked(equipmentList.contains(contentBean.getEquipment_id()));
                // Icon drawable is named "<type>_<ico_num>"
                holder.setImageResource(R.id.icon, getResources().getIdentifier(contentBean.getType() + "_" + contentBean.getIco_num(), "drawable", getPackageName()));
            }
        };
        recyclerView.setAdapter(commonAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(DpAddEquipmentActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Selection state is read from equipmentList; setData syncs each bound row's checkbox.
                if (equipmentList.contains(dpEquipmentList.get(position).getEquipment_id())) {
                    ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(false);
                    // remove(Object) drops the first matching id, so a tapped id is added again or
                    // removed as a whole.
                    equipmentList.remove(dpEquipmentList.get(position).getEquipment_id());
                } else {
                    equipmentList.add(dpEquipmentList.get(position).getEquipment_id());
                    ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(true);
                }

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }


    /**
     * Requests the equipment list for ac.hardware_id; the reply arrives in onApiSuccess as
     * "getAreaEquipment".
     */
    protected void initData() {
        ac.api.getAreaEquipment(ac.hardware_id, this);
    }

    @Override
    public void onApiSuccess(DpResult dpResult, String interfaceMethodName) {
        super.onApiSuccess(dpResult, interfaceMethodName);
        Log.i("onResponse", dpResult.getError_code() + " msg:" + dpResult.getStatus());
        if (dpResult.isOK()) {
            if ("getAreaEquipment".equals(interfaceMethodName)) {
                DpEquipmentArea mDpEquipment = (DpEquipmentArea) dpResult;
                dpEquipmentList.clear();
                // The adapter was built over dpEquipmentList, so changing this list in place and
                // notifying is enough to refresh the rows.
                dpEquipmentList.addAll(mDpEquipment.getContent());
                commonAdapter.notifyDataSetChanged();
            } else if ("addEquipmentArea".equals(interfaceMethodName)) {
                DpUIHelper.t(_activity, getString(R.string.add_equipment_area_success));
                EventBus.getDefault().post(new AddAreaEvent());
                finish();
            }
        } else {
            // Any response that is not OK goes to ac.handleErrorCodeToLogin with its error code.
            ac.handleErrorCodeToLogin(_activity, dpResult.error_code);
        }

    }

    /**
     * Joins the elements by their string forms, each followed by the separator, for example
     * ["3","7"] with ',' gives "3,7," before trimming.
     */
    public String listToString(List list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(separator);
        }
        if (sb.length() == 0) {
            return "";
        }
        // Drops the trailing separator, so "3,7," becomes "3,7".
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    public void save() {
        // With nothing ticked, listToString returns "" and an empty id list is sent.
        equipment_id = listToString(equipmentList, ',');
        ac.api.addEquipmentArea(getIntent().getStringExtra("area_id"), ac.xid, equipment_id, this);
    }

    @OnClick(R.id.right_tv)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // No is_save-style guard exists here, so each tap on the save text sends another
            // request.
            case R.id.right_tv:
                save();
                break;
            default:
                break;
        }
    }

}
