package com.elvedex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.norbelix.module.gdt.GdtResources;

import com.elvedex.common.AppConfig;
import com.elvedex.common.base.BaseActivity;
import com.elvedex.common.events.FlashDestroyEvent;
import com.elvedex.common.events.FlashShowEvent;
import com.elvedex.flashloader.FlashAdListener;
import com.elvedex.flashloader.FlashAdLoader;

/**
 * 开屏 activity
 */
public class FlashAdActivity extends BaseActivity {
    private FrameLayout splashContainer;
    private LinearLayout skipGroup;
    ImageView appLogo;


    /**
     * Bound to the main looper so the delayed finish runs on the UI thread. onDestroy sets it to
     * null, which is why scheduleFinish checks it first.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The ad loader reads and writes this through the listener, and onResume and onPause also
     * change it. Because of this, a resume that follows a pause finishes the screen.
     */
    public boolean adShown = false;

    private void initViews() {
        splashContainer = findViewById(GdtResources.GdtIds.splash_container);
        skipGroup = findViewById(GdtResources.GdtIds.skip_group);
        appLogo = findViewById(GdtResources.GdtIds.app_logo);

        int bannerId = GdtResources.GdtDrawables.hybanner;
        if (AppConfig.isAppSS()) {
            bannerId = GdtResources.GdtDrawables.rt_banner;
        } else if (AppConfig.isAppSSYB()) {
            bannerId = GdtResources.GdtDrawables.ssyb_banner;
        } else if (AppConfig.isAppZAO()) {
            bannerId = GdtResources.GdtDrawables.zao_banner;
        } else if (AppConfig.isAppZhun()) {
            bannerId = GdtResources.GdtDrawables.zhunbanner;
        }
        appLogo.setImageResource(bannerId);
    }

    /**
     * Replaces any pending finish with a single one after the given delay in milliseconds. Does
     * nothing once onDestroy has run.
     */
    private void scheduleFinish(long delayed) {
        if (handler != null) {
            // Clears earlier pending finishes so only the latest delay counts.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, delayed);
        }
    }

    /**
     * 开屏广告加载
     */
    private boolean loadSplashAd() {
        // The caller always gets true back; the loader reports through this listener, not through
        // the return value.
        FlashAdListener listener = new FlashAdListener() {
            @Override
            public boolean isAdShown() {
                return adShown;
            }

            @Override
            public void setAdShown(boolean shown) {
                adShown = shown;

            }

            @Override
            public void onShow() {

            }

            @Override
            public void scheduleFinish(int delayed) {
                FlashAdActivity.this.scheduleFinish(delayed);
            }
        };
        FlashAdLoader.create(this,splashContainer,listener,skipGroup).load();

        return true;
    }


    public static void start(Activity activity ) {
        // The show event is posted before the activity starts. The matching destroy event is
        // posted in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().post(new FlashShowEvent());
        Intent intent = new Intent(activity, FlashAdActivity.class);
        activity.startActivity(intent);
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GdtResources.GdtLayouts.flash_activity);
        initViews();

        loadSplashAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets the flag. Any later resume, after onPause has cleared it,
        // finishes the screen at once.
        if (adShown) {
            scheduleFinish(0);
        }
        adShown = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        adShown = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().post(new FlashDestroyEvent());
        // Drops pending finishes and nulls the handler, so a scheduleFinish call after this does
        // nothing.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed, so these keys cannot dismiss the screen; it closes through
        // scheduleFinish.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



}
