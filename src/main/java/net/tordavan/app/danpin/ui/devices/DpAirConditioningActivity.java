/*
 * Runs an air-conditioner remote screen with eight draggable function buttons on two pager pages,
 * on and off buttons, and a temperature readout stepped between 16 and 32. The button data comes
 * from the equipment's status list. Indices 0 to 7 are the function buttons, 8 is on, 9 is off,
 * and 10 onward are temperatures. A command of "-1" marks a button with no infrared code; in study
 * mode, pressing such a button claims the lowest free code from useIRVualeMap. Edits change beans,
 * saving copies them into originBeans, and postButtonInformation writes originBeans into statuses
 * and uploads the list as JSON.
 */
package net.tordavan.app.danpin.ui.devices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.DpCPagerAdapter;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpDragableBean;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpEquipmentStatus;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FDDataUtils;
import net.tordavan.app.danpin.widget.DpCustomIndicator;
import net.tordavan.app.danpin.widget.DpDragableButton;
import net.tordavan.app.danpin.widget.DpTopbarView;
import net.tordavan.app.danpin.widget.DpViewPager;

/**
 * 空调按钮页面
 */
public class DpAirConditioningActivity extends BaseActivity implements
		OnClickListener {
	private String TAG = DpAirConditioningActivity.class.getSimpleName();
	boolean isEditMode;
	boolean isStudyMode;
	/**
	 * Current temperature. It is loaded per equipment in initView, clamped to 16..32 by
	 * changeTemperature and stored back in onDestroy.
	 */
	int t;
	private DpViewPager pager;
	private ArrayList<DpDragableButton> btns = new ArrayList<DpDragableButton>();
	/**
	 * Last saved state of the eight function buttons. Index i matches btns, beans and statuses at
	 * the same i, and edit-mode cancel restores from here.
	 */
	private ArrayList<DpDragableBean> originBeans;
	/**
	 * Live beans shown by the buttons and shared with each of them; edit mode changes these until
	 * save or cancel.
	 */
	private ArrayList<DpDragableBean> beans;
	/**
	 * One bean per degree, so the index is degree minus 16 and 17 entries cover 16 to 32.
	 */
	private ArrayList<DpDragableBean> temperatures = new ArrayList<DpDragableBean>();
	/**
	 * Maps each infrared code in use to its position string; generateIRValue treats its keys as
	 * taken.
	 */
	private HashMap<String, String> useIRVualeMap = new HashMap<String, String>();
	private DpDragableButton customBtn1;
	private DpDragableButton customBtn2;
	private DpTopbarView topbar;
	private View customArea;
	private TextView temperature;
	DpEquipment res;
	List<DpEquipmentStatus> statuses;
	/**
	 * Opens the more-action screen with request 1000; onActivityResult turns its answer into edit,
	 * manage or study mode.
	 */
	private OnClickListener moreClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putString("type", "equipment");
			bundle.putSerializable("equipment", res);
			DpUIHelper.jumpForResult(_activity,
					DpDeviceMoreActionActivity.class, bundle, 1000);
			_activity.overridePendingTransition(R.anim.activity_open, 0);
		}
	};
	/**
	 * In study mode this only restores the normal title, and codes already claimed stay in memory
	 * without being uploaded; otherwise it discards edits.
	 */
	private OnClickListener cancelEditModeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isStudyMode) {
				showNormalTitle();
				isStudyMode = false;
			} else {
				isEditMode = false;
				cancelChange();
			}
		}
	};
	private OnClickListener saveEditModeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			isEditMode = false;
			saveChange();
		}
	};
	/**
	 * Uploads statuses, including codes claimed in study mode for on, off and temperatures, and
	 * flags the app state as changed.
	 */
	private OnClickListener saveStudyModeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			isStudyMode = false;
			ac.ischange = true;
			postButtonInformation();
			showNormalTitle();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dp_activity_kongtiao);
		Log.i(TAG, "====onCreate======");
		// Both lists are null on a new instance, so they are created here before initView fills
		// them.
		if ((originBeans == null) || (beans == null)) {
			originBeans = new ArrayList<DpDragableBean>();
			beans = new ArrayList<DpDragableBean>();
		}
		initView();
	}

	Handler mHandler = new Handler();
	Runnable run = new Runnable() {

		@Override
		public void run() {
			hideLoadingDlg();
		}
	};

	public void showLoading() {
		// Removing the pending hide first lets repeated taps restart the one-second timer instead
		// of closing the dialog early.
		mHandler.removeCallbacks(run);
		showLoadingDlg();
		mHandler.postDelayed(run, 1000);
	}

	private void initView() {
		// The intent must carry "equipment"; every later step reads res.
		res = (DpEquipment) getIntent().getSerializableExtra("equipment");
		topbar = (DpTopbarView) findViewById(R.id.topbar);

		// The order matters: the title needs res, the custom buttons need the pager built by
		// initViewPager, and the upload needs statuses built during initViewPager.
		showNormalTitle();
		t = ac.getTemperature(res.getEquipment_no());
		temperature = (TextView) findViewById(R.id.temperature);
		temperature.setText(t + "");
		initViewPager();
		intCustomBtn();
		postButtonInformation();
	}

	// 设置温度 +1 -1
	private void changeTemperature() {
		// Clamping keeps the index valid: t of 33 becomes 32 and reads temperatures entry 16, the
		// last of 17.
		if (t < 16) {
			t = 16;
		}
		if (t > 32) {
			t = 32;
		}
		temperature.setText(t + "");
		//不等于-1时说明该按钮采用的红外遥控
		if (!"-1".equals(temperatures.get(t - 16).getCommand()))
			ac.deviceControl.changeIr(res.getEquipment_no(), temperatures.get(t - 16).getCommand());
	}

	/**
	 * Builds the two custom-area buttons with background types 100 and 1000 and gives them the
	 * same button list and pager as the function buttons. The area stays hidden outside edit mode.
	 */
	private void intCustomBtn() {
		customArea = findViewById(R.id.customArea);
		customBtn1 = (DpDragableButton) findViewById(R.id.customBtn1);
		DpDragableBean bean = new DpDragableBean();
		bean.setName(getString(R.string.custom));
		bean.setBgType(100);
		bean.setIsDotRectShow(true);
		bean.setIsDraggable(true);
		customBtn1.setBean(bean);
		customBtn1.render();
		customBtn1.setButtons(btns);
		customBtn1.setPager(pager);

		customBtn2 = (DpDragableButton) findViewById(R.id.customBtn2);
		DpDragableBean originBean = new DpDragableBean();
		originBean.setName(getString(R.string.custom));
		originBean.setBgType(1000);
		originBean.setIsDotRectShow(true);
		originBean.setIsDraggable(true);
		customBtn2.setBean(originBean);
		customBtn2.render();
		customBtn2.setButtons(btns);
		customBtn2.setPager(pager);
	}

	private void init() {
		// Saved statuses are reused only when at least 27 exist, which is 8 function buttons, on,
		// off and 17 temperatures.
		statuses = res.getStatuses();
		if (statuses != null) {
			for (DpEquipmentStatus status : statuses)
				Log.i(TAG, "status ==" + status.toString());
			Log.i(TAG, "statuses.size ==" + statuses.size());
		}
		// 拿取默认的字符串用于 在原始数据为空时初始化操作
		String[] r = this.getResources().getStringArray(R.array.dp_kongtiao_btns);
		// 状态数不少于27时使用已保存的按钮数据
		if (statuses != null && statuses.size() >= 27) {
			beans.clear();
			originBeans.clear();
			temperatures.clear();
			useIRVualeMap.clear();
			// Only the first eight statuses become function beans. Statuses 8 and 9, on and off,
			// stay in statuses and are read directly by clickON and clickOFF.
			for (int i = 0; i < 8; i++) {
				// List<DpEquipmentStatus> statuses 原始数据
				DpEquipmentStatus status = statuses.get(i);
				DpDragableBean bean = new DpDragableBean();
				DpDragableBean originBean = new DpDragableBean();

				bean.setName(status.getStatus_name());
				originBean.setName(status.getStatus_name());
				bean.setIsVisible("1".equals(status.getIs_show()));
				originBean.setIsVisible("1".equals(status.getIs_show()));
				// 遥控器按钮的valve
				bean.setCommand(status.getStatus_valve());
				originBean.setCommand(status.getStatus_valve());
				// 遥控器按钮style值
				bean.setBgType(FDDataUtils.getInteger(status.getStyle()));
				originBean.setBgType(FDDataUtils.getInteger(status.getStyle()));

				beans.add(bean);
				originBeans.add(originBean);
			}
			for (int i = 10; i < statuses.size(); i++) {
				DpEquipmentStatus status = statuses.get(i);
				DpDragableBean bean = new DpDragableBean();
				bean.setName(status.getStatus_name());
				bean.setIsVisible("1".equals(status.getIs_show()));
				bean.setCommand(status.getStatus_valve());
				temperatures.add(bean);
			}
			// 记录已使用的红外值及其位置
			for (DpEquipmentStatus status : statuses) {
				if ("-1".equals(status.getStatus_valve()))
					continue;
				useIRVualeMap.put(status.getStatus_valve(), status.getPosition());
			}
		} else {
			// 数据皆为空时需初始化
			statuses = new ArrayList<DpEquipmentStatus>();
			if (originBeans.size() == 0) {
				for (int i = 0; i < r.length; i++) {
					DpDragableBean bean = new DpDragableBean();
					DpDragableBean originBean = new DpDragableBean();
					bean.setName(r[i]);
					originBean.setName(r[i]);
					bean.setCommand("-1");
					originBean.setCommand("-1");
					beans.add(bean);
					originBeans.add(originBean);
				}
			}
			// 初始化温度数据
			if (temperatures.size() == 0) {
				for (int i = 0; i < (32 - 16 + 1); i++) {
					DpDragableBean bean = new DpDragableBean();
					bean.setName((i + 16) + "℃");
					bean.setCommand("-1");
					temperatures.add(bean);
				}
			}

			// Positions 0..n-1 follow originBeans order, and visibility is encoded as "1" for
			// shown and "2" for hidden.
			for (int i = 0; i < originBeans.size(); i++) {
				statuses.add(new DpEquipmentStatus(originBeans.get(i).getName(),
						"-1", "" + originBeans.get(i).getBgType(), i + "",
						originBeans.get(i).isVisible() ? "1" : "2"));
			}

			statuses.add(new DpEquipmentStatus("on", "-1", "1000", "8", "1"));
			statuses.add(new DpEquipmentStatus("off", "-1", "1000", "9", "1"));

			// 添加温度数据
			for (int i = 10; i < 10 + temperatures.size(); i++) {
				int index = i - 10;
				statuses.add(new DpEquipmentStatus(temperatures.get(index)
						.getName(), "-1",
						"" + temperatures.get(index).getBgType(), i + "",
						temperatures.get(index).isVisible() ? "1" : "2"));
			}
		}
	}

	private void postButtonInformation() {
		// Only the first originBeans.size() statuses are overwritten, so unsaved edits in beans
		// are not sent. On, off and temperature entries keep whatever was set on them directly.
		for (int i = 0; i < originBeans.size(); i++) {
			statuses.get(i).setIs_show(
					originBeans.get(i).isVisible() ? "1" : "2");
			statuses.get(i).setStatus_name(originBeans.get(i).getName());
			statuses.get(i).setStatus_valve(originBeans.get(i).getCommand());
			statuses.get(i).setStyle(originBeans.get(i).getBgType() + "");
		}

		Log.i(TAG,
				"new Gson().toJson(statuses)==" + new Gson().toJson(statuses));
		// Sends the whole list for this equipment, passing this activity to the call.
		ac.api.addremotebutton(ac.xid, res.getEquipment_no(),
				new Gson().toJson(statuses), this);
	}

	private void initViewPager() {
		View firstPage = View.inflate(this, R.layout.dp_kongtiao_viewpager_page_1, null);
		View secondPage = View.inflate(this, R.layout.dp_kongtiao_viewpager_page_2, null);
		ArrayList<View> pagerViews = new ArrayList<View>();
		pagerViews.add(firstPage);
		pagerViews.add(secondPage);
		pager = (DpViewPager) findViewById(R.id.pager);
		pager.setAdapter(new DpCPagerAdapter(pagerViews));
		DpCustomIndicator ci = (DpCustomIndicator) findViewById(R.id.indicator);
		ci.initIndicator(this, pager);
		// The function buttons are wired only after both pages exist, because they span both
		// pages.
		initFunctionBtns(firstPage, secondPage);
	}

	private void initFunctionBtns(View firstPage, View secondPage) {
		// init must run first because it fills beans, which the loop below indexes for all eight
		// buttons.
		init();
		DpDragableButton leftCustomButton1 = (DpDragableButton) firstPage
				.findViewById(R.id.leftCustomButton1);
		DpDragableButton leftCustomButton2 = (DpDragableButton) firstPage
				.findViewById(R.id.leftCustomButton2);
		DpDragableButton rightCustomButton1 = (DpDragableButton) secondPage
				.findViewById(R.id.rightCustomButton1);
		DpDragableButton rightCustomButton2 = (DpDragableButton) secondPage
				.findViewById(R.id.rightCustomButton2);
		DpDragableButton rightCustomButton3 = (DpDragableButton) secondPage
				.findViewById(R.id.rightCustomButton3);
		DpDragableButton rightCustomButton4 = (DpDragableButton) secondPage
				.findViewById(R.id.rightCustomButton4);
		DpDragableButton rightCustomButton5 = (DpDragableButton) secondPage
				.findViewById(R.id.rightCustomButton5);
		DpDragableButton rightCustomButton6 = (DpDragableButton) secondPage
				.findViewById(R.id.rightCustomButton6);

		// The add order fixes the index mapping: two buttons on page one, then six on page two,
		// matching beans 0 to 7.
		btns.add(leftCustomButton1);
		btns.add(leftCustomButton2);
		btns.add(rightCustomButton1);
		btns.add(rightCustomButton2);
		btns.add(rightCustomButton3);
		btns.add(rightCustomButton4);
		btns.add(rightCustomButton5);
		btns.add(rightCustomButton6);

		for (int i = 0; i < btns.size(); i++) {
			btns.get(i).setBean(beans.get(i));
			btns.get(i).render();
			btns.get(i).setBeans(beans);
			btns.get(i).setButtons(btns);
			btns.get(i).setPager(pager);
			btns.get(i).setOnClickListener(this);
		}
	}

	/**
	 * Only toggles the label between cold and hot; nothing is sent to the device.
	 */
	public void clickWindType(View v) {
		TextView tv = (TextView) v;
		if (getString(R.string.cold_wind).equals(tv.getText().toString()))
			tv.setText(getString(R.string.hot_wind));
		else
			tv.setText(getString(R.string.cold_wind));
	}
	
	// 按钮 开
	public void clickON(View v) {
		// Presses are ignored while editing. In study mode an unassigned "on" gets a new code,
		// which is sent now but uploaded only on study save.
		if (isEditMode)
			return;
		showLoading();
		if ("-1".equals(statuses.get(8).getStatus_valve())) {
			if (isStudyMode) {
				String s = generateIRValue();
				statuses.get(8).setStatus_valve(s);
				useIRVualeMap.put(s, statuses.get(8).getPosition());
				ac.deviceControl
						.changeIr(res.getEquipment_no(), statuses.get(8).getStatus_valve());
			} else {
				DpUIHelper.t(this, "很抱歉，您还没对码，请对码再试！");
			}
		} else {
			ac.deviceControl.changeIr(res.getEquipment_no(), statuses.get(8).getStatus_valve());
		}
	}
	// 按钮 关
	public void clickOFF(View v) {
		if (isEditMode)
			return;
		showLoading();
		if ("-1".equals(statuses.get(9).getStatus_valve())) {
			if (isStudyMode) {
				String s = generateIRValue();
				statuses.get(9).setStatus_valve(s);
				useIRVualeMap.put(s, statuses.get(9).getPosition());
				ac.deviceControl
						.changeIr(res.getEquipment_no(), statuses.get(9).getStatus_valve());
			} else {
				DpUIHelper.t(_activity, "很抱歉，您还没对码，请对码再试！");
			}

		} else {
			ac.deviceControl.changeIr(res.getEquipment_no(), statuses.get(9).getStatus_valve());
		}
	}

	// 温度+
	public void clickPlus(View v) {
		// In study mode this opens the temperature coding screen with request 1003 instead of
		// stepping the temperature.
		if (isStudyMode) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("temperatures", temperatures);
			bundle.putSerializable("useIRVualeMap", useIRVualeMap);
			bundle.putSerializable("equipment_no", res.getEquipment_no());
			DpUIHelper.jumpForResult(_activity, DpAirConditioningTemperatureActivity.class, bundle, 1003);
		} else {
			showLoading();
			t++;
			changeTemperature();
		}
	}

	// 温度-
	public void clickMinus(View v) {
		// Outside study mode this steps down one degree, with changeTemperature clamping the
		// result at 16.
		if (!isStudyMode) {
			t--;
			changeTemperature();
		}
	}

	// 进入了更多对话框 选择了修改按钮时会进入编辑模式
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Minus one is Activity.RESULT_OK; other results are ignored.
		if (resultCode == -1) {
			if (requestCode == 1000) {
				Bundle bundle = data.getExtras();
				if( bundle != null && bundle.getBoolean("isEdit")) {
					// 进入编辑模式
					switchToEditMode();
				}else if( bundle != null && bundle.getBoolean("isDeviceManage")) {
					Bundle b = new Bundle();
					b.putString("type", "equipment");
					b.putSerializable("equipment", res);
					DpUIHelper.jumpForResult(this, DpEditEquipmentActivty.class,
							b, 1001);
				}else if( bundle != null && bundle.getBoolean("isStudyMode")) {
					// 进入编码模式
					showStudyMode();
				}
			} else if (requestCode == 1001) {
				// Replaces the equipment with the edited one so the title and later uploads use
				// it.
				res = (DpEquipment) data.getSerializableExtra("equipment");
				topbar.setTitle(res.getTitle());
			}else if(requestCode == 1003) {
				System.out.println("requestCode::::::");
				// The coding screen returns the full temperature list and code map, which replace
				// the local ones. Each entry is copied into statuses at offset 10, to be uploaded
				// on study save.
				temperatures = (ArrayList<DpDragableBean>) data.getSerializableExtra("temperatures");
				useIRVualeMap = (HashMap<String, String>) data.getSerializableExtra("useIRVualeMap");
				for(int i = 0 ; i < temperatures.size(); i++) {
					DpDragableBean bb = temperatures.get(i);
					statuses.get(i + 10).setIs_show(bb.isVisible() ? "1" : "2");
					statuses.get(i + 10).setStatus_valve(bb.getCommand());
				}
			}
		}
	}

	/**
	 * Marks every function button as dotted, deletable, editable and draggable, then re-renders it
	 * so the change shows.
	 */
	private void switchToEditMode() {
		showEditModeTitle();
		customArea.setVisibility(View.VISIBLE);
		for (int i = 0; i < beans.size(); i++) {
			DpDragableButton btn = btns.get(i);
			DpDragableBean b = btn.getBean();
			b.setIsDotRectShow(true);
			b.setIsDeleteShow(true);
			b.setIsEidtable(true);
			b.setIsDraggable(true);
			btn.render();
		}
	}

	/**
	 * Restores every field of each button bean from originBeans, undoing all edit-mode changes.
	 */
	private void cancelChange() {
		showNormalTitle();
		customArea.setVisibility(View.GONE);
		for (int i = 0; i < originBeans.size(); i++) {
			DpDragableButton btn = btns.get(i);
			DpDragableBean b = btn.getBean();
			DpDragableBean originb = originBeans.get(i);
			b.setIsVisible(originb.isVisible());
			b.setIsDotRectShow(originb.isDotRectShow());
			b.setIsDeleteShow(originb.isDeleteShow());
			b.setIsEidtable(originb.isEidtable());
			b.setIsDraggable(originb.isDraggable());
			b.setName(originb.getName());
			b.setBgType(originb.getBgType());
			b.setCommand(originb.getCommand());
			btn.render();
		}
	}

	/**
	 * Locks each button again and copies its name, style and visibility into originBeans.
	 */
	private void saveChange() {
		showNormalTitle();
		customArea.setVisibility(View.GONE);
		for (int i = 0; i < originBeans.size(); i++) {
			DpDragableButton btn = btns.get(i);
			DpDragableBean b = btn.getBean();
			DpDragableBean originb = originBeans.get(i);

			b.setIsDotRectShow(false);
			b.setIsDeleteShow(false);
			b.setIsEidtable(false);
			b.setIsDraggable(false);

			originb.setIsVisible(b.isVisible());
			originb.setIsDotRectShow(false);
			originb.setIsDeleteShow(false);
			originb.setIsEidtable(false);
			originb.setIsDraggable(false);
			originb.setName(b.getName());
			originb.setBgType(b.getBgType());

			// A hidden button gives up its code: removing it from useIRVualeMap lets
			// generateIRValue reuse it. A visible button with an empty command is marked
			// unassigned.
			if (b.isVisible()) {
				if (TextUtils.isEmpty(b.getCommand())) {
					b.setCommand("-1");
				}
			} else {
				if (useIRVualeMap.containsKey(b.getCommand())) {
					useIRVualeMap.remove(b.getCommand());
				}
				b.setCommand("-1");
			}
			originb.setCommand(b.getCommand());
			btn.render();
		}

		// Stores the saved beans locally under "kongtiao" before uploading them.
		ac.saveObject(originBeans, "kongtiao");
		ac.ischange = true;
		postButtonInformation();
	}

	private void showEditModeTitle() {
		isEditMode = true;
		topbar.recovery()
				.setMode(2)
				.setTitle(getString(R.string.edit_mode))
				.setLeftText(getString(R.string.cancel),
						cancelEditModeListener).setRightText(
						getString(R.string.save), saveEditModeListener);
	}

	private void showStudyMode() {
		isStudyMode = true;
		topbar.recovery()
				.setMode(2)
				.setTitle(getString(R.string.code_mode))
				.setLeftText("", null).setRightText(getString(R.string.save),
						saveStudyModeListener);
	}

	private void showNormalTitle() {
		topbar.recovery()
				.setMode(2)
				.setTitle(res.getTitle())
				.setLeftImageButton(R.drawable.dp_ic_back_white,
						DpUIHelper.finish(_activity)).setRightText(getString(R.string.more),
						moreClickListener);
		// "More" is offered only when the current hardware reports is_op "1".
		if(ac.currentHardWare != null && "1".equals(ac.currentHardWare.getIs_op())) {
			topbar.recovery().getRight_tv().setVisibility(View.VISIBLE);
		}else {
			topbar.recovery().getRight_tv().setVisibility(View.GONE);
		}
	}

	private String generateIRValue() {
		// Returns the smallest free code from 1 to 254 as a string; for example, with "1", "2" and
		// "4" taken it returns "3". It returns "" when all 254 are used.
		for (int i = 1; i < 255; i++) {
			if (!useIRVualeMap.containsKey(i + "")) {
				return i + "";
			}
		}
		return "";
	}

	// 可拖动按钮点击事件
	@Override
	public void onClick(View v) {
		DpDragableBean b = ((DpDragableButton) v).getBean();
		showLoading();
		if ("-1".equals(b.getCommand())) {
			if (isStudyMode) {
				for (int i = 0; i < btns.size(); i++) {
					// The button's index is found by matching view ids. The same index updates
					// originBeans, so the new code survives a later postButtonInformation.
					if (btns.get(i).getId() == v.getId()) {
						String s = generateIRValue();
						originBeans.get(i).setCommand(s);
						b.setCommand(s);
						useIRVualeMap.put(s, i + "");
						break;
					}
				}
				ac.deviceControl.changeIr(res.getEquipment_no(), b.getCommand());
			} else {
				DpUIHelper.t(this, "很抱歉，您还没对码，请对码再试！");
			}

		} else {
			ac.deviceControl.changeIr(res.getEquipment_no(), b.getCommand());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps the last temperature per equipment so the next visit starts from it.
		ac.setTemperature(res.getEquipment_no(), t);
		mHandler.removeCallbacks(run);
	}
}
