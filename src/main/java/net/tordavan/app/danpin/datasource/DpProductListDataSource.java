/*
 * A product list source that keeps the type given when it is built. load returns a new empty list
 * for every page, makes no request, and leaves hasMore and page as they are.
 */
package net.tordavan.app.danpin.datasource;

import android.content.Context;

import java.util.ArrayList;

import net.tordavan.app.danpin.base.BaseListDataSource;
import net.tordavan.app.danpin.bean.DpProductList;

public class DpProductListDataSource extends BaseListDataSource<DpProductList.DpProduct> {
	
	private int type;
	
	public DpProductListDataSource(Context context, int type) {
		super(context);
		this.type = type;
	}

	@Override
	public ArrayList<DpProductList.DpProduct> load(int page) throws Exception {
		ArrayList<DpProductList.DpProduct> itemListNew = new ArrayList<>();
		return itemListNew;
	}

}
