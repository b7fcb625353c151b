/*
 * Loads the user's hardware in one request and flattens it for a list with two row types. Each
 * hardware item appears as type 0 and is followed by one type 1 row for each equipment it owns.
 * After a success there are no further pages, and a failed result goes to the app's error handler
 * with an empty list returned.
 */
package net.tordavan.app.danpin.datasource;

import android.content.Context;

import java.util.ArrayList;

import net.tordavan.app.danpin.base.BaseListDataSource;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpHardWareList;

public class DpAllEquipmentListDataSource extends BaseListDataSource<DpHardWare> {
	
	public DpAllEquipmentListDataSource(Context context) {
		super(context);
	}
	
	@Override
	public ArrayList<DpHardWare> load(int page) throws Exception {
		ArrayList<DpHardWare> itemListNew = new ArrayList<>();
		DpHardWareList result = ac.api.getMyEquipmentlist();
		if (result.isOK()) {
			for (DpHardWare dpHardWare : result.getContent()) {
				System.out.println("item:::::"+result.getContent().size());

				dpHardWare.setItemViewType(0);
				itemListNew.add(dpHardWare);
				for (DpEquipment dpEquipment : dpHardWare.getEquipments()) {
					// Each row is a fresh DpHardWare that holds only this equipment, and the
					// equipment keeps a link back to its real parent. For example, hardware A with
					// e1 and e2 yields A(0), [e1](1), [e2](1).
					DpHardWare dpNewHardWare =new DpHardWare();
					dpEquipment.setHardWare(dpHardWare);
					ArrayList<DpEquipment> dpList =new ArrayList<>();
					dpList.add(dpEquipment);
					dpNewHardWare.setEquipments(dpList);
					dpNewHardWare.setItemViewType(1);
					itemListNew.add(dpNewHardWare);
				}
			}
			hasMore = false;
			// page only advances when the request succeeds.
			this.page = page;
		} else {
			ac.handleErrorCode(context, result.error_code);
		}
		
	
		return itemListNew;
	}
}
