/*
 * Requests runtime permissions and routes the outcome to a callback. The callback is held in one
 * static field, so only one request can be pending: a second requestPermission before the result
 * arrives replaces the first callback. The hosting Activity must forward its
 * onRequestPermissionsResult here, or the callback never runs.
 */
package com.brimevia.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限申请
 */
public class PermissionUtils {
    private static final int REQUEST_CODE_PERMISSION = 1001;
    private static PermissionCallback permissionCallback;

    private PermissionUtils() {

    }

    public interface PermissionCallback {
        void permissionGranted();

        void permissionDenied();
    }

    /**
     * 权限未被授予时返回 true
     */
    public static boolean shouldRequestPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请权限，结果由 onRequestPermissionsResult 交给 callback
     */
    public static void requestPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        permissionCallback = callback;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSION);
    }

    /**
     * 由 Activity 的 onRequestPermissionsResult 转发调用
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or with no pending callback, are ignored so other
        // permission flows in the Activity are left alone.
        if (requestCode != REQUEST_CODE_PERMISSION || permissionCallback == null) {
            return;
        }
        PermissionCallback callback = permissionCallback;
        // The slot is cleared before the callback runs, so a repeated delivery is ignored and the
        // callback may start a new request itself.
        permissionCallback = null;
        // An empty result means the request was interrupted; that counts as denied.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            // Every permission in the request must be granted; for example results of granted then
            // denied lead to permissionDenied.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            callback.permissionGranted();
        } else {
            callback.permissionDenied();
        }
    }
}
