package com.brimevia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.brimevia.app.BaseApplication;

/**
 * 封装网络判断
 */

public class NetworkUtils {
    private static ConnectivityManager manager;

    private NetworkUtils(){

    }

    /**
     * 判断网络是否连接
     */
    public static boolean networkIsConnected() {
        // The manager is cached in a static field and shared by both checks below; the network
        // info is looked up again on every call, so a change of network is seen.
        if (manager == null) {
            manager = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 检测wifi是否连接
     */
    public static boolean isWifi() {
        if (manager == null) {
            manager = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }


    /**
     * 根据http错误码生成默认的错误提示
     */
    public static String getHttpError(int statusCode) {
        String text = null;
        // Only status 0, meaning no response was received, has a message; every other code yields
        // null.
        switch (statusCode) {
            case 0:
                text = "请求网络失败，请检查您的网络";
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * 处理Http请求错误
     * @param statusCode http错误码
     * @return 如果该错误未被识别为异常，则返回false；否则返回true
     */
    public static boolean handleHttpError(int statusCode) {
        String error = getHttpError(statusCode);
        // A null message means the code is unrecognised, so nothing is shown and false is
        // returned.
        if (TextUtils.isEmpty(error)) {
            return false;
        } else {
            Tip.show(error);
            return true;
        }
    }
}
