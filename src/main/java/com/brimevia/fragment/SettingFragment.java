/*
 * Settings screen with three actions. It can open this app's page in an app store, open the
 * system's about page in WebViewActivity, or log out by clearing local storage and starting the
 * login activity. The title bar's back arrow finishes the hosting activity.
 */
package com.brimevia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.brimevia.R;
import com.brimevia.activity.FragmentHostingActivity;
import com.brimevia.activity.LoginActivity_;
import com.brimevia.activity.WebViewActivity;
import com.brimevia.utils.LocalStorage;
import com.brimevia.utils.Tip;
import com.brimevia.view.MyAppTitle;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_setting)
public class SettingFragment extends BaseFragment {

    @ViewById
    RelativeLayout aboutAppSystem;
    @ViewById
    RelativeLayout aboutApp;
    MyAppTitle mMyAppTitle;

    @AfterViews
    public void initView() {
        setMyAppTitle();
    }

    @Click
    void aboutApp() {
        Activity activity = getActivity();
        String packageName = activity.getApplicationInfo().packageName;
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent().setData(uri);

        PackageManager packageManager = activity.getApplicationContext().getPackageManager();
        try {
            // resolveActivity returns null when no installed app handles the URI, so the tip is
            // shown instead of starting an activity with no handler.
            if (goToMarket.resolveActivity(packageManager) != null) {
                startActivity(goToMarket);
            } else {
                Tip.show("您的手机暂不支持跳转到应用商店");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Tip.show("您的手机暂不支持跳转到应用商店");
        }

    }

    @Click
    void aboutAppSystem() {
        WebViewActivity.start(getActivity(),
                "http://m.vendor.example/zs/about",
                getString(R.string.about_system));
    }

    @Click
    void logout() {
        // Storage is cleared first, so the login screen starts only after
        // LocalStorage.clearEverything has run.
        LocalStorage.clearEverything();
        startActivity(LoginActivity_.class);
    }

    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.arrow_back, null);
        mMyAppTitle.setRightButtonTitleOrImage(true, "", 0);
        mMyAppTitle.setAppTitle(getResources().getString(R.string.setting));
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                getActivity().finish();
            }
        });
    }
}
