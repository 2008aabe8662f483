package com.elvedex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.elvedex.common.base.BaseActivity;
import com.elvedex.views.TitleView;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import res.R;

/**
 * Shows a page in an embedded web view. The url, an optional title and an optional title bar color
 * come from intent extras.
 */
public class WebActivity extends BaseActivity {
    static Logger LOG = LoggerFactory.getLogger("WebViewActivity");

    private static final String KEY_TITLE_COLOR = "TITLE_COLOR";
    private static final String KEY_TITLE = "TITLE";
    private static final String KEY_URL = "url";
    String url = null;
    String title = null;
    /**
     * -1 means no color was given, and the title bar keeps its layout color. Opaque white is also
     * -1 as an ARGB int, so it cannot be requested.
     */
    int titleColor = -1;
    LinearLayout webContainer;
    TitleView titleView;
    com.just.agentweb.AgentWeb agentWeb;
    View errorView;



    /**
     * Missing extras leave url and title null and the color at -1.
     */
    private void readIntentExtras() {
        url = getIntent().getStringExtra(KEY_URL);
        LOG.info("url:{}", url);
        title = getIntent().getStringExtra(KEY_TITLE);
        titleColor = getIntent().getIntExtra(KEY_TITLE_COLOR, -1);
    }

    private void initViews() {
        titleView = findViewById(R.id.title_view);
        webContainer = findViewById(R.id.web_container);

        // Refresh reloads the page and scrolls back to the top.
        titleView.setRefreshAction(R.drawable.refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agentWeb.getUrlLoader().reload();
                agentWeb.getWebCreator().getWebView().scrollTo(0, 0);
            }
        });
        titleView.setBackAction(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setCloseAction(R.drawable.close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (titleColor != -1) {
            findViewById(R.id.ll_title).setBackgroundColor(titleColor);
            LOG.info("设置主题色：{}", titleColor);
        }

        // A failure here is printed and ignored, so the page still opens.
        try {
            com.download.library.DownloadImpl.getInstance().with(getApplication());
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        // -1, -1 is MATCH_PARENT in both directions, so the web view fills the container.
        agentWeb = com.just.agentweb.AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator().setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.http_net_error, R.id.net_error)
                .setSecurityType(com.just.agentweb.AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb().ready()
                .go(url);
        WebSettings settings = agentWeb.getWebCreator().getWebView().getSettings();
        settings.setUseWideViewPort(true);
        // With no cache, every open and every refresh fetches the page from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        LOG.info("webUrl:{}", url);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);

    }


    /**
     * Pass -1 as titleColor to keep the default bar color.
     */
    public static void start(Context context, String url, String title, int titleColor) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE_COLOR, titleColor);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    public static void start(Context context, String url, String title) {
        start(context, url, title, -1);

    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // On API 21 to 25 inclusive the override configuration is dropped. On every other version
        // it is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity and resumed before super.onResume.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the activity's own onDestroy.
        agentWeb.getWebLifeCycle().onDestroy();
    }

    private void showError(boolean show) {
    }

    @Override
    public void onBackPressed() {
        if (!agentWeb.back()) {
            super.onBackPressed();
        }

    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LOG.info("onReceivedError befor 6.0 ");
            // From API 23 on, this older callback only logs. Errors there are left to the
            // request-based overload below.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                return;
            }
            showError(true);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int statusCode = errorResponse.getStatusCode();
            LOG.info("onReceivedHttpError statusCode:{}", statusCode);
            // Only 404 and 500 count. Other HTTP errors leave the page as it is.
            if (404 == statusCode || 500 == statusCode) {
                showError(true);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LOG.info("onReceivedError isForMainFrame:{}", request.isForMainFrame());
            // Failures of subresources are ignored; only main-frame errors count.
            if (request.isForMainFrame()) {
                showError(true);
            }
        }
    };


    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String titleSrc) {
            super.onReceivedTitle(view, titleSrc);
            // An empty title keeps the current one. The fixed brand text and every hyphen are
            // removed, so "A-B" becomes "AB".
            if (titleView != null && !TextUtils.isEmpty(titleSrc)) {
                if (titleSrc.contains("彩云天气")) {
                    titleSrc = titleSrc.replace("彩云天气", "");
                }
                titleSrc = titleSrc.replace("-", "");
                titleView.setTitle(titleSrc);

            }
        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        readIntentExtras();
        initViews();
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.content_view));

        LOG.info("onCreate.....url:{}", url);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Loads the new url in this same instance. Title and color extras of the new intent are
        // not read.
        url = intent.getStringExtra(KEY_URL);
        if (agentWeb != null) {
            agentWeb.getUrlLoader().loadUrl(url);
        }
    }
}
