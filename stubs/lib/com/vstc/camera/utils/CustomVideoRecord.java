/*
 * Stand-in for the IP-camera SDK's utilities (com.vstc.camera.utils): records the camera's video
 * to a local file. No video arrives here, so nothing is written. Written from the app's caller
 * (VstcPlayActivity), not from the SDK's code.
 */
package com.vstc.camera.utils;

import android.content.Context;

/**
 * Would record the stream of one camera between startRecordVideo and stopRecordVideo.
 */
public class CustomVideoRecord {

    public CustomVideoRecord(Context context, String did) {
    }

    /**
     * @param type 1 for an H.264 stream, 2 for a JPEG stream
     */
    public void startRecordVideo(int type) {
    }

    public void stopRecordVideo() {
    }
}
