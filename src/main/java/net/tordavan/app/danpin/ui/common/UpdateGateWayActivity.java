/*
 * Shows a gateway's installed firmware version and lets the user start an upgrade when a newer one
 * exists. The versions are fetched through getHardwareVersion when the screen opens, and again on
 * a tap while no update is known. refresh compares the two versions and sets isUpdate, which
 * decides what the button does next. Upgrade progress and gateway restarts arrive as socket pushes
 * in onSuccess, and a restart triggers a new version query.
 */
package net.tordavan.app.danpin.ui.common;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpHaradWareVersion;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FDDataUtils;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class UpdateGateWayActivity extends BaseActivity{

	DpTopbarView topbar;
	DpHardWare mDpHardWare;
	TextView cur_version,tip,new_version;
	Button update;
	/**
	 * Decides whether a button tap starts the upgrade or repeats the version query.
	 */
	boolean isUpdate;//是否需要更新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_gate_way);
		mDpHardWare = (DpHardWare) getIntent().getSerializableExtra("hardware");
		
		topbar = (DpTopbarView) findViewById(R.id.topbar);
		topbar.setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
		.setTitle(R.string.update_gateway)
		.setLeft(R.string.back);
		
		cur_version = (TextView) findViewById(R.id.cur_version);
		tip = (TextView) findViewById(R.id.tip);
		new_version = (TextView) findViewById(R.id.new_version);
		update = (Button) findViewById(R.id.update);
		
		update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While an upgrade runs, the button stays disabled and dimmed; only a fail push or
				// a later refresh turns it back on.
				if(isUpdate){
					showControlTipDlg(getString(R.string.updateing) +"...");
					ac.deviceControl.upDateGateWay(mDpHardWare.getHardware_no());
					update.setEnabled(false);
					ViewHelper.setAlpha(update, 0.5f);
				}else{
					showControlTipDlg();
					ac.api.getHardwareVersion(mDpHardWare.getHardware_no(), UpdateGateWayActivity.this);
				}
			}
		});
		
		init();
		registerSocketBroadCast();
		
		showControlTipDlg();
		ac.api.getHardwareVersion(mDpHardWare.getHardware_no(), this);
		Log.i("kkk", "网关的设备号===" + mDpHardWare.getHardware_no());
	}
	
	@Override
	protected void onSuccess(ResultObj resultObj) {
		super.onSuccess(resultObj);
		// The first field of the upgrad push is the status: upgrading, ok or fail.
		if (ac.resultUtil.checkOneResultForGateway(resultObj, mDpHardWare.getHardware_no(), "upgrad")) {// 升级结果
			if("upgrading".equals(ac.resultUtil.getFirst())){
				DpUIHelper.t(_activity, getString(R.string.tip_updateing));
			}else if("ok".equals(ac.resultUtil.getFirst())){
				DpUIHelper.t(_activity, getString(R.string.tip_success));
			}else if ("fail".equals(ac.resultUtil.getFirst())){
				DpUIHelper.t(_activity, getString(R.string.tip_fail));
				ViewHelper.setAlpha(update, 1.0f);
				update.setEnabled(true);
			}
		}else if(ac.resultUtil.checkOneResultForGateway(resultObj, mDpHardWare.getHardware_no(), "reply")){// 网关重启后重新查询版本号
			if("ok".equals(ac.resultUtil.getFirst())){
				DpUIHelper.t(_activity, getString(R.string.tip_restart));
				ac.api.getHardwareVersion(mDpHardWare.getHardware_no(), this);
			}
		}
	}
	
	@Override
	public void onApiSuccess(DpResult res, String apiName) {
		super.onApiSuccess(res, apiName);
		if("getHardwareVersion".equals(apiName)){
			hideControlTipDlg();
			if (res.isOK()) {// 查询成功
				DpHaradWareVersion mDpHaradWareVersion = (DpHaradWareVersion) res;
				refresh(mDpHaradWareVersion.getContent().getOld_version(), mDpHaradWareVersion.getContent().getVersion());
			}
			else {
				ac.handleErrorCode(_activity, res.error_code);
			}
		}
	}
	
	/**
	 * The button starts in query mode until the first version reply arrives.
	 */
	public void init(){
		isUpdate = false;
		update.setText(getResources().getString(R.string.query_update));
	}
	
	public void refresh(String oldVersion,String newVersion) {
		oldVersion = oldVersion.replace("homerpro", "homerpro");
		newVersion = newVersion.replace("homerpro", "homerpro");
		// Versions containing either marker are treated as an old gateway: the button is disabled
		// and the toast explains why, while both versions are still shown.
		if(!oldVersion.contains("joyrill") && !oldVersion.contains("TailiXU")){
			cur_version.setText(oldVersion);
			// Each version's last four characters are read as a number, e.g. old "…1023" and new
			// "…1105" give 1105 > 1023, so isUpdate is true; equal codes leave it false.
			int curCode = FDDataUtils.getInteger(oldVersion.substring(oldVersion.length()-4, oldVersion.length()));
			int newCode = FDDataUtils.getInteger(newVersion.substring(newVersion.length() - 4, newVersion.length()));
			isUpdate = newCode > curCode;
			Log.i("kkk", "curStr==" + oldVersion);
			Log.i("kkk", "curCode==" + curCode);
			Log.i("kkk", "newCode==" + newCode);
			if(isUpdate){
				tip.setText(getResources().getString(R.string.query_new_version));
				new_version.setVisibility(View.VISIBLE);
				new_version.setText(newVersion);
				update.setText(getResources().getString(R.string.right_now_update));
			}else{
				tip.setText(getResources().getString(R.string.is_new_version));
				new_version.setVisibility(View.GONE);
				update.setText(getResources().getString(R.string.query_update));
			}
			ViewHelper.setAlpha(update, 1.0f);
			update.setEnabled(true);
		}else{
			update.setEnabled(false);
			ViewHelper.setAlpha(update, 0.5f);
			cur_version.setText(oldVersion);
			tip.setText(getResources().getString(R.string.query_new_version));
			new_version.setVisibility(View.VISIBLE);
			new_version.setText(newVersion);
			DpUIHelper.t(_activity, getString(R.string.tip_old_gateway));
		}
	}
}
