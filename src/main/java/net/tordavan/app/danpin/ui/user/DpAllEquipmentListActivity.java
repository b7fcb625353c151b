/*
 * Lists the user's hardware units as groups of an expandable list, with each group's equipment as
 * its children. The user can open an editor for one item or switch to an edit mode to unbind
 * several at once. Data arrives from the presenter through onInitFinished, which rebuilds the two
 * parallel lists the adapter draws, so groupArray entry i owns childArray entry i. In edit mode
 * onUnbanding gathers the checked children and asks for confirmation before sending the delete
 * request. onApiSuccess then notifies host hardware over the socket, drops push tags through
 * MaoYanPushTagsManager and reloads, and an UpdateSceneEvent also triggers a reload.
 */
package net.tordavan.app.danpin.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.ExpandableListViewAdapter;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpHardWareList;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpSelectEquipmentBean;
import net.tordavan.app.danpin.events.UpdateSceneEvent;
import net.tordavan.app.danpin.maoyan.DpEditMaoYanActivity;
import net.tordavan.app.danpin.maoyan.MaoYanPushTagsManager;
import net.tordavan.app.danpin.mvp.presenter.SmartEquipmentPresenter;
import net.tordavan.app.danpin.mvp.presenter.SmartEquipmentPresenterImpl;
import net.tordavan.app.danpin.mvp.view.SmartEquipmentView;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.common.DpEditJDTActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.vstc.DpEditVstcActivity;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DpAllEquipmentListActivity extends BaseActivity implements
		android.widget.ExpandableListView.OnChildClickListener, android.widget.ExpandableListView.OnGroupClickListener, SmartEquipmentView {
	private String TAG = DpAllEquipmentListActivity.class.getSimpleName();

	private LinearLayout load_empty_equipment_ll;
	private boolean hasEquipment;
	DpTopbarView mDpTopbarView;
	private ExpandableListView listView;
	SmartEquipmentPresenter mPresenter;

	/**
	 * Group rows; each load replaces the whole list, so the reference changes after
	 * onInitFinished.
	 */
	private ArrayList<DpHardWare> groupArray = new ArrayList<DpHardWare>();
	/**
	 * Children per group, kept parallel to groupArray: entry i holds the equipment of group i.
	 */
	private ArrayList<ArrayList<DpEquipment>> childArray = new ArrayList<ArrayList<DpEquipment>>();
	ExpandableListViewAdapter adapter;

	/**
	 * Comma-separated equipment ids of the checked children, rebuilt by each onUnbanding call and
	 * read later by the confirm dialog's click handler.
	 */
	String hardware_ids = "";

	/**
	 * Checked children under groups of type "host", kept until the delete succeeds so each can get
	 * a "dele" socket command.
	 */
	private ArrayList<DpSelectEquipmentBean> select_equipment = new ArrayList<DpSelectEquipmentBean>();
	/**
	 * Ids taken from the remote field of checked "yikangmaoyan" items, handed to
	 * MaoYanPushTagsManager after a successful delete.
	 */
	private ArrayList<String> maoyan_ids = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_equipment);

		// The presenter is created before getDate so the load request has a target; its results
		// come back through onInitFinished.
		mPresenter = new SmartEquipmentPresenterImpl(this);
		initView();
		registerSocketBroadCast();
		showNomal();
		getDate();

		// Paired with the unregister in onDestroy; without it eventHost never receives
		// UpdateSceneEvent.
		EventBus.getDefault().register(this);
	}

	private void initView() {
		load_empty_equipment_ll = (LinearLayout) findViewById(R.id.load_empty_equipment_ll);
		mDpTopbarView = (DpTopbarView) findViewById(R.id.topbar);
		listView = (ExpandableListView) findViewById(R.id.expand_listview);
		listView.setGroupIndicator(null);// 去掉默认带的箭头
		listView.setOnChildClickListener(this);
		listView.setOnGroupClickListener(this);
		adapter = new ExpandableListViewAdapter(this, groupArray, childArray);
		listView.setAdapter(adapter);
	}

	/**
	 * Normal mode shows a back button and an Edit action. It clears the checked flag of every
	 * group but leaves the children's flags as they are, then redraws the adapter as non-editable.
	 */
	private void showNomal() {
		mDpTopbarView.setTitle(getString(R.string.intelligent_device))
				.setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
				.setRightText(getString(R.string.edit), mOnEditClickListener);
		mDpTopbarView.getLeft_tv().setVisibility(View.GONE);

		for (DpHardWare hardWare : groupArray){
			hardWare.setChecked(false);
		}
		adapter.setEditable(false);
		adapter.notifyDataSetChanged();
	}

	/**
	 * In edit mode Cancel returns to showNomal and Delete runs onUnbanding; the adapter turns
	 * editable, so a child click toggles selection instead of opening an editor.
	 */
	private void showDelete() {
		mDpTopbarView.setTitle(getString(R.string.intelligent_device))
				.setLeftText(getString(R.string.cancel), mOnNomarlClickListener)
				.setRightText(getString(R.string.delete), mOnUnbandingClickListener);
		mDpTopbarView.getLeft_ib().setVisibility(View.GONE);

		adapter.setEditable(true);
		adapter.notifyDataSetChanged();
	}

	private View.OnClickListener mOnEditClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showDelete();
		}
	};

	private View.OnClickListener mOnNomarlClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showNomal();
		}
	};

	private View.OnClickListener mOnUnbandingClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onUnbanding();
		}
	};

	/**
	 * Walks every group and its children in order, so ids appear group by group; checked children
	 * with ids 5 and 9 give hardware_ids "5,9". The three collections are reset first so
	 * selections from an earlier call are not reused. If nothing is checked, hardware_ids stays
	 * empty and no dialog appears.
	 */
	public void onUnbanding() {
		Log.i(TAG, "onUnbanding");
		hardware_ids = "";
		select_equipment.clear();
		maoyan_ids.clear();
		for (int i = 0; i < groupArray.size(); i++) {
			Log.i(TAG, "=====================");
			for (DpEquipment equipment : childArray.get(i)) {
				Log.i(TAG, "equipment_id ==" + equipment.isChecked());
				if (equipment.isChecked() == true) {

					// A null hardware type is treated as not being a host.
					if ("host".equals(groupArray.get(i).getHardware_type())){
						select_equipment.add(new DpSelectEquipmentBean(equipment.getEquipment_no(),groupArray.get(i).getHardware_no(), equipment.getType()));

					}

					// The first id is taken as is and later ones are appended after a comma, so
					// the string never starts with a separator.
					if (TextUtils.isEmpty(hardware_ids)) {
						hardware_ids = equipment.getEquipment_id();
						// 猫眼删除
						if (equipment.getType().equals("yikangmaoyan")) {
							maoyan_ids.add(getMaoYanBid(equipment.getRemote()));
						}
					} else {
						hardware_ids = hardware_ids + "," + equipment.getEquipment_id();
						// 猫眼删除
						if (equipment.getType().equals("yikangmaoyan")) {
							maoyan_ids.add(getMaoYanBid(equipment.getRemote()));
						}
					}
				}
			}
		}

		Log.i(TAG, "hardware_ids==" + hardware_ids);

		if (!TextUtils.isEmpty(hardware_ids))
			DpConfirmDialog.makeText(_activity, getString(R.string.warm_prompt), getString(R.string.whether_to_remove_binding), getString(R.string.ok), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the current hardware_ids when OK is tapped; the reply arrives in
					// onApiSuccess with command "deleteEquipment".
					ac.api.deleteEquipment(hardware_ids, DpAllEquipmentListActivity.this);
				}
			});

	}

	/**
	 * Returns the text between the first and second underscore, or the whole string when it has no
	 * underscore: "ab_123_x" gives "123", and "123" gives "123".
	 */
	private String getMaoYanBid(String remote) {
		if (remote.contains("_")) {
			String[] split = remote.split("_");
			return split[1];
		} else {
			return remote;
		}
	}

	/**
	 * Reloads the full hardware list with the app's command map; called at start, after a delete
	 * and on UpdateSceneEvent.
	 */
	private void getDate() {
		mPresenter.getInit(ac.getCommandMap());
	}

	/**
	 * These three view callbacks are empty, so presenter progress and errors show nothing on
	 * screen.
	 */
	@Override
	public void showDialog(String msg) {

	}

	@Override
	public void hideDialog() {

	}

	@Override
	public void showError(String msg) {

	}

	private void hideRightText() {
		mDpTopbarView.getRight_tv().setVisibility(View.GONE);
	}

	private void showRightText() {
		mDpTopbarView.getRight_tv().setVisibility(View.VISIBLE);
	}

	@SuppressLint("LongLogTag")
	@Override
	protected void onSuccess(ResultObj mResultObj) {
		super.onSuccess(mResultObj);
		Log.i(TAG, "TCP ==" + mResultObj.getPackatStr());
	}

	@SuppressLint("LongLogTag")
	@Override
	public void onApiSuccess(DpResult result, String command) {
		super.onApiSuccess(result, command);
		if (result.isOK()) {

			// Only a confirmed delete triggers the follow-up steps; any other successful command
			// just redraws the list.
			if ("deleteEquipment".equals(command)) {

				for (DpSelectEquipmentBean bean : select_equipment) {
					// Tells each selected host hardware that its equipment was removed, using the
					// "dele" action.
					ac.deviceControl.equipment_socket(bean.getHardware_no(), bean.getEquipement_no(), bean.getType(), "dele");
				}

				MaoYanPushTagsManager.getInstance(this).delMaoYanTags(this, maoyan_ids);

				DpUIHelper.t(_activity, getString(R.string.remove_success));
				// Marks the shared data as changed, then reloads and leaves edit mode.
				ac.ischange = true;
				getDate();
				showNomal();
			}

			adapter.notifyDataSetChanged();
		}
	}

	// 监控单击事件。。。
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
	                            int groupPosition, int childPosition, long id) {

		DpEquipment equipment = childArray.get(groupPosition).get(childPosition);
		Log.i(TAG, "================onChildClick========" + adapter.isEditable() + "=======");
		// In edit mode only groups whose is_op is "1" allow selection; any other value shows a tip
		// and changes nothing. Toggling a child also unchecks its group.
		if (adapter.isEditable()) {
			if ("1".equals(groupArray.get(groupPosition).getIs_op())){
				equipment.setChecked(!equipment.isChecked());
				groupArray.get(groupPosition).setChecked(false);
				adapter.notifyDataSetChanged();
			}else {
				DpUIHelper.t(_activity, _activity.getString(R.string.can_no_delete_tip));
			}
		} else {
			// Outside edit mode the bundle carries the equipment and its group and child
			// positions, so onActivityResult can put the edited copy back in the same slot.
			Bundle bundle = new Bundle();
			bundle.putString("type", "equipment");
			bundle.putBoolean("type_edit", true);
			bundle.putSerializable("equipment", equipment);
			bundle.putString("equipment_no", equipment.getEquipment_no());
			bundle.putString("hardware_no", groupArray.get(groupPosition).getHardware_no());
			bundle.putString("hardware_id", groupArray.get(groupPosition).getHardware_id());
			bundle.putInt("group", groupPosition);
			bundle.putInt("child", childPosition);
			// is_host is left out entirely when the hardware type is null or empty.
			if (!TextUtils.isEmpty(groupArray.get(groupPosition).getHardware_type())) {
				if (groupArray.get(groupPosition).getHardware_type().equals("host")){
					bundle.putBoolean("is_host", true);
				}else {
					bundle.putBoolean("is_host", false);
				}
			}
			if ("1".equals(groupArray.get(groupPosition).getIs_op())){
				bundle.putBoolean("power", true);
			}else {
				bundle.putBoolean("power", false);
			}
			// The editor is chosen by equipment type, and each one is started with request code
			// 1000.
			if ("juku_camera".equals(equipment.getType()) || "juku_maoyan".equals(equipment.getType())) {
				DpUIHelper.jumpForResult(_activity, DpEditVstcActivity.class, bundle, 1000);
			} else if ("jdt".equals(equipment.getType())) {
				DpUIHelper.jumpForResult(_activity, DpEditJDTActivity.class, bundle, 1000);
			} else if ("yikangmaoyan".equals(equipment.getType())) {
				DpUIHelper.jumpForResult(_activity, DpEditMaoYanActivity.class, bundle, 1000);
			} else {
				DpUIHelper.jumpForResult(_activity, DpEditEquipmentActivty.class, bundle, 1000);
			}
		}
		// Returning true marks the click as handled, so the list does no default handling.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Positions default to 0 when the extras are missing. Collections.replaceAll swaps every
		// element equal to the old item for the returned one and returns whether any was replaced,
		// a value that is only printed.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			int group = data.getIntExtra("group", 0);
			int child = data.getIntExtra("child", 0);
			DpEquipment equipment = (DpEquipment) data.getSerializableExtra("equipment");
			System.out.println("onActivityResult==" + Collections.replaceAll(childArray.get(group), childArray.get(group).get(child), equipment));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		adapter.isEditable();
		// Returning false lets the list expand or collapse the group as usual.
		return false;
	}

	@Override
	public void onInitFinished(DpHardWareList entity) {
		// hasEquipment turns true as soon as one group exists, so the empty view shows only when
		// the response has no groups at all, even if the groups it has are empty.
		hasEquipment = false;
		groupArray.clear();
		childArray.clear();
		Log.i(TAG, "API ==" + entity.getContent());

		// groupArray now points at the response's list; the adapter gets the new references at the
		// end through notifyDataSetChanged(groupArray, childArray).
		groupArray = entity.getContent();

		int size = groupArray.size();
		for (int i = 0; i < size; i++) {
			hasEquipment = true;
			ArrayList<DpEquipment> equipments = groupArray.get(i).getEquipments();
			// Appended in group order so that childArray entry i stays paired with group i.
			childArray.add(equipments);
		}
		if (hasEquipment) {
			load_empty_equipment_ll.setVisibility(View.GONE);
		} else {
			load_empty_equipment_ll.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged(groupArray, childArray);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void eventHost(UpdateSceneEvent event) {
		getDate();
	}
}
