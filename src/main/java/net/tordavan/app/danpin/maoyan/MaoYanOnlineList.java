package net.tordavan.app.danpin.maoyan;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import net.tordavan.app.danpin.app.DpAppException;

public class MaoYanOnlineList {
	private ArrayList<MaoYanOnlineBean> onlines = new ArrayList<MaoYanOnlineBean>();
	public static Gson gson = new Gson();
	public static MaoYanOnlineList parse(String ret) throws DpAppException {
		MaoYanOnlineList bl = new MaoYanOnlineList();
		try {
			bl = gson.fromJson(ret, MaoYanOnlineList.class);
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
			throw DpAppException.json(e);
		}
		return bl;
	}
	public ArrayList<MaoYanOnlineBean> getOnlines() {
		return onlines;
	}
	public void setOnlines(ArrayList<MaoYanOnlineBean> onlines) {
		this.onlines = onlines;
	}
	
}
