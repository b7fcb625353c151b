/*
 * Drives an infrared remote-control screen for the equipment passed in the "equipment" intent
 * extra. Startup turns the equipment's status list into seven draggable custom buttons on two
 * pager pages, plus twenty fixed keys whose view tags index into the same status list. Tapping a
 * key sends its stored IR value through ac.deviceControl; in study mode a key without one is first
 * given the lowest free number. Edit and study modes are entered from the results of the
 * more-action screen. Saving writes the button state back into the statuses and posts them as
 * JSON.
 */
package net.tordavan.app.danpin.ui.devices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import net.tordavan.app.danpin.widget.DpScrollView;
import net.tordavan.app.danpin.widget.DpTopbarView;
import net.tordavan.app.danpin.widget.DpViewPager;

public class DpTVModeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Equipment being controlled. It is replaced when the equipment-editing screen returns with
	 * request code 1001.
	 */
	DpEquipment res;
	private DpViewPager pager;
	/**
	 * Status list shared by both key kinds. Custom buttons use positions 0 to 6, and the fixed
	 * keys use their view tags (7 to 26) as positions.
	 */
	List<DpEquipmentStatus> statuses;
	/**
	 * The seven custom keypad buttons, in the order they are added in initFunctionBtns. A button's
	 * position in this list is the index used in statuses and originBeans.
	 */
	private ArrayList<DpDragableButton> btns = new ArrayList<DpDragableButton>();
	/**
	 * beans are the live objects rendered by the buttons. originBeans are separate copies holding
	 * the last saved state, which cancelChange restores from and saveChange overwrites.
	 */
	private ArrayList<DpDragableBean> beans, originBeans;
	/**
	 * Bean data for the statuses that follow the custom buttons. It is filled from placeholders or
	 * from the stored statuses in init.
	 */
	private ArrayList<DpDragableBean> ohters = new ArrayList<DpDragableBean>();
	/**
	 * Fixed key views in a fixed order. Each view's tag is its index in statuses.
	 */
	private ArrayList<View> ohterViews = new ArrayList<View>();
	/**
	 * Keys are IR value strings and values are position strings, so generateIRValue can skip
	 * numbers already assigned.
	 */
	private HashMap<String, String> useIRVualeMap = new HashMap<String, String>();// 已使用的IR值与按钮位置的对应
	/**
	 * isEditMode makes fixed-key taps do nothing. isStudyMode lets taps on unassigned keys
	 * allocate an IR value.
	 */
	boolean isStudyMode, isEditMode;
	private View customArea;
	private DpTopbarView topbar;
	/**
	 * Opens the more-action screen for this equipment with request code 1000. Its result chooses
	 * edit mode, device management or study mode in onActivityResult.
	 */
	private View.OnClickListener moreClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Bundle b = new Bundle();
			b.putString("type", "equipment");
			b.putSerializable("equipment", res);
			DpUIHelper.jumpForResult(_activity,
					DpDeviceMoreActionActivity.class, b, 1000);
			_activity.overridePendingTransition(R.anim.activity_open, 0);
		}
	};
	private DpDragableButton customBtn2;
	private DpDragableButton customBtn1;
	private View.OnClickListener cancelEditModeListener = new View.OnClickListener() {
		public void onClick(View v) {
			cancelChange();
		}
	};
	private View.OnClickListener saveEditModeListener = new View.OnClickListener() {
		// saveChange must run first so originBeans hold the edited state before
		// postButtonInformation copies them into statuses.
		public void onClick(View v) {
			saveChange();
			ac.ischange = true;
			postButtonInformation();
		}
	};

	private String TAG = "DpTVModeActivity";

	/* 提交图标排列到服务器 */
	private void postButtonInformation() {
		// Copies the saved state of each custom button into the status at the same index.
		// Visibility becomes "1" when shown and "2" when hidden, and the background type is
		// written as a decimal string. Statuses past originBeans.size() are sent unchanged.
		for (int i = 0; i < originBeans.size(); i++) {
			statuses.get(i)
					.setIs_show(originBeans.get(i).isVisible() ? "1" : "2");
			statuses.get(i).setStatus_name(originBeans.get(i).getName());
			statuses.get(i).setStatus_valve(originBeans.get(i).getCommand());
			statuses.get(i).setStyle("" + originBeans.get(i).getBgType());
		}
		ac.api.addremotebutton(ac.xid, res.getEquipment_no(), new Gson()
				.toJson(statuses), this);
	}

	private View.OnClickListener saveStudyModeListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Leaves study mode and posts the statuses, including IR values assigned while
			// studying. It then restores the normal title bar.
			isStudyMode = false;
			ac.ischange = true;
			postButtonInformation();
			showNormalTitle();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dp_activity_tv);
		Log.i(TAG, "====onCreate======");
		// These fields start null on a new instance, so the lists are created here before init
		// fills them.
		if (originBeans == null || beans == null) {
			originBeans = new ArrayList<DpDragableBean>();
			beans = new ArrayList<DpDragableBean>();
		}
		initView();
	}

	private void initView() {
		// res must be read before showNormalTitle, which uses its title, and before initViewPager,
		// which reaches init.
		res = (DpEquipment) getIntent().getSerializableExtra("equipment");
		topbar = (DpTopbarView) findViewById(R.id.topbar);
		showNormalTitle();
		initViewPager();
		// Runs after initViewPager because the two template buttons need the pager, which is
		// created there.
		intCustomBtn();
	}

	private void intCustomBtn() {
		customArea = findViewById(R.id.customArea);
		customBtn1 = (DpDragableButton) findViewById(R.id.customBtn1);
		DpDragableBean bean = new DpDragableBean();
		bean.setName(getString(R.string.custom));
		// The two template buttons in the edit-mode custom area differ only in background type.
		// They share the keypad's btns list and pager.
		bean.setBgType(100);
		bean.setIsDotRectShow(true);
		bean.setIsDraggable(true);
		customBtn1.setBean(bean);
		customBtn1.render();
		customBtn1.setButtons(btns);
		customBtn1.setPager(pager);
		customBtn2 = (DpDragableButton) findViewById(R.id.customBtn2);
		DpDragableBean bean2 = new DpDragableBean();
		bean2.setName(getString(R.string.custom));
		bean2.setBgType(1000);
		bean2.setIsDotRectShow(true);
		bean2.setIsDraggable(true);
		customBtn2.setBean(bean2);
		customBtn2.render();
		customBtn2.setButtons(btns);
		customBtn2.setPager(pager);
	}

	private void initViewPager() {
		View direction = View.inflate(this, R.layout.dp_tv_direction_keyboard,
				null);
		View number = View
				.inflate(this, R.layout.dp_tv_number_keyboard, null);
		ArrayList<View> views = new ArrayList<View>();
		views.add(direction);
		views.add(number);
		pager = (DpViewPager) findViewById(R.id.pager);
		pager.setAdapter(new DpCPagerAdapter(views));

		DpCustomIndicator indicator = (DpCustomIndicator) findViewById(R.id.indicator);
		indicator.initIndicator(this, pager);
		initFunctionBtns(direction, number);
	}

	private void init() {
		// Builds beans, originBeans, ohters and useIRVualeMap from the equipment's statuses.
		// initFunctionBtns then reads beans by index 0 to 6, so at least seven beans must exist
		// when this returns.
		statuses = res.getStatuses();
		
		if (statuses != null) {
			for (DpEquipmentStatus s : statuses) {
				Log.i(TAG, "status ==" + s.toString());
			}
			Log.i(TAG, "statuses.size ==" + statuses.size());
		}
		// Fewer than 27 stored statuses, or none, counts as unconfigured, and a fresh default list
		// with every value "-1" is built instead.
		if (statuses == null || statuses.size() < 27) {
			/* 重新清空 */
			statuses = new ArrayList<DpEquipmentStatus>();
			String[] tvBtnArray = null;
			// Default button names come from a string array chosen by remote type. "dvd_remote"
			// and "bluray_remote" share one array, "projector_remote" and "power_amp_remote" each
			// have their own, and any other type gets the TV array.
			if ("dvd_remote".equals(res.getRemote())
					|| "bluray_remote".equals(res.getRemote())) {
				tvBtnArray = getResources().getStringArray(R.array.dp_dvd_btns);
			} else if ("projector_remote".equals(res.getRemote())) {
				tvBtnArray = getResources().getStringArray(
						R.array.dp_projector_btns);
			} else if ("power_amp_remote".equals(res.getRemote())) {
				tvBtnArray = getResources().getStringArray(
						R.array.dp_power_amp_btns);
			} else {
				tvBtnArray = getResources().getStringArray(R.array.dp_tv_btns);
			}
			// Each name gets two distinct bean objects, so editing a live bean does not change its
			// saved copy.
			if (originBeans.size() == 0) {
				for (int i = 0; i < tvBtnArray.length; i++) {
					DpDragableBean bean = new DpDragableBean();
					DpDragableBean cpy = new DpDragableBean();
					bean.setName(tvBtnArray[i]);
					cpy.setName(tvBtnArray[i]);
					bean.setCommand("-1");
					cpy.setCommand("-1");
					beans.add(bean);
					originBeans.add(cpy);
				}
			}

			// Twenty placeholders for the fixed keys, named by their status position. With a
			// seven-name array they are named "7" to "26".
			if (ohters.size() == 0) {
				for (int i = 0; i < 20; i++) {
					DpDragableBean other = new DpDragableBean();

					other.setName("" + (originBeans.size() + i));
					other.setCommand("-1");
					ohters.add(other);
				}
			}
			// Status positions follow list order. Custom buttons take 0 up to originBeans.size()
			// minus 1, and placeholders continue from there. With seven names that gives positions
			// 0 to 26, which is 27 entries.
			for (int index = 0; index < originBeans.size(); index++) {
				DpEquipmentStatus status = new DpEquipmentStatus(originBeans
						.get(index).getName(), "-1", ""
						+ originBeans.get(index).getBgType(), "" + index,
						originBeans.get(index).isVisible() ? "1" : "2");
				statuses.add(status);
			}
			for (int index = 0; index < ohters.size(); index++) {
				DpEquipmentStatus status = new DpEquipmentStatus(ohters.get(
						index).getName(), "-1", "" + ohters.get(index)
						.getBgType(), "" + (originBeans.size() + index),
						ohters.get(index).isVisible() ? "1" : "2");
				statuses.add(status);
			}
		} else {
			Log.i(TAG, "statuses不为空");
			/* 清空原来数据 */
			beans.clear();
			originBeans.clear();
			ohters.clear();
			// Only the first seven stored statuses become custom buttons, each with a live bean
			// and a saved copy. Style strings are turned into background types with
			// FDDataUtils.getInteger.
			for (int index = 0; index < 7; index++) {
				DpEquipmentStatus status = statuses.get(index);
				DpDragableBean bean = new DpDragableBean();
				DpDragableBean cpy = new DpDragableBean();
				bean.setName(status.getStatus_name());
				cpy.setName(status.getStatus_name());
				bean.setIsVisible("1".equals(status.getIs_show()));
				cpy.setIsVisible("1".equals(status.getIs_show()));
				bean.setCommand(status.getStatus_valve());
				cpy.setCommand(status.getStatus_valve());
				bean.setBgType(FDDataUtils.getInteger(status.getStyle()));
				cpy.setBgType(FDDataUtils.getInteger(status.getStyle()));
				// Any value other than "-1" is already taken, so it is recorded against its
				// position to keep generateIRValue from handing it out again.
				if (!"-1".equals(status.getStatus_valve())) {
					useIRVualeMap.put(status.getStatus_valve(),
							status.getPosition());
				}
				beans.add(bean);
				originBeans.add(cpy);
			}
			// Starts at seven, the count just added, so the remaining statuses become fixed-key
			// beans without saved copies or background types.
			for (int index = originBeans.size(); index < statuses.size(); index++) {
				DpEquipmentStatus status = statuses.get(index);
				DpDragableBean bean = new DpDragableBean();
				bean.setName(status.getStatus_name());
				bean.setIsVisible("1".equals(status.getIs_show()));
				bean.setCommand(status.getStatus_valve());
				if (!"-1".equals(status.getStatus_valve())) {
					useIRVualeMap.put(status.getStatus_valve(),
							status.getPosition());
				}
				ohters.add(bean);
			}
		}
	}

	/* 初始化button */
	private void initFunctionBtns(View direction, View number) {
		// init must run before the loop below, which binds beans.get(i) to each of the seven
		// buttons.
		init();
		DpDragableButton customBtn = (DpDragableButton) direction
				.findViewById(R.id.leftCustomButton1);
		DpDragableButton customBtn2 = (DpDragableButton) direction
				.findViewById(R.id.leftCustomButton2);
		DpDragableButton customBtn3 = (DpDragableButton) direction
				.findViewById(R.id.leftCustomButton3);

		DpDragableButton customBtn1_1 = (DpDragableButton) number
				.findViewById(R.id.rightCustomButton1);
		DpDragableButton customBtn2_2 = (DpDragableButton) number
				.findViewById(R.id.rightCustomButton2);
		DpDragableButton customBtn3_3 = (DpDragableButton) number
				.findViewById(R.id.rightCustomButton3);
		DpDragableButton customBtn4_4 = (DpDragableButton) number
				.findViewById(R.id.rightCustomButton4);

		View voiceUp = direction.findViewById(R.id.voiceUp);
		View voiceDown = direction.findViewById(R.id.voiceDown);
		View power = direction.findViewById(R.id.power);
		// For projector remotes the volume keys are relabelled as computer and video. The cast
		// assumes both views are TextViews.
		if ("projector_remote".equals(res.getRemote())) {
			((TextView) (voiceUp)).setText(getString(R.string.computer));
			((TextView) (voiceDown)).setText(getString(R.string.video));
		}

		View up = direction.findViewById(R.id.up);
		View left = direction.findViewById(R.id.left);
		View ok = direction.findViewById(R.id.ok);
		View right = direction.findViewById(R.id.right);
		View down = direction.findViewById(R.id.down);
		View number_1 = number.findViewById(R.id.digit_1);
		View number_2 = number.findViewById(R.id.digit_2);
		View number_3 = number.findViewById(R.id.digit_3);
		View number_4 = number.findViewById(R.id.digit_4);
		View number_5 = number.findViewById(R.id.digit_5);
		View number_6 = number.findViewById(R.id.digit_6);
		View number_7 = number.findViewById(R.id.digit_7);
		View number_8 = number.findViewById(R.id.digit_8);
		View number_9 = number.findViewById(R.id.digit_9);
		View standby = number.findViewById(R.id.standby);
		View number_0 = number.findViewById(R.id.digit_0);
		View sure = number.findViewById(R.id.sure);
		// The order of this list sets each key's tag. With seven custom buttons, power gets 7,
		// voiceUp 8 and sure 26.
		ohterViews.clear();
		ohterViews.add(power);
		ohterViews.add(voiceUp);
		ohterViews.add(voiceDown);
		ohterViews.add(up);
		ohterViews.add(left);
		ohterViews.add(ok);
		ohterViews.add(right);
		ohterViews.add(down);
		ohterViews.add(number_1);
		ohterViews.add(number_2);
		ohterViews.add(number_3);
		ohterViews.add(number_4);
		ohterViews.add(number_5);
		ohterViews.add(number_6);
		ohterViews.add(number_7);
		ohterViews.add(number_8);
		ohterViews.add(number_9);
		ohterViews.add(standby);
		ohterViews.add(number_0);
		ohterViews.add(sure);

		/* 初始化Button */
		btns.add(customBtn);
		btns.add(customBtn2);
		btns.add(customBtn3);
		btns.add(customBtn1_1);
		btns.add(customBtn2_2);
		btns.add(customBtn3_3);
		btns.add(customBtn4_4);
		// Each custom button renders its own bean but shares the full beans list, the button list,
		// the pager and both page scroll views. The inflated page roots are cast to DpScrollView.
		// Taps go to this activity's onClick.
		for (int i = 0; i < btns.size(); i++) {
			btns.get(i).setBean(beans.get(i));
			btns.get(i).render();
			btns.get(i).setBeans(beans);
			btns.get(i).setButtons(btns);
			btns.get(i).setPager(pager);
			btns.get(i).setScrollView1((DpScrollView) direction);
			btns.get(i).setScrollView2((DpScrollView) number);
			btns.get(i).setOnClickListener(this);
		}
		// Tags are offset by the custom-button count, so numberClickListener can use the tag
		// directly as a statuses index.
		for (int j = 0; j < ohterViews.size(); j++) {
			ohterViews.get(j).setTag(btns.size() + j);
			ohterViews.get(j).setOnClickListener(numberClickListener);
		}
	}

	/* 切换编辑模式 */
	private void switchToEditMode() {
		// Turns on dot rectangle, delete, edit and drag for every live bean and shows the template
		// area. The beans.size() bound assumes there are no more beans than the seven buttons.
		showEditModeTitle();
		customArea.setVisibility(View.VISIBLE);
		for (int i = 0; i < beans.size(); i++) {
			DpDragableButton button = btns.get(i);
			DpDragableBean bean = button.getBean();
			bean.setIsDotRectShow(true);
			bean.setIsDeleteShow(true);
			bean.setIsEidtable(true);
			bean.setIsDraggable(true);
			button.render();
		}
		isEditMode = true;
	}

	// 取消编辑操作
	private void cancelChange() {
		// Every field of each live bean is reset from its saved copy and re-rendered.
		// showNormalTitle also clears isEditMode.
		showNormalTitle();
		customArea.setVisibility(View.GONE);
		for (int i = 0; i < originBeans.size(); i++) {
			DpDragableButton button = btns.get(i);
			DpDragableBean bean = button.getBean();
			DpDragableBean cpy = originBeans.get(i);
			bean.setIsVisible(cpy.isVisible());
			bean.setIsDotRectShow(cpy.isDotRectShow());
			bean.setIsDeleteShow(cpy.isDeleteShow());
			bean.setIsEidtable(cpy.isEidtable());
			bean.setIsDraggable(cpy.isDraggable());
			bean.setName(cpy.getName());
			bean.setBgType(cpy.getBgType());
			bean.setCommand(cpy.getCommand());
			button.render();
		}
	}

	// 保存编辑操作
	private void saveChange() {
		// The live bean's visibility, name and background type are copied into the saved copy, and
		// all edit flags are cleared on both.
		showNormalTitle();
		customArea.setVisibility(View.GONE);
		for (int i = 0; i < originBeans.size(); i++) {
			DpDragableButton button = btns.get(i);
			DpDragableBean bean = button.getBean();
			DpDragableBean cpy = originBeans.get(i);
			bean.setIsDotRectShow(false);
			bean.setIsDeleteShow(false);
			bean.setIsEidtable(false);
			bean.setIsDraggable(false);
			cpy.setIsVisible(bean.isVisible());
			cpy.setIsDotRectShow(false);
			cpy.setIsDeleteShow(false);
			cpy.setIsEidtable(false);
			cpy.setIsDraggable(false);
			cpy.setName(bean.getName());
			cpy.setBgType(bean.getBgType());
			if (bean.isVisible()) {// 若按钮选择显示
				if (TextUtils.isEmpty(bean.getCommand())) {// 没学习过代码，则自动置-1
					bean.setCommand("-1");
				}
			} else {// 按钮选择隐藏，则移除此按钮对应的IR码
				// Hiding a button frees its IR value from the map and resets its command to "-1",
				// so generateIRValue can hand that number out again.
				if (useIRVualeMap.containsKey(bean.getCommand())) {
					useIRVualeMap.remove(bean.getCommand());
				}
				bean.setCommand("-1");
			}
			cpy.setCommand(bean.getCommand());
			button.render();
		}
		// originBeans are persisted under the key "tv" after every button has been updated.
		ac.saveObject(originBeans, "tv");
	}

	// 显示编辑模式标题
	private void showEditModeTitle() {
		topbar.recovery()
				.setMode(2)
				.setTitle(getString(R.string.edit_mode))
				.setLeftText(getString(R.string.cancel),
						cancelEditModeListener)
				.setRightText(getString(R.string.save), saveEditModeListener);
	}

	// 显示学习模式标题
	private void showStudyMode() {
		isStudyMode = true;
		// The left action is cleared with no listener, so study mode is left only through the save
		// action.
		topbar.recovery()
				.setMode(2)
				.setTitle(getString(R.string.code_mode))
				.setLeftText("", null)
				.setRightText(getString(R.string.save), saveStudyModeListener);
	}

	// 显示正常标题
	private void showNormalTitle() {
		// Restores the normal title with a back button and the "more" action. It is also how edit
		// mode ends, because it clears isEditMode.
		topbar.recovery()
				.setMode(2)
				.setTitle(res.getTitle())
				.setLeftImageButton(R.drawable.dp_ic_back_white,
						DpUIHelper.finish(_activity))
				.setRightText(getString(R.string.more), moreClickListener);
		isEditMode = false;
		// The "more" action is shown only when the current hardware's is_op equals "1". Otherwise,
		// including when there is no current hardware, it is hidden.
		if (ac.currentHardWare != null
				&& "1".equals(ac.currentHardWare.getIs_op())) {
			topbar.recovery().getRight_tv().setVisibility(View.VISIBLE);
		} else {
			topbar.recovery().getRight_tv().setVisibility(View.GONE);
		}
	}

	// 生成IR值
	private String generateIRValue() {
		String irValue = "";
		// Returns the lowest number from 1 to 254 not yet used as a key. For example, with "1",
		// "2" and "4" taken it returns "3". If all are taken it returns an empty string.
		for (int i = 1; i < 255; i++) {
			if (!useIRVualeMap.containsKey("" + i)) {
				irValue = "" + i;
				break;
			}
		}
		return irValue;
	}

	private View.OnClickListener numberClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// In edit mode fixed-key taps are ignored, and no loading dialog is shown.
			if (isEditMode) {
				return;
			}
			int index = (Integer) v.getTag();

			showLoading();
			// An unassigned key ("-1") sends nothing outside study mode and shows a toast instead.
			// In study mode it first gets a free value, which is stored in statuses and the map
			// and then sent.
			if ("-1".equals(statuses.get(index).getStatus_valve())) {
				if (isStudyMode) {
					String value = generateIRValue();
					statuses.get(index).setStatus_valve(value);
					useIRVualeMap.put(value, "" + index);
					ac.deviceControl.changeIr(res.getEquipment_no(),
							statuses.get(index).getStatus_valve());
				} else {
					DpUIHelper.t(_activity,
							"\u5f88\u62b1\u6b49\uff0c\u60a8\u8fd8\u6ca1\u5bf9\u7801\uff0c\u8bf7\u5bf9\u7801\u518d\u8bd5\uff01");
				}
			} else {
				ac.deviceControl.changeIr(res.getEquipment_no(), statuses
						.get(index).getStatus_valve());
			}
		}
	};

	Handler mHandler = new Handler();
	/**
	 * Hides the loading dialog that showLoading schedules.
	 */
	Runnable run = new Runnable() {

		@Override
		public void run() {
			hideLoadingDlg();
		}
	};

	public void showLoading() {
		// Any pending hide is cancelled first, so each tap restarts the one-second display. Two
		// taps 600 ms apart keep the dialog up until one second after the second tap.
		mHandler.removeCallbacks(run);
		showLoadingDlg();
		mHandler.postDelayed(run, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending hide so it cannot run after the activity is destroyed.
		mHandler.removeCallbacks(run);
	}

	@Override
	public void onClick(View v) {
		// Handles the seven custom buttons. Unlike the fixed keys, it does not check edit mode.
		DpDragableBean bean = ((DpDragableButton) v).getBean();
		showLoading();
		if ("-1".equals(bean.getCommand())) {
			if (isStudyMode) {
				// The button's index is found by matching view ids. The new value is then written
				// to the status, the saved copy and the live bean at that index, so the three stay
				// in step.
				for (int i = 0; i < btns.size(); i++) {
					if (btns.get(i).getId() == v.getId()) {
						String value = generateIRValue();
						statuses.get(i).setStatus_valve(value);
						originBeans.get(i).setCommand(value);
						bean.setCommand(value);
						useIRVualeMap.put(value, "" + i);
						break;
					}
				}

				ac.deviceControl.changeIr(res.getEquipment_no(),
						bean.getCommand());

			} else {
				DpUIHelper.t(_activity,
						"\u5f88\u62b1\u6b49\uff0c\u60a8\u8fd8\u6ca1\u5bf9\u7801\uff0c\u8bf7\u5bf9\u7801\u518d\u8bd5\uff01");
			}
		} else {
			ac.deviceControl.changeIr(res.getEquipment_no(), bean.getCommand());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request 1000 is the more-action screen. Its flags are checked in order isEdit,
			// isDeviceManage, isStudyMode, and only the first true one acts.
			if (requestCode == 1000) {

				Bundle bundle = data.getExtras();
				if (bundle != null && bundle.getBoolean("isEdit")) {
					switchToEditMode();
				} else if (bundle != null && bundle.getBoolean("isDeviceManage")) {
					Bundle b1 = new Bundle();
					b1.putString("type", "equipment");
					b1.putSerializable("equipment", res);// 放入对象
					DpUIHelper.jumpForResult(this,
							DpEditEquipmentActivty.class, b1, 1001);
				} else if (bundle != null && bundle.getBoolean("isStudyMode")) {
					showStudyMode();
				}
			} else if (requestCode == 1001) {
				// Request 1001 returns the edited equipment, which replaces res and updates the
				// title bar.
				res = (DpEquipment) data.getSerializableExtra("equipment");
				topbar.setTitle(res.getTitle());
			}
		}
	}

}
