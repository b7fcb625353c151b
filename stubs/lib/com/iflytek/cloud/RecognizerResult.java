/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): one part of a dictation result.
 * Written from the app's callers, not from the SDK's code.
 */
package com.iflytek.cloud;

/**
 * A dictation result part as JSON: {"sn":n,"ls":last,"ws":[{"cw":[{"w":"words"}]}]}, i.e. a
 * list of words (ws), each with its candidates (cw) of which the first is the best.
 */
public class RecognizerResult {

    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
