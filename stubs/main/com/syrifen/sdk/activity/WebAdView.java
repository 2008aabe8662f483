// Stand-in for the bxm ad SDK (com.dorvanor/com.syrifen): the ad landing page's web view.
package com.syrifen.sdk.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvanor.sdk.common.AdWebView;

public class WebAdView extends WebView {
    private final String url;

    public WebAdView(Context context, String url, String userAgent, AdWebView.WebCallback callback) {
        super(context);
        this.url = url;
        getSettings().setJavaScriptEnabled(true);
        if (userAgent != null) getSettings().setUserAgentString(userAgent);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                callback.onPageStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                callback.onPageFinish();
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                callback.onTitle(title);
            }
        });
    }

    public void loadPage() {
        if (url != null) loadUrl(url);
    }

    public boolean canGoBackPage() {
        return canGoBack();
    }

    public void goBackPage() {
        goBack();
    }

    public void resumePage() {
        onResume();
    }

    public void destroyPage() {
        destroy();
    }
}
