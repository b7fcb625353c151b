/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): told when a recognizer is ready.
 * Written from the app's callers, not from the SDK's code.
 */
package com.iflytek.cloud;

public interface InitListener {

    /**
     * @param code 0 when the recognizer is ready
     */
    void onInit(int code);
}
