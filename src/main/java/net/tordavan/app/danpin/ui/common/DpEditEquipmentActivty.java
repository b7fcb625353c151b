/*
 * Edits the name, subtitle and icon of either a gateway (hardware) or a device (equipment),
 * depending on the "type" extra, and on host gateways also lets the user pick the device's area.
 * onCreate runs initView first, which reads the object being edited from the intent; initArea and
 * initSelectItem then read that object, so the order cannot change. onSubmit sends one of three
 * API calls, and replies come back through onApiSuccess keyed by method name. A reply may chain a
 * second call (addEquipmentArea) before the activity finishes, returns a result, or jumps to
 * DpMain. area_id, parent_id, hardware_no and the edited object are shared state across these
 * steps.
 */
package net.tordavan.app.danpin.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.base.PicBaseActivity;
import net.tordavan.app.danpin.bean.DpAddEquipmentResult;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpEquipmentAreaBean;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.ui.addArea.DpEquipmentInAreaActivity;
import net.tordavan.app.danpin.ui.addmedia.HardWareConfigActivity;
import net.tordavan.app.danpin.ui.devices.DpAirConditioningActivity;
import net.tordavan.app.danpin.ui.devices.DpCommonModeActivity;
import net.tordavan.app.danpin.ui.devices.DpTVActivity;
import net.tordavan.app.danpin.ui.devices.DpTVModeActivity;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.ui.user.DpResetWifiActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FDDataUtils;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.ContainsEmojiEditText;
import net.tordavan.app.danpin.widget.DpPicChooserDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * Extends PicBaseActivity, which delivers a picked picture through outputBitmap. Handles clicks on
 * the eight icon slots itself through onClick.
 */
public class DpEditEquipmentActivty extends PicBaseActivity implements View.OnClickListener {
	private DpTopbarView topbar;
	ImageView icon;
	TextView title;
	TextView content;
	EditText titleEt;
	EditText subTitleEt;
	View checkbox;
	/**
	 * The custom picture for slot 7, kept so changeItemSelect can show it again without decoding
	 * the file a second time.
	 */
	Bitmap mBitmap = null;
	/**
	 * One of the four constants below. The caller must supply it, because back handling and submit
	 * call type.equals on it.
	 */
	private String type;
	DpEquipment mDpEquipment;
	DpHardWare mDpHardWare;
	/**
	 * HARDWARE and EQUIPMENT serve both as type values and as extra keys for the serialized object
	 * passed in and returned.
	 */
	public static final String HARDWARE = "hardware";
	public static final String EQUIPMENT = "equipment";
	public static final String ADDHARDWARE = "addhardware";
	public static final String ADDEQUIPMENT = "addequipment";
	/**
	 * group and child are list positions from the caller (default -1). They are echoed back
	 * unchanged in the result intent.
	 */
	private int group;
	private int child;
	@BindView(R.id.area_ll)
	LinearLayout areaLl;
	@BindView(R.id.area_iv)
	ImageView areaIv;
	@BindView(R.id.area_tv)
	TextView areaTv;
	@BindView(R.id.centralac_ll)
	LinearLayout centralacLl;
	@BindView(R.id.centralac_ip)
	ContainsEmojiEditText centralacIp;
	@BindView(R.id.centralac_number)
	ContainsEmojiEditText centralacNumber;
	private DpAppContext ac;
	/**
	 * "0" is shown as the all-areas label, and it is the area always sent when the gateway is not
	 * a host.
	 */
	String area_id ="0";
	String area_name ="";
	String parent_id ="";
	boolean is_host =false;
	private String hardware_no;
	String equipment_no,hardware_id;
	String mArea_id="0";
	/**
	 * "1" allows opening the area picker; any other value blocks it with an unable_edit message.
	 */
	String power;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dp_activity_device_info);
		ButterKnife.bind(this);
		ac = (DpAppContext) getApplication();
		topbar = (DpTopbarView) findViewById(R.id.topbar);
		topbar.requestFocus();
		type = getIntent().getStringExtra("type");
		// In the two add flows, back opens DpMain before finishing; in the edit flows it only
		// finishes.
		topbar.setTitle(getString(R.string.device_manage))
				.setLeftImageButton(R.drawable.dp_ic_back_green, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (type.equals(ADDHARDWARE)||type.equals(ADDEQUIPMENT)) {
							DpUIHelper.jump(_activity, DpMain.class);
						}
						finish();
					}
				});
		// Only gateway editing gets the "more" action, which opens a configuration screen for
		// request code 1003.
		if (HARDWARE.equals(type)) {
			topbar.setRightText(getString(R.string.more), saveOnclickListener);
		}
		initView();
		initArea();
		initSelectItem();
	}
	/**
	 * Area selection applies only to EQUIPMENT, and to ADDEQUIPMENT when a device was passed in.
	 * In both cases the area row appears only on a host. The current area is requested
	 * asynchronously and filled in by onApiSuccess under "getEquipmentArea".
	 */
	private void initArea() {
		if (type.equals(EQUIPMENT)){
			// With "type_edit" the gateway identity and permission come from the extras; otherwise
			// they come from the app context's current gateway.
			if (getIntent().getBooleanExtra("type_edit",false)){
				hardware_no = getIntent().getStringExtra("hardware_no");
				equipment_no = getIntent().getStringExtra("equipment_no");
				hardware_id = getIntent().getStringExtra("hardware_id");
				is_host  = getIntent().getBooleanExtra("is_host",false);
				// Maps the boolean extra to the same string form as getIs_op: true becomes "1" and
				// false becomes "2".
				if (getIntent().getBooleanExtra("power",false)){
					power="1";
				}else {
					power = "2";
				}
				LogUtils.i("is_host:"+is_host+",power:"+power);
			}else {
				hardware_no = ac.xid;
				hardware_id = ac.hardware_id;
				// Relies on initView having already loaded mDpEquipment from the intent.
				equipment_no = mDpEquipment.getEquipment_no();
				is_host = ac.is_host();
				power = ac.currentHardWare.getIs_op();
				LogUtils.i("is_host:"+is_host+",power:"+power);
			}
			if (is_host){
				LogUtils.i("hardware_no:"+hardware_no+" equipment_no:"+equipment_no);
				areaLl.setVisibility(View.VISIBLE);
				areaLl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The picker returns through onActivityResult with request code 1001 and
						// updates area_id, parent_id and the label.
						if (power.equals("1")) {
							Bundle bundle = new Bundle();
							bundle.putString("area_id", area_id);
							bundle.putString("area_name", area_name);
							bundle.putString("parent_id", parent_id);
							bundle.putString("hardware_id", hardware_id);
							bundle.putString("hardware_no", hardware_no);
							DpUIHelper.jumpForResult(_activity, DpEquipmentInAreaActivity.class, bundle,
									1001);
						}else{
							DpUIHelper.t(_activity,getString(R.string.unable_edit));
						}
					}
				});
				LogUtils.i("is_host:"+is_host);
				areaTv.setTextColor(getResources().getColor(R.color.dp_green));
					// Placeholder label until the getEquipmentArea reply replaces it.
					areaTv.setText(":" + getString(R.string.add_in_area));
				LogUtils.i("areaTv");
				ac.api.getEquipmentArea(hardware_no, equipment_no, this);
			}
		}else if (type.equals(ADDEQUIPMENT)&&mDpEquipment!=null) {
			/**
			 * 判断是否是主机，只有主机才展示区域选择
			 */
			if (ac.is_host()) {
				hardware_id = ac.hardware_id;
				hardware_no = ac.xid;
				equipment_no = mDpEquipment.getEquipment_no();
				LogUtils.i("hardware_no:"+hardware_no+" equipment_no:"+equipment_no);
				areaLl.setVisibility(View.VISIBLE);
				areaLl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Unlike the EQUIPMENT branch, permission is read from the current gateway
						// at click time rather than from the cached power value.
						if (ac.currentHardWare.getIs_op().equals("1")) {
							Bundle bundle = new Bundle();
							bundle.putString("area_id", area_id);
							bundle.putString("area_name", area_name);
							bundle.putString("parent_id", parent_id);
							bundle.putString("hardware_id", hardware_id);
							bundle.putString("hardware_no", hardware_no);
							DpUIHelper.jumpForResult(_activity, DpEquipmentInAreaActivity.class, bundle,
									1001);
						}else{
							DpUIHelper.t(_activity,getString(R.string.unable_edit));
						}
					}
				});
				ac.api.getEquipmentArea(hardware_no, equipment_no, this);
				areaTv.setTextColor(getResources().getColor(R.color.dp_green));
				areaTv.setText(":" + getString(R.string.add_in_area));
			}
		}
	}


	/**
	 * Tags 0 to 7 are set in initSelectItem. Slot 7 is the custom picture, so it also opens the
	 * chooser, whose result arrives in outputBitmap.
	 */
	@Override
	public void onClick(View v) {
		int i = (int) v.getTag();
		changeItemSelect(i);
		if (i == 7) {
			DpPicChooserDialog dialog = new DpPicChooserDialog(DpEditEquipmentActivty.this, R.style.bottom_dialog);
			dialog.setListner(this);
			dialog.show();
		}
	}

	/**
	 * Static, so it points to the grid of the most recently created instance of this screen.
	 */
	public static GridLayout selectGl;

	/**
	 * Slots 0 to 6 get built-in icons looked up by device type (or "gateway") and the slot number
	 * as a string from "1" to "7". Slot 7 is left for a custom image. The stored ico_num is then
	 * preselected one lower; for example, ico_num "3" selects index 2. An ico_num of "0" gives -1,
	 * which changeItemSelect ignores.
	 */
	private void initSelectItem() {
		selectGl = (GridLayout) findViewById(R.id.select_gl);
		for (int i = 0; i < 8; i++) {
			ImageView item = getItemView(i);
			item.setTag(i);
			item.setOnClickListener(this);
			if (i < 7) {
				if (mDpEquipment!=null){
					int type = ac.deviceControl.getDeviceIconMap(mDpEquipment.getType(), i + 1 + "");
					item.setImageResource(type);
				}else {
					item.setImageResource(ac.deviceControl.getDeviceIconMap("gateway", i + 1 + ""));
				}
			}
		}
		if (mDpEquipment != null) {
			System.out.println("getIco_num::::::::::" + mDpEquipment.getIco_num() + "::::::::::" + FDDataUtils.getInteger(mDpEquipment.getIco_num()));
			if (TextUtils.isEmpty(mDpEquipment.getIco())) {
				changeItemSelect(FDDataUtils.getInteger(mDpEquipment.getIco_num() )  - 1);
			} else {
				changeItemSelect(FDDataUtils.getInteger(mDpEquipment.getIco_num() )  - 1);
			}

		} else if (mDpHardWare != null) {
			changeItemSelect(FDDataUtils.getInteger(mDpHardWare.getIco_num() )  - 1);
		}
	}

	/**
	 * -1 means no slot is selected yet.
	 */
	int curIndex = -1;

	/**
	 * Each slot is a RelativeLayout whose child 1 is the selection marker. The method moves the
	 * marker from curIndex to i and ignores a repeat or an index outside 0 to 7. Slots 0 to 6
	 * write ico_num as i+1 and update the header icon. Slot 7 needs an existing ico path; without
	 * one it returns after moving the marker, and ico_num stays unchanged.
	 */
	private void changeItemSelect(int i) {
		if (curIndex == i || i > 7 || i < 0) {
			return;
		}
		if (curIndex > -1) {
			RelativeLayout item = (RelativeLayout) selectGl.getChildAt(curIndex);
			View select = item.getChildAt(1);
			select.setVisibility(View.GONE);
		}
		curIndex = i;
		RelativeLayout item = (RelativeLayout) selectGl.getChildAt(curIndex);
		View select = item.getChildAt(1);
		select.setVisibility(View.VISIBLE);
		if (curIndex < 7) {
			if (mDpEquipment != null) {
				mDpEquipment.setIco_num((i + 1) + "");
				icon.setImageResource(ac.deviceControl.getDeviceIconMap(mDpEquipment.getType(), i + 1 + ""));
			} else if (mDpHardWare != null) {
				mDpHardWare.setIco_num((i + 1) + "");
				icon.setImageResource(ac.deviceControl.getDeviceIconMap("gateway", i + 1 + ""));
			}
		} else {
			if (mDpEquipment != null) {
				if (TextUtils.isEmpty(mDpEquipment.getIco())) {
					return;
				}
				mDpEquipment.setIco_num((curIndex + 1) + "");
				// A path containing this marker is read as a local file and decoded once into
				// mBitmap; any other value is loaded from the file server by prefixing it to the
				// remote file path.
				if (mDpEquipment.getIco().contains("zhuoju/pic")) {
					if (mBitmap == null) {
						mBitmap = BitmapFactory.decodeFile(mDpEquipment.getIco());
					}
					((ImageView) item.getChildAt(0)).setImageBitmap(mBitmap);
					icon.setImageBitmap(mBitmap);
				} else {
					ac.imageLoader.displayImage("http://files.example/HOMEPRO/file/" + mDpEquipment.getIco(), (ImageView) item.getChildAt(0));
					ac.imageLoader.displayImage("http://files.example/HOMEPRO/file/" + mDpEquipment.getIco(), icon);
				}
			} else {
				// Reached when mDpEquipment is null, so mDpHardWare must be set here.
				if (TextUtils.isEmpty(mDpHardWare.getIco())) {
					return;
				}
				mDpHardWare.setIco_num((curIndex + 1) + "");
				if (mDpHardWare.getIco().contains("zhuoju/pic")) {
					// For a gateway, a local picture is shown only if one was picked in this
					// session; the file is not decoded here.
					if (mBitmap != null) {
						((ImageView) item.getChildAt(0)).setImageBitmap(mBitmap);
						icon.setImageBitmap(mBitmap);
					}
				} else {
					ac.imageLoader.displayImage("http://files.example/HOMEPRO/file/" + mDpHardWare.getIco(), (ImageView) item.getChildAt(0));
					ac.imageLoader.displayImage("http://files.example/HOMEPRO/file/" + mDpHardWare.getIco(), icon);
				}
			}
		}
	}

	/**
	 * Returns the ImageView at child 0 of slot i, or null for an index outside 0 to 7.
	 */
	private ImageView getItemView(int i) {
		if (i > 7 || i < 0) {
			return null;
		}
		RelativeLayout item = (RelativeLayout) selectGl.getChildAt(i);
		ImageView child = (ImageView) item.getChildAt(0);
		return child;
	}
	private LinearLayout linearLayout;
	/**
	 * Loads the edited object from the serializable extra named by type and fills the two edit
	 * fields. The preview title and content then mirror those fields through text watchers.
	 */
	private void initView() {
		icon = (ImageView) findViewById(R.id.icon);
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		titleEt = (EditText) findViewById(R.id.title_et);
		subTitleEt = (EditText) findViewById(R.id.subtitle);
		linearLayout = (LinearLayout) findViewById(R.id.zhiwen_set);
		checkbox = findViewById(R.id.checkbox);
		group = getIntent().getIntExtra("group", -1);
		child = getIntent().getIntExtra("child", -1);
		if (ADDHARDWARE.equals(type) || HARDWARE.equals(type)) {
			mDpHardWare = (DpHardWare) getIntent().getSerializableExtra(HARDWARE);
			titleEt.setText(mDpHardWare.getTitle());
			subTitleEt.setText(mDpHardWare.getSubtitle());
			checkbox.setVisibility(View.GONE);
		} else if (ADDEQUIPMENT.equals(type) || EQUIPMENT.equals(type)) {
			mDpEquipment = (DpEquipment) getIntent().getSerializableExtra(EQUIPMENT);
			titleEt.setText(mDpEquipment.getTitle());
			subTitleEt.setText(mDpEquipment.getSubtitle());
			checkbox.setVisibility(View.GONE);
			ac.deviceControl.getDeviceIconMap(type, "1");
		}
		if ( mDpEquipment!= null) {
			Log.i("TAG","TYPE=========="+mDpEquipment.getType());
			// The extra row is shown only for "yuemas" devices when the current gateway's is_op is
			// "1". It opens DpYuemasUserActivity with the device and gateway numbers.
			if (mDpEquipment.getType().equals("yuemas") && ac.currentHardWare != null && "1".equals(ac.currentHardWare.getIs_op())) {
				linearLayout.setVisibility(View.VISIBLE);
			} else {
				linearLayout.setVisibility(View.GONE);
			}
		}
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle=new Bundle();
				bundle.putString("equipment",mDpEquipment.getEquipment_no());
				bundle.putString("hardware_no",hardware_no);
				DpUIHelper.jumpForResult(DpEditEquipmentActivty.this,DpYuemasUserActivity.class,bundle,1200);
			}
		});
		// Copies the initial text once, because the watchers added below fire only on later
		// changes.
		title.setText(titleEt.getText());
		content.setText(subTitleEt.getText());
		titleEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				title.setText(s);
			}
		});
		subTitleEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				content.setText(s);
			}
		});
		setCentralac();
	}

	private void setCentralac() {
		if (mDpEquipment != null && mDpEquipment.getType().equals("centralac")) {
			centralacLl.setVisibility(View.VISIBLE);
			centralacIp.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					mDpEquipment.setRemote(centralacIp.getText().toString() + "_" + centralacNumber.getText().toString());
				}
			});
			centralacNumber.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					mDpEquipment.setRemote(centralacIp.getText().toString() + "_" + centralacNumber.getText().toString());
				}
			});
			if (mDpEquipment.getRemote() != null) {
				String[] ss = mDpEquipment.getRemote().split("_");
				if (ss.length == 2) {
					centralacIp.setText(ss[0]);
					centralacNumber.setText(ss[1]);
				}
			}
		} else {
			centralacLl.setVisibility(View.GONE);
		}
	}

	/**
	 * Gateway types go to modifyHareWare, and adding an "ir" device creates it with addEquipment.
	 * Every other case updates an existing record, including the add flow for non-ir types, where
	 * the update carries the add flag.
	 */
	public void onSubmit(View v) {
		System.out.println("onSubmit");
		if (type.equals(ADDHARDWARE) || type.equals(HARDWARE)) {
			modifyHareWare();
		} else if (type.equals(ADDEQUIPMENT) && "ir".equals(mDpEquipment.getType())) {
			addDevice();
		} else {
			modifyDpEquipment();
		}
	}

	/**
	 * Copies the edited texts into the device before sending. Only a host sends the chosen
	 * area_id; otherwise "0" is sent. The reply arrives as "addEquipment".
	 */
	private void addDevice() {
		try {
			mDpEquipment.setSubtitle(subTitleEt.getText().toString());
			mDpEquipment.setTitle(titleEt.getText().toString());
			if (ac.is_host()) {
				ac.api.addEquipment( ac.hardware_id, area_id, ac.xid, mDpEquipment.getEquipment_no(),mDpEquipment.getTitle(),mDpEquipment.getSubtitle(), mDpEquipment.getIco_num(),mDpEquipment.getIco(), mDpEquipment.getType(),  mDpEquipment.getRemote(),this);
			} else {
				ac.api.addEquipment( ac.hardware_id, "0", ac.xid, mDpEquipment.getEquipment_no(),mDpEquipment.getTitle(),mDpEquipment.getSubtitle(), mDpEquipment.getIco_num(),mDpEquipment.getIco(), mDpEquipment.getType(),  mDpEquipment.getRemote(),this);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 设备信息修改
	 */
	private void modifyDpEquipment() {
		try {
			// A central AC also gets a "centralac-u" socket command carrying the combined IP and
			// number before the record update.
			if (mDpEquipment != null && mDpEquipment.getType().equals("centralac")) {
				ac.deviceControl.centralac_socket(ac.xid, mDpEquipment.getEquipment_no(), "centralac-u", mDpEquipment.getRemote());
			}
			// Sent as a string flag: "true" only in the ADDEQUIPMENT flow.
			String isaddEquipment = "false";
			if (type.equals(ADDEQUIPMENT)) {
				isaddEquipment = "true";
			}
			mDpEquipment.setSubtitle(subTitleEt.getText().toString());
			mDpEquipment.setTitle(titleEt.getText().toString());
			if (ac.is_host()) {
				ac.api.updateEquipment( mDpEquipment.getEquipment_id(),area_id,titleEt.getText().toString(), mDpEquipment.getSubtitle(), mDpEquipment.getIco_num(), mDpEquipment.getIco(),   mDpEquipment.getRemote(),isaddEquipment,this);
			} else {
				ac.api.updateEquipment( mDpEquipment.getEquipment_id(),"0",titleEt.getText().toString(), mDpEquipment.getSubtitle(), mDpEquipment.getIco_num(), mDpEquipment.getIco(),   mDpEquipment.getRemote(),isaddEquipment,this);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 网关信息修改
	 */
	private void modifyHareWare() {
		try {
			mDpHardWare.setSubtitle(subTitleEt.getText().toString());
			mDpHardWare.setTitle(titleEt.getText().toString());
			ac.api.modifyHareWare(mDpHardWare.getHardware_id(), mDpHardWare.getWifi_account(),
					mDpHardWare.getWifi_password(), mDpHardWare.getTitle(), mDpHardWare.getSubtitle(),
					mDpHardWare.getIco_num(), mDpHardWare.getIco(),"",this);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onApiSuccess(DpResult result, String method) {
		super.onApiSuccess(result, method);
		System.out.println("onApiSuccess:::::::::"+method+":::xi:::"+type);
		if (result.isOK()) {
			if ("getEquipmentArea".equals(method)){
				DpEquipmentAreaBean less = (DpEquipmentAreaBean) result;
				// Uses the first area entry only when the list is not empty and its id is not
				// blank; area id "0" is shown with the all-areas label instead of its name.
				if ((less.getContent().size() >0)&& !(less.getContent().get(0).getArea_id().equals(""))){
					areaTv.setText(":" +less.getContent().get(0).getArea_name());
					if (less.getContent().get(0).getArea_id().equals("0")) {
						areaTv.setText(":" + getString(R.string.area_all));
					}
					area_id = less.getContent().get(0).getArea_id();
					area_name = less.getContent().get(0).getArea_name();
					parent_id = less.getContent().get(0).getParent_id();
				}
			}else {
				ac.ischange = true;
			}
			// Adding a gateway returns to DpMain. Editing one stores the updated gateway on this
			// activity's intent and sets RESULT_OK before finishing.
			if ("modifyHareWare".equals(method)) {
				DpUIHelper.t(_activity, getString(R.string.modify_gayway_success));
				if (type.equals(ADDHARDWARE)) {
					DpUIHelper.jump(_activity,DpMain.class);
				}else {

					getIntent().putExtra(HARDWARE,mDpHardWare);
					setResult(Activity.RESULT_OK);
				}
				finish();
			} else if ("updateEquipment".equals(method)) {
				DpUIHelper.t(_activity, getString(R.string.modify_device_success));
				// On a host the device is told of the edit over the socket and its area is saved.
				// Finishing then waits for the "addEquipmentArea" reply, which also returns group,
				// child and the device.
				if (EQUIPMENT.equals(type)) {
					if (is_host) {
						ac.deviceControl.equipment_socket(hardware_no, mDpEquipment.getEquipment_no(), mDpEquipment.getType(), "edit");
						ac.api.addEquipmentArea(area_id, hardware_no,mDpEquipment.getEquipment_id(),this);
					}else {
						Intent intent =getIntent();
						intent.putExtra("group",group);
						intent.putExtra("child",child);
						intent.putExtra(EQUIPMENT,mDpEquipment);
						setResult(Activity.RESULT_OK,intent);
						finish();
					}
				}else if (type.equals(ADDEQUIPMENT)){
					if (ac.is_host()) {
						ac.deviceControl.equipment_socket(hardware_no, mDpEquipment.getEquipment_no(), mDpEquipment.getType(), "edit");
						ac.api.addEquipmentArea(area_id, hardware_no,mDpEquipment.getEquipment_id(),this);
					}else {
						// For non-host adds, an "ir" device opens its remote screen through deal;
						// other types go to DpMain.
						if ("ir".equals(mDpEquipment.getType())){
							deal();
						}else {
							DpUIHelper.jump(_activity, DpMain.class);
						}
						finish();
					}
				}

			} else if ("addEquipment".equals(method)){
				// The new id from the reply is needed by addEquipmentArea and by the remote
				// screens that deal opens.
				DpAddEquipmentResult resultOne = (DpAddEquipmentResult) result;
				mDpEquipment.setEquipment_id(resultOne.getEquipment_id());
				if (ac.is_host()) {
					ac.deviceControl.equipment_socket(hardware_no, mDpEquipment.getEquipment_no(), mDpEquipment.getType(), "add");
					// On a host the "addEquipmentArea" reply opens the remote and finishes.
					ac.api.addEquipmentArea(area_id, hardware_no,mDpEquipment.getEquipment_id(),this);
					return;
				}
				deal();
				finish();
			}else if ("addEquipmentArea".equals(method)){
				DpUIHelper.t(_activity, getString(R.string.area_save));
				if (type.equals(ADDEQUIPMENT)){
					if ("ir".equals(mDpEquipment.getType())){
						deal();
					}else {
						DpUIHelper.jump(_activity, DpMain.class);
					}
				}else {
					Intent intent =getIntent();
					intent.putExtra("group",group);
					intent.putExtra("child",child);
					intent.putExtra(EQUIPMENT,mDpEquipment);
					setResult(Activity.RESULT_OK,intent);
				}
				finish();
			}
		}
	}

	/**
	 * Opens the remote-control screen that matches the device's remote value. A value matching
	 * none of the listed names opens nothing, but callers still finish.
	 */
	private void deal() {
		Bundle bundle1 = new Bundle();
		bundle1.putString("type", "equipment");
		bundle1.putSerializable(EQUIPMENT, mDpEquipment);
		LogUtils.i("xxx","遥控器："+mDpEquipment.toString());
		// Gives the next screen a non-null status list.
		if (mDpEquipment.getStatuses() == null) {
			mDpEquipment.setStatuses(new ArrayList<>());
		}
		if ("air_condition_remote".equals(mDpEquipment.getRemote())) {
			DpUIHelper.jump(_activity, DpAirConditioningActivity.class, bundle1);
		} else if ("tv_remote".equals(mDpEquipment.getRemote())) {
			DpUIHelper.jump(_activity, DpTVActivity.class, bundle1);
		} else if ("projector_remote".equals(mDpEquipment.getRemote())
				|| "power_amp_remote".equals(mDpEquipment.getRemote())
				|| "box_remote".equals(mDpEquipment.getRemote())
				|| "dvd_remote".equals(mDpEquipment.getRemote())
				|| "bluray_remote".equals(mDpEquipment.getRemote())) {
			DpUIHelper.jump(_activity, DpTVModeActivity.class, bundle1);
		} else if ("fresh_air_remote".equals(mDpEquipment.getRemote())
				|| "cleaner_remote".equals(mDpEquipment.getRemote())
				|| "back_music_remote".equals(mDpEquipment.getRemote())) {
			DpUIHelper.jump(_activity, DpCommonModeActivity.class, bundle1);
		}
	}

	/**
	 * Request 1003 comes from the gateway configuration screens and replaces mDpHardWare when data
	 * is present. Request 1001 comes from the area picker. Because the values are joined with "",
	 * a missing key becomes the text "null".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				mDpHardWare = (DpHardWare) data.getSerializableExtra(HARDWARE);
			}
		}
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			Log.i("onResponse", bundle.get("area_id") + "");
			area_id =bundle.get("area_id") + "";
			parent_id =bundle.get("parent_id") + "";
			// Area "0" shows the all-areas label. The picked name is shown but not stored in
			// area_name, so reopening the picker still passes the previous name.
			if (area_id.equals("0")) {
				areaTv.setText(":" + getString(R.string.area_all));
			} else {
				areaTv.setText(":" + bundle.get("area_name") + "");
			}
		}
	}

	/**
	 * 选中的图片作为自定义图标
	 */
	@Override
	public void outputBitmap(Bitmap mBitmap, String mPath) {
		super.outputBitmap(mBitmap, mPath);
		// The picture always goes into slot 7, so ico_num is set to "8", which is slot index 7
		// plus one, and ico holds the picked file path.
		getItemView(7).setImageBitmap(mBitmap);
		this.mBitmap = mBitmap;
		icon.setImageBitmap(mBitmap);
		if (ADDHARDWARE.equals(type) || HARDWARE.equals(type)) {
			mDpHardWare.setIco(mPath);
			mDpHardWare.setIco_num("8");
		} else {
			mDpEquipment.setIco(mPath);
			mDpEquipment.setIco_num("8");
		}
	}

	/**
	 * The gateway's version must end in four digits. The last four are read as a number: for
	 * example "...0251" gives 251, which is above 250 and opens HardWareConfigActivity; 250 or
	 * less opens DpResetWifiActivity. Both return under request code 1003.
	 */
	private View.OnClickListener saveOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Bundle bundle = new Bundle();
			bundle.putSerializable(HARDWARE, mDpHardWare);
			bundle.putBoolean("save", true);
			String lastFour=mDpHardWare.getVersion().substring(mDpHardWare.getVersion().length()-4);
			Log.i("kkk","网关id =="+mDpHardWare.getVersion()+"后4位=="+lastFour);
			if (Integer.valueOf(lastFour)>250) {
				DpUIHelper.jumpForResult(_activity, HardWareConfigActivity.class, bundle,1003);
			} else {
				DpUIHelper.jumpForResult(_activity, DpResetWifiActivity.class, bundle,1003);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the top bar back button: add flows open DpMain first, and the event is reported
		// as consumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("onKeyDown");
			if (type.equals(ADDHARDWARE)||type.equals(ADDEQUIPMENT)) {
				DpUIHelper.jump(_activity, DpMain.class);
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
