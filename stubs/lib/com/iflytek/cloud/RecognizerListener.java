/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): what a listening recognizer reports.
 * Written from the app's callers (DpSoundRecognizeOneDialog, SoundRecognizeView), not from the
 * SDK's code.
 */
package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Called on the main thread.
 */
public interface RecognizerListener {

    /** Listening has started. */
    void onBeginOfSpeech();

    /** The speaker has stopped; results follow. */
    void onEndOfSpeech();

    /** Nothing could be recognised; listening has ended. */
    void onError(SpeechError error);

    /** An SDK event; this stand-in sends none. */
    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    /**
     * A part of the dictation result.
     *
     * @param isLast true on the closing part, which carries no words
     */
    void onResult(RecognizerResult results, boolean isLast);

    /** The microphone level; this stand-in has no microphone and sends none. */
    void onVolumeChanged(int volume, byte[] data);
}
