/*
 * Stand-in for the afinal HTTP helper (com.midian.fastdevelop.afinal): the callback a FinalHttp
 * request reports to. Written from the app's callers (ApiClient), not from the library's code.
 */
package com.midian.fastdevelop.afinal.http;

/**
 * Callbacks of one asynchronous request, all delivered on the main thread: onStart, then
 * onLoading as the response body is read, then exactly one of onSuccess or onFailure.
 *
 * @param <T> the result type; the app only uses String (the response body)
 */
public abstract class AjaxCallBack<T> {

    /** The request is about to be sent. */
    public void onStart() {
    }

    /**
     * Part of the response body has been read.
     *
     * @param count   the body length announced by the server, or -1 when it gave none
     * @param current the number of bytes read so far
     */
    public void onLoading(long count, long current) {
    }

    /**
     * The server answered with a 2xx status.
     *
     * @param t      the response body
     * @param strMsg the HTTP status message, e.g. "OK"
     */
    public void onSuccess(T t, String strMsg) {
    }

    /**
     * The request could not be made or the server answered with a status other than 2xx.
     *
     * @param t           the cause
     * @param errorNo     the HTTP status code, or 0 when no answer was received
     * @param strMsg      the HTTP status message, or the cause's message when there was no answer
     * @param strErrorMsg the error body sent by the server, or "" when there was none
     */
    public void onFailure(Throwable t, int errorNo, String strMsg, String strErrorMsg) {
    }
}
