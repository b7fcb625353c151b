package standin.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Parcel;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The phone's part, for the app running under Robolectric (its host on this machine). Robolectric
 * only records what the app starts, so this class does what Android would: it launches the
 * launcher activity, keeps the activity stack (cover, finish, results, clear-top), starts the
 * services the app starts, and lets the main looper run in step with real time so that network
 * replies arrive. It also does what a person does: read the screen and the notifications, tap,
 * type, pick a row, drag a finger, press Back, change the Wi-Fi, touch the fingerprint sensor,
 * shake the phone, and turn the phone on its side when the app asks for landscape. The console and
 * the tests drive the app through it.
 */
public class Phone {

    /** One activity on the stack and, if it was started for a result, who waits for it. */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent requestIntent;
        final boolean forResult;

        Entry(ActivityController<? extends Activity> controller, Activity caller, Intent requestIntent, boolean forResult) {
            this.controller = controller;
            this.caller = caller;
            this.requestIntent = requestIntent;
            this.forResult = forResult;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private static final Path STORAGE = storage();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<Entry>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
    private final List<String> log = new ArrayList<String>();
    /** The notifications already told of, by tag and id. */
    private final Set<String> notified = new HashSet<String>();
    private int toasts;

    public Phone() {
        // A phone plays any sound it is given; Robolectric's player needs to be told each one.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Every sound lasts one second and is ready at once. A phone's player takes the
                // length from the file instead.
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        shadowOf(wifiManager()).setScanResults(new ArrayList<ScanResult>());
        // A phone's shared storage is there to write on, and in one place for the whole run;
        // Robolectric reports it removed and moves it with each test.
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A fingerprint sensor, with the person's finger enrolled.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        fingerprintSensor().setIsHardwareDetected(true);
        fingerprintSensor().setDefaultFingerprints(1);
        // An accelerometer (shake).
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    private ShadowFingerprintManager fingerprintSensor() {
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    private static Path storage() {
        try {
            return Files.createTempDirectory("phone-storage");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private WifiManager wifiManager() {
        return (WifiManager) app.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
    }

    /**
     * Starts the app as the launcher does and lets it settle. The person holding the phone allows
     * what the app asks for (its manifest's permissions).
     */
    public Activity launch() {
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest has no launcher activity");
        }
        open(intent, null, false);
        settle();
        return top();
    }

    /** The app's services that run. */
    public List<Service> services() {
        List<Service> running = new ArrayList<Service>();
        for (ServiceController<? extends Service> sc : services.values()) {
            running.add(sc.get());
        }
        return running;
    }

    /** The activity in front, or null when the app has left the screen. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** What happened since the last call (activities opened and closed, outside intents, toasts). */
    public List<String> events() {
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            log.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<String> out = new ArrayList<String>(log);
        log.clear();
        return out;
    }

    /** Runs the main looper and starts/finishes activities and services until nothing changes. */
    public void settle() {
        // At most 50 rounds. An app that keeps starting or finishing things is left as it is then,
        // where a phone would go on.
        for (int round = 0; round < 50; round++) {
            ShadowLooper.idleMainLooper();
            boolean changed = startServices() | stopServices() | startActivities() | finishActivities() | turnScreen();
            tellTasks();
            drawFrame();
            tellNotifications();
            if (!changed) {
                return;
            }
        }
    }

    /**
     * A phone draws its windows every frame, and drawing is what moves scroll animations on (a
     * pager turning to the page of a tapped tab); Robolectric draws nothing, so each view is asked
     * to compute its scroll as a draw would. The animations follow the app's clock ({@link #waitSeconds}).
     */
    private void drawFrame() {
        for (View root : roots()) {
            computeScroll(root);
        }
    }

    private static void computeScroll(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                computeScroll(g.getChildAt(i));
            }
        }
    }

    /**
     * The person holds the phone upright, and turns it on its side while the activity in front
     * asks for landscape (setRequestedOrientation): the activity takes the new configuration as
     * its manifest's configChanges say (told, or made again).
     */
    private boolean turnScreen() {
        Activity top = top();
        if (top == null) {
            return false;
        }
        int asked = top.getRequestedOrientation();
        boolean side = asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || asked == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || asked == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || asked == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        boolean onSide = app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (side == onSide) {
            return false;
        }
        RuntimeEnvironment.setQualifiers(side ? "+land" : "+port");
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1).controller;
        c.configurationChange();
        if (c.get() != top) {
            // made again: Android keeps the orientation it asked for with the activity
            c.get().setRequestedOrientation(asked);
            c.visible();
            createSurfaces(c.get().getWindow().getDecorView());
        }
        log.add("screen turned: " + (side ? "landscape" : "portrait"));
        return true;
    }

    /** What the phone's task list says is in front: the app's top activity, else the home screen. */
    private void tellTasks() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        Activity top = top();
        // The home screen in the task list is always this fixed launcher name, whatever home app a
        // phone has.
        task.topActivity = top != null ? top.getComponentName() : new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        task.baseActivity = stack.isEmpty() ? task.topActivity : stack.get(0).activity().getComponentName();
        task.numActivities = Math.max(1, stack.size());
        ActivityManager am = (ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Lets the given time pass, in real time for the network and in the app's clock alike. */
    public void waitSeconds(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        long last = System.nanoTime();
        while (true) {
            long now = System.nanoTime();
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofNanos(now - last));
            last = now;
            settle();
            if (now >= end) {
                return;
            }
            try {
                Thread.sleep(Math.min(50, Math.max(1, (end - now) / 1000000)));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private boolean startServices() {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName c = intent.getComponent();
            Class<? extends Service> cls = appClass(c, Service.class);
            // A service of another package is dropped without a word, where Android would hand the
            // intent to that app.
            if (cls == null) {
                continue;
            }
            ServiceController<? extends Service> sc = services.get(cls.getName());
            if (sc == null) {
                sc = Robolectric.buildService(cls, intent).create();
                services.put(cls.getName(), sc);
                log.add("service started: " + cls.getSimpleName());
            }
            // Each start gets flags 0 and start id 1. Android counts the start id up with each
            // start of a running service.
            sc.withIntent(intent).startCommand(0, 1);
            changed = true;
        }
        return changed;
    }

    private boolean stopServices() {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            Class<? extends Service> cls = appClass(intent.getComponent(), Service.class);
            ServiceController<? extends Service> sc = cls == null ? null : services.remove(cls.getName());
            if (sc != null) {
                sc.destroy();
                log.add("service stopped: " + cls.getSimpleName());
                changed = true;
            }
        }
        return changed;
    }

    private boolean startActivities() {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // Robolectric logs each start in two lists at once: the intents, and the intents with
            // their request code (-1 when no result is wanted).
            ShadowActivity.IntentForResult ifr = nextStartedForResult();
            open(intent, top(), ifr != null && ifr.requestCode >= 0);
            changed = true;
        }
        return changed;
    }

    private static ShadowActivity.IntentForResult nextStartedForResult() {
        try {
            Object si = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            Method m = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivityForResult");
            m.setAccessible(true);
            return (ShadowActivity.IntentForResult) m.invoke(si);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> Class<? extends T> appClass(ComponentName c, Class<T> kind) {
        if (c == null || !app.getPackageName().equals(c.getPackageName())) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(c.getClassName(), false, app.getClassLoader());
            return kind.isAssignableFrom(cls) ? (Class<? extends T>) cls : null;
        } catch (ClassNotFoundException e) {
            log.add("no such class in the app: " + c.getClassName());
            return null;
        }
    }

    private void open(Intent intent, Activity caller, boolean forResult) {
        Class<? extends Activity> cls = appClass(intent.getComponent(), Activity.class);
        if (cls == null) {
            // An intent for another app is only logged. A caller waiting for a result gets
            // RESULT_CANCELED at once, where on a phone the other app would answer.
            log.add("outside the app: " + intent);
            if (forResult && caller != null) {
                shadowOf(caller).receiveResult(intent, Activity.RESULT_CANCELED, null);
            }
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                destroy(stack.remove(stack.size() - 1));
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTask(cls)) {
            // A singleTask activity (manifest launchMode) already in the task is brought back the
            // same way: what covers it closes and it gets the new intent. One already finishing is
            // not brought back: a new one is made.
            int at = -1;
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass() == cls && !stack.get(i).activity().isFinishing()) {
                    at = i;
                    break;
                }
            }
            if (at >= 0) {
                boolean covered = stack.size() > at + 1;
                while (stack.size() > at + 1) {
                    Entry gone = stack.remove(stack.size() - 1);
                    destroy(gone);
                    log.add("closed: " + gone.activity().getClass().getSimpleName());
                }
                if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || singleTask(cls)) {
                    Entry e = stack.get(at);
                    if (covered) {
                        e.controller.restart();
                    } else {
                        e.controller.pause();
                    }
                    e.controller.newIntent(delivered(intent));
                    e.controller.resume();
                    log.add("back to: " + cls.getSimpleName());
                    return;
                }
                destroy(stack.remove(at));
            }
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> ac = Robolectric.buildActivity(cls, delivered(intent));
        stack.add(new Entry(ac, caller, intent, forResult));
        ac.create();
        tellTasks();
        ac.start().postCreate(null).resume().visible();
        ShadowLooper.idleMainLooper();
        createSurfaces(ac.get().getWindow().getDecorView());
        if (below != null) {
            below.controller.stop();
        }
        log.add("opened: " + cls.getSimpleName());
    }

    private boolean singleTask(Class<? extends Activity> cls) {
        try {
            return app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).launchMode
                    == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The intent as the activity gets it: its own copy, because on a phone it goes through the
     * system (extras written out and read back, Serializable ones into new objects).
     */
    private Intent delivered(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(p);
            copy.setExtrasClassLoader(app.getClassLoader());
            return copy;
        } finally {
            p.recycle();
        }
    }

    /** A phone makes each shown SurfaceView's surface; Robolectric does not, so tell their callbacks. */
    private static void createSurfaces(View v) {
        if (v instanceof SurfaceView && v.isShown()) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                cb.surfaceCreated(holder);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                createSurfaces(g.getChildAt(i));
            }
        }
    }

    private boolean finishActivities() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            Activity a = e.activity();
            if (!a.isFinishing() && !a.isDestroyed()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            destroy(e);
            log.add("closed: " + a.getClass().getSimpleName());
            changed = true;
            Activity back = top();
            if (wasTop && back != null) {
                Entry b = stack.get(stack.size() - 1);
                b.controller.restart();
                if (e.forResult && e.caller == back) {
                    ShadowActivity sa = shadowOf(a);
                    shadowOf(back).receiveResult(e.requestIntent, sa.getResultCode(), delivered(sa.getResultIntent()));
                }
                b.controller.resume();
            } else if (e.forResult && e.caller != null && !e.caller.isDestroyed()) {
                ShadowActivity sa = shadowOf(a);
                shadowOf(e.caller).receiveResult(e.requestIntent, sa.getResultCode(), delivered(sa.getResultIntent()));
            }
        }
        return changed;
    }

    /**
     * The phone ends the app's task: each activity on the stack is destroyed, the front one first,
     * so that what they registered with the app's own long-lived objects (its event bus) goes too.
     */
    public void quit() {
        while (!stack.isEmpty()) {
            destroy(stack.remove(stack.size() - 1));
        }
        settle();
    }

    private void destroy(Entry e) {
        Activity a = e.activity();
        if (a.isDestroyed()) {
            return;
        }
        ActivityController<? extends Activity> c = e.controller;
        try {
            c.pause();
        } catch (RuntimeException ignored) {
            // already paused
        }
        try {
            c.stop();
        } catch (RuntimeException ignored) {
            // already stopped
        }
        c.destroy();
    }

    // ---- the screen ------------------------------------------------------------------------

    /** The dialog in front, if one shows: the latest one of the activity in front (a screen opened later covers the dialogs of those below). */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Activity owner = activityOf(d.getContext());
            if (d.isShowing() && (owner == null || owner == top())) {
                return d;
            }
        }
        return null;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    private PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The window roots in front: the popup, then the dialog, then the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<View>();
        if (popup() != null) {
            roots.add(popup().getContentView());
        }
        if (dialog() != null) {
            roots.add(dialog().getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    /** The foreground activity, the open dialog and popup, each shown view, and the last toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append("activity: ").append(a == null ? "(none: the app has left the screen)" : a.getClass().getSimpleName()).append('\n');
        if (popup() != null) {
            sb.append("popup:\n");
            describe(popup().getContentView(), sb);
        }
        if (dialog() != null) {
            sb.append("dialog:\n");
            describe(dialog().getWindow().getDecorView(), sb);
        }
        if (a != null) {
            describe(a.getWindow().getDecorView(), sb);
        }
        List<StatusBarNotification> shade = notifications();
        if (!shade.isEmpty()) {
            sb.append("notifications:\n");
            for (StatusBarNotification n : shade) {
                sb.append("  ").append(describe(n)).append('\n');
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            sb.append("last toast: ").append(toast).append('\n');
        }
        return sb.toString();
    }

    /**
     * Shown and on the screen (not a pager's page beside the current one). Robolectric gives a web
     * view no size, so one counts as on the screen when the view holding it is.
     */
    private static boolean onScreen(View v) {
        return v.isShown() && (v.getGlobalVisibleRect(new Rect())
                || v instanceof WebView && ((View) v.getParent()).getGlobalVisibleRect(new Rect()));
    }

    private void describe(View v, StringBuilder sb) {
        if (!onScreen(v)) {
            return;
        }
        String id = idName(v);
        boolean text = v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof EditText);
        if (id != null && v instanceof ViewGroup && !v.isClickable() && !(v instanceof AdapterView)
                && !(v instanceof RecyclerView) && !(v instanceof WebView) && !(v instanceof GridLayout)) {
            id = null; // a plain container
        }
        if (id != null || text) {
            sb.append("  ").append(id == null ? "-" : id).append("  ").append(v.getClass().getSimpleName());
            if (v instanceof TextView) {
                sb.append("  \"").append(((TextView) v).getText()).append('"');
                CharSequence hint = ((TextView) v).getHint();
                if (v instanceof EditText && ((TextView) v).length() == 0 && hint != null) {
                    sb.append("  hint \"").append(hint).append('"');
                }
            }
            if (v instanceof WebView) {
                sb.append("  ").append(((WebView) v).getUrl());
            }
            if (v instanceof CompoundButton) {
                sb.append(((CompoundButton) v).isChecked() ? "  [checked]" : "  [not checked]");
            }
            if (v.isSelected()) {
                sb.append("  [selected]");
            }
            if (!v.isEnabled()) {
                sb.append("  (disabled)");
            }
            if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
                sb.append("  (").append(((AdapterView<?>) v).getAdapter().getCount()).append(" rows)");
            } else if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
                sb.append("  (").append(((RecyclerView) v).getAdapter().getItemCount()).append(" rows)");
            } else if (v instanceof GridLayout) {
                sb.append("  (").append(((ViewGroup) v).getChildCount()).append(" cells)");
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), sb);
            }
        }
    }

    /** The view's id name; a framework id (a dialog's buttons) is given as android:name. */
    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            Resources r = v.getResources();
            String pkg = r.getResourcePackageName(v.getId());
            String name = r.getResourceEntryName(v.getId());
            if (pkg.equals("android")) {
                return v instanceof TextView || v.isClickable() ? "android:" + name : null;
            }
            return name;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** Whether a view with that id name or exact text shows (scrolled into sight if need be). */
    public boolean shows(String name) {
        try {
            find(name);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * The first shown view, front window first, whose id name or exact text is the given one. A
     * view that its scroll view holds out of sight is scrolled to, as a person would.
     */
    public View find(String name) {
        for (boolean scroll : new boolean[]{false, true}) {
            for (View root : roots()) {
                View v = find(root, name, scroll, false);
                if (v != null) {
                    if (scroll) {
                        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                        settle();
                    }
                    return v;
                }
            }
        }
        throw new IllegalArgumentException("no view shows with id or text \"" + name + "\"");
    }

    /** inScroll: v lies in a scroll view on the screen, so it may be shown but scrolled out of sight. */
    private static View find(View v, String name, boolean scroll, boolean inScroll) {
        if (inScroll ? !v.isShown() : !onScreen(v)) {
            return null;
        }
        if (name.equals(idName(v)) || (v instanceof TextView && name.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), name, scroll, inScroll || (scroll && v instanceof ScrollView));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    // ---- what a person does ----------------------------------------------------------------

    /**
     * The touch goes to the view and, when it takes no clicks, on to the nearest ancestor that
     * does, as on a phone; a list row that takes no clicks itself is clicked as the list's item.
     * When no view shows with that id or text, the notification with that title or text is tapped.
     */
    public void tap(String name) {
        if (!shows(name) && openNotification(name)) {
            settle();
            return;
        }
        View v = find(name);
        if (!takesTap(v)) {
            // the same text on a view that takes no touch (a group's heading) and on one that does
            // (its tile): the person taps the one that answers
            for (View root : roots()) {
                View other = findTakingTap(root, name);
                if (other != null) {
                    other.requestRectangleOnScreen(new Rect(0, 0, other.getWidth(), other.getHeight()), true);
                    settle();
                    v = other;
                    break;
                }
            }
        }
        press(v);
    }

    private void press(View v) {
        View below = null;
        for (View t = v; t != null; below = t, t = t.getParent() instanceof View ? (View) t.getParent() : null) {
            if (t instanceof AdapterView && below != null) {
                AdapterView<?> list = (AdapterView<?>) t;
                int n = list.getPositionForView(below);
                if (n != AdapterView.INVALID_POSITION) {
                    list.performItemClick(below, n, list.getItemIdAtPosition(n));
                }
                break;
            }
            if (t.performClick() || t.isClickable()) {
                break;
            }
        }
        settle();
    }

    /** Whether a touch on the view reaches something that answers it: the view, an ancestor, or a list row. */
    private static boolean takesTap(View v) {
        for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
            if (t.isClickable() || t.hasOnClickListeners() || (t != v && t instanceof AdapterView)) {
                return true;
            }
        }
        return false;
    }

    /** The first shown view (in sight or in its scroll view) with that id name or text that takes a touch. */
    private static View findTakingTap(View v, String name) {
        if (!v.isShown()) {
            return null;
        }
        if ((name.equals(idName(v)) || (v instanceof TextView && name.contentEquals(((TextView) v).getText())))
                && takesTap(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findTakingTap(g.getChildAt(i), name);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public void longTap(String name) {
        find(name).performLongClick();
        settle();
    }

    /**
     * A finger put down and lifted at a point of the view, given in percent of its width and
     * height (a seek bar's position, a spot on a colour plate).
     */
    public void touch(String name, float xPercent, float yPercent) {
        View v = find(name);
        float x = v.getWidth() * xPercent / 100f;
        float y = v.getHeight() * yPercent / 100f;
        long down = SystemClock.uptimeMillis();
        touchEvent(v, down, down, MotionEvent.ACTION_DOWN, x, y);
        touchEvent(v, down, down + 100, MotionEvent.ACTION_UP, x, y);
        settle();
    }

    /**
     * A finger put down on the view, drawn through the given points and lifted at the last (a
     * pattern on a pattern pad); each point is an x and a y in percent of the view's width and
     * height.
     */
    public void drag(String name, float... xyPercent) {
        draw(find(name), false, xyPercent);
    }

    /**
     * As {@link #drag}, with the finger first held still for a long press on the view (a row to
     * pick up and move); the touch goes to the window, so the list around the row takes it, and the
     * points may lie outside the view (-100 is one view height up).
     */
    public void holdAndDrag(String name, float... xyPercent) {
        View v = find(name);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float[] xy = xyPercent.clone();
        View root = v.getRootView();
        for (int i = 0; i + 1 < xy.length; i += 2) {
            xy[i] = (at[0] + v.getWidth() * xy[i] / 100f) * 100f / root.getWidth();
            xy[i + 1] = (at[1] + v.getHeight() * xy[i + 1] / 100f) * 100f / root.getHeight();
        }
        draw(root, true, xy);
    }

    private void draw(View v, boolean hold, float... xyPercent) {
        long down = SystemClock.uptimeMillis();
        float x = v.getWidth() * xyPercent[0] / 100f;
        float y = v.getHeight() * xyPercent[1] / 100f;
        touchEvent(v, down, MotionEvent.ACTION_DOWN, x, y);
        if (hold) {
            ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        }
        for (int i = 2; i + 1 < xyPercent.length; i += 2) {
            float toX = v.getWidth() * xyPercent[i] / 100f;
            float toY = v.getHeight() * xyPercent[i + 1] / 100f;
            // the finger passes every spot on its way: ten moves from one point to the next
            for (int step = 1; step <= 10; step++) {
                touchEvent(v, down, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 10, y + (toY - y) * step / 10);
            }
            x = toX;
            y = toY;
        }
        touchEvent(v, down, MotionEvent.ACTION_UP, x, y);
        settle();
    }

    private static void touchEvent(View v, long down, int action, float x, float y) {
        touchEvent(v, down, SystemClock.uptimeMillis(), action, x, y);
    }

    /** The view gets the point in its own coordinates; the raw ones are the screen's, as on a phone. */
    private static void touchEvent(View v, long down, long time, int action, float x, float y) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        MotionEvent e = MotionEvent.obtain(down, time, action, at[0] + x, at[1] + y, 0);
        e.offsetLocation(-at[0], -at[1]);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * The person shakes the phone: its accelerometer, at rest, reports a jolt a fifth of a second
     * later.
     */
    public void shake() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build(), accelerometer);
        waitSeconds(0.2);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{15, 10, 9.8f}).build(), accelerometer);
        settle();
    }

    /** The person lays the enrolled finger on the fingerprint sensor. */
    public void finger() {
        fingerprintSensor().authenticationSucceeds();
        settle();
    }

    /**
     * A swipe across the pager: "left" brings its next page, "right" its previous one. On another
     * view a quick swipe (a fling) across its middle, in 100 ms from a fifth of it to four fifths:
     * left, right, up or down.
     */
    public void swipe(String name, String direction) {
        View v = find(name);
        if (!(v instanceof ViewPager)) {
            fling(v, direction);
            return;
        }
        if (!("left".equals(direction) || "right".equals(direction))) {
            throw new IllegalArgumentException("swipe <pager id> left|right");
        }
        ViewPager pager = (ViewPager) v;
        // The pager jumps to the page with no scrolling and no touch events, unlike a finger's
        // swipe. Past either end, setCurrentItem keeps the first or last page.
        pager.setCurrentItem(pager.getCurrentItem() + ("left".equals(direction) ? 1 : -1), false);
        settle();
    }

    private void fling(View v, String direction) {
        float[] from = {0.5f, 0.5f};
        float[] to = {0.5f, 0.5f};
        int axis = "left".equals(direction) || "right".equals(direction) ? 0 : 1;
        boolean back = "left".equals(direction) || "up".equals(direction);
        if (!back && !"right".equals(direction) && !"down".equals(direction)) {
            throw new IllegalArgumentException("swipe <id> left|right|up|down");
        }
        from[axis] = back ? 0.8f : 0.2f;
        to[axis] = back ? 0.2f : 0.8f;
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 5; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float t = step / 5f;
            MotionEvent e = MotionEvent.obtain(down, down + 20 * step, action,
                    v.getWidth() * (from[0] + (to[0] - from[0]) * t), v.getHeight() * (from[1] + (to[1] - from[1]) * t), 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    /** Types into a text field; a time picker is turned to the time given as h:mm. */
    public void type(String name, String text) {
        // The text replaces the field's content in one step with no key events, unlike a keyboard.
        // A time picker is set outright rather than turned.
        View v = find(name);
        if (v instanceof TimePicker) {
            String[] hm = text.split(":");
            if (hm.length != 2) {
                throw new IllegalArgumentException("type <time picker id> <h:mm>");
            }
            ((TimePicker) v).setHour(Integer.parseInt(hm[0].trim()));
            ((TimePicker) v).setMinute(Integer.parseInt(hm[1].trim()));
        } else {
            ((TextView) v).setText(text);
        }
        settle();
    }

    /** Clicks row n of the list (ListView, GridView, ExpandableListView flat position, RecyclerView) or cell n of a GridLayout. */
    public void item(String name, int n) {
        View v = find(name);
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            View row = list.getChildAt(n - list.getFirstVisiblePosition());
            if (row == null) {
                // A row out of sight is built anew by the adapter and never attached to the list,
                // unlike a row the list shows.
                row = list.getAdapter().getView(n, null, list);
            }
            // a row whose own view takes taps (a row template's root filling it) keeps the finger
            // from the list, which then hears of no item click
            View own = row;
            while (!own.isClickable() && own instanceof ViewGroup && ((ViewGroup) own).getChildCount() == 1) {
                own = ((ViewGroup) own).getChildAt(0);
            }
            if (own.isClickable()) {
                own.performClick();
            } else {
                list.performItemClick(row, n, list.getAdapter().getItemId(n));
            }
        } else if (v instanceof RecyclerView) {
            RecyclerView.ViewHolder h = holder((RecyclerView) v, n);
            if (h == null) {
                throw new IllegalArgumentException(name + " has no row " + n);
            }
            h.itemView.performClick();
        } else if (v instanceof GridLayout && n < ((GridLayout) v).getChildCount()) {
            // a grid of views (an icon picker): the cell, or what in it takes taps
            View cell = clickable(((GridLayout) v).getChildAt(n));
            if (cell == null) {
                throw new IllegalArgumentException(name + " cell " + n + " takes no tap");
            }
            cell.performClick();
        } else {
            throw new IllegalArgumentException(name + " is not a list or has no row " + n);
        }
        settle();
    }

    /** Row n of a recycler, scrolled into sight when it is out of it; null when there is none. */
    private static RecyclerView.ViewHolder holder(RecyclerView rv, int n) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
        if (h == null) {
            rv.scrollToPosition(n);
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            h = rv.findViewHolderForAdapterPosition(n);
        }
        return h;
    }

    private static View clickable(View v) {
        if (v.isClickable()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = clickable(g.getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Taps the view with that id name or text inside row n (from 0) of a list or recycler (a row's own check box). */
    public void tapInRow(String list, int n, String name) {
        View l = find(list);
        View row = null;
        if (l instanceof AdapterView) {
            row = ((AdapterView<?>) l).getChildAt(n - ((AdapterView<?>) l).getFirstVisiblePosition());
        } else if (l instanceof RecyclerView) {
            RecyclerView.ViewHolder h = holder((RecyclerView) l, n);
            row = h == null ? null : h.itemView;
        }
        View v = row == null ? null : find(row, name, true, true);
        if (v == null) {
            throw new IllegalArgumentException(list + " row " + n + " shows no \"" + name + "\"");
        }
        press(v);
    }

    /** The Back key: to the popup or dialog in front first, as on a phone. */
    public void back() {
        if (popup() != null) {
            // The popup is dismissed outright and gets no key event, so a key listener on it never
            // hears Back.
            popup().dismiss();
        } else if (dialog() != null) {
            pressBack(dialog().getWindow().getDecorView());
        } else if (top() != null) {
            pressBack(top().getWindow().getDecorView());
        }
        settle();
    }

    private static void pressBack(View window) {
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * The phone joins the Wi-Fi network of that name and takes the address its DHCP gives
     * (192.168.4.2, the network's gateway at 192.168.4.1: on a device's hotspot, the device); the
     * app hears of it as it would.
     */
    public void wifi(String ssid) {
        WifiManager wm = wifiManager();
        // The network always has the same BSSID, MAC, signal (-50 dBm) and frequency (2437 MHz),
        // whatever its name. On a phone these come from the access point and the hardware.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setMacAddress("02:00:00:00:00:02");
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = ipv4(2);
        dhcp.gateway = ipv4(1);
        dhcp.netmask = 0x00ffffff;
        shadowOf(wm).setDhcpInfo(dhcp);
        // Each join adds the network to the scan results again, so joining one name twice lists it
        // twice, unlike a real scan.
        List<ScanResult> seen = new ArrayList<ScanResult>(wm.getScanResults());
        seen.add(ShadowScanResult.newInstance(ssid, "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2437));
        shadowOf(wm).setScanResults(seen);
        // Only CONNECTIVITY_ACTION is broadcast. A phone also sends the Wi-Fi state broadcasts,
        // such as WifiManager.NETWORK_STATE_CHANGED_ACTION.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    /** 192.168.4.host as DhcpInfo holds an address: the first byte lowest. */
    private static int ipv4(int host) {
        return 192 | 168 << 8 | 4 << 16 | host << 24;
    }

    // ---- the notifications -----------------------------------------------------------------

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /** The notifications the phone shows, oldest first (those posted at once in the order of their tag and id). */
    public List<StatusBarNotification> notifications() {
        List<StatusBarNotification> shade = new ArrayList<StatusBarNotification>(
                Arrays.asList(notificationManager().getActiveNotifications()));
        Collections.sort(shade, new Comparator<StatusBarNotification>() {
            @Override
            public int compare(StatusBarNotification a, StatusBarNotification b) {
                if (a.getPostTime() != b.getPostTime()) {
                    return a.getPostTime() < b.getPostTime() ? -1 : 1;
                }
                return key(a).compareTo(key(b));
            }
        });
        return shade;
    }

    private static String key(StatusBarNotification n) {
        return n.getTag() + ":" + n.getId();
    }

    private static String text(StatusBarNotification n, String extra) {
        CharSequence text = n.getNotification().extras.getCharSequence(extra);
        return text == null ? "" : text.toString();
    }

    private static String describe(StatusBarNotification n) {
        return "\"" + text(n, Notification.EXTRA_TITLE) + "\"  \"" + text(n, Notification.EXTRA_TEXT) + "\"";
    }

    /** Logs the notifications posted since the last look. */
    private void tellNotifications() {
        Set<String> now = new HashSet<String>();
        for (StatusBarNotification n : notifications()) {
            now.add(key(n));
            if (!notified.contains(key(n))) {
                log.add("notification: " + describe(n));
            }
        }
        notified.clear();
        notified.addAll(now);
    }

    /**
     * Taps the first notification with this title or text: it goes away if it cancels itself on a
     * tap, and its content intent is sent.
     *
     * @return false when no notification has this title or text
     */
    private boolean openNotification(String name) {
        for (StatusBarNotification n : notifications()) {
            if (name.equals(text(n, Notification.EXTRA_TITLE)) || name.equals(text(n, Notification.EXTRA_TEXT))) {
                Notification notification = n.getNotification();
                if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    notificationManager().cancel(n.getTag(), n.getId());
                }
                if (notification.contentIntent != null) {
                    try {
                        notification.contentIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        log.add("notification's intent was cancelled");
                    }
                }
                return true;
            }
        }
        return false;
    }
}
