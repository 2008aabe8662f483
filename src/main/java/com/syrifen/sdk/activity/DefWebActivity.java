/*
 * Shows an ad web page in a WebAdView under a title bar with back and close buttons. start()
 * launches it with marker extras that leave the recents entry alone. startWithInfo() opens a
 * separate document task labelled with the given name and a Glide-loaded icon. When the intent
 * carries a positive countdown_time, a one-second timer hides both buttons and swallows key
 * presses until it ends. The countdown listener comes from AdDataBridge and is told when the
 * countdown ends and when the screen is destroyed.
 */
package com.syrifen.sdk.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvanor.sdk.R;
import com.dorvanor.sdk.common.AdDataBridge;
import com.dorvanor.sdk.common.AdListenerRegistry;
import com.dorvanor.sdk.common.AdWebView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvanor.sdk.utils.AdLog;

import nativead.NativeAd;

/**
 * WebView容器界面——带标题栏、返回按钮、关闭按钮和倒计时
 *
 * 传入countdown_time时，倒计时期间隐藏关闭和返回按钮并屏蔽返回键，
 * 倒计时结束后通知回调。
 */
public class DefWebActivity extends Activity implements View.OnClickListener {

    /** WebView广告视图 */
    WebAdView adView;
    /** 标题栏文本视图 */
    private TextView titleView;
    /** 倒计时文本显示视图 */
    private TextView countdownView;
    /** WebView容器布局 */
    private FrameLayout webContainer;
    /** 倒计时秒数 */
    private int countdownTime;
    /** 倒计时完成回调 */
    private NativeAd.InteractionListener finishCallback;
    /** 倒计时进行中标志，true时禁用返回键 */
    private boolean counting = false;
    /** 倒计时计时器 */
    private CountDownTimer countdownTimer;

    /** 按传入的名称和图标设置最近任务列表中的标题和图标 */
    private void applyTaskDescription() {
        // setTaskDescription exists only from API 21, so older devices skip the recents label
        // entirely.
        if (Build.VERSION.SDK_INT >= 21) {
            String name = getIntent().getStringExtra("name");
            String icon = getIntent().getStringExtra("icon");
            // start() writes "999abc" into both extras, and if either extra holds it the recents
            // entry is left as is. startWithInfo with a null name passes this test, gets the fixed
            // default label and icon, and then skips the Glide load below.
            if (!"999abc".equals(name) && !"999abc".equals(icon)) {
                Resources resources = getResources();
                int defaultIcon = R.drawable.wgs_sdk_icon_ad_def;
                Bitmap bitmap = BitmapFactory.decodeResource(resources, defaultIcon);
                setTaskDescription(new ActivityManager.TaskDescription("\u70ed\u70b9\u8d44\u8baf", bitmap));
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(icon)) {
                    // The default label and icon are already set while the icon URL loads. Once
                    // Glide returns the bitmap, the entry is replaced with the given name and that
                    // bitmap.
                    Glide.with(this).asBitmap().load(icon).placeholder(defaultIcon).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            DefWebActivity.this.setTaskDescription(new ActivityManager.TaskDescription(name, resource));
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.bxm_sdk_iv_close) {
            finish();
        } else if (i == R.id.bxm_sdk_iv_back) {
            handleBack();
        }
    }

    /**
     * 启动默认WebView界面（使用默认图标和名称）
     *
     * @param context 上下文
     * @param url     H5页面URL
     */
    public static void start(Context context, String url) {
        // Any exception from startActivity is logged and swallowed, so the caller gets no failure
        // signal.
        try {
            Intent intent = new Intent(context, DefWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("name", "999abc");
            intent.putExtra("icon", "999abc");
            context.startActivity(intent);
        } catch (Exception e) {
            AdLog.error(e);
        }
    }

    /**
     * 启动自定义WebView界面（带标题和图标）
     *
     * @param context 上下文
     * @param url     H5页面URL
     * @param name    任务名称
     * @param icon    图标URL
     */
    public static void startWithInfo(Context context, String url, String name, String icon) {
        try {
            Intent intent = new Intent(context, DefWebActivity.class);
            // FLAG_ACTIVITY_NEW_DOCUMENT gives each launch its own recents entry, which is where
            // applyTaskDescription's label shows. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
            // context start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            intent.putExtra("name", name);
            intent.putExtra("icon", icon);
            context.startActivity(intent);
        } catch (Exception e) {
            AdLog.error(e);
        }
    }

    /**
     * 启动倒计时机制
     * 倒计时期间隐藏关闭和返回按钮，禁用返回键
     */
    private void startCountdown() {
        // countdown_time is in seconds. A value of 0 or less means no countdown, so the buttons
        // stay visible, keys work and finishCallback stays null.
        if (countdownTime <= 0) return;
        counting = true;
        // The listener is copied out before the bridge is cleared, so this screen keeps its own
        // reference while the shared holder is emptied.
        finishCallback = AdDataBridge.getInstance().getNativeAdListener();
        AdDataBridge.getInstance().clear();
        findViewById(R.id.bxm_sdk_iv_close).setVisibility(View.INVISIBLE);
        findViewById(R.id.bxm_sdk_iv_back).setVisibility(View.INVISIBLE);
        countdownView.setVisibility(View.VISIBLE);
        // The timer runs countdownTime seconds in milliseconds and ticks each second.
        // millisUntilFinished / 1000 truncates, so 4980 ms left shows 4.
        countdownTimer = new CountDownTimer(countdownTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                countdownView.setText(seconds + "秒");
            }

            @Override
            public void onFinish() {
                // Clearing counting is what lets onKeyDown pass keys through again.
                counting = false;
                findViewById(R.id.bxm_sdk_iv_close).setVisibility(View.VISIBLE);
                findViewById(R.id.bxm_sdk_iv_back).setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
                if (finishCallback != null) {
                    finishCallback.onCountdownFinish();
                }
            }
        }.start();
    }

    /** 处理返回——优先返回WebView历史，否则关闭当前界面 */
    private void handleBack() {
        if (adView != null && adView.canGoBackPage()) {
            adView.goBackPage();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must come before the findViewById calls. countdownView and countdownTime
        // must be set before startCountdown reads them.
        setContentView(R.layout.wgs_layout_sdk_web_activity);
        applyTaskDescription();
        titleView = findViewById(R.id.bxm_sdk_tv_title);
        countdownView = findViewById(R.id.bxm_sdk_tv_countdown_time);
        findViewById(R.id.bxm_sdk_iv_close).setOnClickListener(this);
        findViewById(R.id.bxm_sdk_iv_back).setOnClickListener(this);
        webContainer = findViewById(R.id.bxm_sdk_web_container);
        countdownTime = getIntent().getIntExtra("countdown_time", 0);

        String url = getIntent().getStringExtra("url");

        adView = new WebAdView(this, url, null, new AdWebView.WebCallback() {
            @Override
            public void onPageStart() {
            }

            @Override
            public void onPageFinish() {
            }

            @Override
            public void onTitle(String title) {
                titleView.setText(title);
            }
        });
        // Emptied first so the new WebAdView is the container's only child.
        webContainer.removeAllViews();
        webContainer.addView(adView);
        adView.loadPage();
        startCountdown();
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish, and so onCountdownFinish, from firing after the screen is
        // destroyed.
        if (countdownTimer != null)
            countdownTimer.cancel();
        if (adView != null)
            adView.destroyPage();
        AdListenerRegistry.getInstance().clear();
        // finishCallback is set only when a countdown started, so onPageClose is sent only for
        // screens opened with a positive countdown_time.
        if (finishCallback != null)
            finishCallback.onPageClose();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While counting, every key is consumed, not only back, and the WebView history check is
        // skipped.
        if (counting) return true; // 倒计时期间禁止返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adView != null && adView.canGoBackPage()) {
                adView.goBackPage();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resumePage();
        }
    }
}
