/*
 * Shows long or short toast messages on the application context; the string-resource overloads
 * resolve the text through ResUtils and delegate to the matching String overload.
 */
package com.brimevia.utils;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.brimevia.app.BaseApplication;

/**
 * 封装toast提示
 */

public class Tip {
    private Tip(){

    }

    /**
     * 显示长时间toast
     * @param strId R.string.id
     */
    public static void show(@StringRes int strId) {
        show(ResUtils.getString(strId));
    }

    /**
     * 显示长时间toast
     * @param text text
     */
    public static void show(String text) {
        // The application context lets callers without an Activity show a toast, but the call
        // still needs a thread with a Looper.
        Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示短时间toast
     * @param strId R.string.id
     */
    public static void showShort(@StringRes int strId) {
        showShort(ResUtils.getString(strId));
    }

    /**
     * 显示短时间toast
     * @param text text
     */
    public static void showShort(String text) {
        Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
