/*
 * Stand-in for the IP-camera SDK's utilities (com.vstc.camera.utils): the head of an audio chunk.
 * Written from the app's caller (VstcPlayActivity), not from the SDK's code.
 */
package com.vstc.camera.utils;

public class CustomBufferHead {
    /** Marks the start of a chunk. */
    public int startcode;
    /** The number of bytes of the chunk's data. */
    public int length;
}
