/*
 * Builds a banner-style express ad from an AdConfig and an AdInfo, and connects the banner's
 * clicks, close button and visibility monitor to the base class hooks onAdClick, onCloseClick,
 * onAdShow and onAdDismiss. The constructor creates the ExpressBannerView and passes it to
 * setupAdView. Later, bindAd fills the title and subtitle from adData and asks AdManager to load
 * the image into the banner. A successful load reports onRenderSuccess and then afterRender, and a
 * failure reports onRenderFail; when no interactionListener is set, neither path does anything.
 */
package com.dorvanor.sdk.express;

import android.content.Context;
import android.view.View;

import com.dorvanor.sdk.model.AdInfo;
import com.dorvanor.sdk.ad.AdLoadCallbacks;
import com.dorvanor.sdk.ad.AdManager;
import com.dorvanor.sdk.monitor.ViewMonitorView;
import com.syrifen.sdk.AdConfig;

public class ExpressAdView extends ExpressBaseView {
    private AdConfig adInfo;
    private ExpressBannerView adView;

    public ExpressAdView(Context context, AdConfig adInfo, AdInfo adExtInfo) {
        super(context, adExtInfo);
        this.adInfo = adInfo;
        initViews();
    }

    private void initViews() {
        // adData is the AdInfo handed to super, so the superclass constructor must have stored it
        // before this runs; its style type chooses the banner layout.
        adView = new ExpressBannerView(context, adInfo, adData.getStyleType());

        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick();
            }
        });

        adView.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });

        // reuse an already attached monitor, otherwise attach a new one
        ViewMonitorView viewMonitorView = findViewMonitor(adView);
        if (viewMonitorView == null) {
            viewMonitorView = new ViewMonitorView(context, adView);
            adView.addView(viewMonitorView);
        }

        // Visibility changes are ignored here; only onShow and onDismiss reach the base class.
        viewMonitorView.setViewMonitorListener(new ViewMonitorView.ViewMonitorListener() {
            @Override
            public void onShow(View view) {
                onAdShow();
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
            }


            @Override
            public void onDismiss() {
                onAdDismiss();
            }
        });
        // Called last, once clicks and the monitor are wired, so the view handed over is complete.
        setupAdView(adView);
    }

    private void loadAd() {

        adView.getTitleView().setText(adData.getTitle());
        adView.getSubtitleView().setText(adData.getDescription());

        // setListener returns the manager, which lets loadImage be chained after it, so the
        // callbacks are in place before the image request starts.
        AdManager.getInstance().setListener(new AdLoadCallbacks.AdLoadCallback() {
            @Override
            public void onSuccess() {
                if (interactionListener != null) {
                    interactionListener.onRenderSuccess(adView);
                    // afterRender runs only after a listener has been told of success, so it is
                    // skipped when no listener is set.
                    afterRender();
                }
            }

            @Override
            public void onFailed() {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(adView);
                }
            }
        }).loadImage(context, adData.getImageUrl(), adView.getAdImage());
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void bindAd() {
        loadAd();
    }
}
