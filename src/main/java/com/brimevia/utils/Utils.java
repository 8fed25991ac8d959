package com.brimevia.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用工具类
 */
public class Utils {
    private Utils() {

    }

    /**
     * 用 Picasso 加载网络图片，url 为空时显示占位图
     */
    public static void loadImageByUrl(Context context, ImageView imageView, String url, int placeholderRes) {
        Picasso picasso = Picasso.with(context);
        if (TextUtils.isEmpty(url)) {
            // Cancels a request still pending for this (possibly recycled) view, so it cannot
            // replace the placeholder later.
            picasso.cancelRequest(imageView);
            imageView.setImageResource(placeholderRes);
            return;
        }
        // The placeholder shows while loading and also stays when loading fails.
        picasso.load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /**
     * Activity 是否正在结束或已销毁
     */
    public static boolean isActivityDestroyed(Activity activity) {
        // A null activity counts as destroyed, so callers can pass one that may be missing.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 通过 EventBus 发送事件
     */
    public static void postEvent(Object event) {
        // Reaches only subscribers registered on the default bus.
        EventBus.getDefault().post(event);
    }
}
