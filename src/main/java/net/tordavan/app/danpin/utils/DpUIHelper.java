package net.tordavan.app.danpin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * Navigation between screens and the app's toasts.
 */
public class DpUIHelper {

    /**
     * A click listener that closes the activity, for the top bar's back button.
     */
    public static View.OnClickListener finish(final Activity activity) {
        // Holds the activity for as long as the listener lives.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        };
    }

    public static void jump(Activity activity, Class<?> cls) {
        jump(activity, cls, null);
    }

    /**
     * Opens the screen cls with the bundle as its extras (none when null).
     */
    public static void jump(Activity activity, Class<?> cls, Bundle bundle) {
        // cls must be declared in the manifest, otherwise startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(intent(activity, cls, bundle));
    }

    public static void jumpForResult(Activity activity, Class<?> cls, int requestCode) {
        jumpForResult(activity, cls, null, requestCode);
    }

    /**
     * Opens the screen cls for a result delivered to activity's onActivityResult.
     */
    public static void jumpForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        // A negative requestCode starts the screen without any result coming back.
        activity.startActivityForResult(intent(activity, cls, bundle), requestCode);
    }

    private static Intent intent(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        // A null bundle leaves the intent without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public static void t(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void t_long(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
