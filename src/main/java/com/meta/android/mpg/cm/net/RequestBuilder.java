/*
 * Wraps an HttpRequestBuilder and forwards each setter to it, returning itself so calls chain;
 * build() hands back the finished request.
 */
package com.meta.android.mpg.cm.net;

import com.meta.android.mpg.cm.net.http.HttpRequest.HttpRequestBuilder;

import java.util.Map;

public class RequestBuilder {

    private HttpRequestBuilder builder;

    public RequestBuilder() {
        builder = new HttpRequestBuilder();
    }

    /**
     * Defaults such as User-Agent and global parameters are applied here, so call this after all
     * setters.
     */
    public Request build() {
        return builder.build();
    }

    public RequestBuilder setUrl(String url) {
        builder.setUrl(url);
        return this;
    }

    public RequestBuilder addParams(Map<String, Object> params) {
        builder.addParams(params);
        return this;
    }

    public RequestBuilder post() {
        builder.post();
        return this;
    }

}
