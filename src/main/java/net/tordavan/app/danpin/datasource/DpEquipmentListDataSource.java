/*
 * Loads the equipment of the hardware selected in ac.hardware_id and sets each row's switch and
 * slider from its first status. When no hardware is selected, it makes no request and returns an
 * empty list. Otherwise it returns a single page, and a failed result goes to the app's error
 * handler.
 */
package net.tordavan.app.danpin.datasource;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import net.tordavan.app.danpin.base.BaseListDataSource;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpEquipmentList;
import net.tordavan.app.danpin.bean.DpEquipmentStatus;
import net.tordavan.app.danpin.utils.FDDataUtils;

public class DpEquipmentListDataSource extends BaseListDataSource<DpEquipment> {
	
	public DpEquipmentListDataSource(Context context) {
		super(context);
	}
	
	@Override
	public ArrayList<DpEquipment> load(int page) throws Exception {
		ArrayList<DpEquipment> itemListNew = new ArrayList<>();
		if (TextUtils.isEmpty(ac.hardware_id)) {
			hasMore = false;
			// page goes back to 0 here, not to the requested page.
			this.page = 0;
			return itemListNew;
		}
		DpEquipmentList result = ac.api.getEquipmentlist(ac.hardware_id);
		if (result.isOK()) {
			itemListNew.addAll(result.getContent());
			for (DpEquipment dpEquipment : itemListNew) {
				if (dpEquipment.getStatuses() != null &&
						dpEquipment.getStatuses().size() > 0) {
					DpEquipmentStatus status = (DpEquipmentStatus) dpEquipment.getStatuses().get(0);
					// An equipment counts as on unless its first status valve equals the closed
					// value that deviceControl gives for its type. Equipment with no statuses
					// keeps its existing checked and progress values.
					if (ac.deviceControl.getCloseValueMap(dpEquipment.getType()).equals(status.getStatus_valve())) {
						dpEquipment.setChecked(false);
					} else {
						dpEquipment.setChecked(true);
					}

					// Only dimming and inmoto get a progress value, which is the valve as an
					// integer clamped to 0..100. For example, 130 becomes 100 and -5 becomes 0.
					if ("dimming".equals(dpEquipment.getType()) ||
							"inmoto".equals(dpEquipment.getType())) {
						dpEquipment.setProgress(Math.max(0, Math.min(100, FDDataUtils.getInteger(status.getStatus_valve()))));
					}
				}
			}
			hasMore = false;
			this.page = page;
		} else {
			ac.handleErrorCode(context, result.error_code);
		}
		
	
		return itemListNew;
	}
}
