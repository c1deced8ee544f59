/*
 * Describes one network request: its URL, method, timeouts, headers and body text.
 */
package com.meta.android.mpg.cm.net;

import java.util.Map;

/**
 * @Desc 网络请求对象
 */
public interface Request {

    String getUrl();

    String getMethod();

    int getConnectTimeout();

    int getReadTimeout();

    Map<String, String> getHeaders();

    String getBody();
}
