/*
 * Stand-in for the IP-camera SDK's utilities (com.vstc.camera.utils): the current camera.
 * Written from the app's caller (VstcPlayActivity), not from the SDK's code.
 */
package com.vstc.camera.utils;

/**
 * The camera the app works with now.
 */
public class SystemValue {
    public static String deviceId = null;
    public static String deviceName = null;
    public static String devicePass = null;
}
