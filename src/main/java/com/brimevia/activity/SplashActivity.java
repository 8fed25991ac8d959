/*
 * Shows the splash layout for one second and then routes the user. If LocalStorage reports a
 * login, it runs the same banner, home index and customer list chain as LoginActivity, filling the
 * Constants fields, and opens HomeActivity_ after the last one succeeds. Otherwise it opens
 * LoginActivity_.
 */
package com.brimevia.activity;

import android.os.Bundle;
import android.os.Handler;

import com.brimevia.R;
import com.brimevia.app.Constants;
import com.brimevia.bean.Banner;
import com.brimevia.bean.HomeIndexBean;
import com.brimevia.bean.UserTabListBean;
import com.brimevia.http.Api;
import com.brimevia.http.GsonResponseHandler;
import com.brimevia.utils.LocalStorage;

import org.androidannotations.annotations.EActivity;

/**
 * 启动画面
 */
@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Handler is created in onCreate on the main thread, so run executes there 1000 ms
		// later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only the hasLogin flag set by LoginActivity.saveUserInfo is checked here. No
				// phone or password check is made, unlike LoginActivity.initView.
				if (LocalStorage.hasLogin()) {
					getBanner();
				} else {
					startActivityAndClearStack(LoginActivity_.class);
				}
			}
		}, 1000);
	}

	/**
	 * Banner图获取
	 */
	private void getBanner() {
		Api.getBanner(LocalStorage.getCITYCODE(), "3", new GsonResponseHandler<Banner>(Banner.class) {

			@Override
			public void succeed(Banner obj) {
				Constants.banner = obj;
				getHomeInfo();
			}

		});

	}

	/**
	 * Home实时数据
	 */
	private void getHomeInfo() {
		Api.getHomeIndex(new GsonResponseHandler<HomeIndexBean>(HomeIndexBean.class) {

			@Override
			public void succeed(HomeIndexBean obj) {
				Constants.homeIndexBean = obj;
				getTabUserList();
			}

		});
	}

	/**
	 * 客户列表
	 */
	private void getTabUserList() {
		Api.getTabUserList(1, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				new GsonResponseHandler<UserTabListBean>(UserTabListBean.class) {

					@Override
					public void succeed(UserTabListBean obj) {
						Constants.userTabListBean = obj;
						// HomeActivity_ is reached only if all three requests succeed; otherwise
						// the splash stays on screen.
						startActivityAndClearStack(HomeActivity_.class);
					}
				});
	}
}
