/*
 * Holds an HTTP result's code, message and data, each set once in the constructor and never
 * changed. None of them are checked, so data may be null.
 */
package com.meta.android.mpg.cm.net.http;

import com.meta.android.mpg.cm.net.Response;

/**
 * @desc HTTP请求结果
 */
public final class HttpResponse<T> implements Response<T> {
    private final int code;
    private final String message;
    private final T data;

    public HttpResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public T getData() {
        return data;
    }
}
