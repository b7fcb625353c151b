/*
 * Gives ApiCallback empty defaults so callers override only what they need; call failures and
 * parse errors both funnel into the single onError hook.
 */
package net.tordavan.app.danpin.api;

import net.tordavan.app.danpin.bean.DpResult;

public class BaseApiCallback implements ApiCallback {


    @Override
    public void onApiStart(String uniteId) {

    }

    @Override
    public void onApiLoading(long count, long current, String uniteId) {

    }

    @Override
    public void onApiSuccess(DpResult response, String api) {

    }

    @Override
    public void onApiFailure(Throwable exception, int code, String message, String api) {
        onError(api);
    }

    @Override
    public void onParseError(String api) {
        onError(api);
    }

    /**
     * Empty by default; override it to handle either kind of failure in one place.
     */
    public void onError(String api) {

    }
}
