/*
 * Stand-in for the IP-camera SDK's utilities (com.vstc.camera.utils): records the microphone for
 * talking to the camera. There is no microphone here, so no data is ever handed on. Written from
 * the app's caller (VstcPlayActivity), not from the SDK's code.
 */
package com.vstc.camera.utils;

/**
 * Would hand microphone PCM to an AudioRecordResult between StartRecord and StopRecord.
 */
public class CustomAudioRecorder {

    public CustomAudioRecorder(AudioRecordResult audioRecordResult) {
    }

    public void StartRecord() {
    }

    public void StopRecord() {
    }

    /**
     * Gets the recorded sound.
     */
    public interface AudioRecordResult {
        void AudioRecordData(byte[] data, int len);
    }
}
