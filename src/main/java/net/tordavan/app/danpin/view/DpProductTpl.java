/*
 * Product list row that shows a product's picture, name and intro; it has no click handling.
 */
package net.tordavan.app.danpin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.bean.DpProductList;

/**
 * 产品列表
 *
 */
public class DpProductTpl extends BaseTpl<DpProductList.DpProduct>{

	
	private ImageView pic_iv;
	private TextView title_tv;
	private TextView content_tv;
	public DpProductTpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DpProductTpl(Context context) {
		super(context);
	}
	@Override
	public void setBean(DpProductList.DpProduct h, int position) {
		// When pic is empty no load starts, so pic_iv keeps whatever image it already held.
		if(!TextUtils.isEmpty(h.getPic()))
			ac.imageLoader.displayImage("http://files.example/HOMEPRO/file/"+h.getPic(),pic_iv);
		title_tv.setText(h.getName());
		content_tv.setText(h.getIntro());
	}

	@Override
	protected void initView() {
		pic_iv = (ImageView) findViewById(R.id.pic);
		title_tv = (TextView) findViewById(R.id.title);
		content_tv = (TextView) findViewById(R.id.content);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dp_item_product;
	}

}
