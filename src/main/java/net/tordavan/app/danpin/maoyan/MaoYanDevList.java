/*
 * Deserializes a JSON object with a "bdylist" array of device beans through its own static Gson.
 * MaoYanManager wraps the raw array text in that object before calling parse.
 */
package net.tordavan.app.danpin.maoyan;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import net.tordavan.app.danpin.app.DpAppException;

public class MaoYanDevList {
	private ArrayList<MaoYanDevBean> bdylist = new ArrayList<MaoYanDevBean>();
	public static Gson gson = new Gson();
	public static MaoYanDevList parse(String ret) throws DpAppException {
		MaoYanDevList bl = new MaoYanDevList();
		Log.e("zzz", "devList : " + ret);
		try {
			// A JsonSyntaxException is logged and rethrown as DpAppException; null input yields
			// null, not the empty default.
			bl = gson.fromJson(ret, MaoYanDevList.class);
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
			throw DpAppException.json(e);
		}
		return bl;
	}
	public ArrayList<MaoYanDevBean> getDevList() {
		return bdylist;
	}
	public void setDevList(ArrayList<MaoYanDevBean> bdylist) {
		this.bdylist = bdylist;
	}
	
}
