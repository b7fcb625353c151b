/*
 * Title row for a hardware entry in a list where one title at a time is checked. On a click it
 * clears the checked flag on every bean in data, sets the flag on its own bean and asks the
 * adapter to rebind.
 */
package net.tordavan.app.danpin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.bean.DpHardWare;

/**
 * 硬件标题类
 *
 */
public class DpHardWareTilteTpl extends BaseTpl<DpHardWare>implements OnClickListener {



	private TextView title_tv;
	
	private int position;
	private DpHardWare res;
	public DpHardWareTilteTpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DpHardWareTilteTpl(Context context) {
		super(context);
	}
	@Override
	public void setBean(DpHardWare h,int position) {
		this.position = position;
		this.res = h;
		// onClick reads res, so setBean must have run before the row can handle a click.
		title_tv.setText(res.getTitle());
	}

	@Override
	protected void initView() {
		title_tv = (TextView) findViewById(R.id.title);
		root.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		for (DpHardWare h : data) {
			h.setChecked(false);
		}
		res.setChecked(true);
		// The row does not redraw itself; the rebind shows the new checked states.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.dp_item_hardware_title;
	}

}
