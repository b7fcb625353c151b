package net.tordavan.app.danpin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last colour value of each colour-temperature light ("dide"), by equipment number, so a light
 * switched on from the home list gets its colour back.
 */
public class SaveColorUtil {
    private SharedPreferences preferences;

    /**
     * The application context is used so the store keeps no reference to a screen.
     */
    private SaveColorUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("save_color", Context.MODE_PRIVATE);
    }

    /**
     * The store of the app the context belongs to; cheap, as the framework keeps the preferences
     * file loaded.
     */
    public static SaveColorUtil getInstance(Context context) {
        return new SaveColorUtil(context);
    }

    /**
     * The saved value ("w_y" or "r_g_b"), or null when none was saved.
     */
    public String getColor(String equipmentNo) {
        // One value per equipment number; a later setColor replaces it.
        return preferences.getString(equipmentNo, null);
    }

    public void setColor(String value, String equipmentNo) {
        // apply writes to disk in the background, but a getColor right after already sees the new
        // value.
        preferences.edit().putString(equipmentNo, value).apply();
    }
}
