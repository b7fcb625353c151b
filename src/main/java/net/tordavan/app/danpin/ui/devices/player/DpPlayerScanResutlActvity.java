/*
 * Takes a scanned code from the "result" extra, decides whether it names a player, and registers
 * that player with the device control and then with the server. A code is accepted when it equals
 * ac.xid while ac.is_host() holds, or when it splits on "_" into exactly two parts with the fixed
 * prefix. The accepted player id becomes otherType and is passed to addPlayer. The add button
 * calls the addEquipment API; on success it opens the equipment editor and, after a one-second
 * delay on a worker thread, calls toplayer. Socket replies arriving in onSuccess show or hide the
 * bind view and set hasBind, which blocks later adds.
 */
package net.tordavan.app.danpin.ui.devices.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileNotFoundException;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseFragmentActivity;
import net.tordavan.app.danpin.bean.DpAddEquipmentResult;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.utils.DpUIHelper;

public class DpPlayerScanResutlActvity extends BaseFragmentActivity implements View.OnClickListener {
	private Button back;
	private Button add;
	private TextView result;
	String device_no = "";
	String type = "";
	String otherType = "";
	String equipment_no = "";
	/**
	 * Set only when init accepts the scanned code; the add button does nothing but show a tip
	 * while it is false.
	 */
	boolean isEnable = false;
	/**
	 * Set when the server reports equipment_exist or a socket reply is not "ok"; once true, add
	 * only shows a tip.
	 */
	boolean hasBind = false;
	private TextView bind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dpplayer_sacnresult);
		init();
		registerSocketBroadCast();
	}

	private void init() {
		back = (Button) findViewById(R.id.finish);
		add = (Button) findViewById(R.id.btn_add);
		result = (TextView) findViewById(R.id.scan_result);
		bind = (TextView) findViewById(R.id.bind);
		bind.setOnClickListener(this);

		back.setOnClickListener(this);
		add.setOnClickListener(this);
		device_no = getIntent().getStringExtra("result");

		// The "result" extra must be non-null here. Example: the prefix, an underscore and "abc"
		// gives two parts and otherType "abc"; "a_b_c" gives three parts and falls to the
		// rejection branch.
		String[] results = device_no.split("_");
		// The host's own xid is checked first, so it is accepted whole even if it contains an
		// underscore.
		if (device_no.equals(ac.xid) && ac.is_host()) {
			isEnable = true;
			otherType = device_no;
			ac.deviceControl.addPlayer(otherType);
		} else if (results.length == 2) {
			if (results[0].equals("JOYRILL")) {
				isEnable = true;
				otherType = results[1];
				ac.deviceControl.addPlayer(otherType);
			} else {
				DpUIHelper.t(DpPlayerScanResutlActvity.this, getString(R.string.player_tip2));
				bind.setVisibility(View.GONE);
			}
		} else {
			DpUIHelper.t(DpPlayerScanResutlActvity.this, getString(R.string.player_tip2));
			bind.setVisibility(View.GONE);
		}
		// These two extras are read after the scan check and are used later by addDevice and
		// onApiSuccess.
		type = getIntent().getStringExtra("type");
		equipment_no = getIntent().getStringExtra("equipment_no");
		Log.i("kkk", "type2=" + type + "equipment_no2=" + equipment_no + "otherType2=" + otherType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_add:
			if (isEnable) {
				if (!hasBind) {
					addDevice();
				} else {
					DpUIHelper.t(DpPlayerScanResutlActvity.this, getString(R.string.player_tip3));
				}

			} else {

				DpUIHelper.t(DpPlayerScanResutlActvity.this, getString(R.string.player_tip4));
				bind.setVisibility(View.GONE);
			}
			break;
		case R.id.finish:
			finish();
			break;

		default:
			break;
		}
	}

	private void addDevice() {
		try {
			System.out.println("type::::::::" + type + "otherType" + otherType);
			Log.i("tag", "有运行方法===");

			// Title and subtitle come from the default maps keyed by type. This activity is passed
			// as the listener, and onApiSuccess handles the reply named "addEquipment".
			ac.api.addEquipment(ac.hardware_id, "", ac.xid, equipment_no, ac.deviceControl.getDefaultNameMap(type),
					ac.deviceControl.getDefaultSubTitleMap(type), "1", "", type, otherType, this);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onApiSuccess(DpResult result, String apiName) {
		super.onApiSuccess(result, apiName);
		Log.i("tag", "收到信息===");
		Log.i("tag", "结果========" + result.isOK());
		if (!result.isOK()) {
			// An equipment_exist failure marks the player as bound and jumps back to the main
			// screen.
			if (result.error_code.equals("equipment_exist")) {
				DpUIHelper.t(DpPlayerScanResutlActvity.this, getString(R.string.player_tip5));
				DpUIHelper.jump(_activity, DpMain.class);
				hasBind = true;
			}
		}
		if (result.isOK() && "addEquipment".equals(apiName)) {
			Log.i("tag", "添加设备===");
			DpAddEquipmentResult ueResult = (DpAddEquipmentResult) result;

			if (ac.is_host()) {
				ac.deviceControl.equipment_socket(ac.xid, equipment_no, type, "add");
			}
			// The local DpEquipment repeats the values sent to addEquipment, takes its id from the
			// server result, and is handed to the editor with request code 1000.
			DpEquipment equipment = new DpEquipment();
			equipment.setEquipment_id(ueResult.getEquipment_id());
			equipment.setEquipment_no(equipment_no);
			equipment.setTitle(ac.deviceControl.getDefaultNameMap(type));
			equipment.setSubtitle(ac.deviceControl.getDefaultSubTitleMap(type));
			equipment.setIco_num("1");
			equipment.setType(type);
			Bundle bundle = new Bundle();
			bundle.putString("type", "addequipment");
			bundle.putSerializable("equipment", equipment);
			DpUIHelper.jumpForResult(_activity, DpEditEquipmentActivty.class, bundle, 1000);
			// toplayer runs one second later on a separate thread. If that thread is interrupted,
			// the call is skipped.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);

						ac.deviceControl.toplayer(otherType);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}).start();
			ac.ischange = true;
		}

	}

	@Override
	protected void onSuccess(ResultObj obj) {
		super.onSuccess(obj);
		if (obj != null && !TextUtils.isEmpty(obj.getContent())) {
			if ("reply".equals(obj.getCommand())) {// 返回添加的结果
				// Only the text before the first "/" is compared. "ok/..." shows the bind view;
				// anything else hides it and sets hasBind.
				String reply = obj.getContent().split("\\/")[0];
				if (reply.equals("ok")) {
					bind.setVisibility(View.VISIBLE);
				} else {
					bind.setVisibility(View.GONE);
					DpUIHelper.t(DpPlayerScanResutlActvity.this, getString(R.string.player_tip3));
					hasBind = true;
				}
			}
			// An "online" reply of "no" hides the bind view and shows the not-online tip; other
			// values leave it unchanged.
			if ("online".equals(obj.getCommand())) {// 主机在线情况
				String reply = obj.getContent().split("\\/")[0];
				if (reply.equals("no")) {
					bind.setVisibility(View.GONE);
					DpUIHelper.t(DpPlayerScanResutlActvity.this, getString(R.string.yk_not_online));
				}
			}
		}

	}
}
