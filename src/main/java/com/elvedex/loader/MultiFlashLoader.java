/*
 * Requests several CSJ express ads in one call and renders each one that arrives, naming it by its
 * position in the returned list. A whole-request error or an empty list reaches onFail once.
 * Otherwise each ad ends in onSuccess or onItemFail with its own index, so the caller may get
 * several results in any order. Requests, errors, clicks and impressions are all reported to
 * AdUtils under the ad id.
 */
package com.elvedex.loader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elvedex.AdUtils;

import java.util.List;

import cn.norbelix.module.csj.CsjAdManager;

/** Loads several CSJ express ads for the multi-ad flash; each rendered one is reported by its index. */
public class MultiFlashLoader {
    /**
     * This is the count asked for per request; the loop below walks the returned list's size, not
     * this number.
     */
    private static final int AD_COUNT = 3;
    private final TTAdNative adNative;

    public interface MultiFlashLoadCallback {
        void onFail(String message);

        void onItemFail(String message, int index);

        void onSuccess(View view, int index);

        void onDislike(int index);

        ViewGroup getViewGroup();
    }

    private MultiFlashLoader(Activity activity) {
        adNative = CsjAdManager.getAdManager().createAdNative(activity);
    }

    public static MultiFlashLoader newInstance(Activity activity) {
        return new MultiFlashLoader(activity);
    }

    public void loadAd(final String adId, final MultiFlashLoadCallback callback, int width, int height) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, 0).setAdCount(AD_COUNT).build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The SDK error code is dropped; only its message reaches the caller.
                AdUtils.reportToutiaoError(adId);
                callback.onFail(msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    callback.onFail("no ad");
                    return;
                }
                for (int i = 0; i < ads.size(); i++) {
                    // The index is copied into a final local so each listener keeps the position
                    // of its own ad.
                    final int index = i;
                    TTNativeExpressAd ad = ads.get(i);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            AdUtils.reportToutiaoClick(adId);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            AdUtils.reportToutiaoShow(adId);
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // One ad failing to render does not stop the others; the caller must
                            // track which indexes are still pending.
                            callback.onItemFail(msg, index);
                        }

                        @Override
                        public void onRenderSuccess(View view, float w, float h) {
                            callback.onSuccess(view, index);
                        }
                    });
                    // An ad reaches the callback only through these render results, so each must
                    // be rendered.
                    ad.render();
                }
            }
        });
        // The request is reported after the load call is issued, not after its answer.
        AdUtils.reportToutiaoRequest(adId);
    }
}
