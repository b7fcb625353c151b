/*
 * Final wizard step. It reads the device details collected by the host DpAddMaoYanActivity and, on
 * tap, sends addEquipment with this fragment as the listener. onApiSuccess handles the reply. An
 * "equipment_exist" error shows a toast and jumps to DpMain. A successful add builds a
 * DpEquipment, opens DpEditEquipmentActivty for a result with request code 1000, and stores uid in
 * Constant.UID.
 */
package net.tordavan.app.danpin.maoyan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.FileNotFoundException;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.base.BaseFragment;
import net.tordavan.app.danpin.bean.DpAddEquipmentResult;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.utils.DpUIHelper;

/**
 * 展示成功
 */
public class DpStep7Fragment extends BaseFragment implements View.OnClickListener {
    String type;
    String otherType;//另外的类型
    String equipment_no;
    private Button next;
    private CalltoFragment calltoFragment;
    private String bid;
    private String uid;
    boolean bind;


    public DpStep7Fragment() {
    }

    public DpStep7Fragment(CalltoFragment calltoFragment) {
        this.calltoFragment = calltoFragment;
    }

    /**
     * The empty Bundle is replaced in initView by the host's bundle.
     */
    private Bundle bundle = new Bundle();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dp_maoyan_step7, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        Log.i("tag", "step7");
        // The host must be DpAddMaoYanActivity, or this cast throws.
        bundle = ((DpAddMaoYanActivity) getActivity()).getBundle();
        bid = bundle.getString("bid");
        uid = bundle.getString("uid");
        type = bundle.getString("type");
        otherType = bundle.getString("otherType");
        equipment_no = bundle.getString("equipment_no");
        bind=bundle.getBoolean("bind");
        // Appends the bid: otherType "x" with bid "42" gives "x_42", and a missing otherType gives
        // "null_42".
        otherType = otherType + "_" + bid;
        Log.i("tag", "bid=========" + bid);
        Log.i("tag", "uid=========" + uid);
        Log.i("tag", "type=====" + type);
        Log.i("tag", "equipment_no=====" + equipment_no);
        Log.i("tag", "othertype=====" + otherType);
        next = (Button) view.findViewById(R.id.step_btn);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //告诉app，它可以绑定了
        //获取了之后要判断是不是已经绑定了。如果绑定了就提示不能再绑定了
        addDevice();
    }

    //去绑定
    private void addDevice() {
        try {
            System.out.println("type::::::::" + type + "otherType" + otherType);
            Log.i("tag", "有运行方法===");
            // The default name and subtitle for type, and the icon number "1", are sent here and
            // set again on the DpEquipment built on success.
            ac.api.addEquipment(ac.hardware_id,
                    "", ac.xid,
                    equipment_no,
                    ac.deviceControl.getDefaultNameMap(type),
                    ac.deviceControl.getDefaultSubTitleMap(type),
                    "1",
                    "",
                    type, otherType,this);
        } catch (FileNotFoundException e) {
            // The failure is only printed, so no reply reaches onApiSuccess.
            e.printStackTrace();
        }
    }

    @Override
    public void onApiSuccess(DpResult result, String method) {
        super.onApiSuccess(result, method);
        Log.i("tag", "收到信息===");
        Log.i("tag", "结果========" + result.isOK());
        // Handles only a failed reply with this code. The method then goes on, but the success
        // branch below is skipped because isOK is false.
        if (!result.isOK() && result.error_code.equals("equipment_exist")) {//设备已经存在，不需要下一步
            DpUIHelper.t(_activity, "你已经添加过了，不能重复添加");
            DpUIHelper.jump(_activity, DpMain.class);
        }

        // Replies for other methods through this listener are ignored.
        if (result.isOK() && "addEquipment".equals(method)) {
            Log.i("tag", "添加设备===");
            // 加设备成功 ， 到编辑界面.还要带别的值过去
            DpAddEquipmentResult add_result = (DpAddEquipmentResult) result;
            if (ac.is_host()) {
                // The socket is told of the addition only when is_host() is true.
                ac.deviceControl.equipment_socket(ac.xid, equipment_no, type, "add");
            }
            DpEquipment equipment = new DpEquipment();
            equipment.setEquipment_id(add_result.getEquipment_id());
            equipment.setEquipment_no(equipment_no);
            equipment.setTitle(ac.deviceControl.getDefaultNameMap(type));
            equipment.setSubtitle(ac.deviceControl.getDefaultSubTitleMap(type));
            equipment.setIco_num("1");
            equipment.setType(type);
            // This local shadows the field; the edit screen reads the keys "type" (set to
            // "addequipment"), "bind" and "equipment".
            Bundle bundle = new Bundle();
            bundle.putString("type", "addequipment");
            bundle.putBoolean("bind", bind);
            bundle.putSerializable("equipment", equipment);
            DpUIHelper.jumpForResult(_activity, DpEditEquipmentActivty.class, bundle, 1000);
            // UID and ischange are set after the edit screen is requested.
            Constant.UID = uid;
            ac.ischange = true;
        }
    }
}
