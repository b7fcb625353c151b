/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize): what a sign-in reports. Written from
 * the app's caller (DpLoginActivity), not from the SDK's code.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Called on the main thread.
 */
public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    /**
     * @param action 2 = the user's profile was fetched
     * @param data   the platform user: uid, name, iconurl, gender
     */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
