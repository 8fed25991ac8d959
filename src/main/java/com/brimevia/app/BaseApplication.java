/*
 * Application subclass that keeps the application Context in a static field for getContext and
 * initializes Hawk storage once, when the process starts and before any activity is created.
 */
package com.brimevia.app;

import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;

/**
 * 应用入口：保存全局Context并初始化本地存储
 */
public class BaseApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Hawk.init(this).build();
    }

    public static Context getContext() {
        return context;
    }
}
