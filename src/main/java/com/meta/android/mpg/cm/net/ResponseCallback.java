/*
 * Receives either the parsed result or a failure code and message.
 */
package com.meta.android.mpg.cm.net;

/**
 * @Desc 网络请求回调
 */
public interface ResponseCallback<T> {

    void onSuccess(T response);

    void onFailure(int code, String message);
}
