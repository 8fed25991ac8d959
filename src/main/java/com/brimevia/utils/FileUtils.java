/*
 * Locates a download folder for the app and hands an apk file to the system installer.
 * getDownloadDirectory prefers external app storage and creates the folder when it is absent.
 */
package com.brimevia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.brimevia.app.BaseApplication;

import java.io.File;

/**
 * 文件相关工具类
 */
public class FileUtils {
    private FileUtils() {

    }

    /**
     * 应用的下载目录（外部存储上的 Download 目录，不存在时创建）
     */
    public static File getDownloadDirectory() {
        Context context = BaseApplication.getContext();
        // getExternalFilesDir returns null when external storage is unavailable, which the check
        // below handles.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            // External storage is not mounted: fall back to the app's internal files folder.
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 打开系统安装界面安装 apk
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a Context that is not an Activity,
        // such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
