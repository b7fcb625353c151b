/*
 * Serves messages handed in through setData rather than loading them. setData must therefore be
 * called before a load for the list to show anything.
 */
package net.tordavan.app.danpin.datasource;

import android.content.Context;

import java.util.ArrayList;

import net.tordavan.app.danpin.base.BaseListDataSource;
import net.tordavan.app.danpin.dp.DpMessage;

public class DpNoticeListDataSource extends BaseListDataSource<DpMessage> {
	ArrayList<DpMessage> models=new ArrayList<DpMessage>();
	public DpNoticeListDataSource(Context context) {
		super(context);
	}
	
	public void setData(ArrayList<DpMessage> models) {
		this.models=models;
	}

	@Override
	public ArrayList<DpMessage> load(int page) throws Exception {
		hasMore=false;
		// Returns the very list given to setData, not a copy, and always reports no more pages.
		return models;
	}
}
