/*
 * Runs an EsptouchTask off the main thread with the SSID and password passed to execute, and
 * returns the task's boolean result.
 */
package net.tordavan.app.danpin.esptouch;

import android.os.AsyncTask;

public class EsptouchAsyncTask extends AsyncTask<String, Void, Boolean> {

	private IEsptouchTask mEsptouchTask;

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Boolean doInBackground(String... strings) {
		// Arguments must come as SSID then password; passing fewer than two throws.
		String apSsid = strings[0];
		String apPassword = strings[1];
		mEsptouchTask = new EsptouchTask(apSsid, apPassword);
		return mEsptouchTask.execute();
	}

	@Override
	protected void onPostExecute(Boolean result) {

	}
}
