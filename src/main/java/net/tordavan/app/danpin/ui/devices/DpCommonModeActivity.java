/*
 * Shows a two-page remote-control screen for one infrared device and lets the user send, assign,
 * rearrange and save its buttons. onCreate reads the device from the intent. init turns the
 * device's server button list, or a default set when that list is short, into 19 page-button beans
 * plus extra entries, and initFunctionBtns binds these beans to the two pages. A result from the
 * "more" menu switches into edit mode, device editing or study mode. In study mode, tapping an
 * unassigned button gives it a free value, and saving in edit or study mode sends the whole status
 * list to the server.
 */
package net.tordavan.app.danpin.ui.devices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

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

/**
 * 自定义模式节目
 */
public class DpCommonModeActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "DpCommonModeActivity";
	/**
	 * Set by switchToEditMode and cleared by showNormalTitle; while true, numberClickListener
	 * ignores taps.
	 */
	boolean isEditMode;
	/**
	 * While true, tapping a button whose value is "-1" assigns it a free value from
	 * generateIRValue instead of showing the not-yet-paired toast; set by showStudyMode, cleared
	 * by saveStudyModeListener.
	 */
	boolean isStudyMode;
	private DpTopbarView topbar;
	private DpViewPager pager;
	private View customArea;
	private DpDragableButton customBtn1;
	private DpDragableButton customBtn2;
	/**
	 * The 19 page buttons in fixed order, left page 0-8 then right page 9-18; index i here matches
	 * index i in beans, originBeans and statuses.
	 */
	private ArrayList<DpDragableButton> btns=new ArrayList<DpDragableButton>();
	/**
	 * 需要保存到服务器原始数据
	 */
	private ArrayList<DpDragableBean> originBeans;
	/**
	 * 需要显示到界面上的数据
	 */
	private ArrayList<DpDragableBean> beans;

	/**
	 * 其他按钮的数据
	 */
	private ArrayList<DpDragableBean> ohters=new ArrayList<DpDragableBean>();

	/**
	 * Views outside btns (here only the power view); each view's tag is its index in statuses,
	 * counting on from the end of btns.
	 */
	private ArrayList<View> ohterViews=new ArrayList<View>();
	/**
	 * Maps each assigned button value to the status position holding it; generateIRValue skips
	 * these keys so a new assignment does not reuse a taken value.
	 */
	private HashMap<String, String> useIRVualeMap=new HashMap<String, String>();
	
	/**
	 * The device being shown, read from the intent extra and replaced when the device edit screen
	 * returns.
	 */
	DpEquipment res;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dp_activity_tv);
		Log.i(TAG, "====onCreate======");
		// Both lists are created here before initView, since init fills them and later steps index
		// into them.
		if(originBeans==null||beans==null){
			originBeans=new ArrayList<DpDragableBean>();
			beans=new ArrayList<DpDragableBean>();
		}

		initView();
	}

	private void initView() {
		// res must be set before showNormalTitle, which reads its title.
		res=(DpEquipment) getIntent().getSerializableExtra("equipment");
		topbar = (DpTopbarView) findViewById(R.id.topbar);

		showNormalTitle();
		// initViewPager runs before intCustomBtn because it assigns pager and fills btns, and the
		// palette buttons receive both.
		initViewPager();
		intCustomBtn();
	}

	/**
	 * Sets up two palette buttons for edit mode, one with style 100 and one with style 1000; each
	 * gets the same btns list and pager as the page buttons.
	 */
	private void intCustomBtn() {
		customArea = findViewById(R.id.customArea);
		customBtn1 = (DpDragableButton) findViewById(R.id.customBtn1);
		DpDragableBean bean1 = new DpDragableBean();
		bean1.setName(getString(R.string.custom));
		bean1.setBgType(100);
		bean1.setIsDotRectShow(true);
		bean1.setIsDraggable(true);
		customBtn1.setBean(bean1);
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
		View pageView1 = View.inflate(this, R.layout.dp_common_mode_page1, null);
		View pageView2 = View.inflate(this, R.layout.dp_common_mode_page2, null);
		ArrayList<View> pages = new ArrayList<View>();
		pages.add(pageView1);
		pages.add(pageView2);
		pager = (DpViewPager) findViewById(R.id.pager);
		pager.setAdapter(new DpCPagerAdapter(pages));
		DpCustomIndicator indicator = (DpCustomIndicator) findViewById(R.id.indicator);
		indicator.initIndicator(this, pager);
		// Both page roots are later cast to DpScrollView, so each page layout's root must be of
		// that type.
		initFunctionBtns(pageView1, pageView2);
	}

	/**
	 * Fills beans, originBeans and ohters from res's status list, and leaves statuses holding the
	 * list that postButtonInformation later edits and sends.
	 */
	private void init(){
		
		statuses=res.getStatuses();
		for(int i=0;statuses!=null&&i<statuses.size();i++){
			Log.i(TAG, "status =="+statuses.get(i).toString());
		}
		Log.i(TAG, "statuses.size =="+(statuses==null?0:statuses.size()));
		// A list with fewer than 20 entries cannot cover the 19 page buttons plus the power entry
		// at index 19, so it is replaced by defaults.
		if(statuses==null||statuses.size()<20){
			//服务器没有完整的按钮数据时使用默认按钮
			statuses= new ArrayList<DpEquipmentStatus>();
			String[] remoteStatus;
			
			// The remote type picks the string array of default names, and any unknown type gets
			// the back-music set. The array needs at least 19 names, because initFunctionBtns
			// reads beans 0 to 18.
			if("fresh_air_remote".equals(res.getRemote())){
				remoteStatus = getResources().getStringArray(R.array.dp_fresh_air_btns);
			}else if("cleaner_remote".equals(res.getRemote())){
				remoteStatus = getResources().getStringArray(R.array.dp_cleaner_btns);
			}else{
				remoteStatus = getResources().getStringArray(R.array.dp_back_music_btns);
			}
			// bean is the copy the buttons show and edit, and altbean is the saved copy; they are
			// separate objects so cancelChange can restore from altbean.
			if(originBeans.size()==0){
				for (int i = 0; i < remoteStatus.length; i++) {
					DpDragableBean bean = new DpDragableBean();
					DpDragableBean altbean = new DpDragableBean();
					bean.setName(remoteStatus[i]);
					altbean.setName(remoteStatus[i]);
					bean.setCommand("-1");
					altbean.setCommand("-1");
					// Indices 0-2 and 9-12 get style 1000 and the rest get 100; for example, index
					// 10 gets 1000 and index 5 gets 100.
					if (i < 3 || (i > 8 && i < 13)) {
						bean.setBgType(1000);
						altbean.setBgType(1000);
					} else {
						bean.setBgType(100);
						altbean.setBgType(100);
					}
					beans.add(bean);
					originBeans.add(altbean);
				}
			}
	
			
			// Adds one extra entry named after its status position, e.g. "19" when 19 defaults
			// were loaded; the power view uses this entry.
			if(ohters.size()==0){
				int count=1;
				for (int i = 0; i < count; i++) {
					DpDragableBean bean = new DpDragableBean();
					bean.setName(""+(i+originBeans.size()));
					bean.setCommand("-1");
					
					ohters.add(bean);
				}
			}
			
			// Each default status gets its list index as its position and "1" if the bean is
			// visible, else "2"; the extra entries continue the numbering after originBeans.
			for(int j=0;j<originBeans.size();j++){
				DpEquipmentStatus status=new DpEquipmentStatus(originBeans.get(j).getName(), "-1", originBeans.get(j).getBgType()+"", j+"", originBeans.get(j).isVisible()?"1":"2");
				statuses.add(status);
			}
			for (int i = 0; i < ohters.size(); i++) {
				DpEquipmentStatus status=new DpEquipmentStatus(ohters.get(i).getName(), "-1", ohters.get(i).getBgType()+"", (i+originBeans.size())+"", ohters.get(i).isVisible()?"1":"2");
				statuses.add(status);
			}
		}else{
			//使用服务器保存的按钮数据
			beans.clear();
			originBeans.clear();
			ohters.clear();
			// The first 19 server entries map to the page buttons in order; their values other
			// than "-1" are recorded in useIRVualeMap so they are not handed out again.
			for(int i=0;i<19;i++){
				DpEquipmentStatus status=statuses.get(i);
				DpDragableBean bean=new DpDragableBean();
				DpDragableBean bean2=new DpDragableBean();
				bean.setName(status.getStatus_name());
				bean2.setName(status.getStatus_name());
				bean.setIsVisible("1".equals(status.getIs_show()));
				bean2.setIsVisible("1".equals(status.getIs_show()));
				bean.setCommand(status.getStatus_valve());
				bean2.setCommand(status.getStatus_valve());
				bean.setBgType(FDDataUtils.getInteger(status.getStyle()));
				bean2.setBgType(FDDataUtils.getInteger(status.getStyle()));
				if(!"-1".equals(status.getStatus_valve())){
					useIRVualeMap.put(status.getStatus_valve(), status.getPosition());
				}
				beans.add(bean);
				originBeans.add(bean2);
			}
			// Entries from index 19 onward become extra entries; they get no style and no saved
			// copy.
			for(int i=originBeans.size();i<statuses.size();i++){
				DpEquipmentStatus status=statuses.get(i);
				DpDragableBean bean=new DpDragableBean();
				bean.setName(status.getStatus_name());
				bean.setIsVisible("1".equals(status.getIs_show()));
				bean.setCommand(status.getStatus_valve());
				if(!"-1".equals(status.getStatus_valve())){
					useIRVualeMap.put(status.getStatus_valve(), status.getPosition());
				}
				ohters.add(bean);
			}
		}
	}
	
	
	/**
	 * Collects the 19 page buttons in index order and binds each one to the bean at the same
	 * index, so button order must match the order of beans and statuses.
	 */
	private void initFunctionBtns(View v1, View v2) {
		init();
		DpDragableButton leftCustomButtonA1 = (DpDragableButton) v1
				.findViewById(R.id.leftCustomButton1);
		DpDragableButton leftCustomButtonA2 = (DpDragableButton) v1
				.findViewById(R.id.leftCustomButton2);
		DpDragableButton leftCustomButtonA3 = (DpDragableButton) v1
				.findViewById(R.id.leftCustomButton3);
		DpDragableButton leftCustomButtonB1 = (DpDragableButton) v1
				.findViewById(R.id.leftCustomButton4);
		DpDragableButton leftCustomButtonB2 = (DpDragableButton) v1
				.findViewById(R.id.leftCustomButton5);
		DpDragableButton leftCustomButtonB3 = (DpDragableButton) v1
				.findViewById(R.id.leftCustomButton6);
		DpDragableButton leftCustomButtonC1 = (DpDragableButton) v1
				.findViewById(R.id.leftCustomButton7);
		DpDragableButton leftCustomButtonC2 = (DpDragableButton) v1
				.findViewById(R.id.leftCustomButton8);
		DpDragableButton leftCustomButtonC3 = (DpDragableButton) v1
				.findViewById(R.id.leftCustomButton9);
		
		DpDragableButton rightCustomButton1 = (DpDragableButton) v2
				.findViewById(R.id.rightCustomButton1);
		DpDragableButton rightCustomButton2 = (DpDragableButton) v2
				.findViewById(R.id.rightCustomButton2);
		DpDragableButton rightCustomButton3 = (DpDragableButton) v2
				.findViewById(R.id.rightCustomButton3);
		DpDragableButton rightCustomButton4 = (DpDragableButton) v2
				.findViewById(R.id.rightCustomButton4);
		DpDragableButton rightCustomButton5 = (DpDragableButton) v2
				.findViewById(R.id.rightCustomButton5);
		DpDragableButton rightCustomButton6 = (DpDragableButton) v2
				.findViewById(R.id.rightCustomButton6);
		DpDragableButton rightCustomButton7 = (DpDragableButton) v2
				.findViewById(R.id.rightCustomButton7);
		DpDragableButton rightCustomButton8 = (DpDragableButton) v2
				.findViewById(R.id.rightCustomButton8);
		DpDragableButton rightCustomButton9 = (DpDragableButton) v2
				.findViewById(R.id.rightCustomButton9);
		DpDragableButton rightCustomButton10 = (DpDragableButton) v2
				.findViewById(R.id.rightCustomButton10);
		
		// The power view is not a DpDragableButton, so it is handled through ohterViews.
		View btnPower=v1.findViewById(R.id.power);
		
		ohterViews.clear();
		ohterViews.add(btnPower);
		btns.add(leftCustomButtonA1);//0
		btns.add(leftCustomButtonA2);//1
		btns.add(leftCustomButtonA3);//2
		btns.add(leftCustomButtonB1);//3
		btns.add(leftCustomButtonB2);//4
		btns.add(leftCustomButtonB3);//5
		btns.add(leftCustomButtonC1);//6
		btns.add(leftCustomButtonC2);//7
		btns.add(leftCustomButtonC3);//8
		btns.add(rightCustomButton1);//9
		btns.add(rightCustomButton2);//10
		btns.add(rightCustomButton3);//11
		btns.add(rightCustomButton4);//12
		btns.add(rightCustomButton5);//13
		btns.add(rightCustomButton6);//14
		btns.add(rightCustomButton7);//15
		btns.add(rightCustomButton8);//16
		btns.add(rightCustomButton9);//17
		btns.add(rightCustomButton10);//18
		for (int i = 0; i < btns.size(); i++) {
			btns.get(i).setBean(beans.get(i));
			btns.get(i).render();
			btns.get(i).setBeans(beans);
			btns.get(i).setButtons(btns);
			btns.get(i).setPager(pager);
			btns.get(i).setScrollView1((DpScrollView)v1);
			btns.get(i).setScrollView2((DpScrollView)v2);
			btns.get(i).setOnClickListener(this);
		}
		for (int i = 0; i < ohterViews.size(); i++) {
			// The tag is the status index, so the power view gets 19 and points at the first extra
			// entry.
			ohterViews.get(i).setTag(i+btns.size());
			ohterViews.get(i).setOnClickListener(numberClickListener);
		}
	}
	
	/**
	 * Opens the more-actions screen with request code 1000; onActivityResult handles the flag it
	 * returns.
	 */
	private View.OnClickListener moreClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Bundle extras = new Bundle();
			extras.putString("type", "equipment");
			extras.putSerializable("equipment",res);
			DpUIHelper.jumpForResult(_activity,
					DpDeviceMoreActionActivity.class, extras, 1000);
			_activity.overridePendingTransition(R.anim.activity_open, 0);
		}
	};

	/**
	 * Turns on the edit flags of every displayed bean and shows the palette; originBeans stays
	 * untouched as the restore point.
	 */
	private void switchToEditMode() {
		showEditModeTitle();
		customArea.setVisibility(View.VISIBLE);
		for (int i = 0; i < beans.size(); i++) {
			DpDragableButton btn = btns.get(i);
			DpDragableBean bean = btn.getBean();
			bean.setIsDotRectShow(true);
			bean.setIsDeleteShow(true);
			bean.setIsEidtable(true);
			bean.setIsDraggable(true);
			btn.render();
		}
		isEditMode = true;
	}

	/**
	 * Copies every field back from originBeans into the displayed beans, undoing edit-mode
	 * changes; showNormalTitle also clears isEditMode.
	 */
	private void cancelChange() {
		showNormalTitle();
		customArea.setVisibility(View.GONE);
		for (int i = 0; i < originBeans.size(); i++) {
			DpDragableButton btn = btns.get(i);
			DpDragableBean bean = btn.getBean();
			DpDragableBean altbean = originBeans.get(i);
			bean.setIsVisible(altbean.isVisible());
			bean.setIsDotRectShow(altbean.isDotRectShow());
			bean.setIsDeleteShow(altbean.isDeleteShow());
			bean.setIsEidtable(altbean.isEidtable());
			bean.setIsDraggable(altbean.isDraggable());

			bean.setName(altbean.getName());
			bean.setBgType(altbean.getBgType());
			bean.setCommand(altbean.getCommand());
			btn.render();
		}
	}

	/**
	 * Commits the displayed beans into originBeans. A hidden button loses its value: it becomes
	 * "-1" and is removed from useIRVualeMap, which frees it for generateIRValue. A visible button
	 * with an empty value gets "-1", so later taps treat it as unassigned.
	 */
	private void saveChange() {
		showNormalTitle();
		customArea.setVisibility(View.GONE);
		for (int i = 0; i < originBeans.size(); i++) {
			DpDragableButton btn = btns.get(i);
			DpDragableBean bean = btn.getBean();
			DpDragableBean altbean = originBeans.get(i);
			bean.setIsDotRectShow(false);
			bean.setIsDeleteShow(false);
			bean.setIsEidtable(false);
			bean.setIsDraggable(false);

			altbean.setIsVisible(bean.isVisible());
			altbean.setIsDotRectShow(false);
			altbean.setIsDeleteShow(false);
			altbean.setIsEidtable(false);
			altbean.setIsDraggable(false);
			altbean.setName(bean.getName());
			altbean.setBgType(bean.getBgType());
			if(bean.isVisible()){
				if(TextUtils.isEmpty(bean.getCommand())){
					bean.setCommand("-1");
				}
				
			}else{
				if(useIRVualeMap.containsKey(bean.getCommand())){
					useIRVualeMap.remove(bean.getCommand());
				}
				bean.setCommand("-1");
				
			}
			altbean.setCommand(bean.getCommand());
			
			btn.render();
		}

		// originBeans is handed to ac.saveObject under the key "tv".
		ac.saveObject(originBeans, "tv");
	}

	private void showEditModeTitle() {
		topbar.recovery().setMode(2).setTitle(getString(R.string.edit_mode))
				.setLeftText(getString(R.string.cancel), cancelEditModeListener)
				.setRightText(getString(R.string.save), saveEditModeListener);
	}

	private View.OnClickListener cancelEditModeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			cancelChange();
		}
	};

	/**
	 * Saving edits commits them, sets ac.ischange, then posts the updated statuses.
	 */
	private View.OnClickListener saveEditModeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			saveChange();
			ac.ischange=true;
			postButtonInformation();
		}
	};

	/**
	 * The tap handlers have already written the study-mode values into statuses, so saving only
	 * posts them and returns to the normal title.
	 */
	private View.OnClickListener saveStudyModeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			isStudyMode = false;
			ac.ischange=true;
			postButtonInformation();
			showNormalTitle();
		}
	};

	/**
	 * The status list taken from res or built as defaults in init; indices below 19 match btns,
	 * and later indices match the extra entries.
	 */
	List<DpEquipmentStatus> statuses;
	/**
	 * Copies the saved beans into the first originBeans.size() statuses (show flag "1"/"2", name,
	 * value and style), then sends the whole list as JSON with this activity as the callback;
	 * extra entries are sent as they stand.
	 */
	private void postButtonInformation() {
		for(int i=0;i<originBeans.size();i++){
			statuses.get(i).setIs_show(originBeans.get(i).isVisible()?"1":"2");
			statuses.get(i).setStatus_name(originBeans.get(i).getName());
			statuses.get(i).setStatus_valve(originBeans.get(i).getCommand());
			statuses.get(i).setStyle(originBeans.get(i).getBgType()+"");
		}
		ac.api.addremotebutton(ac.xid,res.getEquipment_no(), new Gson().toJson(statuses), this);
	}

	private void showStudyMode() {
		isStudyMode=true;
		topbar.recovery().setMode(2).setTitle(getString(R.string.code_mode)).setLeftText("", null)
				.setRightText(getString(R.string.save), saveStudyModeListener);
	}

	/**
	 * Tap handler for ohterViews, which finds its status by the view's tag; unlike the page-button
	 * handler, it does nothing in edit mode.
	 */
	private View.OnClickListener numberClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isEditMode)
				return;
			int position=(Integer) v.getTag();
			showLoading();
			if("-1".equals(statuses.get(position).getStatus_valve())){//尚未对码
				if (isStudyMode) {
					String value = generateIRValue();// 可使用值
					statuses.get(position).setStatus_valve(value);
					useIRVualeMap.put(value, position+"");
					ac.deviceControl.changeIr(res.getEquipment_no(), statuses.get(position).getStatus_valve());
				} else {
					DpUIHelper.t(_activity, "很抱歉，您还没对码，请对码再试！");
				}
			}else{
				ac.deviceControl.changeIr(res.getEquipment_no(), statuses.get(position).getStatus_valve());
			}
		}
	};

	private void showNormalTitle() {
		topbar.recovery().setMode(2).setTitle(res.getTitle())
				.setLeftImageButton(R.drawable.dp_ic_back_white,
						DpUIHelper.finish(_activity))
				.setRightText(getString(R.string.more), moreClickListener);
		isEditMode = false;
		// The more button is shown only when the current hardware's is_op is "1"; with no current
		// hardware it is hidden.
		if (ac.currentHardWare!=null&&"1".equals(ac.currentHardWare.getIs_op()))
			topbar.recovery().getRight_tv().setVisibility(View.VISIBLE);
		else
			topbar.recovery().getRight_tv().setVisibility(View.GONE);
	}

	/**
	 * Returns the smallest number from 1 to 254 that is not yet a key in useIRVualeMap, as a
	 * string; e.g. with "1", "2" and "4" taken it returns "3". If all are taken it returns an
	 * empty string.
	 */
	private String generateIRValue() {
		String value = "";
		for (int i = 1; i < 255; i++) {
			if (!useIRVualeMap.containsKey(i+"")) {
				value = i+"";
				break;
			}
		}
		return value;
	}
	Handler mHandler = new Handler();
	Runnable run=new Runnable() {

		@Override
		public void run() {
			hideLoadingDlg();
		}
	};

	/**
	 * Each call cancels any pending hide and schedules a new one, so the loading dialog closes
	 * 1000 ms after the last tap.
	 */
	public void showLoading() {
		mHandler.removeCallbacks(run);
		showLoadingDlg();
		mHandler.postDelayed(run, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending hide keeps it from running after the activity is destroyed.
		mHandler.removeCallbacks(run);
	}
	
	@Override
	public void onClick(View v) {
		DpDragableButton btn = (DpDragableButton) v;
		DpDragableBean bean = btn.getBean();
		showLoading();
		if("-1".equals(bean.getCommand())){//尚未对码
			if (isStudyMode) {
				String value = generateIRValue();// 可使用值
				// The button's index is found by matching view ids, then the new value is written
				// to statuses, originBeans and the displayed bean so all three stay in step.
				for(int i=0;i<btns.size();i++){
					if(btns.get(i).getId()==v.getId()){
						statuses.get(i).setStatus_valve(value);
						originBeans.get(i).setCommand(value);
						bean.setCommand(value);
						useIRVualeMap.put(value, i+"");
						break;
					}
				}
				ac.deviceControl.changeIr(res.getEquipment_no(), bean.getCommand());
			} else {
				DpUIHelper.t(_activity, "很抱歉，您还没对码，请对码再试！");
			}
		}else{
			ac.deviceControl.changeIr(res.getEquipment_no(), bean.getCommand());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if(requestCode==1000){
				Bundle extras = data.getExtras();
				if (extras != null && extras.getBoolean("isEdit")) {
					switchToEditMode();
				} else if (extras != null && extras.getBoolean("isDeviceManage")) {
					Bundle bundle=new Bundle();
					bundle.putString("type", "equipment");
					bundle.putSerializable("equipment",res);
					DpUIHelper.jumpForResult(this, DpEditEquipmentActivty.class, bundle, 1001);
				} else if(extras != null && extras.getBoolean("isStudyMode")){
					showStudyMode();
				}
			}else if(requestCode==1001){
				res=(DpEquipment) data.getSerializableExtra("equipment");
				topbar.setTitle(res.getTitle());
			}
			
		}
	}
}
