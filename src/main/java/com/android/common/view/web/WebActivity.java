/*
 * Web page screen. It reads a WebViewOption from the launch intent, sets the title bar text,
 * visibility and back action from it, then loads the option's url. Back presses step through the
 * page history before leaving the screen, and the WebView is destroyed with the activity.
 */
package com.android.common.view.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.common.R;
import com.android.common.base.BaseActivity;
import com.android.common.view.title.TitleBarView;
import com.android.common.view.title.TitleBuilder;

/**
 * Shows the url of the {@link WebViewOption} passed under "extra_options", with the title bar
 * when {@code showTitleBar} is set.
 */
public class WebActivity extends BaseActivity {

    public static final String EXTRA_OPTIONS = "extra_options";

    private WebView mWebView;

    @Override
    public int getContentView() {
        return R.layout.common_activity_web;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // The launch intent must carry a WebViewOption under EXTRA_OPTIONS, since the extras and
        // the option are used without checks.
        WebViewOption option = extras.getParcelable(EXTRA_OPTIONS);
        // The activity's layout must contain a TitleBarView, because the lookup result is used
        // directly. Its left item closes this screen.
        final TitleBarView titleBar = TitleBuilder.getTitleBarView(this)
                .setTitleMainText(option.title)
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        titleBar.setVisibility(option.showTitleBar ? View.VISIBLE : View.GONE);
        mWebView = findViewById(R.id.common_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Without a WebViewClient, link navigation would leave this WebView for another app; with
        // it, pages open here.
        mWebView.setWebViewClient(new WebViewClient());
        // When set, each page title the WebView receives replaces the title passed in the option.
        if (option.overrideTitle) {
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    titleBar.setTitleMainText(title);
                }
            });
        }
        mWebView.loadUrl(option.url);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first, and leaves the screen only when there is
        // none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the activity's own destroy step runs.
        mWebView.destroy();
        super.onDestroy();
    }
}
