/*
 * Hands out the single shared HttpSender as the RequestSender for every caller.
 */
package com.meta.android.mpg.cm.net;

import com.meta.android.mpg.cm.net.http.HttpSender;

/**
 * @Desc 提供各个系列请求发起对象
 */
public final class RequestSenders {

    public static RequestSender getSender() {
        return HttpSender.getInstance();
    }
}
