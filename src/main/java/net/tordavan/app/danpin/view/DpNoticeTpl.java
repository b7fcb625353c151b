/*
 * Notice list row bound to a DpMessage. It shows a read-state checkbox, the title, the content,
 * the time and a delete icon, which is visible only while the static DpMessage.isEdit is true.
 * Delete removes the message from the adapter's data and from MessageTool storage. The list
 * helper's load view then shows the empty notice, or the list again if messages remain.
 */
package net.tordavan.app.danpin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.dp.DpMessage;
import net.tordavan.app.danpin.push.MessageTool;

public class DpNoticeTpl extends BaseTpl<DpMessage>implements OnClickListener {

	private CheckBox state_cb;
	private TextView title_tv;
	private TextView content_tv;
	private TextView date_tv;
	private ImageView delete_iv;
	
	DpMessage res;
	public DpNoticeTpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DpNoticeTpl(Context context) {
		super(context);
	}
	@Override
	protected void initView() {
		state_cb = (CheckBox) findViewById(R.id.state);
		title_tv = (TextView) findViewById(R.id.title);
		content_tv = (TextView) findViewById(R.id.content);
		date_tv = (TextView) findViewById(R.id.date);
		delete_iv = (ImageView) findViewById(R.id.delete);
		
		delete_iv.setOnClickListener(this);
	}
	@Override
	public void setBean(DpMessage h, int position) {
		if(h instanceof DpMessage) {
			res = (DpMessage) h;
			// The checkbox is checked only when isRead equals "0"; any other value, null included,
			// leaves it unchecked.
			state_cb.setChecked("0".equals(res.getIsRead()));
			title_tv.setText(res.getTitle());
			content_tv.setText(res.getContent());
			date_tv.setText(res.getTime());
			if(DpMessage.isEdit){
				delete_iv.setVisibility(View.VISIBLE);
			}else{
				delete_iv.setVisibility(View.GONE);
			}
		}
		
	}
	@Override
	protected int getLayoutId() {
		return R.layout.dp_item_notice;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			// remove(Object) drops the first element equal to res, and the list is refreshed
			// before the stored copy is removed.
			adapter.getData().remove(res);
			adapter.notifyDataSetChanged();
			MessageTool.getMessageTool(_activity).removeMessage(res);
			if(adapter.getData().size() == 0 || adapter.getData() == null) {
				listViewHelper.getLoadView().showEmptyNotice();
			}else {
				listViewHelper.getLoadView().restore();
			}

			break;

		default:
			break;
		}
	}

}
