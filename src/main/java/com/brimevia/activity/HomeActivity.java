/*
 * Main screen with three tabs. Each tab is backed by a fragment that is built on its first click
 * and then kept, hidden and shown in place so it keeps its state. After the views bind, initView
 * selects the first tab, starts a version check that reports into the versionUpdate view, renews
 * the session id at most once a day, and asks for the phone-call permission. Download progress
 * arrives over EventBus while the screen is started and is fed to that same view.
 */
package com.brimevia.activity;

import android.Manifest;
import android.content.res.ColorStateList;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.brimevia.R;
import com.brimevia.bean.LoginBean;
import com.brimevia.event.DownloadProgressEvent;
import com.brimevia.fragment.HomeFragment_;
import com.brimevia.fragment.MineFragment_;
import com.brimevia.fragment.UserListFragment_;
import com.brimevia.http.Api;
import com.brimevia.http.GsonResponseHandler;
import com.brimevia.utils.LocalStorage;
import com.brimevia.utils.PermissionUtils;
import com.brimevia.utils.VersionUpdateUtils;
import com.brimevia.view.VersionUpdateDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面：首页、客户、我的三个标签
 */
@EActivity(R.layout.activity_home)
public class HomeActivity extends BaseActivity {
    private static final int REQUEST_CODE_CALL_PHONE = 1002;
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long SID_FLUSH_INTERVAL = 24 * 60 * 60 * 1000L;

    @ViewById
    TextView tabHome, tabUser, tabMine;
    @ViewById
    VersionUpdateDialog versionUpdate;

    private Fragment homeFragment, userFragment, mineFragment;
    private Fragment curFragment;
    private ColorStateList tabTextColors;

    @AfterViews
    public void initView() {
        // Keeps the tabs' original color list so that every tab can be reset to it when another
        // tab is selected.
        tabTextColors = tabHome.getTextColors();
        tabHome();
        VersionUpdateUtils.checkNewVersion(this, versionUpdate);
        updateSid();
        if (PermissionUtils.shouldRequestPermission(this, Manifest.permission.CALL_PHONE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);
        }
    }

    /**
     * 距上次续期超过一天时续期会话，保存新的 sid
     */
    private void updateSid() {
        // Example: if the last renewal was 20 hours ago, the gap is 72,000,000 ms, which is not
        // above the interval, so no request is sent.
        if (System.currentTimeMillis() - LocalStorage.getFlushSidTime() <= SID_FLUSH_INTERVAL) {
            return;
        }
        Api.updateSid(new GsonResponseHandler<LoginBean>(LoginBean.class) {
            @Override
            public void succeed(LoginBean obj) {
                // The time is saved only on success, so a failed renewal is tried again the next
                // time initView runs.
                LocalStorage.setSID(obj.getData().getSid());
                LocalStorage.saveFlushSidTime(System.currentTimeMillis());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so progress events are not delivered while
        // the screen is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgress(DownloadProgressEvent event) {
        versionUpdate.setProgress(event.getProgress());
    }

    @Click
    void tabHome() {
        // The first click builds the fragment and adds it; later clicks only show the kept
        // instance.
        if (homeFragment == null) {
            homeFragment = HomeFragment_.builder().build();
            showFragment(homeFragment, true, tabHome);
        } else {
            showFragment(homeFragment, false, tabHome);
        }
    }

    @Click
    void tabUser() {
        if (userFragment == null) {
            userFragment = UserListFragment_.builder().build();
            showFragment(userFragment, true, tabUser);
        } else {
            showFragment(userFragment, false, tabUser);
        }
    }

    @Click
    void tabMine() {
        if (mineFragment == null) {
            mineFragment = MineFragment_.builder().build();
            showFragment(mineFragment, true, tabMine);
        } else {
            showFragment(mineFragment, false, tabMine);
        }
    }

    /**
     * 隐藏当前标签页，显示（首次则添加）选中的标签页，并把选中标签的文字设为主题色
     */
    private void showFragment(Fragment fragment, boolean isNew, TextView tab) {
        // Resets every tab to the saved colors, then colors only the selected one.
        tabHome.setTextColor(tabTextColors);
        tabUser.setTextColor(tabTextColors);
        tabMine.setTextColor(tabTextColors);
        tab.setTextColor(getResources().getColor(R.color.theme_yellow));
        // Clicking the current tab again recolors it but starts no transaction.
        if (fragment == curFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (curFragment != null) {
            transaction.hide(curFragment);
        }
        if (isNew) {
            transaction.add(R.id.homeContent, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        // Tracked after commit so the next switch knows which fragment to hide.
        curFragment = fragment;
    }
}
