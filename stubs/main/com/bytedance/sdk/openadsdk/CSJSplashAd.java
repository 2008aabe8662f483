// Stand-in for the Pangle (CSJ) ad SDK: a splash ad; the stand-in never delivers one.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public interface CSJSplashAd {
    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);

        void onSplashAdClick(CSJSplashAd ad);
    }

    void setSplashAdListener(SplashAdListener listener);

    MediationBaseManager getMediationManager();

    void showSplashView(ViewGroup container);
}
