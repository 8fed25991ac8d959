package com.brimevia.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

public class CallPhone {
    /**
     * 直接拨打电话（需已授予拨号权限）
     */
    public static void callPhone(Context context, String phoneNum) {
        // The number is appended unencoded, so any characters in phoneNum go straight into the
        // tel: URI.
        Intent goIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        // Without CALL_PHONE granted this returns silently and no call is placed; HomeActivity
        // asks for the permission when it opens.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            context.startActivity(goIntent);
            return;
        }
    }
}
