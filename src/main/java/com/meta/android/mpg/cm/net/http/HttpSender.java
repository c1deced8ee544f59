/*
 * Sends a built Request synchronously over HttpURLConnection on the calling thread, turns the
 * reply into an HttpResponse and posts the outcome to a callback on the main thread. send()
 * refuses to run on the main thread, builds the request and calls execute(). execute() connects,
 * writes any POST body, reads the reply text and, for HTTP 200, unwraps a JSON envelope of
 * return_code, return_msg and data. Network and parse failures become responses with codes 1000
 * and 1001 instead of exceptions. One shared instance is served through a lazily initialised
 * holder.
 */
package com.meta.android.mpg.cm.net.http;

import android.os.Handler;
import android.os.Looper;

import com.meta.android.mpg.cm.net.Request;
import com.meta.android.mpg.cm.net.RequestBuilder;
import com.meta.android.mpg.cm.net.RequestSender;
import com.meta.android.mpg.cm.net.Response;
import com.meta.android.mpg.cm.net.ResponseCallback;
import com.meta.android.mpg.cm.net.ResponseParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @desc HTTP请求发送器
 */
public final class HttpSender implements RequestSender {

    /**
     * Bound to the main looper, so every callback runs on the main thread.
     */
    private static Handler mainHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private HttpSender() {}

    private long currentTime(Request request) {
        return System.currentTimeMillis();
    }

    /**
     * The JVM initialises this holder class only on the first getInstance() call, which creates
     * the instance once and thread-safely.
     */
    private static class InstanceHolder {
        private static final HttpSender instance = new HttpSender();
    }

    public static RequestSender getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Each branch, success or caught failure, builds an HttpResponse, so the caller gets a
     * response rather than an exception; parser may be null.
     */
    private <T> Response<T> execute(Request request, ResponseParser<T> parser) {
        long startTime = currentTime(request);
        HttpURLConnection httpURLConnection = null;
        OutputStream os = null;
        BufferedReader bufferedReader = null;
        // Stays 200 if a failure happens before a response code is read, and that is the status
        // report() then receives.
        int rspCode = 200;
        String rspString = null;
        HttpResponse httpResponse = null;
        int retCode;
        String retMsg;
        Object retData;
        try {
            URL url = new URL(request.getUrl());
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod(request.getMethod());
            httpURLConnection.setConnectTimeout(request.getConnectTimeout());
            httpURLConnection.setReadTimeout(request.getReadTimeout());
            if (request.getHeaders() != null && request.getHeaders().size() > 0) {
                Map<String, String> headers = request.getHeaders();

                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    // Skipped because setRequestProperty throws on a null key.
                    if (entry.getKey() != null && entry.getValue() != null) {
                        httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            String bodyString = null;
            boolean doOutput = false;
            if ("POST".equals(request.getMethod())) {
                bodyString =request.getBody();
                // A POST whose getBody() returns null, such as JSON type with no parameters, is
                // sent without a body.
                if (bodyString != null) {
                    httpURLConnection.setDoOutput(true);
                    doOutput = true;
                }
            } else {
                httpURLConnection.setDoOutput(false);
            }
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            //write request params
            if (doOutput) {
                os = httpURLConnection.getOutputStream();
                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                os.write(bodyString.getBytes());
                os.flush();
            }
            rspCode = httpURLConnection.getResponseCode();
            StringBuilder reponseBuilder;
            if (rspCode == HttpURLConnection.HTTP_OK) {
                reponseBuilder = new StringBuilder();
                bufferedReader = new BufferedReader(
                        new InputStreamReader(httpURLConnection.getInputStream(), Charset.forName("UTF-8")));
            } else {
                reponseBuilder = new StringBuilder();
                // null when the reply has no error body, as with 201, 204 or an empty error
                InputStream errorStream = httpURLConnection.getErrorStream();
                bufferedReader = new BufferedReader(new InputStreamReader(
                        errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0]), Charset.forName("UTF-8")));
            }
            String line;
            // readLine strips line breaks, so a multi-line body is joined into one line.
            while ((line = bufferedReader.readLine()) != null) {
                reponseBuilder.append(line);
            }
            rspString = reponseBuilder.toString();
            // Defaults: the code is the HTTP status and the message is the raw body; the envelope
            // below may replace both.
            retCode = rspCode;
            retMsg = rspString;
            retData = null;
            // only successful responses are parsed; error bodies are passed on as the message
            if(rspCode == HttpURLConnection.HTTP_OK && !rspString.isEmpty()){
                JSONTokener jsonTokener = new JSONTokener(rspString);
                Object jsonValue = jsonTokener.nextValue();
                if(jsonValue instanceof JSONObject){
                    JSONObject jsonObject = (JSONObject) jsonValue;
                    // Envelope form: {"return_code":0,"return_msg":"ok","data":{...}} gives code 0
                    // and message "ok", so from here on the code is the server's value, not the
                    // HTTP status. A missing return_msg gives an empty message.
                    if (jsonObject.has("return_code")) {
                        retCode = jsonObject.optInt("return_code");
                        if (jsonObject.has("return_msg")) {
                            retMsg = jsonObject.optString("return_msg");
                        } else {
                            retMsg = "";
                        }
                        if (jsonObject.has("data")) {
                            if (parser != null) {
                                // optString turns an object or array value into its JSON text,
                                // which is tokenized again when the parser wants JSON; a data
                                // value of any other JSON type then leaves retData null.
                                String dataString = jsonObject.optString("data");
                                if(parser.isJsonData()){
                                    JSONTokener dataTokener = new JSONTokener(dataString);
                                    Object dataJsonValue = dataTokener.nextValue();
                                    if(dataJsonValue instanceof JSONObject){
                                        retData = parser.parseObject((JSONObject) dataJsonValue);
                                    }else if(dataJsonValue instanceof JSONArray){
                                        retData = parser.parseArray((JSONArray) dataJsonValue);
                                    }
                                }else{
                                    retData = parser.parseText(dataString);
                                }
                            }else{
                                try {
                                    // With no parser the data stays as the org.json value, such as
                                    // a JSONObject, JSONArray, string or number; send() always
                                    // takes this path because it passes no parser.
                                    retData = jsonObject.opt("data");
                                }catch (Throwable throwable){
                                    retData = null;
                                    throwable.printStackTrace();
                                }
                            }

                        }
                    } else {
                        //without wrapper standard
                        if (parser != null) {
                            // A JSON object without return_code is parsed whole, and the code
                            // stays the HTTP status.
                            retData = parser.parseObject(jsonObject);
                        } else {
                            retData = null;
                        }
                    }
                }else if(jsonValue instanceof JSONArray){
                    JSONArray jsonArray = (JSONArray) jsonValue;
                    if (parser != null) {
                        retData = parser.parseArray(jsonArray);
                    } else {
                        retData = null;
                    }
                }else{
                    // A bare string or number reply keeps code 200 and the raw text as the
                    // message, with no data.
                    retData = null;
                }
            }
            httpResponse = new HttpResponse(retCode, retMsg, retData);
            report(request, startTime,rspCode,rspString, httpResponse);
        } catch (JSONException | ClassCastException e) {
            e.printStackTrace();
            retCode = 1001;
            retMsg = "parse data exception";
            retData = null;
            httpResponse = new HttpResponse(retCode, retMsg, retData);
            report(request, startTime,rspCode,rspString, httpResponse);
        } catch (Throwable e) {
            e.printStackTrace();
            retCode = 1000;
            retMsg = "network abnormal";
            retData = null;
            httpResponse = new HttpResponse(retCode, retMsg, retData);
            report(request, startTime,rspCode,rspString, httpResponse);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return httpResponse;
    }

    /**
     * Called once per execute() with the start time, the raw HTTP status and body, and the final
     * response.
     */
    private void report(Request request, long startTime, int status, String response, Response result) {
        long currentTime = System.currentTimeMillis();
    }

    @Override
    public void send(RequestBuilder requestBuilder, final ResponseCallback<Response> callback) {
        // execute() blocks on network I/O, so calls from the main thread are rejected up front.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new UnsupportedOperationException("can't request in main thread");
        }
        // Blocks this thread until the reply or a failure arrives; no parser is passed, so the
        // data is the raw JSON value.
        final Response response = execute(requestBuilder.build(), null);

        if (callback != null) {
            // Success means code 200 after unwrapping. An envelope with return_code 0 is reported
            // as a failure even over HTTP 200, while a 200 reply without an envelope succeeds.
            // Both callbacks are posted, so they run later on the main thread.
            if(response.getCode() == 200){
                mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
            }else{
                mainHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(response.getCode(), response.getMessage());
                            }
                        });
            }
        }
    }
}
