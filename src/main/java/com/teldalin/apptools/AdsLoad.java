/*
 * Starts one ad load for a type string. "NewInsert" loads a full-screen ad and ignores
 * nativeAdContainer. "InfoFlow" and "ExitApp" both load a feed ad into nativeAdContainer, with the
 * type picking its code id. Any other type does nothing.
 */
package com.teldalin.apptools;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class AdsLoad {

    public static void adsLoad(String type, Activity mAct, FrameLayout nativeAdContainer){
            switch (type){
                case "NewInsert":
                    AdsNewInsert adsNewInsert=new AdsNewInsert(mAct);
                    adsNewInsert.loadInterstitialFullAd();
                    break;
                case "InfoFlow":
                    AdsInfoFlow csjInfoFlow=new AdsInfoFlow(type,mAct,nativeAdContainer);
                    csjInfoFlow.loadNativeAd();
                    break;
                case "ExitApp":
                    Log.d("csjads", "开始加载ExitApp");
                    AdsInfoFlow csjExitInfoFlow=new AdsInfoFlow(type,mAct,nativeAdContainer);
                    csjExitInfoFlow.loadNativeAd();
                    break;
                default:
                    break;
        }
    }
}
