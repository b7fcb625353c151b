/*
 * Stand-in for the IP-camera SDK's utilities (com.vstc.camera.utils): an audio chunk. Written from
 * the app's caller (VstcPlayActivity), not from the SDK's code.
 */
package com.vstc.camera.utils;

public class CustomBufferData {
    public CustomBufferHead head;
    public byte[] data;
}
