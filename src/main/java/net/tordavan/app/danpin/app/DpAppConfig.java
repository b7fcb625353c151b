package net.tordavan.app.danpin.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value settings, kept in the SharedPreferences file APP_CONFIG. DpAppContext's
 * properties (getProperty/setProperty) live here, and so do the per-lock values that screens store
 * under a lock's equipment number, such as the fingerprint unlock code DpYueMaActivity sends.
 */
public class DpAppConfig {
    public static final String APP_CONFIG = "app_config";

    private SharedPreferences preferences;

    private DpAppConfig(Context context) {
        // Any context leads to the same private file. Taking the application context means this
        // object never keeps a screen referenced.
        preferences = context.getApplicationContext().getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE);
    }

    /**
     * The settings of the app the context belongs to; cheap, as the framework keeps the
     * preferences file loaded.
     */
    public static DpAppConfig getAppConfig(Context context) {
        return new DpAppConfig(context);
    }

    /**
     * Returns "" when nothing is stored under the key.
     */
    public String get(String key) {
        return preferences.getString(key, "");
    }

    public void set(String key, String value) {
        // apply() updates the in-memory map at once, so a following get sees the value, and it
        // writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}
