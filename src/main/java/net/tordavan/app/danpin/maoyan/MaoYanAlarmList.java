/*
 * Deserializes a JSON object holding an "alarms" array into alarm beans, using the gson reached
 * through MaoYanRootBean.
 */
package net.tordavan.app.danpin.maoyan;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import net.tordavan.app.danpin.app.DpAppException;

public class MaoYanAlarmList extends MaoYanRootBean {
	private ArrayList<MaoYanAlarmBean> alarms = new ArrayList<MaoYanAlarmBean>();
	public static MaoYanAlarmList parse(String ret) throws DpAppException {
		MaoYanAlarmList bl = new MaoYanAlarmList();
		Log.e("zzz", "devList : " + ret);
		try {
			// Malformed JSON is logged and rethrown as DpAppException.json. The default instance
			// built above is replaced by Gson's result, which is null for null input.
			bl = gson.fromJson(ret, MaoYanAlarmList.class);
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
			throw DpAppException.json(e);
		}
		return bl;
	}
	public ArrayList<MaoYanAlarmBean> getAlarms() {
		return alarms;
	}
	public void setAlarms(ArrayList<MaoYanAlarmBean> alarms) {
		this.alarms = alarms;
	}
	
}
