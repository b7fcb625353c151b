/*
 * Lists the user's smart devices under section headers and lets the user tick entries and unbind
 * them in one request. The data comes from DpAllEquipmentListDataSource and is drawn by two
 * templates. The static DpEditEquipmentTpl.isEditable flag is set here and shared by every row; it
 * switches all rows into checkbox mode at once. Tapping the right topbar text enters delete mode.
 * Confirming collects the ticked devices' ids, asks the user, and calls deleteEquipment; on
 * success the devices' push tags are dropped and the list is reloaded. Cancel, or a load with no
 * data, returns to the normal state and clears every tick.
 */
package net.tordavan.app.danpin.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.shizhefei.view.listviewhelper.IDataAdapter;
import com.shizhefei.view.listviewhelper.IDataSource;

import java.util.ArrayList;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseMultiTypeListActivity;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.datasource.DpAllEquipmentListDataSource;
import net.tordavan.app.danpin.maoyan.MaoYanPushTagsManager;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.view.DpEditEquipmentTpl;
import net.tordavan.app.danpin.view.DpHardWareTilteTpl;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpEditEquipmentListActivity extends
		BaseMultiTypeListActivity<DpHardWare> {
	DpTopbarView mDpTopbarView;
	/**
	 * Comma-joined equipment ids built by onUnbanding and read later, when the dialog's confirm
	 * button is tapped, so it must keep its value between the two.
	 */
	String hardware_ids = "";
	/**
	 * Ids taken from each ticked item's remote value, kept until deleteEquipment succeeds so the
	 * matching push tags can be removed.
	 */
	private ArrayList<String> maoyan_ids = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		mDpTopbarView = (DpTopbarView) findViewById(R.id.topbar);
		showNomal();
	}

	@Override
	protected IDataSource<ArrayList<DpHardWare>> getDataSource() {
		return new DpAllEquipmentListDataSource(_activity);
	}

	@Override
	protected ArrayList<Class> getTemplateClasses() {
		ArrayList<Class> temps = new ArrayList<Class>();
		temps.add(DpHardWareTilteTpl.class);
		temps.add(DpEditEquipmentTpl.class);
		return temps;
	}

	@Override
	public void onEndRefresh(IDataAdapter<ArrayList<DpHardWare>> adapter,
			ArrayList<DpHardWare> result) {
		super.onEndRefresh(adapter, result);
		// The right text is shown only when at least one item loaded; a null or empty result
		// resets to normal mode and then hides it.
		if (result != null && result.size() > 0) {
			showRightText();
		} else {
			showNomal();
			hideRightText();
		}
	}

	private View.OnClickListener mOnEditClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The Edit text leads to delete mode, whose left text goes back to normal mode and
			// whose right text starts unbinding.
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
	 * Restores the back button and Edit text and hides the left text left over from delete mode.
	 * It also turns checkbox mode off for all rows and unticks every item, so a later unbind
	 * starts with nothing selected.
	 */
	private void showNomal() {
		mDpTopbarView.setTitle(getString(R.string.intelligent_device))
				.setLeftImageButton(R.drawable.dp_ic_back_green,
						DpUIHelper.finish(this))
				.setRightText(getString(R.string.edit), mOnEditClickListener);
		mDpTopbarView.getLeft_tv().setVisibility(View.GONE);
		DpEditEquipmentTpl.isEditable = false;
		@SuppressWarnings("unchecked")
		ArrayList<DpHardWare> obj = (ArrayList<DpHardWare>) listViewHelper
				.getAdapter().getData();
		for (DpHardWare equipment : obj) {
			equipment.setChecked(false);
		}
		listViewHelper.getAdapter().notifyDataSetChanged();
	}

	private void hideRightText() {
		mDpTopbarView.getRight_tv().setVisibility(View.GONE);
	}

	private void showRightText() {
		mDpTopbarView.getRight_tv().setVisibility(View.VISIBLE);
	}

	private void showEdit() {
		mDpTopbarView.setTitle(getString(R.string.intelligent_device))
				.setLeftText(getString(R.string.cancel), mOnNomarlClickListener)
				.setRightText(getString(R.string.ok), mOnUnbandingClickListener);
		mDpTopbarView.getLeft_ib().setVisibility(View.GONE);
		DpEditEquipmentTpl.isEditable = true;
		listViewHelper.getAdapter().notifyDataSetChanged();
	}

	private void showDelete() {
		mDpTopbarView.setTitle(getString(R.string.intelligent_device))
				.setLeftText(getString(R.string.cancel), mOnNomarlClickListener)
				.setRightText(getString(R.string.delete),
						mOnUnbandingClickListener);
		mDpTopbarView.getLeft_ib().setVisibility(View.GONE);
		DpEditEquipmentTpl.isEditable = true;
		listViewHelper.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Walks the adapter's data and, for each ticked item that has at least one equipment, takes
	 * only the first equipment. Ids are joined with commas, e.g. ids 5 and 8 give "5,8". If no
	 * ticked item has equipment nothing is shown; otherwise a confirm dialog sends the ids to
	 * deleteEquipment, with this activity receiving the reply.
	 */
	public void onUnbanding() {
		System.out.println("onUnbanding");
		// Both collections are reset first so that a second tap does not carry over ids from an
		// earlier, cancelled selection.
		hardware_ids = "";
		maoyan_ids.clear();
		@SuppressWarnings("unchecked")
		ArrayList<DpHardWare> obj = (ArrayList<DpHardWare>) listViewHelper
				.getAdapter().getData();
		for (DpHardWare smart : obj) {
			if (smart.isChecked()) {
				if (smart.getEquipments() != null
						&& smart.getEquipments().size() != 0) {
					if (TextUtils.isEmpty(hardware_ids)) {
						hardware_ids = smart.getEquipments().get(0)
								.getEquipment_id();
						maoyan_ids.add(getMaoYanBid(smart.getEquipments()
								.get(0).getRemote()));
					} else {
						hardware_ids += "," + smart.getEquipments().get(0)
								.getEquipment_id();
						maoyan_ids.add(getMaoYanBid(smart.getEquipments()
								.get(0).getRemote()));
					}
				}
			}
		}
		if (!TextUtils.isEmpty(hardware_ids)) {
			DpConfirmDialog.makeText(_activity,
					getString(R.string.warm_prompt),
					getString(R.string.whether_to_remove_binding),
					getString(R.string.ok), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ac.api.deleteEquipment(hardware_ids,
									DpEditEquipmentListActivity.this);
						}
					});
		}
	}

	/**
	 * 获取猫眼的id
	 */
	private String getMaoYanBid(String remote) {
		String bId = "";
		// A remote containing an underscore yields the piece after the first underscore, e.g.
		// "ab_12_x" splits into ab, 12, x and gives "12"; without an underscore the whole value is
		// used.
		if (remote.contains("_")) {
			bId = remote.split("_")[1];
		} else {
			bId = remote;
		}
		return bId;
	}

	public void onApiSuccess(DpResult result, String apiName) {
		super.onApiSuccess(result, apiName);
		// Only a successful deleteEquipment reply acts here, and the tags removed are those
		// gathered by the latest onUnbanding. After setting the shared ac.ischange flag, the list
		// is reloaded from the data source rather than edited in place.
		if (result.isOK()) {
			if ("deleteEquipment".equals(apiName)) {
				// 删除猫眼标签
				MaoYanPushTagsManager.getInstance(this).delMaoYanTags(this,
						maoyan_ids);
				DpUIHelper.t(_activity, getString(R.string.remove_success));
				ac.ischange = true;
				listViewHelper.refresh();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1000 with RESULT_OK reloads the list; any other result is ignored
		// here.
		if (requestCode == 1000
				&& resultCode == RESULT_OK) {
			listViewHelper.refresh();
			System.out.println("onActivityResult");
		}
	}
}
