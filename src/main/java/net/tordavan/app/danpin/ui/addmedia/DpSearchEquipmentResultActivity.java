/*
 * Shows the paired device's id and default name; the bind button registers the device with the
 * server through addEquipment. A successful "addEquipment" response notifies the socket when this
 * user is host, builds a DpEquipment from the returned id and default names, and opens the edit
 * screen with it. An "equipment_exist" error shows a toast and jumps to the main screen.
 */
package net.tordavan.app.danpin.ui.addmedia;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.FileNotFoundException;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpAddEquipmentResult;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.utils.DpUIHelper;

public class DpSearchEquipmentResultActivity extends BaseActivity {
    TextView ID;
    TextView name;
    String type;
    String otherType;
    String style;
    String equipment_no;
    boolean bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_search_device_result);

        ID = (TextView) findViewById(R.id.ID);
        name = (TextView) findViewById(R.id.name);

        type = getIntent().getStringExtra("type");
        style = getIntent().getStringExtra("style");
        otherType = getIntent().getStringExtra("otherType");
        equipment_no = getIntent().getStringExtra("equipment_no");
        bind = getIntent().getBooleanExtra("bind", false);

        ID.setText("id:" + equipment_no);
        name.setText(ac.deviceControl.getDefaultNameMap(type));
    }

    public void onClickBound(View view) {
        addDevice();
    }

    @Override
    public void onApiSuccess(DpResult result, String apiString) {
        super.onApiSuccess(result, apiString);
        Log.i("tag", "收到信息===");
        Log.i("tag", "结果========" + result.isOK());
        // The two checks run independently; the error code is compared only when the result is not
        // OK.
        if (!result.isOK() && result.error_code.equals("equipment_exist")) {
            DpUIHelper.t(this, "你已经添加过了，不能重复添加");
            DpUIHelper.jump(_activity, DpMain.class);
        }
        if (result.isOK() && "addEquipment".equals(apiString)) {
            Log.i("tag", "添加设备===");
            DpAddEquipmentResult dpResult = (DpAddEquipmentResult) result;
            // The socket notification is sent only when the current user is host.
            if (ac.is_host()) {
                ac.deviceControl.equipment_socket(ac.xid, equipment_no, type, "add");
            }
            DpEquipment equipment = new DpEquipment();
            equipment.setEquipment_id(dpResult.getEquipment_id());
            equipment.setEquipment_no(equipment_no);
            equipment.setTitle(ac.deviceControl.getDefaultNameMap(type));
            equipment.setSubtitle(ac.deviceControl.getDefaultSubTitleMap(type));
            equipment.setIco_num("1");
            equipment.setType(type);

            Bundle bundle = new Bundle();
            // Here "type" carries the mode marker "addequipment"; the device type travels inside
            // the serialized equipment.
            bundle.putString("type", "addequipment");
            bundle.putBoolean("bind", bind);
            bundle.putSerializable("equipment", equipment);
            DpUIHelper.jumpForResult(_activity, DpEditEquipmentActivty.class, bundle, 1000);
            ac.ischange = true;
        }
    }

    /**
     * Sends the add request with empty strings in two positions and icon number "1", which matches
     * the value later set on the DpEquipment. If the call throws FileNotFoundException, the error
     * is only printed and the screen stays as it is.
     */
    private void addDevice() {
        try {

            System.out.println("type::::::::" + type + "otherType" + otherType);
            Log.i("tag", "有运行方法===");
            ac.api.addEquipment(ac.hardware_id, "", ac.xid, equipment_no, ac.deviceControl.getDefaultNameMap(type), ac.deviceControl.getDefaultSubTitleMap(type), "1", "", type, otherType, this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
