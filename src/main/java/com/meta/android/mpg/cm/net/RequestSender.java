package com.meta.android.mpg.cm.net;

/**
 * @Desc 抽象网络请求处理器
 */
public interface RequestSender {
    /**
     * 发起网络请求
     *
     * @param requestBuilder 请求对象
     * @param callback 请求回调
     */
    void send(RequestBuilder requestBuilder, ResponseCallback<Response> callback);
}
