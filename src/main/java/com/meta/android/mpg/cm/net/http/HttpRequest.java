/*
 * Holds one HTTP request's URL, method, timeouts, headers and parameters, and turns the body
 * parameters into JSON or form-encoded text, chosen by the Content-Type header. Requests are made
 * only through the nested HttpRequestBuilder, whose setters fill a private instance. Its build()
 * then adds a User-Agent, a default POST content type and the static global parameters, which go
 * into the body for POST and into the URL query for GET, and returns that instance. The sender
 * later reads the URL, method, headers and getBody().
 */
package com.meta.android.mpg.cm.net.http;

import android.text.TextUtils;

import com.meta.android.mpg.cm.net.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc HTTP请求对象
 */
public final class HttpRequest implements Request {
    private String url;
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private String method = "GET";
    private Map<String, String> headers = new ConcurrentHashMap<>();
    private Map<String, String> queryParams = new ConcurrentHashMap<>();
    private Map<String, Object> bodyParams = new ConcurrentHashMap<>();

    /**
     * Shared by every request; null or empty means nothing is added.
     */
    private static Map<String, Object> globalParams;

    private static String userAgent;

    private HttpRequest() {
    }

    private static Map<String, Object> getGlobalParams() {
        return globalParams;
    }

    /**
     * Copies the global parameters as strings for the URL query and drops null values, so {a=1,
     * b=null} gives {a="1"}. Returns a new empty map when there are none.
     */
    private static Map<String, String> getGlobalStringParams() {
        if (globalParams != null && globalParams.size() > 0) {
            Map<String, String> strMap = new HashMap<>();
            for (Map.Entry<String, Object> entry: globalParams.entrySet()) {
                if (entry.getValue() != null ) {
                    strMap.put(entry.getKey(), entry.getValue().toString());
                }
            }
            return strMap;
        } else {
            return new HashMap<>();
        }
    }

    /**
     * UTF-8 is supported on every Java platform, so the catch is not expected to run; a space is
     * encoded as "+".
     */
    private static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String getUserAgent() {
        // An empty cached value counts as not yet computed, so the lookup below runs again.
        if (userAgent != null && userAgent.length() > 0) {
            return userAgent;
        }

        userAgent = System.getProperty("http.agent");

        StringBuilder sb = new StringBuilder();

        if (userAgent != null) {
            int length = userAgent.length();
            for (int i = 0; i < length; i++) {
                char ch = userAgent.charAt(i);
                if (ch > 0x1f && ch < 0x7f) {
                    sb.append(ch);
                } else {
                    sb.append(String.format("\\u%04x", (int) ch));
                }
            }
        }

        userAgent = sb.toString();
        return sb.toString();
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void addHeader(String key, String value) {
        // Null or empty keys and values are ignored rather than stored; ConcurrentHashMap would
        // reject nulls anyway.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            headers.put(key, value);
        }
    }

    public void addBodyParams(Map<String, Object> params) {
        // putAll overwrites earlier values for duplicate keys, so the later call wins; a null or
        // empty map is skipped.
        if (params != null && params.size() > 0) {
            bodyParams.putAll(params);
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBody() {
        // The body format is chosen by an exact string match on Content-Type; any other type, or
        // no body parameters, yields null, and the sender then writes no body.
        String type = headers.get("Content-Type");
        if ("application/json; charset=utf-8".equals(type)) {
            if (bodyParams != null && bodyParams.size() > 0) {
                JSONObject json = new JSONObject();
                for (Map.Entry<String, Object> entry: bodyParams.entrySet()) {
                    try {
                        json.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return json.toString();
            }
        } else if ("application/x-www-form-urlencoded; charset=utf-8".equals(type)) {
            if (bodyParams != null && bodyParams.size() > 0) {
                StringBuilder param = new StringBuilder();
                for (Map.Entry<String, Object> entry: bodyParams.entrySet()) {
                    param.append(encode(entry.getKey())).append("=").append(encode(entry.getValue())).append("&");
                }
                // Removes the trailing '&', so {k="a b", n=1} becomes k=a+b&n=1, in the map's
                // iteration order.
                param.deleteCharAt(param.length() - 1);
                return param.toString();
            }
        }
        return null;
    }

    @Override
    public String getMethod() {
        return method;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    /**
     * Each builder owns exactly one HttpRequest; build() mutates and returns that same instance
     * rather than a copy.
     */
    public static class HttpRequestBuilder {
        private HttpRequest request;
        /**
         * When true, global parameters are left out of the GET query; it starts false.
         */
        private boolean skipCommonParams;

        public HttpRequestBuilder() {
            request = new HttpRequest();
            request.setMethod("GET");
        }

        private String appendQuery(String baseUrl, Map<String, String> params) {
            StringBuilder urlBuilder = new StringBuilder(baseUrl);
            char seperator = baseUrl.contains("?") ? '&' : '?';
            urlBuilder.append(seperator);
            for (Map.Entry<String, String> entry: params.entrySet()) {
                urlBuilder.append(encode(entry.getKey())).append("=").append(encode(entry.getValue())).append("&");
            }
            urlBuilder.deleteCharAt(urlBuilder.length() - 1);
            return urlBuilder.toString();
        }

        private void applyQueryParams() {
            Map<String, String> params = request.getQueryParams();
            if (params != null && params.size() > 0) {
                // Global parameters go into the query only for GET, where they overwrite query
                // parameters with the same key; other methods append only the explicitly set query
                // parameters.
                if ("GET".equals(request.getMethod()) && !skipCommonParams) {
                    params.putAll(getGlobalStringParams());
                }
                request.setUrl(appendQuery(request.getUrl(), params));
            } else if ("GET".equals(request.getMethod()) && !skipCommonParams){
                request.setUrl(appendQuery(request.getUrl(), getGlobalStringParams()));
            }
        }

        public Request build() {
            Map<String, String> headers = request.getHeaders();
            if (TextUtils.isEmpty(headers.get("User-Agent"))) {
                headers.put("User-Agent", getUserAgent());
            }
            // A POST with no Content-Type falls back to JSON, which then decides the body format
            // in getBody().
            if ("POST".equals(request.getMethod()) && TextUtils.isEmpty(headers.get("Content-Type"))) {
                headers.put("Content-Type", "application/json; charset=utf-8");
            }
            if ("POST".equals(request.getMethod())) {
                // Global parameters are merged into the POST body and overwrite caller parameters
                // that share a key.
                request.addBodyParams(getGlobalParams());
            }

            // Must run after the method is settled, because the method decides whether globals go
            // into the URL.
            applyQueryParams();

            return request;
        }

        public HttpRequestBuilder setUrl(String url) {
            request.setUrl(url);
            return this;
        }

        public HttpRequestBuilder addParams(Map<String, Object> params) {
            request.addBodyParams(params);
            return this;
        }

        public HttpRequestBuilder post() {
            request.setMethod("POST");
            // Switches to form encoding; build() only fills an empty Content-Type, so this header
            // wins over the JSON default.
            request.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            return this;
        }
        
    }
}
