package net.tordavan.app.danpin.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens in creation order: the base activities add themselves in onCreate and
 * remove themselves in onDestroy, so the app can close a screen by class or close all on exit.
 */
public class DpAppManager {
    private static DpAppManager instance;

    private final List<Activity> activityStack = new ArrayList<Activity>();

    private DpAppManager() {
    }

    public static synchronized DpAppManager getAppManager() {
        if (instance == null) {
            instance = new DpAppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the activity from the stack and finishes it; finishing one that is already being
     * destroyed does nothing more.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // The activity is removed before finishing, so its own onDestroy removal finds nothing
            // left. The isFinishing check keeps finish from being called twice.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity of the given class.
     */
    public void finishActivity(Class<?> cls) {
        // The loop walks a copy because finishActivity removes from activityStack. Iterating the
        // list itself while it changes would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    private void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            finishActivity(activity);
        }
        activityStack.clear();
    }

    /**
     * Leaves the app by closing every screen it has open.
     */
    public void appExit(Context context) {
        // This only finishes the screens; the process and the started services keep running.
        finishAllActivity();
    }
}
