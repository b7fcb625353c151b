package net.tordavan.app.danpin.api;

/**
 * 云音乐调用的回调接口
 *
 */
public interface ApiMusicCalback {

    /**
     * 开始调用
     *
     */
    void onApiStart();

    /**
     * 调用状态
     *
     * @param count
     * @param current
     */
    void onApiLoading(long count, long current);

    /**
     * 调用成功
     *
     * @param response
     */
    void onApiSuccess(String response);

    /**
     * 调用失败
     *  @param exception
     * @param code
     * @param message
     */
    void onApiFailure(Throwable exception, int code, String message);

    /**
     * 解析失败
     *
     */
    void onParseError();
}
