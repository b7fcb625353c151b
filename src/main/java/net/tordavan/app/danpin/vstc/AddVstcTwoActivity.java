package net.tordavan.app.danpin.vstc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.io.FileNotFoundException;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpAddEquipmentResult;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * Last step of adding an IP camera, after AddVstcOneActivity has sent it the Wi-Fi: the user
 * enters the ID, user and password of the camera, and bind adds it to the current gateway with
 * "user,password,ID" as its remote (the form VstcPlayActivity and DpEditVstcActivity read), then
 * goes on to DpEditVstcActivity to name it. Extras: "type", "otherType" and "equipment_no", the
 * number getQuipmentid gave the new device.
 */
public class AddVstcTwoActivity extends BaseActivity {
    private DpTopbarView topbar;
    private EditText uidEt;
    private EditText userEt;
    private EditText pwdEt;
    private String type;
    private String equipment_no;
    private String remote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vstc_add_two_layout);
        type = getIntent().getStringExtra("type");
        equipment_no = getIntent().getStringExtra("equipment_no");
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(getString(R.string.vstc_add_title))
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this));
        uidEt = (EditText) findViewById(R.id.vstc_uid_et);
        userEt = (EditText) findViewById(R.id.vstc_user_et);
        pwdEt = (EditText) findViewById(R.id.vstc_pwd_et);
    }

    public void onClickBound(View view) {
        String uid = uidEt.getText().toString().trim();
        String user = userEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        // Trimmed text, so spaces alone count as empty.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
            DpUIHelper.t(this, getString(R.string.vstc_add_empty));
            return;
        }
        // Kept in a field because the success callback puts the same text on the new DpEquipment.
        remote = user + "," + pwd + "," + uid;
        try {
            // Default title and subtitle of the type and icon "1" are sent here and copied into
            // the DpEquipment on success, so the edit screen starts from what was stored.
            ac.api.addEquipment(ac.hardware_id, "", ac.xid, equipment_no, ac.deviceControl.getDefaultNameMap(type),
                    ac.deviceControl.getDefaultSubTitleMap(type), "1", "", type, remote, this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onApiSuccess(DpResult result, String apiString) {
        super.onApiSuccess(result, apiString);
        // Failures are handled before apiString is checked, so any failed call ends here.
        if (!result.isOK()) {
            // The camera is already bound: the user is told and taken back to the main screen.
            if ("equipment_exist".equals(result.error_code)) {
                DpUIHelper.t(this, getString(R.string.equipment_added_tip));
                DpUIHelper.jump(_activity, DpMain.class);
            } else {
                ac.handleErrorCodeToLogin(_activity, result.error_code);
            }
            return;
        }
        if ("addEquipment".equals(apiString)) {
            // Only a host is told about the new device over the socket.
            if (ac.is_host()) {
                ac.deviceControl.equipment_socket(ac.xid, equipment_no, type, "add");
            }
            DpEquipment equipment = new DpEquipment();
            // The answer to addEquipment is a DpAddEquipmentResult carrying the new id.
            equipment.setEquipment_id(((DpAddEquipmentResult) result).getEquipment_id());
            equipment.setEquipment_no(equipment_no);
            equipment.setTitle(ac.deviceControl.getDefaultNameMap(type));
            equipment.setSubtitle(ac.deviceControl.getDefaultSubTitleMap(type));
            equipment.setIco_num("1");
            equipment.setType(type);
            equipment.setRemote(remote);

            Bundle bundle = new Bundle();
            bundle.putString("type", DpEditVstcActivity.ADDEQUIPMENT);
            bundle.putSerializable(DpEditVstcActivity.EQUIPMENT, equipment);
            DpUIHelper.jump(_activity, DpEditVstcActivity.class, bundle);
            ac.ischange = true;
            // The camera is added; binding it again would only be refused.
            finish();
        }
    }
}
