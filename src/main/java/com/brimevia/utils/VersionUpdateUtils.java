/*
 * Checks the server for a newer app version, shows the update dialog, and on Wi-Fi downloads the
 * APK in the background. The response is kept in the static versionBean, which the download path
 * reads for its file names, so checkNewVersion must have succeeded before any download starts.
 * Each download goes to a temporary file and is renamed to the final .apk name on success. The
 * file is kept only if its signature matches the installed app, and it is installed only when
 * installAfterDownload is true at that moment.
 */
package com.brimevia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.brimevia.app.BaseApplication;
import com.brimevia.bean.NewVersionBean;
import com.brimevia.event.DownloadProgressEvent;
import com.brimevia.http.Api;
import com.brimevia.http.GsonResponseHandler;
import com.brimevia.http.HttpClient;
import com.brimevia.view.VersionUpdateDialog;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * APK版本更新的工具类
 */

public class VersionUpdateUtils {
    /**
     * Set only by a successful version check; doDownloadApkFile and its callbacks read its
     * version, so it must be filled first.
     */
    public static NewVersionBean versionBean;
    /**
     * True from the start of doDownloadApkFile until onFinish or an early return clears it.
     */
    public static boolean isApkDownloading = false;
    public static boolean installAfterDownload = false;//下载完成后是否开始安装

    /**
     * 调此方法检测版本更新，有新版本时弹出更新对话框，WIFI环境下自动下载安装包
     *
     * @param activity 当前Activity的上下文
     * @param versionUpdateDialog VersionUpdateDialog实例
     */
    public static void checkNewVersion(final Activity activity, final VersionUpdateDialog versionUpdateDialog) {
        // Reset on each check, so a download started automatically here installs only if the flag
        // is set true again before it finishes.
        installAfterDownload = false;
        GsonResponseHandler handler = new GsonResponseHandler<NewVersionBean>(NewVersionBean.class) {
            @Override
            public void succeed(NewVersionBean data) {
                // The response may arrive after the Activity is gone; then nothing is shown and
                // versionBean keeps its old value.
                if (Utils.isActivityDestroyed(activity)) {
                    return;
                }
                versionBean = data;
                // Only the exact string "0" means no new version; any other value, null included,
                // goes on to show the dialog.
                if ("0".equals(versionBean.getData().getIsHave())) {//没有新的版本
                    return; //没有新版本
                } else if (isForceUpdate(versionBean)) {//有新版本且是强制更新

                }

                versionUpdateDialog.show(versionBean);

                // WIFI环境自动下载安装包
                if (NetworkUtils.isWifi()) {
                    Log.e("AAA", "Network is wifi");
                    // Skips the download when a verified final APK for this version is already in
                    // place.
                    if (!isApkExist(versionBean.getData().getVersion())) {
                        downloadApkFile(activity, versionUpdateDialog, versionBean.getData().getAppUrl());
                    }
                }
            }

            @Override
            public void networkFailed(String msg) {
                super.networkFailed(msg);
                Log.e("AAA", "检测新版本失败：" + msg);
            }
        };
        Api.checkNewVersion(handler.setHttpTag(""));
    }

    /**
     * 判断更新是否强制
     * @param versionBean 最新版本数据
     * @return 有新版本且强制更新则返回true，否则返回false
     */
    public static boolean isForceUpdate(NewVersionBean versionBean) {
        // Only the exact string "1" counts as forced; null or anything else returns false.
        return "1".equals(versionBean.getData().getIsForce());
    }

    /**
     * 判断apk文件是否存在
     * @param version 版本号
     * @return apk文件存在则返回true，否则返回false
     */
    public static boolean isApkExist(String version) {
        File apkFile = new File(genApkPath(version, false));
        // The file must exist, sit directly in the download directory after canonical resolution,
        // and carry this app's signature; a version string containing '/' or '..' that resolves
        // elsewhere fails.
        boolean isExist = apkFile.exists() && isInDownloadDirectory(apkFile.getPath()) && isSignedAsThisApp(apkFile);
        Log.e("AAA", "isApkExist(): " + isExist);
        return isExist;
    }

    /**
     * 生成apk文件存放在本机上的完整路径
     * @param version 版本号
     * @param isTempFile 是否是临时文件（未下载完成的文件）
     * @return 以本机可识别的方式生成路径
     */
    public static String genApkPath(String version, boolean isTempFile) {
        String packageName = BaseApplication.getContext().getPackageName();
        String fileName;
        if (isTempFile) {
            fileName = packageName + "_" + version + "_apk";
        } else {
            // For package name P and version 2.0 the temp file is "P_2.0_apk" and the final one is
            // "P_2.0.apk", both in the download directory.
            fileName = packageName + "_" + version + ".apk";
        }
        return FileUtils.getDownloadDirectory() + "/" + fileName;
    }

    private static boolean isInDownloadDirectory(String path) {
        try {
            String base = FileUtils.getDownloadDirectory().getCanonicalPath();
            // Canonical paths resolve '..' and symbolic links, so the real parent is compared; an
            // I/O error counts as outside.
            File parent = new File(path).getCanonicalFile().getParentFile();
            return parent != null && parent.getPath().equals(base);
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean isSignedAsThisApp(File apkFile) {
        Context context = BaseApplication.getContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        // A file that cannot be parsed as a package gives null, and a different package name is
        // rejected before signatures are read.
        if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signatures element by element in order; an installed app
            // reporting no signatures fails the check.
            return ownInfo.signatures != null && ownInfo.signatures.length > 0
                    && Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 下载安装包
     * @param activity 当前Activity的上下文
     * @param versionUpdateDialog VersionUpdateDialog实例
     */
    public static void downloadApkFile(final Activity activity, final VersionUpdateDialog versionUpdateDialog, final String apkPath) {
        // When storage permission must still be requested, the download starts only from the grant
        // callback, after the user answers.
        if (PermissionUtils.shouldRequestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
                @Override
                public void permissionGranted() {
                    doDownloadApkFile(activity, versionUpdateDialog, apkPath);
                }

                @Override
                public void permissionDenied() {
                    // On denial the progress dialog is closed and the user is told why the file
                    // cannot be saved.
                    versionUpdateDialog.dismissUpdateProgressDialog();
                    DialogUtils.showDialog(activity, "请允许读取存储空间", "为了将下载的安装包保存到本地，请允许读取存储权限");
                }
            });
        } else {
            doDownloadApkFile(activity, versionUpdateDialog, apkPath);
        }
    }

    private static void doDownloadApkFile(final Activity activity, final VersionUpdateDialog versionUpdateDialog, final String apkPath) {
        // Set before the path checks, so every early exit below must clear it again.
        isApkDownloading = true;
        final String apkPathTmp = genApkPath(versionBean.getData().getVersion(), true);
        if (!isInDownloadDirectory(apkPathTmp)
                || !isInDownloadDirectory(genApkPath(versionBean.getData().getVersion(), false))) {
            isApkDownloading = false;
            if (!Utils.isActivityDestroyed(activity)) {
                versionUpdateDialog.dismissUpdateProgressDialog();
            }
            return;
        }
        final File apkFileTmp = new File(apkPathTmp);
        // Removes a partial file left by an earlier attempt so the download starts from empty.
        apkFileTmp.delete();
        HttpClient.getClient().get(apkPath, new FileAsyncHttpResponseHandler(apkFileTmp) {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                Log.e("AAA", "onSuccess(): file = " + file);
                File apkFile = new File(genApkPath(versionBean.getData().getVersion(), false));
                // The final name appears only after a complete download, so isApkExist never sees
                // a partial file.
                file.renameTo(apkFile);
                if (!isSignedAsThisApp(apkFile)) {
                    // An APK not signed as this app is deleted and not installed, so a later check
                    // on Wi-Fi downloads it again.
                    apkFile.delete();
                    return;
                }
                if (installAfterDownload) {//开始安装包
                    FileUtils.installApk(activity, apkFile);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                Log.e("AAA", "onFailure(): statusCode = " + statusCode);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Multiplying before dividing keeps precision, e.g. 512 of 2048 bytes gives 25.
                // With an unknown length (totalSize of 0 or less) no progress is posted.
                if (totalSize <= 0) {
                    return;
                }
                int progress = (int) (100 * bytesWritten / totalSize);
                DownloadProgressEvent downloadProgressEvent = new DownloadProgressEvent(progress);
                Utils.postEvent(downloadProgressEvent);
            }

            @Override
            public void onFinish() {
                // The library calls onFinish after either success or failure, so the flag is
                // cleared on both paths.
                isApkDownloading = false;
                if (!Utils.isActivityDestroyed(activity)) {
                    versionUpdateDialog.dismissUpdateProgressDialog();
                }
            }
        });
    }
}
