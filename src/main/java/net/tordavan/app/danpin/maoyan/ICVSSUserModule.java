package net.tordavan.app.danpin.maoyan;

import android.content.Context;

import com.brivaro.icvss.api.ICVSSUserInstance;

/**
 * Holds the one door-bell SDK instance of the app, so MaoyanService (which logs it in) and the
 * door-bell screens share the same session.
 */
public class ICVSSUserModule {
    private static ICVSSUserModule instance;

    private final ICVSSUserInstance icvss;

    private ICVSSUserModule() {
        // One SDK instance per module, made once and never replaced.
        icvss = new ICVSSUserInstance();
    }

    /**
     * The module, made on first use; the context is not needed (callers other than MaoyanService
     * pass null).
     */
    public static synchronized ICVSSUserModule getInstance(Context context) {
        // The method is synchronized, so threads calling it at once still share one instance.
        if (instance == null) {
            instance = new ICVSSUserModule();
        }
        return instance;
    }

    public ICVSSUserInstance getIcvss() {
        return icvss;
    }
}
