/*
 * Fetches the whole hardware list in one request and returns it unchanged as one page. hasMore is
 * cleared so no further page is asked for.
 */
package net.tordavan.app.danpin.datasource;

import android.content.Context;

import java.util.ArrayList;

import net.tordavan.app.danpin.base.BaseListDataSource;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpHardWareList;

public class DpHardWareListDataSource extends BaseListDataSource<DpHardWare> {
	
	public DpHardWareListDataSource(Context context) {
		super(context);
	}

	@Override
	public ArrayList<DpHardWare> load(int page) throws Exception {
		ArrayList<DpHardWare> itemListNew = new ArrayList<>();
		DpHardWareList result = ac.api.getHardwarelist();
		if (result.isOK()) {

			itemListNew.addAll(result.getContent());
			hasMore = false;
			this.page = page;
		} else {
			// The returned list stays empty in this branch.
			ac.handleErrorCode(context, result.error_code);
		}
		
		return itemListNew;
	}

}
