/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize): sign-in through a social platform.
 * There is no platform app: it answers as the platform app does for a user who accepts. Written
 * from the app's caller (DpLoginActivity), not from the SDK's code.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Gets the platform user of this install: on each platform a user id made once per install and
 * kept in SharedPreferences, with a name made from it, an avatar URL on the file server and no
 * gender given ("").
 */
public class UMShareAPI {

    /** The action code of getPlatformInfo in UMAuthListener callbacks. */
    private static final int ACTION_GET_PROFILE = 2;
    private static final String PREFS = "umeng_standin";

    private static UMShareAPI instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /**
     * Signs in on the platform and fetches the user: onStart, then onComplete with keys uid,
     * name, iconurl and gender, on the main thread.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "uid_" + platform.name();
        String uid = prefs.getString(key, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
            prefs.edit().putString(key, uid).apply();
        }
        final Map<String, String> data = new HashMap<String, String>();
        data.put("uid", uid);
        data.put("name", platform.name().toLowerCase(Locale.US) + "_" + uid.substring(0, 6).toLowerCase(Locale.US));
        data.put("iconurl", "http://files.example/HOMEPRO/file/" + uid + ".jpg");
        data.put("gender", "");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    /**
     * Where the platform app answers through the activity's result; here sign-in does not leave
     * the app, so there is nothing to pick up.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
