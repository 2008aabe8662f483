/*
 * Requests one feed ad from KsAdSDK for a given ad id and hands the resulting view to an ADGroup,
 * an AdCallback, or both. load is a shortcut to loadAd with no callback. loadAd checks a 15-second
 * throttle, reports the request, builds a single-ad KsScene and registers a listener. An error or
 * an empty result reports an error and signals failure to both receivers. A usable ad gets click,
 * show and dislike reporting wired up, and its view is then delivered. lastLoadTime is the only
 * state carried between calls on the same instance.
 */
package com.elvedex.loader;

import android.view.View;

import androidx.annotation.Nullable;

import com.elvedex.AdUtils;
import com.elvedex.common.MathUtils;
import com.elvedex.common.base.AppContext;
import com.elvedex.common.utils.AppUtils;
import com.elvedex.views.ADGroup;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KsLoader {
    public static final String TAG = "KsLoader";
    static Logger logger = LoggerFactory.getLogger("KsLoader");

    private boolean enabled = false;
    /**
     * Epoch milliseconds of the last request loadAd let through. The starting value 0 means the
     * first call always passes the 15000 ms check.
     */
    long lastLoadTime = 0;


    private KsLoader(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Each call builds a separate instance, so each has its own throttle timestamp.
     */
    public static KsLoader newInstance(boolean enabled) {
        return new KsLoader(enabled);
    }

    /**
     * Passes a null callback, so results reach only adGroup.
     */
    public void load(String adId, ADGroup adGroup, int width, int height) {
        loadAd(adId, adGroup, null, width, height);
    }


    public void loadAd(final String adId, final ADGroup adGroup, final AdCallback adCallback, int width, int height) {

        // Calls less than 15 s apart return here without notifying adGroup or adCallback. For
        // example, a call 10000 ms after the last one is dropped, while one at 15000 ms proceeds.
        // Math.abs makes a clock moved backwards by under 15 s also count as too soon.
        if (Math.abs(System.currentTimeMillis() - lastLoadTime) < 15000) {
            AppUtils.getLogger().debug("广点通加载时间太近");
            return;
        }

        // width arrives in dp and is converted to pixels for the scene. height is not used.
        int adWidth = MathUtils.dpToPx(AppContext.getContext(), width);

        logger.info("快手加载 adid：{},width={}", adId, adWidth);
        // The timestamp is taken before the request is sent, so even a request that later fails
        // blocks further loads for 15 s.
        lastLoadTime = System.currentTimeMillis();
        AdUtils.reportQqRequest(adId);
        // The string ad id is parsed into the long that KsScene.Builder takes, with 0 passed as
        // parseLong's second argument. adNum(1) asks for a single ad, which is why only index 0 is
        // read below.
        KsScene scene = new KsScene.Builder(MathUtils.parseLong(adId, 0))
                .width(adWidth)
                .adNum(1)
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {

            @Override
            public void onError(int code, String msg) {

                // Either receiver may be null; each is notified only when present.
                logger.info("onNoAD code:{},msg:{}", code, msg);
                AdUtils.reportQqError(adId);
                if (adGroup != null)
                    adGroup.onAdFail("KsLoader");
                if (adCallback != null) {
                    adCallback.onFail("KsLoader");
                }
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> data) {
                // Any exception while wiring or attaching the ad is only printed, and then neither
                // receiver hears success or failure.
                try {
                    // An empty result is reported as an error and signalled through onAdFail and
                    // onFail.
                    if (data == null || data.isEmpty()) {
                        AdUtils.reportQqError(adId);
                        if (adGroup != null)
                            adGroup.onAdFail("KsLoader");
                        if (adCallback != null) {
                            adCallback.onFail("KsLoader");
                        }
                        return;
                    } else {
                        KsFeedAd mFeedAd = data.get(0);
                        // A null first element returns without any success or failure signal.
                        if (mFeedAd == null) {
                            return;
                        }
                        // Clicks and shows are reported to AdUtils, a dislike is forwarded to both
                        // receivers, and the download-dialog events do nothing.
                        mFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                AdUtils.reportKuaishouClick(adId);
                            }

                            @Override
                            public void onAdShow() {
                                AdUtils.reportKuaishouShow(adId);
                            }

                            @Override
                            public void onDislikeClicked() {
                                if (adGroup != null) {
                                    adGroup.dislike();
                                }
                                if (adCallback != null) {
                                    adCallback.onDislike();
                                }
                            }

                            @Override
                            public void onDownloadTipsDialogShow() {

                            }

                            @Override
                            public void onDownloadTipsDialogDismiss() {

                            }
                        });
                        View feedView = mFeedAd.getFeedView(AppContext.getContext());
                        // The view is delivered only if it exists and has no parent yet, since a
                        // View can be attached to only one parent. Otherwise nothing is signalled.
                        // adGroup's own click listener is cleared before the view is added.
                        if (feedView != null && feedView.getParent() == null) {
                            if (adGroup != null) {
                                adGroup.setOnClickListener(null);
                                adGroup.addAdView(feedView);
                            }
                            if (adCallback != null) {
                                adCallback.onSuccess(feedView);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
