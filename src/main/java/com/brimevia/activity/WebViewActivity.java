/*
 * Shows a web page in a WebView under the shared title bar. start puts the address and the title
 * into the Intent. onCreate reads them back, sets the title text, makes the left button close the
 * screen, and loads the address.
 */
package com.brimevia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brimevia.R;
import com.brimevia.view.MyAppTitle;

/**
 * 网页页面
 */
public class WebViewActivity extends BaseActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        // A non-activity Context needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        MyAppTitle appTitle = findViewById(R.id.appTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setLeftButton(R.drawable.arrow_back, null);
        appTitle.setRightButtonTitleOrImage(true, "", 0);
        appTitle.setAppTitle(getIntent().getStringExtra(EXTRA_TITLE));
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }
        });

        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps links the page opens inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A null or empty address leaves the WebView blank, and the screen still opens.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
