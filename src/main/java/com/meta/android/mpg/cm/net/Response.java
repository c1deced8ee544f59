/*
 * Result of a request: a numeric code, a message and typed data.
 */
package com.meta.android.mpg.cm.net;

/**
 * @Desc 网络请求结果
 */
public interface Response<T> {

    int getCode();

    String getMessage();

    T getData();
}
