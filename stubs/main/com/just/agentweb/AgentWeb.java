// Stand-in for AgentWeb: a WebView (with a progress bar and an error view) added to the given
// parent, that loads the given url.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb implements IUrlLoader, WebCreator, WebLifeCycle {
    public enum SecurityType {
        STRICT_CHECK
    }

    private final Activity activity;
    private final FrameLayout frame;
    private final WebView webView;
    private ProgressBar indicator;
    private int errorLayout;
    private int errorClickId;
    private View errorView;
    private boolean interceptUnknownUrl;

    private AgentWeb(Activity activity) {
        this.activity = activity;
        frame = new FrameLayout(activity);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        CommonBuilder builder = new CommonBuilder(this);
        builder.setWebViewClient(new WebViewClient());
        builder.setWebChromeClient(new WebChromeClient());
    }

    public static CommonBuilder with(Activity activity) {
        return new CommonBuilder(new AgentWeb(activity));
    }

    public IUrlLoader getUrlLoader() {
        return this;
    }

    public WebCreator getWebCreator() {
        return this;
    }

    public WebLifeCycle getWebLifeCycle() {
        return this;
    }

    /** Goes back one page; false when there is none. */
    public boolean back() {
        // Only page history counts here, whereas AgentWeb's own back first leaves a full-screen
        // video before it goes back a page.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void loadUrl(String url) {
        hideError();
        // The call goes straight to the WebView on the calling thread, whereas AgentWeb's own URL
        // loader posts calls made off the main thread onto it.
        webView.loadUrl(url);
    }

    @Override
    public void reload() {
        hideError();
        webView.reload();
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        frame.removeView(webView);
        webView.destroy();
    }

    void setProgress(int progress) {
        if (indicator != null) {
            indicator.setProgress(progress);
            indicator.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    void showMainFrameError() {
        if (errorLayout == 0) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayout, frame, false);
            View retry = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
            (retry == null ? errorView : retry).setOnClickListener(v -> reload());
            frame.addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /** Web pages load in the view; with interceptUnkownUrl, other links open an app once the user agrees. */
    boolean openOtherPage(Uri uri) {
        String scheme = uri.getScheme();
        if (!interceptUnknownUrl || "http".equals(scheme) || "https".equals(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            new AlertDialog.Builder(activity)
                    .setMessage("是否打开其他应用？")
                    .setPositiveButton("打开", (d, w) -> activity.startActivity(intent))
                    .setNegativeButton("取消", null)
                    .show();
        }
        return true;
    }

    public static class CommonBuilder {
        private final AgentWeb agentWeb;

        CommonBuilder(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public CommonBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            parent.addView(agentWeb.frame, lp);
            return this;
        }

        public CommonBuilder useDefaultIndicator() {
            ProgressBar bar = new ProgressBar(agentWeb.activity, null, android.R.attr.progressBarStyleHorizontal);
            int height = (int) (3 * agentWeb.activity.getResources().getDisplayMetrics().density);
            agentWeb.frame.addView(bar, new FrameLayout.LayoutParams(-1, height));
            agentWeb.indicator = bar;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            client.agentWeb = agentWeb;
            agentWeb.webView.setWebChromeClient(client);
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            client.agentWeb = agentWeb;
            agentWeb.webView.setWebViewClient(client);
            return this;
        }

        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            agentWeb.errorLayout = layoutRes;
            agentWeb.errorClickId = clickViewId;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            // no JavaScript interface is added, so there is nothing to check
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            // ASK is the only way: openOtherPage asks before leaving
            return this;
        }

        public CommonBuilder interceptUnkownUrl() {
            agentWeb.interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(agentWeb);
        }
    }
}
