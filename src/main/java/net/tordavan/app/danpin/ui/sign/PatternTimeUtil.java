/*
 * Computes and checks the ten-minute pattern lockout, with times in epoch seconds and the end time
 * stored through SignPwdConfigManager.
 */
package net.tordavan.app.danpin.ui.sign;

import android.content.Context;
import android.util.Log;

public class PatternTimeUtil {
	
	private static PatternTimeUtil instance;
	
	public static PatternTimeUtil getInstance() {
		if(instance == null)
			instance = new PatternTimeUtil();
		return instance;
	}
	
	private PatternTimeUtil() {
		
	}
	
	public long getTime() {
		return System.currentTimeMillis() / 1000 + 10 * 60;
	}
	
	public int getTimeoutMinute(Context context) {
		long endTime = SignPwdConfigManager.getInstance(context).getErrorTimeout();
		long curTime = System.currentTimeMillis() / 1000;
		// The remaining seconds are cast, divided by 60 and then incremented, so 125 seconds left
		// shows 3. Expired values are raised to 1.
		int minute = (int) (endTime - curTime) / 60 + 1;
		Log.e("zzz", "minute = " + minute);
		if(minute < 1)
			minute = 1;
		return minute;
	}

	public boolean isTimeout(Context context) {
		long endTime = SignPwdConfigManager.getInstance(context).getErrorTimeout();
		long curTime = System.currentTimeMillis() / 1000;
		// True once the current time has passed the stored end, meaning input is allowed again.
		if(curTime > endTime)
			return true;
		return false;
	}
}
