/*
 * Stand-in for the IP-camera SDK's utilities (com.vstc.camera.utils): records the camera's video
 * to a file on the phone's shared storage, Homepro/<camera id>/video/<date and time>.mjpg. There
 * is no video encoder here: the live frames, JPEG pictures, are written one after the other as they
 * come (Motion JPEG). Written from the app's caller (VstcPlayActivity), not from the SDK's code.
 */
package com.vstc.camera.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Records the live frames of one camera between startRecordVideo and stopRecordVideo; each
 * recording is a new file. BridgeService hands each frame to videoData.
 */
public class CustomVideoRecord {

    /** The recordings running now. */
    private static final List<CustomVideoRecord> RECORDING = new ArrayList<CustomVideoRecord>();

    private final String did;
    private OutputStream out;

    public CustomVideoRecord(Context context, String did) {
        this.did = did;
    }

    /**
     * @param type 1 for an H.264 stream, 2 for a JPEG stream (the frames are written as they come
     *             either way)
     */
    public void startRecordVideo(int type) {
        stopRecordVideo();
        File dir = new File(Environment.getExternalStorageDirectory(), "Homepro/" + did + "/video");
        dir.mkdirs();
        String name = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss").format(new Date()) + ".mjpg";
        try {
            out = new FileOutputStream(new File(dir, name));
        } catch (IOException e) {
            return;
        }
        synchronized (RECORDING) {
            RECORDING.add(this);
        }
    }

    public void stopRecordVideo() {
        synchronized (RECORDING) {
            RECORDING.remove(this);
        }
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
                // the file keeps what was written
            }
            out = null;
        }
    }

    /** A live frame of the camera did: appended to each of its recordings. */
    public static void videoData(String did, byte[] frame, int len) {
        synchronized (RECORDING) {
            for (CustomVideoRecord r : RECORDING) {
                if (r.did.equals(did)) {
                    try {
                        r.out.write(frame, 0, len);
                    } catch (IOException ignored) {
                        // storage full: the recording keeps what it has
                    }
                }
            }
        }
    }
}
