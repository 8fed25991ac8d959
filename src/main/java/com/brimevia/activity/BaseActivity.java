/*
 * Shared base for the app's activities: one helper opens a screen as the root of a fresh task and
 * closes the current one, another dismisses the soft keyboard from whichever view holds focus, and
 * every permission result is passed on to PermissionUtils.
 */
package com.brimevia.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brimevia.utils.PermissionUtils;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 打开新页面并清空任务栈
     */
    protected void startActivityAndClearStack(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
        // pressing back on the new screen leaves the app instead of coming back here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 隐藏软键盘
     */
    protected void hideKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
