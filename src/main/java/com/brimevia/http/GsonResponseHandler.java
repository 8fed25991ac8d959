/*
 * Parses a successful HTTP body with Gson into the given BaseResponse subclass and calls succeed
 * only when its code equals SUCCESS_CODE. Any parse failure, empty result or other code becomes a
 * JsonDataException whose message is shown through Tip. HTTP failures first go to
 * NetworkUtils.handleHttpError, and networkFailed runs only when that returns false.
 */
package com.brimevia.http;

import com.brimevia.bean.BaseResponse;
import com.brimevia.utils.NetworkUtils;
import com.brimevia.utils.Tip;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.nio.charset.Charset;

import cz.msebera.android.httpclient.Header;

/**
 * 把 {code, message, data} 格式的返回数据用Gson解析成 T。
 * code 为 SUCCESS_CODE 时回调 succeed；否则为业务错误，提示 message。
 * 回调在创建本对象的线程（主线程）上执行。
 */
public abstract class GsonResponseHandler<T extends BaseResponse> extends AsyncHttpResponseHandler {

    public static final int SUCCESS_CODE = 1;
    private static final Gson gson = new Gson();

    private Class<T> clazz;

    public GsonResponseHandler(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * 请求成功且 code 为 SUCCESS_CODE 时调用
     */
    public abstract void succeed(T obj);

    /**
     * 网络或服务器错误（非业务错误）时调用，默认提示 msg
     */
    public void networkFailed(String msg) {
        Tip.show(msg);
    }

    public GsonResponseHandler<T> setHttpTag(String httpTag) {
        setTag(httpTag);
        return this;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        T obj;
        try {
            // parse checks the code, so succeed never sees an unparsable body or a business error;
            // for example code 0 with message "x" shows "x" and skips succeed.
            obj = parse(responseBody);
        } catch (JsonDataException e) {
            Tip.show(e.getMessage());
            return;
        }
        succeed(obj);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (!NetworkUtils.handleHttpError(statusCode)) {
            // For example a status of 500 that handleHttpError does not claim yields the text
            // 网络请求失败(500).
            networkFailed("网络请求失败(" + statusCode + ")");
        }
    }

    private T parse(byte[] responseBody) {
        T obj;
        try {
            // A null body becomes an empty string; Gson returns null for empty input, which the
            // null check below turns into the same parse error.
            String json = responseBody == null ? "" : new String(responseBody, Charset.forName(getCharset()));
            obj = gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            throw new JsonDataException("数据解析失败");
        }
        if (obj == null) {
            throw new JsonDataException("数据解析失败");
        }
        if (obj.code != SUCCESS_CODE) {
            throw new JsonDataException(obj.message);
        }
        return obj;
    }
}
