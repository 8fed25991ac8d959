/*
 * Holds one shared AsyncHttpClient for the app and posts requests through it after rewriting the
 * host. When the api.server system property is set and non-empty, occurrences of API_HOST in the
 * url are replaced with its value; otherwise the url is passed on unchanged.
 */
package com.brimevia.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 全局共用一个AsyncHttpClient。
 * 设置了系统属性 api.server（如 http://127.0.0.1:8080）时，请求地址里的 API_HOST 换成它。
 */
public class HttpClient {

    private static final String API_HOST = "https://api.school-app.example";
    private static final AsyncHttpClient client = new AsyncHttpClient();

    private HttpClient() {

    }

    public static AsyncHttpClient getClient() {
        return client;
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(getUrl(url), params, handler);
    }

    private static String getUrl(String url) {
        String server = System.getProperty("api.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        // Only the literal API_HOST text is replaced, so a url built on another host is sent as
        // given; for example API_HOST followed by /login becomes the property value followed by
        // /login.
        return url.replace(API_HOST, server);
    }
}
