/*
 * Loads one feed ad through TTAdSdk and shows it inside a given FrameLayout. The constructor picks
 * the code id from the ad type. loadNativeAd() records a load event, stores the screen width and
 * requests ads, then passes the first ad returned to showFeedAd(). showFeedAd() renders the ad
 * only when its mediation manager reports express rendering, and the render-success listener swaps
 * the ad view into the container. Load, show and click events go to HiPoint.putPoint with the
 * channel and type "InfoFlow", for "ExitApp" too, and choosing dislike clears the container.
 */
package com.teldalin.apptools;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsInfoFlow {

    private TTFeedAd mTTFeedAd;
    private Activity mAct;
    private FrameLayout mFeedContainer;
    /**
     * Width in pixels, null until loadNativeAd() sets it; buildNativeAdslot() unboxes it, so it
     * must run after that assignment.
     */
    private Integer ScreenWidth;
    private String adsIdCode;

    /**
     * Only "InfoFlow" and "ExitApp" set a code id; any other type leaves adsIdCode null.
     */
    public AdsInfoFlow( String adType,Activity act, FrameLayout feedContainer) {
        this.mAct = act;
        this.mFeedContainer = feedContainer;
        switch (adType){
            case "InfoFlow":
                adsIdCode="YOUR_INFOFLOW_CODE_ID";
                break;
            case "ExitApp":
                adsIdCode="YOUR_EXITAPP_CODE_ID";
                break;
        }
    }

    /**
     * Requests up to 3 muted ads at screen width with height 0, though only the first one returned
     * is shown.
     */
    private AdSlot buildNativeAdslot(){
        return new AdSlot.Builder()
                .setCodeId(adsIdCode)
                .setImageAcceptedSize(ScreenWidth,0)
                .setAdCount(3)
                .setMediationAdSlot(
                        new MediationAdSlot.Builder().setMuted(true).build()
                ).build();
    }
    public void loadNativeAd() {
        Map<String, String> params = new HashMap<>();
        params.put("channel", AppTools.getChannel());
        params.put("type", "InfoFlow");
        HiPoint.putPoint("AdLoad", params);
        ScreenWidth = AppTools.getScreenWidthInPx();
        Log.d("csjads", "获取屏幕宽度"+ScreenWidth);
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative adNative = adManager.createAdNative(mAct);
        adNative.loadFeedAd(buildNativeAdslot(),
                new TTAdNative.FeedAdListener() {
                    // Load failures record no event and leave the container as it was.
                    @Override
                    public void onError(int code, String errMsg) {
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ads) {
                        Map<String, String> params = new HashMap<>();
                        params.put("channel", AppTools.getChannel());
                        params.put("type", "InfoFlow");
                        HiPoint.putPoint("AdLoadSuccess", params);
                        // A null or empty list shows nothing.
                        if (ads != null && ads.size() > 0) {
                            mTTFeedAd = ads.get(0);
                            showFeedAd();
                            ComplianceInfo complianceInfo = mTTFeedAd.getComplianceInfo();
                            if (complianceInfo != null) {
                                complianceInfo.getAppName();
                                complianceInfo.getAppVersion();
                                complianceInfo.getDeveloperName();
                                complianceInfo.getPrivacyUrl();
                                complianceInfo.getPermissionsMap();
                                complianceInfo.getPermissionUrl();
                                complianceInfo.getFunctionDescUrl();
                            }
                        }
                    }
                });
    }

    /**
     * Needs mTTFeedAd to be set. It attaches the dislike callback, then calls render() only for
     * express ads, and the result arrives in the listener below. Ads without a mediation manager,
     * and non-express ads, are left unrendered.
     */
    private void showFeedAd() {


        if (mTTFeedAd == null) {
            Log.i("csjads",
                    "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }

        mTTFeedAd.setDislikeCallback(mAct, getDislikeCallback());

        // 2.1通过mTTFeedAd#getMediationManager()方法查询广告mediationManager是否为空
        MediationNativeManager mediationNativeManager = mTTFeedAd.getMediationManager();
        if (mediationNativeManager == null) {
            return;
        }
        // 2. 通过 mediationManager#isExpress() 方法查询广告是否是模板渲染
        if (mediationNativeManager.isExpress()){
            mTTFeedAd.setExpressRenderListener(getExpressAdInteractionListener());
            mTTFeedAd.render();
            return;
        }

    }

    private MediationExpressRenderListener getExpressAdInteractionListener() {
        return new MediationExpressRenderListener() {
            @Override
            public void onAdClick() {
                Log.d("csjads", "feed express click");
                Map<String, String> params = new HashMap<>();
                params.put("channel", AppTools.getChannel());
                params.put("type", "InfoFlow");
                HiPoint.putPoint("AdClickSuccess", params);
            }

            @Override
            public void onAdShow() {

                Map<String, String> params = new HashMap<>();
                params.put("channel", AppTools.getChannel());
                params.put("type", "InfoFlow");
                HiPoint.putPoint("AdShowSuccess", params);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d("csjads", "feed express render fail, errCode: " + code + ", errMsg: " + msg);
            }

            // The ad view is first detached from any earlier parent, because Android will not add
            // a view that already has one. The container is then emptied so that only this ad
            // remains.
            @Override
            public void onRenderSuccess(View view, float width, float height,boolean c2sBiddingResult) {
                if (mTTFeedAd != null){
                    View adView = mTTFeedAd.getAdView();
                    AppTools.removeFromParent(adView);
                    mFeedContainer.removeAllViews();
                    mFeedContainer.addView(adView);
                }
            }
        };
    }
    private TTNativeAd.AdInteractionListener getAdInteractionListener() {
        return new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {

                Log.d("csjads", "feed click");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Log.d("csjads", "feed creative click");
            }

            @Override
            public void onAdShow(TTNativeAd ad) {

                Log.d("csjads", "feed show");
            }
        };
    }

    private TTAdDislike.DislikeInteractionCallback getDislikeCallback() {
        return new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Any dislike choice removes the shown ad from the container.
                if (mFeedContainer != null){
                    mFeedContainer.removeAllViews();
                    Log.d("csjads", "Dislike删除广告");
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        };
    }


}
