/*
 * Shows stored push notices newest first, adds notices that arrive while it is open, and lets the
 * user enter edit mode, mark all read or clear all. onCreate fills the data source from
 * MessageTool before super.onCreate runs. Pushes arrive on MyReceiver's listener and are posted to
 * the handler, which inserts each one at the top of the adapter list. The static DpMessage.isEdit
 * flag drives edit mode: onClickEdit sets it, the cancel button and onDestroy clear it, and each
 * change is followed by notifyDataSetChanged.
 */
package net.tordavan.app.danpin.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.shizhefei.view.listviewhelper.IDataSource;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseListActivity;
import net.tordavan.app.danpin.datasource.DpNoticeListDataSource;
import net.tordavan.app.danpin.dp.DpMessage;
import net.tordavan.app.danpin.jpush.MyReceiver;
import net.tordavan.app.danpin.push.DpPushMessageReceiverListener;
import net.tordavan.app.danpin.push.MessageTool;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.view.DpNoticeTpl;
import net.tordavan.app.danpin.widget.DpNoticeActionDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpNoticeActivity extends BaseListActivity<DpMessage> implements DpNoticeActionDialog.OnNoticeActionListner {

	DpNoticeListDataSource mDpNoticeListDataSource;
	private DpTopbarView topbar;
	private View.OnClickListener moreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DpNoticeActionDialog dialog = new DpNoticeActionDialog(_activity, R.style.bottom_dialog);
			dialog.setListner(DpNoticeActivity.this);
			dialog.show();
		}
	};
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DpMessage.isEdit = false;
			listViewHelper.getAdapter().notifyDataSetChanged();
			topbar.setTitle(getString(R.string.notice_massage)).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(_activity))
					.setRightText(getString(R.string.more), moreClickListener);
		}
	};
	/**
	 * Created without a Looper argument, so it is bound to the thread running onCreate and list
	 * changes from push callbacks happen there. The new message goes to index 0 to keep newest
	 * first, and a size of 1 afterwards means the list was empty, so restore() replaces the empty
	 * notice with the list.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			((ArrayList<DpMessage>) listViewHelper.getAdapter().getData()).add(0, (DpMessage) msg.obj);
			listViewHelper.getAdapter().notifyDataSetChanged();
			if (((ArrayList<DpMessage>) listViewHelper.getAdapter().getData()).size() == 1) {
				listViewHelper.getLoadView().restore();
			}
		}
	};
	/**
	 * Called for each incoming push; it only forwards the message to the handler with what 0 and
	 * touches no views itself.
	 */
	DpPushMessageReceiverListener mPushListener = new DpPushMessageReceiverListener() {

		@Override
		public void updateContent(DpMessage message) {
			handler.obtainMessage(0, message).sendToTarget();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mDpNoticeListDataSource = new DpNoticeListDataSource(this);

		// 倒序加载消息，最新的排在前面
		List<DpMessage> mMessageList = MessageTool.getMessageTool(this).getMessageList();
		// Inserting each item at index 0 reverses the stored order: [a, b, c] becomes [c, b, a].
		List mList = new ArrayList();
		for (int i = 0; i < mMessageList.size(); i++) {
			mList.add(0, mMessageList.get(i));
		}
		mDpNoticeListDataSource.setData((ArrayList) mList);

		super.onCreate(savedInstanceState);
		initView();
		LogUtils.d("mList:" + mList.size());
	}

	private void initView() {
		topbar = (DpTopbarView) findViewById(R.id.topbar);
		topbar.setTitle(getString(R.string.notice_massage)).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
				.setRightText(getString(R.string.more), moreClickListener);

		// Paired with removePushListener in onDestroy, so the listener is registered only while
		// this activity exists.
		MyReceiver.addPushListener(mPushListener);

	}

	@Override
	protected IDataSource<ArrayList<DpMessage>> getDataSource() {
		listViewHelper.setEmptyNotice();
		return mDpNoticeListDataSource;
	}

	@Override
	protected Class getTemplateClass() {
		return DpNoticeTpl.class;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Reset so the static flag does not leave the next opening of this screen in edit mode.
		DpMessage.isEdit = false;
		MyReceiver.removePushListener(mPushListener);
	}

	@Override
	public void onClickEdit(View v) {
		DpMessage.isEdit = true;
		listViewHelper.getAdapter().notifyDataSetChanged();
		topbar.setTitle(getString(R.string.notice_massage)).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(_activity))
				.setRightText(getString(R.string.cancel), cancelClickListener);
	}

	@Override
	public void onClickMark(View v) {
		// Marks every row in the adapter read through MessageTool; refresh becomes true only when
		// at least one row exists, so an empty list skips the redraw.
		boolean refresh = false;
		for (DpMessage message : (ArrayList<DpMessage>) listViewHelper.getAdapter().getData()) {
			MessageTool.getMessageTool(_activity).setMessageReaded(message);
			refresh = true;
		}
		if (refresh) {
			listViewHelper.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public void onClickClear(View v) {
		// Each row is first removed from MessageTool's storage, and the adapter's list is cleared
		// in one call after the loop, because clearing it inside the for-each would break the
		// iteration.
		boolean refresh = false;
		for (DpMessage message : (ArrayList<DpMessage>) listViewHelper.getAdapter().getData()) {
			MessageTool.getMessageTool(_activity).removeMessage(message);
			refresh = true;

		}
		if (refresh) {
			((ArrayList<DpMessage>) listViewHelper.getAdapter().getData()).clear();
			listViewHelper.getAdapter().notifyDataSetChanged();
			listViewHelper.getLoadView().showEmptyNotice();
		}
	}
}
