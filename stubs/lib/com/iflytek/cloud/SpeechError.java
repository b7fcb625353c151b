/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): why recognition failed. Written from
 * the app's callers, not from the SDK's code.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return getMessage() + " (" + errorCode + ")";
    }
}
