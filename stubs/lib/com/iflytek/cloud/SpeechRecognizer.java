/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): dictation. There is no microphone or
 * speech cloud; the recognised words come from the host (standin.Host.say). Written from the
 * app's callers (DpSoundRecognizeOneDialog, SoundRecognizeView), not from the SDK's code.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dictation recognizer. Only one recognizer listens at a time (the newest startListening wins).
 * What the host says reaches its listener on the main thread as onEndOfSpeech, a result part
 * holding the words (isLast false), then a closing part with no words (isLast true); saying
 * nothing gives onError(10118, no speech) instead. Listening ends with the result, or with
 * stopListening() or cancel().
 */
public class SpeechRecognizer {

    /** The SDK's "no speech" error code. */
    private static final int ERROR_NO_SPEECH = 10118;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static SpeechRecognizer listening;

    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    /**
     * Makes a recognizer and tells the InitListener (on the main thread) that it is ready.
     */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /**
     * Starts listening; onBeginOfSpeech follows on the main thread.
     *
     * @return 0 (started)
     */
    public int startListening(final RecognizerListener listener) {
        synchronized (SpeechRecognizer.class) {
            this.listener = listener;
            listening = this;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
        return 0;
    }

    /**
     * Stops listening.
     */
    public void stopListening() {
        end();
    }

    /**
     * Stops listening; nothing more is reported.
     */
    public void cancel() {
        end();
    }

    private void end() {
        synchronized (SpeechRecognizer.class) {
            if (listening == this) {
                listening = null;
            }
            listener = null;
        }
    }

    /**
     * Hands what the speaker said to the listening recognizer.
     *
     * @return false when no recognizer is listening
     */
    public static boolean hear(final String words) {
        final RecognizerListener target;
        synchronized (SpeechRecognizer.class) {
            if (listening == null) {
                return false;
            }
            target = listening.listener;
            listening.listener = null;
            listening = null;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (words == null || words.trim().length() == 0) {
                    target.onError(new SpeechError(ERROR_NO_SPEECH, "no speech"));
                    return;
                }
                target.onEndOfSpeech();
                target.onResult(new RecognizerResult(part(1, false, words.trim())), false);
                target.onResult(new RecognizerResult(part(2, true, null)), true);
            }
        });
        return true;
    }

    /**
     * One dictation result part; words null gives a part with no words.
     */
    private static String part(int sn, boolean last, String words) {
        try {
            JSONArray ws = new JSONArray();
            if (words != null) {
                ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", words))));
            }
            return new JSONObject().put("sn", sn).put("ls", last).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
