/*
 * Sends one asynchronous GET with the app's common parameters. On success it parses the answer and
 * compares the remote version_code with the installed one. When the remote one is higher, a
 * confirm dialog opens the url through a view intent. Failed requests and unparseable answers are
 * only logged, and nothing is retried.
 */
package net.tordavan.app.danpin.version;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.midian.fastdevelop.afinal.FinalHttp;
import com.midian.fastdevelop.afinal.http.AjaxCallBack;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.widget.DpConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app update check. It asks the backend for the newest version of the app
 * ({"status":"success","content":{"version_code":n,"version_name":"...","url":"..."}}), records in
 * DpAppContext.isHasNewVersion whether it is newer than the installed one, and if so offers to
 * open its download page.
 */
public class VersionUpdateUtil {
    public static final String APP_VERSION = DpUrls.BASEURL + "appversion";

    private Activity activity;
    private DpAppContext ac;

    public VersionUpdateUtil(Activity activity) {
        this.activity = activity;
        this.ac = (DpAppContext) activity.getApplication();
    }

    public void BDCheckUpdate() {
        // Each call starts a new request. The result arrives later in the callback, so
        // isHasNewVersion keeps its old value until then.
        new FinalHttp().get(APP_VERSION, ac.getAjaxParams(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t, String strMsg) {
                try {
                    JSONObject json = new JSONObject(t);
                    // Any other status leaves isHasNewVersion as it was and shows nothing.
                    if (!"success".equals(json.optString("status"))) {
                        return;
                    }
                    JSONObject content = json.getJSONObject("content");
                    // For example, a backend code of 12 against an installed 11 sets true, and
                    // equal codes set false. When the package lookup fails the installed code
                    // counts as 0, so any positive backend code counts as newer.
                    ac.isHasNewVersion = content.getInt("version_code") > installedVersionCode();
                    if (ac.isHasNewVersion) {
                        // A missing version_name gives empty text after the title. A missing url
                        // throws into the catch before any dialog is shown, yet isHasNewVersion
                        // has already been set to true.
                        showUpdateDialog(content.optString("version_name"), content.getString("url"));
                    }
                } catch (JSONException e) {
                    Log.e("version", "bad version answer: " + t, e);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg, String strErrorMsg) {
                Log.e("version", "update check failed: " + strMsg, t);
            }
        });
    }

    private int installedVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void showUpdateDialog(String versionName, final String url) {
        // The answer can arrive after the screen was closed, and no dialog is shown on a finishing
        // activity.
        if (activity.isFinishing()) {
            return;
        }
        DpConfirmDialog.makeTextForUpdateNetDialog(activity,
                activity.getString(R.string.has_new_version) + " " + versionName,
                activity.getString(R.string.cancel), activity.getString(R.string.right_now_update),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
    }
}
