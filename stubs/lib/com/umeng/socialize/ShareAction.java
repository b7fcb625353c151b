/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize): a share to a social platform. There is
 * no platform app: the share is accepted as it would be by a signed-in user. Written from the
 * app's caller (DpShareDialog), not from the SDK's code.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a link card: the callback gets onStart, then onResult, or onError when there is no link
 * to share; on the main thread.
 */
public class ShareAction {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMWeb web;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        final SHARE_MEDIA p = platform;
        final UMShareListener cb = callback;
        final boolean hasLink = web != null && web.toUrl() != null && web.toUrl().length() > 0;
        // Without a callback nothing is shared here, while the SDK shares without one.
        if (cb == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onStart(p);
                if (hasLink) {
                    cb.onResult(p);
                } else {
                    cb.onError(p, new IllegalArgumentException("nothing to share"));
                }
            }
        });
    }
}
