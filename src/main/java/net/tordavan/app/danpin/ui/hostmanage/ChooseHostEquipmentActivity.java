/*
 * Shows the hardware returned by getDistributionHardwareList in a RecyclerView and lets the user
 * tick entries. Tick state lives in mSelectedPositions, keyed by adapter position, and is shared
 * by the checkbox listener, row clicks, select-all and clear. After each change
 * notifyDataSetChanged makes setData redraw every checkbox from that map. Saving collects the
 * ticked entries, logs them, posts an UpdateSceneEvent on EventBus and closes the screen.
 */
package net.tordavan.app.danpin.ui.hostmanage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.common.CommonAdapter;
import net.tordavan.app.danpin.adapter.common.OnItemClickListener;
import net.tordavan.app.danpin.adapter.common.ViewHolder;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpDistributionHardwareBean;
import net.tordavan.app.danpin.bean.DpDistributionHardwareBean.ContentBean;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.events.UpdateSceneEvent;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;

public class ChooseHostEquipmentActivity extends BaseActivity {

	@BindView(R.id.topbar)
	DpTopbarView topbar;
	@BindView(R.id.choose_equipment_rv)
	RecyclerView chooseEquipmentRv;
	@BindView(R.id.all_choose)
	TextView allChoose;
	@BindView(R.id.cancel)
	TextView cancel;
	private CommonAdapter<ContentBean> commonAdapter;
	/**
	 * Cleared and refilled in place rather than replaced, since this same list object is given to
	 * the adapter.
	 */
	private List<ContentBean> dpEquipmentList = new ArrayList<>();
	/**
	 * Maps position to ticked, and missing keys read as false. Unticking stores false rather than
	 * removing the key, so onSave checks each value.
	 */
	private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_host_equipment);
		ButterKnife.bind(this);
		initView();
		initDate();

	}




	private void initDate() {
		String hardware_id = getIntent().getStringExtra("hardware_id");
		LogUtils.d("hardware_id:" + hardware_id);
		// hardware_id is only logged. The result arrives in onApiSuccess under the name
		// "getDistributionHardwareList".
		ac.api.getDistributionHardwareList(this);
	}


	private void initView() {
		topbar.setTitle(getString(R.string.select_equipment))
				.setLeft_tv_gone()
				.setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
				.setRightText(getString(R.string.save), new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						onSave();
					}
				});

		commonAdapter = new CommonAdapter<ContentBean>(this, R.layout.set_equipment_host_item, dpEquipmentList) {
			@Override
			public void setData(final ViewHolder holder, ContentBean contentBean) {
				// The icon is looked up as "gateway_" plus ico_num, so ico_num "3" gives
				// "gateway_3". The placeholder and the error case both show the generic device
				// drawable.
				Glide.with((Activity) _activity)
						.load(ac.deviceControl.getResource("gateway_"
								+ contentBean.getIco_num()))
						.placeholder(R.drawable.dp_ic_c_smart_device)
						.error(R.drawable.dp_ic_c_smart_device)
						.into((ImageView) holder.getView(R.id.icon));

				holder.setText(R.id.title, contentBean.getTitle());
				// Next, the old checked listener is removed before setChecked. Restoring a
				// recycled row's state then does not write back into mSelectedPositions.
				holder.setText(R.id.content, contentBean.getSubtitle());
				((CheckBox) holder.getView(R.id.conditionTogBtn)).setOnCheckedChangeListener(null);
				((CheckBox) holder.getView(R.id.conditionTogBtn)).setChecked(mSelectedPositions.get(holder.getPosition()));
				((CheckBox) holder.getView(R.id.conditionTogBtn)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The position is read when the box changes, so the row's current position
						// is stored.
						mSelectedPositions.put(holder.getPosition(), isChecked);
					}
				});

			}
		};

		commonAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(ViewGroup parent, View view, Object o, int position) {
				// A row click flips the stored value. A missing key counts as false, so the first
				// click ticks the row.
				mSelectedPositions.put(position, !mSelectedPositions.get(position));
				commonAdapter.notifyDataSetChanged();
			}

			@Override
			public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
				return false;
			}
		});

		chooseEquipmentRv.setLayoutManager(new LinearLayoutManager(this));
		chooseEquipmentRv.setAdapter(commonAdapter);

	}

	private void onSave() {
		List<ContentBean> equipment_list = new ArrayList<>();
		// Walks only the keys present in the map. After ticking 0 and 2 and then unticking 0, the
		// keys are 0 (false) and 2 (true), so only item 2 is added.
		for (int i = 0; i < mSelectedPositions.size(); i++) {
			int key = mSelectedPositions.keyAt(i);
			LogUtils.i("position:" + key);
			if (mSelectedPositions.get(key)) {
				equipment_list.add(dpEquipmentList.get(key));
			}
		}
		LogUtils.i("equipment_list:" + equipment_list.toString());
		// The posted UpdateSceneEvent is built with no arguments.
		EventBus.getDefault().post(new UpdateSceneEvent());
		finish();

	}

	@OnClick({R.id.all_choose, R.id.cancel})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.all_choose:
				allChooseEquipment();
				break;
			case R.id.cancel:
				cancleChoose();
				break;
		}
	}

	private void cancleChoose() {
		// Removing every key makes every row read as unticked.
		mSelectedPositions.clear();
		commonAdapter.notifyDataSetChanged();
	}

	private void allChooseEquipment() {
		for (int i = 0; i < dpEquipmentList.size(); i++) {
			// Ticks positions 0 to size-1 of the list as it is now.
			mSelectedPositions.put(i, true);
		}
		commonAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onSuccess(ResultObj obj) {
		super.onSuccess(obj);
		ac.resultUtil.isLogin(obj);

	}

	@Override
	public void onApiSuccess(DpResult result, String apiName) {
		super.onApiSuccess(result, apiName);
		Log.i("onResponse", result.getError_code() + " msg:" + result.getStatus());

		if (result.isOK()) {
			if ("getDistributionHardwareList".equals(apiName)) {
				// mSelectedPositions is not reset here, so existing ticks stay on the same
				// positions after a refill.
				dpEquipmentList.clear();
				for (ContentBean contentBean : ((DpDistributionHardwareBean) result).getContent()) {
					dpEquipmentList.add(contentBean);
				}
				commonAdapter.notifyDataSetChanged();
			}
		} else {
			// Any failed result, for any API name, goes to handleErrorCodeToLogin.
			ac.handleErrorCodeToLogin(_activity, result.error_code);
		}
	}

}
