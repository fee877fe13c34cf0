package cn.com.draroro.server;

public interface RequestCallBack {
    /**
     * 当前请求服务器成功时返回的数据
     *
     * @param response response
     * @param status   status
     */
    void onSuccess(String response, int status);

    /**
     * 当前请求服务器返回的错误信息
     *
     * @param response response
     * @param status   status
     */
    void onFailed(String response, int status);

    /**
     * 当前请求请求没走到服务器或者连不上服务器时
     *
     * @param throwable 错误信息
     */
    void onError(String throwable);
}
