/*
 * Lets the user pick one indoor-unit number at the IP chosen on the previous screen and then
 * registers the equipment. initView calls ac.deviceControl.centralac_socket with that IP and the
 * tag centralac-c. onSuccess splits the matching reply on underscores into the list shown by the
 * adapter, and a row tap stores the chosen text in number. The top bar's right button calls
 * ac.api.addEquipment, and onApiSuccess builds a DpEquipment from the reply and opens
 * DpEditEquipmentActivty. The remote value joins IP and number with an underscore, so ip A and
 * number 03 give A_03.
 */
package net.tordavan.app.danpin.ui.addmedia;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.common.CommonAdapter;
import net.tordavan.app.danpin.adapter.common.OnItemClickListener;
import net.tordavan.app.danpin.adapter.common.ViewHolder;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpAddEquipmentResult;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * @desc 中央空调添加室内机
 */
public class DpAddCentralacNumberActivity extends BaseActivity {
    @BindView(R.id.topbar)
    DpTopbarView topbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private List<String> list = new ArrayList<>();
    private CommonAdapter<String> commonAdapter;
    /**
     * Stays null until a row is tapped; the top bar's right button refuses to call addDevice while
     * it is null or empty.
     */
    String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_add_centralac_number);
        ButterKnife.bind(this);
        // Runs before initView, which issues the centralac-c request whose reply onSuccess
        // handles.
        registerSocketBroadCast();
        initView();
    }

    private void addDevice() {
        try {
            Log.i("tag", "有运行方法===");
            // Passes the same equipment_no, default name and subtitle maps, icon number "1", type
            // and remote string that onApiSuccess later copies into the DpEquipment, so both
            // places must change together. The reply is handled in onApiSuccess under the api name
            // addEquipment.
            ac.api.addEquipment(ac.hardware_id, "",
                    ac.xid,
                    getIntent().getStringExtra("equipment_no"),
                    ac.deviceControl.getDefaultNameMap("centralac"),
                    ac.deviceControl.getDefaultSubTitleMap("centralac"),
                    "1", "", "centralac",
                    getIntent().getStringExtra("ip") + "_" + number, this);
        } catch (FileNotFoundException e) {
            // The exception is only printed, so the user gets no message and stays on this screen.
            e.printStackTrace();
        }
    }

    @Override
    public void onApiSuccess(DpResult r, String api) {
        super.onApiSuccess(r, api);
        Log.i("tag", "收到信息===");
        Log.i("tag", "结果========" + r.isOK());
        // Failed replies, and replies for other api names, get only the base class handling above.
        if (r.isOK() && "addEquipment".equals(api)) {
            Log.i("tag", "添加设备===");
            // The cast relies on the addEquipment reply being a DpAddEquipmentResult; any other
            // DpResult subtype here would throw ClassCastException.
            DpAddEquipmentResult result = (DpAddEquipmentResult) r;
            // The extra socket call runs only when ac.is_host() returns true.
            if (ac.is_host())
                ac.deviceControl.equipment_socket(ac.xid, getIntent().getStringExtra("equipment_no"), "centralac", "add");
            DpEquipment e = new DpEquipment();
            e.setEquipment_id(result.getEquipment_id());
            e.setEquipment_no(getIntent().getStringExtra("equipment_no"));
            e.setTitle(ac.deviceControl.getDefaultNameMap("centralac"));
            e.setSubtitle(ac.deviceControl.getDefaultSubTitleMap("centralac"));
            e.setIco_num("1");
            e.setType("centralac");
            e.setRemote(getIntent().getStringExtra("ip") + "_" + number);
            Bundle bundle = new Bundle();
            // The bundle carries ip and number separately as well as joined inside the equipment's
            // remote string.
            bundle.putString("type", "addequipment");
            bundle.putString("ip", getIntent().getStringExtra("ip"));
            bundle.putString("number", number);
            bundle.putSerializable("equipment", e);

            DpUIHelper.jumpForResult(_activity, DpEditEquipmentActivty.class, bundle, 1000);
            ac.ischange = true;
        }
    }

    private void initView() {
        topbar.setTitle(getString(R.string.centralac_number))
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.scene_ir_status_name_12), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(number)) {
                            DpUIHelper.t(DpAddCentralacNumberActivity.this, getString(R.string.centralac_select_number));
                        } else {
                            addDevice();
                        }
                    }
                });

        // The reply to this call reaches onSuccess, which accepts it only when ac.resultUtil.check
        // matches the same centralac-c tag.
        ac.deviceControl.centralac_socket(ac.xid, "00000000", "centralac-c", getIntent().getStringExtra("ip"));

        commonAdapter = new CommonAdapter<String>(this, R.layout.centralac_number_item, list) {

            @Override
            public void setData(ViewHolder holder, String position) {
                // The parameter named position holds the item string itself, not an index. Every
                // row is bound with the normal icon image.
                holder.setText(R.id.number, position);
                holder.setImageResource(R.id.link_select, R.drawable.equipment_condition_icon_normal);

            }
        };

        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Resets the marker background on each child currently attached to the
                // RecyclerView, then marks the tapped row. Rows outside the laid-out children are
                // not touched.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    parent.getChildAt(i).findViewById(R.id.link_select).setBackgroundResource(R.drawable.equipment_condition_icon_normal);
                }
                view.findViewById(R.id.link_select).setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
                Log.i("position:", position + " number:" + list.get(position));
                // Stores the number text rather than the index, so a later refresh of list does
                // not alter the stored choice.
                number = list.get(position);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(commonAdapter);
    }

    @Override
    protected void onSuccess(ResultObj result) {
        super.onSuccess(result);
        Log.i("Centralac:", result.getPackatStr());
        if (ac.resultUtil.check(result, "centralac-c")) {
            // Clearing first makes each reply replace the rows instead of appending to them. For
            // example, a last field of 01_02_05 yields the three rows 01, 02 and 05.
            list.clear();
            Log.i("CENTRALAC_C:", ac.resultUtil.getLast());
            String[] numbers = ac.resultUtil.getLast().split("_");
            for (int i = 0; i < numbers.length; i++) {
                list.add("" + numbers[i]);
                Log.i("CENTRALAC_C:", list.get(i));
            }
            commonAdapter.notifyDataSetChanged();
        }
    }

}
