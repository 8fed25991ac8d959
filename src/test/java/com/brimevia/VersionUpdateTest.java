package com.brimevia;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.brimevia.activity.HomeActivity_;
import com.brimevia.utils.FileUtils;
import com.brimevia.utils.NetworkUtils;
import com.brimevia.utils.VersionUpdateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static com.brimevia.LoginTest.PASSWORD;
import static com.brimevia.LoginTest.PHONE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check HomeActivity_ starts, and the update download. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest extends AppHarness {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** NetworkUtils keeps the first ConnectivityManager it gets for the whole process; each test is a fresh process. */
    @Before
    @After
    public void forgetNetwork() throws Exception {
        Field f = NetworkUtils.class.getDeclaredField("manager");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Logs in, so home opens and checks the version; returns home once the dialog shows. */
    private static HomeActivity_ homeWithUpdateDialog() {
        HomeActivity_ home = (HomeActivity_) LoginTest.logIn(PHONE, PASSWORD);
        waitUntil(() -> home.findViewById(R.id.versionUpdate).getVisibility() == View.VISIBLE);
        return home;
    }

    /** The installer intents the activity started, skipping the others (e.g. the permission request). */
    private static int installsStarted(Activity a) {
        int installs = 0;
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if ("application/vnd.android.package-archive".equals(i.getType())) {
                installs++;
            }
        }
        return installs;
    }

    /** Makes the package manager report the archive at path as this app, signed with this app's key. */
    private static void signedAsThisApp(String path) {
        Context app = RuntimeEnvironment.getApplication();
        Signature[] key = {new Signature("0a1b2c3d4e5f")};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = key;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = key;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(path, archive);
    }

    @Test
    public void updateAsksForStorageDownloadsWithProgressAndDeletesTheUnsignedApk() {
        HomeActivity_ home = homeWithUpdateDialog();
        View dialog = home.findViewById(R.id.versionUpdate);
        assertEquals("1. 缴费支持短信验证码\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_close).getVisibility());

        dialog.findViewById(R.id.update_now).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);

        shadowOf(home.getApplication()).grantPermissions(STORAGE);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> !progress.isShowing());
        assertEquals(100, progress.getProgress());
        settle();
        assertEquals(0, FileUtils.getDownloadDirectory().list().length);
        assertEquals(0, installsStarted(home));
    }

    @Test
    public void onlyANewerVersionShowsTheDialogAndAForcedOneCannotBeClosed() {
        server.setVersion("1.2.0", "0", "0");
        HomeActivity_ home = (HomeActivity_) LoginTest.logIn(PHONE, PASSWORD);
        waitUntil(() -> VersionUpdateUtils.versionBean != null && "0".equals(VersionUpdateUtils.versionBean.getData().getIsHave()));
        assertEquals(View.GONE, home.findViewById(R.id.versionUpdate).getVisibility());

        server.setVersion("1.2.0", "1", "1");
        View forced = Robolectric.buildActivity(HomeActivity_.class).setup().get().findViewById(R.id.versionUpdate);
        waitUntil(() -> forced.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, forced.findViewById(R.id.ll_close).getVisibility());

        server.setVersion("1.2.0", "1", "0");
        View optional = Robolectric.buildActivity(HomeActivity_.class).setup().get().findViewById(R.id.versionUpdate);
        waitUntil(() -> optional.getVisibility() == View.VISIBLE);
        optional.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, optional.getVisibility());
    }

    @Test
    public void deniedStorageExplainsAndDownloadsNothing() {
        HomeActivity_ home = homeWithUpdateDialog();
        home.findViewById(R.id.update_now).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();

        shadowOf(home.getApplication()).denyPermissions(STORAGE);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog explain = ShadowDialog.getLatestDialog();
        assertEquals("为了将下载的安装包保存到本地，请允许读取存储权限",
                ((TextView) explain.findViewById(android.R.id.message)).getText().toString());
        assertFalse(progress.isShowing());
        settle();
        assertFalse(VersionUpdateUtils.isApkDownloading);
        assertEquals(0, FileUtils.getDownloadDirectory().list().length);
    }

    @Test
    public void onWifiTheSignedApkDownloadsByItselfAndUpdateInstallsItAtOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File apk = new File(VersionUpdateUtils.genApkPath("1.2.0", false));
        homeWithUpdateDialog();
        settle();
        assertFalse(apk.exists());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        signedAsThisApp(apk.getPath());

        HomeActivity_ home = homeWithUpdateDialog();
        waitUntil(() -> apk.length() == 8192);
        settle();
        assertEquals(0, installsStarted(home));

        home.findViewById(R.id.update_now).performClick();
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aVersionThatLeavesTheDownloadDirectoryIsNeitherInstalledNorDownloaded() throws Exception {
        server.setVersion("1/../../x", "1", "0");
        File download = FileUtils.getDownloadDirectory();
        assertTrue(new File(download, "com.brimevia_1").mkdir());
        File outsideApk = new File(download.getParentFile(), "x.apk");
        File outsideTmp = new File(download.getParentFile(), "x_apk");
        Files.write(outsideApk.toPath(), new byte[]{1});
        Files.write(outsideTmp.toPath(), new byte[]{2});
        signedAsThisApp(VersionUpdateUtils.genApkPath("1/../../x", false));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);

        HomeActivity_ home = homeWithUpdateDialog();
        home.findViewById(R.id.update_now).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        settle();
        assertFalse(VersionUpdateUtils.isApkDownloading);
        assertEquals(0, installsStarted(home));
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(outsideApk.toPath()));
        assertArrayEquals(new byte[]{2}, Files.readAllBytes(outsideTmp.toPath()));
    }
}
