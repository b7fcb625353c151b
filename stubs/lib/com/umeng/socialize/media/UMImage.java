/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize): an image to share. Written from the
 * app's caller (DpShareDialog), not from the SDK's code.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image from the app's resources (used as a link card's thumbnail).
 */
public class UMImage {

    private final int resId;

    /**
     * The context is ignored and nothing is loaded, while the SDK reads the resource through it.
     */
    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
