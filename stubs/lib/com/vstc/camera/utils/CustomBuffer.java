/*
 * Stand-in for the IP-camera SDK's utilities (com.vstc.camera.utils): the queue of audio chunks
 * between the camera and the AudioPlayer. Written from the app's caller (VstcPlayActivity), not
 * from the SDK's code.
 */
package com.vstc.camera.utils;

import java.util.LinkedList;

/**
 * A first-in first-out queue of audio chunks, safe to use from several threads.
 */
public class CustomBuffer {

    private final LinkedList<CustomBufferData> queue = new LinkedList<CustomBufferData>();

    public synchronized void addData(CustomBufferData data) {
        queue.addLast(data);
    }

    public synchronized void ClearAll() {
        queue.clear();
    }
}
