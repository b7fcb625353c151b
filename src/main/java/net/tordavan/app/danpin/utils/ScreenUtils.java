/*
 * Reads the activity window's display size in pixels and turns dp values into whole pixels with
 * the density of the context's resources.
 */
package net.tordavan.app.danpin.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density conversions.
 */
public class ScreenUtils {

    public static int GetScreenWidthPx(Activity activity) {
        return displayMetrics(activity).widthPixels;
    }

    public static int GetScreenHeightPx(Activity activity) {
        return displayMetrics(activity).heightPixels;
    }

    public static int dpToPxInt(Context context, int dp) {
        // The product is rounded to the nearest pixel. For example, 3 dp at density 1.5 is 4.5,
        // which gives 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    private static DisplayMetrics displayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // A new DisplayMetrics is filled from the default display on each call.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
