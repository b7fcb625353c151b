/*
 * Lists the user's linked media hardware with a bottom unbind button and lets the user tick
 * entries and remove them. Edit mode sets the static DpEditHardwareTpl.isEditable flag, which
 * every row shares, and shows the unbind button when the list has items. Normal mode clears that
 * flag together with each item's checked and update flags. Unbinding joins the ticked hardware
 * ids, asks the user to confirm, and calls deleteHardware. On success the ticked items are removed
 * from the adapter's list in place instead of reloading it, and if the current hardware was among
 * them, its saved id and XID are cleared.
 */
package net.tordavan.app.danpin.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.shizhefei.view.listviewhelper.IDataAdapter;
import com.shizhefei.view.listviewhelper.IDataSource;

import java.util.ArrayList;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseListActivity;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.datasource.DpHardWareListDataSource;
import net.tordavan.app.danpin.maoyan.MaoYanPushTagsManager;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.view.DpEditHardwareTpl;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpEditHardWareListActivity extends BaseListActivity<DpHardWare> {
	DpTopbarView mDpTopbarView;
	/**
	 * Comma-joined hardware ids of the ticked rows, built by onUnbanding and sent only when the
	 * dialog's confirm button is tapped.
	 */
	String hardware_ids = "";
	RelativeLayout footer;
	Button unbind_button;
	/**
	 * Ticked items kept from onUnbanding until deleteHardware succeeds, so that their push tags
	 * can be removed.
	 */
	private ArrayList<DpHardWare> smart_ids = new ArrayList<DpHardWare>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate; this layout is where initView later finds the unbind button.
		setLayoutId(R.layout.c_list_button_activity);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		Log.i("kkk", "单品-媒介设备");
		mDpTopbarView = (DpTopbarView) findViewById(R.id.topbar);
		unbind_button = (Button) findViewById(R.id.unbind_button);
		showNomal();
	}

	@Override
	protected IDataSource<ArrayList<DpHardWare>> getDataSource() {
		return new DpHardWareListDataSource(_activity);
	}

	@Override
	protected Class getTemplateClass() {
		return DpEditHardwareTpl.class;
	}

	private View.OnClickListener mOnEditClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showEdit();
		}
	};
	private View.OnClickListener mOnNomarlClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showNomal();
		}
	};

	/**
	 * Resets to browsing: back button, Edit text, checkbox mode off, every item's checked and
	 * update flags cleared and the unbind button hidden, followed by a redraw.
	 */
	private void showNomal() {
		mDpTopbarView
				.setTitle(getString(R.string.external_media))
				.setLeftImageButton(R.drawable.dp_ic_back_green,
						DpUIHelper.finish(this))
				.setRightText(getString(R.string.edit), mOnEditClickListener);
		DpEditHardwareTpl.isEditable = false;
		Log.i("kkk", "访问版本");
		@SuppressWarnings("unchecked")
		ArrayList<DpHardWare> obj = (ArrayList<DpHardWare>) listViewHelper
				.getAdapter().getData();
		for (DpHardWare smart : obj) {
			smart.setChecked(false);
			smart.setUpdate(false);
		}
		unbind_button.setVisibility(View.GONE);
		listViewHelper.getAdapter().notifyDataSetChanged();
	}

	private void hideRightText() {
		mDpTopbarView.getRight_tv().setVisibility(View.GONE);
	}

	private void showRightText() {
		mDpTopbarView.getRight_tv().setVisibility(View.VISIBLE);
	}

	/**
	 * Cancel replaces Edit on the right while the back button stays. The unbind button appears
	 * only if the list has items, so an empty list never offers it.
	 */
	private void showEdit() {
		mDpTopbarView
				.setTitle(getString(R.string.external_media))
				.setLeftImageButton(R.drawable.dp_ic_back_green,
						DpUIHelper.finish(this))
				.setRightText(getString(R.string.cancel),
						mOnNomarlClickListener);
		DpEditHardwareTpl.isEditable = true;
		if (((ArrayList<DpHardWare>) listViewHelper.getAdapter().getData())
				.size() > 0) {
			unbind_button.setVisibility(View.VISIBLE);
		}
		listViewHelper.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Public with a single View parameter, the form Android requires for a handler named in a
	 * layout's onClick attribute. Ticked ids are joined in list order, e.g. ticked ids 3 and 7
	 * give "3,7"; with nothing ticked no dialog appears.
	 */
	public void onUnbanding(View v) {
		System.out.println("onUnbanding");
		hardware_ids = "";
		smart_ids.clear();
		@SuppressWarnings("unchecked")
		ArrayList<DpHardWare> obj = (ArrayList<DpHardWare>) listViewHelper
				.getAdapter().getData();
		for (DpHardWare smart : obj) {
			if (smart.isChecked()) {
				if (TextUtils.isEmpty(hardware_ids)) {
					hardware_ids = smart.getHardware_id();
					smart_ids.add(smart);
				} else {
					hardware_ids += "," + smart.getHardware_id();
					smart_ids.add(smart);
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
							ac.api.deleteHardware(hardware_ids,
									DpEditHardWareListActivity.this);
						}
					});
		}
	}

	@Override
	public void onApiSuccess(DpResult result, String apiName) {
		super.onApiSuccess(result, apiName);
		if (result.isOK()) {
			// Only a successful deleteHardware reply is handled; push tags are removed for the
			// items saved by the latest onUnbanding.
			if ("deleteHardware".equals(apiName)) {
				// 删除猫眼标签
				MaoYanPushTagsManager.getInstance(this).delMaoYanOfHardWare(
						this, smart_ids);
				DpUIHelper.t(_activity, getString(R.string.remove_success));
				boolean isremove = false;
				if (listViewHelper.getAdapter().getData() != null
						&& ((ArrayList<DpHardWare>) listViewHelper.getAdapter()
								.getData()).size() > 0) {
					// Walks from the last index down, so each remove(i) shifts only items that
					// were already visited. For example, with items 1 and 3 of five ticked, 3 is
					// removed first and index 1 still points to the right item.
					for (int i = ((ArrayList<DpHardWare>) listViewHelper
							.getAdapter().getData()).size() - 1; i >= 0; i--) {
						if (((DpHardWare) ((ArrayList<DpHardWare>) listViewHelper
								.getAdapter().getData()).get(i)).isChecked()) {
							DpHardWare removed = ((ArrayList<DpHardWare>) listViewHelper
									.getAdapter().getData()).remove(i);
							// If the removed item is the hardware the app currently holds, the
							// saved hardware id and XID are emptied so neither keeps pointing at
							// the unbound hardware.
							if (ac.hardware_id.equals(removed.getHardware_id())) {
								ac.saveHardwareId("");
								ac.saveXID("");
							}
							isremove = true;
						}
					}
				}
				// The adapter is redrawn only when something was removed; a list left empty also
				// loses its unbind button and right text.
				if (isremove) {
					if (((ArrayList<DpHardWare>) listViewHelper.getAdapter()
							.getData()).size() == 0) {
						unbind_button.setVisibility(View.GONE);
						hideRightText();
					}
					ac.ischange = true;
					listViewHelper.getAdapter().notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onEndRefresh(IDataAdapter<ArrayList<DpHardWare>> adapter,
			ArrayList<DpHardWare> result) {
		super.onEndRefresh(adapter, result);
		// A non-empty result offers the Edit text; a null or empty one resets to normal mode and
		// hides the right text.
		if (result != null) {
			if (result.size() > 0) {
				showRightText();
			} else {
				showNomal();
				hideRightText();
			}
		} else {
			showNomal();
			hideRightText();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1000 with RESULT_OK reloads the list.
		if (requestCode == 1000
				&& resultCode == RESULT_OK) {
			listViewHelper.refresh();
			System.out.println("onActivityResult");
		}
	}
}
