/*
 * Shows a splash ad passed in through a static field, then moves to the home screen and closes
 * itself. start stores the ad and launches this activity, and onResume shows the ad the first
 * time, arming a timer that forces the move home after 10 seconds. Ad close and the timer both
 * lead to goHomePageFromOpenScreen, which cancels the timer and clears the stored ad.
 */
package com.teldalin.hycalendar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.beltero.mainsdk.activitys.HomeActivity;
import com.elvedex.common.base.BaseActivity;

public class SplashOpenScreenActivity extends BaseActivity {
    /**
     * Static so start can hand the ad over before this activity exists. It is cleared on leaving,
     * so each later start must supply a new ad.
     */
    private static CSJSplashAd csjSplashAd;
    private FrameLayout adContainer;

    private Handler mHandler;
    private Runnable mRunable;

    /**
     * Seconds become milliseconds here: with 10 the runnable runs on the main thread after 10000
     * ms.
     */
    private void initHandler(final int second) {
        mHandler = new Handler(Looper.getMainLooper());
        mRunable = new Runnable() {
            @Override
            public void run() {
                Log.i("csjads", second + "秒必进首页");
                goHomePageFromOpenScreen();
            }
        };
        mHandler.postDelayed(mRunable, second * 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_open_screen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adContainer = (FrameLayout) findViewById(R.id.adContainerFragment);
        // Only showSplashAd sets mHandler, so the ad is shown once. A resume after returning from
        // an ad click does not show it again.
        if (mHandler == null) {
            showSplashAd(csjSplashAd, adContainer);
        }
    }

    public static void start(BaseActivity context, CSJSplashAd splashAd) {
        csjSplashAd = splashAd;
        Intent intent = new Intent(context, SplashOpenScreenActivity.class);
        context.startActivity(intent);
    }

    public void goHomePageFromOpenScreen() {
        // Relies on initHandler having run. Dropping the pending runnable stops the timer from
        // opening home a second time.
        mHandler.removeCallbacks(mRunable);
        csjSplashAd = null;
        HomeActivity.start(this);
        finish();
    }

    private void showSplashAd(CSJSplashAd splashAd, FrameLayout frameLayout){
        // The timer is armed before the null check, so a missing ad or container still reaches
        // home after 10 seconds.
        initHandler(10);//10秒后要进入首页

        if (splashAd == null || frameLayout == null) {
            return;
        }
        splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                Log.d("csjads", "开屏广告start");
                //开屏广告展示后，可以获取ecpm
                MediationBaseManager mediationManager = splashAd.getMediationManager();
                if (mediationManager != null) {
                    MediationAdEcpmInfo ecpm = mediationManager.getShowEcpm();
                    if (ecpm != null) {
                        ecpm.getEcpm();//ecpm信息
                        ecpm.getSdkName();//平台
                        ecpm.getSlotId();//代码位
                    }
                }
            }
            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                Log.d("csjads", "开屏广告end");
                goHomePageFromOpenScreen();
            }
            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                Log.i("csjads", "开屏广告被点击了");
                // Removing before reposting restarts the full 10000 ms from the click rather than
                // keeping the time left.
                mHandler.removeCallbacks(mRunable);
                mHandler.postDelayed(mRunable, 10000);//点击开屏后，又有10秒钟进入首页的时机
            }
        });
        // The listener is set first, so show and close events from this view are caught.
        splashAd.showSplashView(frameLayout);
    }
}
