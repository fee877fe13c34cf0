package cn.com.draroro.server;

public interface NoticeCallBack {
    /**
     * 当前请求服务器返回的状态提示
     *
     * @param status 状态码
     */
    void onStatus(int status);
}
