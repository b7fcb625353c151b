/*
 * Shows the hardware units cached in ac.hardWares as share rows and lets the user join a shared
 * unit by typing or scanning a share code. A scanned code is parsed for its code and timestamp,
 * rejected if expired, then submitted at once; a typed code is sent with the stored expiretime. A
 * successful "sharingequipment" reply saves the new hardware id and number and opens the main
 * screen. A SetManagerEvent refetches the hardware list, and that reply rebuilds the whole view
 * through initView.
 */
package net.tordavan.app.danpin.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ReplacementTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpHardWareList;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpShareEquipment;
import net.tordavan.app.danpin.bean.DpShareEquipmentList;
import net.tordavan.app.danpin.events.SetManagerEvent;
import net.tordavan.app.danpin.ui.common.DpMipcaActivityCapture;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.view.ShareEquipmentTpl;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设备共享管理
 */
public class DpDeviceShareActivity extends BaseActivity {
	private Button submitBtn;
	private DpTopbarView topbar;
	LinearLayout shareLl;
	List<DpShareEquipment> list = new ArrayList<DpShareEquipment>();
	boolean isSharing = false;// 提交处理中
	private EditText input_et;
	DpConfirmDialog mDpConfirmDialog;
	private ImageView scan;
	/**
	 * True when the intent extra "type" is set; then only units with is_op "1" are listed and the
	 * code entry controls are hidden.
	 */
	boolean fromMain = false;
	/**
	 * Expiry timestamp in seconds from the last valid scan; it stays empty for codes typed by
	 * hand.
	 */
	String expiretime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dp_activity_device_share);
		// Paired with the unregister in onDestroy, so SetManagerEvent reaches eventHostTitle only
		// while the activity exists.
		EventBus.getDefault().register(this);
		initView();
	}

	private void initView() {
		// Read again on each initView call, including the one after a hardware list refresh.
		fromMain = getIntent().getBooleanExtra("type", false);
		topbar = (DpTopbarView) findViewById(R.id.topbar);
		topbar.setTitle(getString(R.string.device_share)).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this));
		shareLl = (LinearLayout) findViewById(R.id.shareLl);
		input_et = (EditText) findViewById(R.id.input);
		submitBtn = (Button) findViewById(R.id.submit);
		scan = (ImageView) findViewById(R.id.scan);
		scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(DpDeviceShareActivity.this, DpMipcaActivityCapture.class);
				in.putExtra("type", "hw_code");
				// Request code 2 routes the scan result to onActivityResult.
				startActivityForResult(in, 2);
			}
		});
		// Only lowercase a to f are displayed in capitals; the text itself is unchanged, and
		// changeShareCode uppercases it before sending.
		input_et.setTransformationMethod(new AllCapTransformationMethod());
		convertToDpShareEquipmentList();
		initShareList();
		if (fromMain) {
			input_et.setVisibility(View.GONE);
			submitBtn.setVisibility(View.GONE);
			scan.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the code, is_op, title, hardware id and hardware number of each cached unit into a
	 * new share bean. The list is cleared first so repeated calls do not duplicate rows.
	 */
	private void convertToDpShareEquipmentList() {
		list.clear();
		List<DpHardWare> mDpEquipmentList = ac.hardWares.getContent();
		for (DpHardWare mDpEquipment : mDpEquipmentList) {
			DpShareEquipment mDpShareEquipment = new DpShareEquipment();
			mDpShareEquipment.setCode(mDpEquipment.getCode());
			mDpShareEquipment.setIs_op(mDpEquipment.getIs_op());
			mDpShareEquipment.setTitle(mDpEquipment.getTitle());
			mDpShareEquipment.setHardware_id(mDpEquipment.getHardware_id());
			mDpShareEquipment.setHardware_no(mDpEquipment.getHardware_no());
			list.add(mDpShareEquipment);
		}
	}

	/**
	 * 初始化设备分享列表单列
	 */
	private void initShareList() {
		// Views from the previous build are removed first. index counts only the rows actually
		// added, so it stays consecutive when fromMain filters some out.
		shareLl.removeAllViews();
		int index = 0;
		for (DpShareEquipment mDpShareEquipment : list) {
			if (fromMain) {
				if (mDpShareEquipment.getIs_op().equals("1")) {
					ShareEquipmentTpl tpl = new ShareEquipmentTpl(this);
					tpl.setBean(mDpShareEquipment, index);
					shareLl.addView(tpl);
					++index;
				}
			} else {
				ShareEquipmentTpl tpl = new ShareEquipmentTpl(this);
				tpl.setBean(mDpShareEquipment, index);
				shareLl.addView(tpl);
				++index;
			}
		}
	}

	public void onSubmit(View v) {
		// Ignores taps while a share request is in flight. The flag is cleared when the
		// "sharingequipment" request answers or fails.
		if (isSharing) {
			return;
		} else {
			if (TextUtils.isEmpty(input_et.getText().toString())) {
				DpUIHelper.t(this, getString(R.string.please_input_your_code));
				return;
			} else {
				changeShareCode(expiretime);
			}
		}

	}

	private void showComfirm() {
		new DpConfirmDialog(this, R.style.confirm_dialog).config(getString(R.string.dialog_binding_setting), getString(R.string.dialog_binding_tip), getString(R.string.ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDpConfirmDialog = new DpConfirmDialog(_activity, R.style.confirm_dialog).config(getString(R.string.dialog_password_verify), getString(R.string.dialog_password_verify_tip), getString(R.string.cancel), getString(R.string.verify), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDpConfirmDialog.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (ac.password.equals(mDpConfirmDialog.getInput())) {
							DpUIHelper.t(_activity, getString(R.string.password_correct));
							changeShareCode(expiretime);
							mDpConfirmDialog.dismiss();
						} else {
							DpUIHelper.t(_activity, getString(R.string.password_error));
						}
					}
				});
				mDpConfirmDialog.toggleInput(true);
				mDpConfirmDialog.show();
			}
		}).show();
	}

	@Override
	public void onApiSuccess(DpResult result, String command) {
		super.onApiSuccess(result, command);
		if ("sharingequipment".equals(command)) {
			isSharing = false;
			if (result.isOK()) {
				// The reply is cast to DpShareEquipmentList, whose content supplies the hardware
				// id and number saved as the current unit.
				DpShareEquipmentList mDpShareEquipmentList = (DpShareEquipmentList) result;
				ac.saveHardwareId(mDpShareEquipmentList.getContent()
						.getHardware_id());
				System.out.println("mDpShareEquipmentList::::::::"
						+ ((DpShareEquipmentList) result).getContent()
						.getHardware_id());
				ac.saveXID(mDpShareEquipmentList.getContent()
						.getHardware_no());
				ac.ischange = true;
				// An exception thrown while opening the main screen is only printed.
				try {
					DpUIHelper.jump(_activity, DpMain.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// An error reply's code goes to the app-wide error handler.
				ac.handleErrorCode(_activity, result.getError_code());
			}
		} else if (result.isOK() && "getHardwarelist".equals(command)) {
			DpHardWareList mDpHardWareList = (DpHardWareList) result;
			// Replaces the cached list, which initView then converts into fresh rows.
			ac.hardWares = mDpHardWareList;
			initView();
		}
	}

	@Override
	public void onApiFailure(Throwable error, int errCode, String errMsg,
	                         String command) {
		super.onApiFailure(error, errCode, errMsg, command);
		if ("sharingequipment".equals(command)) {
			isSharing = false;
		}
	}

	/**
	 * Sets the in-flight flag before the request, so onSubmit ignores further taps until
	 * onApiSuccess or onApiFailure clears it.
	 */
	private void changeShareCode(String expiretime) {
		isSharing = true;
		String codeString = input_et.getText().toString();
		ac.api.sharingequipment(codeString.toUpperCase(), expiretime, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("kkk", "requestCode =" + requestCode + ",resultCode =" + resultCode);
		// Only successful results of the scan request are handled; a scan without both "hwCode"
		// and "timestamp" is ignored.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			// 处理扫描结果（在界面上显示）
			String str = data.getStringExtra("result");

			if (str.contains("hwCode") && str.contains("timestamp")) {

				// Takes everything after "hwCode" with '=' removed:
				// "timestamp=1700000000&hwCode=ABC" gives "ABC".
				String result = str.split("hwCode")[1].replace("=", "");
				// The text between "timestamp" and "hwCode", with '=' and '&' stripped, for
				// example "timestamp=1700000000&hwCode=ABC" gives "1700000000". A non-numeric
				// value is treated as an expired code.
				String code_time = str.split("timestamp")[1].replace("=", "").replace("&", "").split("hwCode")[0].trim();

				Log.i("kkk", "result=" + result.trim());
				Log.i("kkk", "code_time=" + code_time.trim());

				long codeTime;
				try {
					codeTime = Long.parseLong(code_time);
				} catch (NumberFormatException e) {
					Toast.makeText(_activity, _activity.getString(R.string.code_abate),Toast.LENGTH_SHORT).show();
					return;
				}
				// Compared in seconds, so 1700000000 counts as expired once the clock passes that
				// second.
				if (codeTime < System.currentTimeMillis()/1000){
					Toast.makeText(_activity, _activity.getString(R.string.code_abate),Toast.LENGTH_SHORT).show();
					return;
				}

				// The scanned expiry is kept for the request and the code is shown in capitals.
				// onSubmit sends it right away, subject to the same in-flight and empty checks as
				// a tap.
				expiretime = code_time;
				input_et.setText(result.trim().toUpperCase());
				input_et.setTextColor(getResources().getColor(R.color.dp_black));
				input_et.setTextSize(21);
				onSubmit(submitBtn);
			}

		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 设置管理员
	 */
	@Subscribe
	public void eventHostTitle(SetManagerEvent event) {
		// Refetches the hardware list; the reply is handled in onApiSuccess under
		// "getHardwarelist".
		ac.api.getHardwarelist(this);
		LogUtils.d("SetManagerEvent");
	}

	/**
	 * Maps each character in getOriginal to the one at the same index in getReplacement, so both
	 * arrays must keep the same length.
	 */
	public class AllCapTransformationMethod extends ReplacementTransformationMethod {

		@Override
		protected char[] getOriginal() {
			char[] original = {'a', 'b', 'c', 'd', 'e', 'f'};
			return original;
		}

		@Override
		protected char[] getReplacement() {
			char[] replacement = {'A', 'B', 'C', 'D', 'E', 'F'};
			return replacement;
		}
	}
}
