package net.tordavan.app.danpin.api;

import net.tordavan.app.danpin.bean.DpResult;

/**
 * Api调用的回调接口
 *
 */
public interface ApiCallback {

    /**
     * 开始调用
     *
     * @param uniteId
     */
    void onApiStart(String uniteId);

    /**
     * 调用状态
     *
     * @param count
     * @param current
     * @param uniteId
     */
    void onApiLoading(long count, long current, String uniteId);

    /**
     * 调用成功
     *
     * @param response
     * @param api
     */
    void onApiSuccess(DpResult response, String api);

    /**
     * 调用失败
     *
     * @param exception
     * @param code
     * @param message
     * @param api
     */
    void onApiFailure(Throwable exception, int code, String message, String api);

    /**
     * 解析失败
     *
     * @param api
     */
    void onParseError(String api);
}
