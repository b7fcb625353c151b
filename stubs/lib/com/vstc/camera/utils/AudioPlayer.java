/*
 * Stand-in for the IP-camera SDK's utilities (com.vstc.camera.utils): plays the camera's sound.
 * No sound arrives and there is no loudspeaker here, so it only keeps whether it plays. Written
 * from the app's caller (VstcPlayActivity), not from the SDK's code.
 */
package com.vstc.camera.utils;

/**
 * Plays the PCM chunks queued in a CustomBuffer while started.
 */
public class AudioPlayer {

    private boolean playing;

    public AudioPlayer(CustomBuffer buffer) {
    }

    public synchronized boolean isAudioPlaying() {
        return playing;
    }

    public synchronized boolean AudioPlayStart() {
        playing = true;
        return true;
    }

    public synchronized void AudioPlayStop() {
        playing = false;
    }
}
