/*
 * Builds and drives an animated ad view from an AdInfo and AdConfig. The constructor reads the
 * animation style, starts downloading the animation frame images when the style is positive, and
 * builds a GifAdLayout with click, close, exposure and visibility hooks. With a positive style,
 * showAnimation does nothing until a listener is set and both a start and an end image path are
 * filled; it then scales both views by one shared factor and plays the start GIF before the end
 * view is shown. With style 0 it asks AdManager to load the ad image into the end view instead. A
 * click reports the click and then branches on the ad type.
 */
package com.dorvanor.sdk.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.dorvanor.sdk.bean.AdInfo;
import com.dorvanor.sdk.bean.AdStatReporter;
import com.dorvanor.sdk.render.AdLoadCallbacks;
import com.dorvanor.sdk.render.AdManager;
import com.dorvanor.sdk.image.ImageLoader;
import com.dorvanor.sdk.source.DataSource;
import com.dorvanor.sdk.request.ImageLoadRequest;
import com.dorvanor.sdk.drawable.GifDrawable;
import com.dorvanor.sdk.callback.RequestListener;
import com.dorvanor.sdk.target.ImageTarget;
import com.dorvanor.sdk.track.AdExposureTracker;
import com.dorvanor.sdk.util.AdLog;
import com.dorvanor.sdk.util.ImageDownloader;
import com.dorvanor.sdk.util.InteractiveAd;
import com.dorvanor.sdk.widget.AdListenerRegistry;
import com.dorvanor.sdk.widget.AnimatableAdView;
import com.dorvanor.sdk.widget.ViewMonitorView;
import com.dorvanor.sdk.download.DownloadListener;
import com.dorvanor.sdk.download.VideoDownloader;
import com.syrifen.sdk.AdConfig;
import com.syrifen.sdk.activity.DefWebActivity;
import com.syrifen.sdk.activity.WebActivity;
import com.syrifen.sdk.third.report.screen.ScreenActivity;
import com.syrifen.sdk.third.report.screen.ScreenWebActivity;
import com.syrifen.sdk.third.report.screen.view.ScreenGifView;

import java.io.File;
import java.util.List;

public class GifAdController implements AnimatableAdView, GifAdView {


    private final Context context;
    private final AdConfig adBean;
    private final AdInfo adInfo;

    private DownloadListener callback;
    private GifAdLayout animationView;
    private GifAdListener listener;
    /**
     * Guards reportExposure so the exposure URLs are sent at most once per controller; it is set
     * before the report call and never reset.
     */
    private boolean exposed = false;
    private VideoDownloader downloader;
    /**
     * Taken from adInfo, or 0 when adInfo is null. Any positive value selects the two-image
     * animation path, and 7 and 8 also choose the scaling dimension and where the end view is
     * placed.
     */
    private final int style;
    /**
     * 展示配置中是否包含 "1"
     */
    public boolean showStyleOne;
    /**
     * 展示配置中是否包含 "2"
     */
    public boolean showStyleTwo;

    public GifAdController(Context context, AdInfo adInfo, AdConfig adBean) {
        this.context = context;
        this.adInfo = adInfo;
        this.adBean = adBean;

        // A null adInfo gives style 0, so showAnimation takes the non-animation branch and reports
        // onLoadFailed.
        if (adInfo!=null){
            style = adInfo.getAnimationStyle();
            AdLog.debug("Animation float style ... " + this.style);
            if (style > 0) {
                // 加载动画帧图片
                loadAnimationImages();
            }
        }else {
            style=0;
        }

        initViews();
    }

    /**
     * Filled by the download callback in loadAnimationImages: the first style 7 or 8 image becomes
     * the start path, the first image of any other style becomes the end path, and later images
     * are ignored.
     */
    private String startImagePath, endImagePath;

    private void openLandingPage() {
        // adInfo is not null-checked here; this is reached only when getAdType returns 6, which
        // needs a non-null adInfo because getAdType returns -1 otherwise.
        if (!adInfo.hasLandingPage()) {
            return;
        }
        AdListenerRegistry.getInstance().register(this);
        // Screen activities open DefWebActivity with just the URL; any other context opens
        // WebActivity with the full AdInfo.
        if (context instanceof ScreenActivity || context instanceof ScreenWebActivity) {
            DefWebActivity.start(context, adInfo.getLandingPageUrl());
        } else {
            WebActivity.start(context, adInfo);
        }
    }

    private void applyCommonScale(ScreenGifView grVideoGifStart, ScreenGifView endGifView) {
        int cutWidth = 0;
        // cutWidth stays 0 when the layout has no parent yet or when the style is neither 7 nor 8.
        ViewGroup pr = (ViewGroup) animationView.getParent();
        if (pr != null && adInfo != null) {
            if (style == 7) {
                cutWidth = pr.getWidth();
            } else if (style == 8) {
                cutWidth = pr.getHeight();
            }
        }

        float startScale = grVideoGifStart.calculateScale(startImagePath, cutWidth);
        float endScale = endGifView.calculateScale(endImagePath, cutWidth);

        // The smaller positive scale wins so both images share one factor. For example, start 0.8
        // and end 0.5 give 0.5, and start 0.8 and end 0 give 0.8. When neither is positive, the
        // end scale is used as it is.
        float scale;
        if (startScale > 0 && endScale > 0) {
            scale = Math.min(startScale, endScale);
        } else if (startScale > 0) {
            scale = startScale;
        } else {
            scale = endScale;
        }

        grVideoGifStart.setScale(scale);
        endGifView.setScale(scale);
    }

    /**
     * 加载动画帧图片
     */
    private void loadAnimationImages() {
        // A null or empty list starts no download, so both paths stay null and the animation
        // branch of showAnimation never proceeds.
        List<AdInfo.AdImage> adImages = adInfo.getAnimationImages();
        if (adImages != null && !adImages.isEmpty()) {
            startImagePath = null;
            endImagePath = null;

            ImageDownloader downloader = new ImageDownloader(context);
            for (AdInfo.AdImage adImage : adImages) {
                downloader.add(adImage.getUrl(), adImage.getStyle());
            }
            downloader.start(new ImageDownloader.DownloadCallback() {

                @Override
                public void onFailure(String errorMsg) {
                    AdLog.debug("Animation image down failure ... errorMsg = " + errorMsg);
                }

                @Override
                public void onSuccess(String path, int style) {
                    AdLog.debug("Animation image down success ... " + path + " / style = " + style);
                    // Once both slots are filled, later successes return here, so showAnimation is
                    // not run again for extra images.
                    if (startImagePath != null && endImagePath != null) {
                        return;
                    }
                    // Example: images with styles 7 and 3 put the first path in startImagePath and
                    // the second in endImagePath.
                    if (style == 7 || style == 8) {
                        if (startImagePath == null) {
                            startImagePath = path;
                        }
                    } else {
                        if (endImagePath == null) {
                            endImagePath = path;
                        }
                    }
                    // Called on each success until both slots are filled, and it does nothing before then. A
                    // failed image is only logged, so the listener is not told.
                    showAnimation();
                }

            });
        }
    }

    /**
     * 初始所有控件
     */
    private void initViews() {
        // The layout gets the same style, so it hides the end view and close button while an
        // animation is pending.
        animationView = new GifAdLayout(context, adBean, style);
        // Only the end view takes ad clicks; the start view has no click listener.
        animationView.getGifEndView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGifClicked();
            }
        });

        // The close view exists only when the layout resolved ad type 1.
        if (animationView.getAdCloseView() != null) {
            animationView.getAdCloseView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCloseClick();
                    }
                }
            });
        }

        // A monitor child watches the layout. onShow leads to the exposure handling, and detaching
        // cancels and releases any running download.
        ViewMonitorView monitorView = new ViewMonitorView(context, animationView);
        animationView.addView(monitorView);
        monitorView.setViewMonitorListener(new ViewMonitorView.ViewMonitorListener() {

            @Override
            public void onWindowFocusChanged(boolean window) {
            }

            @Override
            public void onShow(View view) {
                onExposed();
            }

            @Override
            public void onDetached() {
                releaseDownloader();
            }

        });
        monitorView.setViewVisibilityChangedListener(new ViewMonitorView.ViewVisibilityListener() {

            @Override
            public void onVisibilityChanged(@NonNull View changedView, int visibility) {
                if (listener != null) {
                    listener.onVisibilityChanged(visibility);
                }
            }

        });

        // The gesture type is tested by substring. For example, "12" sets both flags, "3" sets
        // neither, and a missing config or empty string sets both to false.
        if (adInfo != null && adInfo.getDisplayConfig() != null && !TextUtils.isEmpty(adInfo.getDisplayConfig().getGestureType())) {
            showStyleOne = adInfo.getDisplayConfig().getGestureType().contains("1");
            showStyleTwo = adInfo.getDisplayConfig().getGestureType().contains("2");
        } else {
            showStyleOne = false;
            showStyleTwo = false;
        }
    }

    /**
     * Release video downloader
     */
    private void releaseDownloader() {
        if (downloader != null) {
            downloader.cancel();
            downloader.release(context);
            // Clearing the field makes the next startDownload build a fresh downloader.
            downloader = null;
        }
    }

    /**
     * 广告展示处理
     */
    private void onExposed() {
        // The listener hears every onShow, while reportExposure sends the exposure URLs only the
        // first time.
        if (listener != null) {
            listener.onExposed();
        }
        reportExposure();
    }

    /**
     * 点击广告处理
     */
    private void onGifClicked() {
        if (listener != null) {
            listener.onGifClick();
        }

        reportClick();

        // Any other type, including -1 for a missing adInfo, only notifies the listener and
        // reports the click.
        int adType = getAdType();
        if (adType == 2) {
            // 直接下载
            startDownload();
        } else if (adType == 9) {
            // 互动广告
            openInteractive();

        } else if (adType == 6) {
            // 打开广告落地页面
            openLandingPage();

        } else if (adType == 11) {// 互动后下载

            InteractiveAd.openForDownload(context, adInfo, new InteractiveAd.InteractiveCallback() {

                @Override
                public void onResult(int code) {
                    // The result code is ignored, so the download starts whatever code the
                    // interactive step returns.
                    startDownload();
                }
            });
        }

    }

    private void reportExposure() {
        if (exposed || adInfo == null) {
            return;
        }
        exposed = true;
        AdStatReporter.getInstance().reportExposure(context,adInfo.getExposureUrls());
    }

    private void reportClick() {
        if (adInfo == null) {
            return;
        }
        // The click point provider comes from the tracker the layout attached to the end view.
        AdStatReporter.getInstance().reportClick(context,adInfo.getClickUrls(), animationView.getScreenClickPoint());
    }

    /**
     * Start to download
     */
    private void startDownload() {
        // The downloader is reused across clicks until it is released. Its listener reads callback
        // at event time, so a callback set after the download starts still gets the later events.
        if (downloader == null) {
            downloader = new VideoDownloader();
            downloader.setListener(new DownloadListener() {

                @Override
                public void onStart() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onComplete(File file) {
                    if (callback != null) {
                        callback.onComplete(file);
                    }
                }

                @Override
                public void onProgress(long downloaded, long length) {
                    if (callback != null) {
                        callback.onProgress(downloaded, length);
                    }
                }

                @Override
                public void onError(String msg) {
                    if (callback != null) {
                        callback.onError(msg);
                    }
                }

            });
        }
        // adInfo is not null-checked here; this is reached only for ad types 2 and 11, which need
        // a non-null adInfo.
        downloader.download(context.getApplicationContext(), adInfo);
    }

    /**
     * 互动广告打开
     */
    private void openInteractive() {
        // Reached only for ad type 9, so adInfo is non-null here.
        if (!adInfo.hasInteractive()) {
            return;
        }
        InteractiveAd.open(context, adInfo);
    }

    @Override
    public void setCallback(DownloadListener callback) {
        this.callback = callback;
    }

    @Override
    public View getView() {
        return animationView;
    }

    /**
     * Returns 0 when there is no adInfo or display config.
     */
    public int getShowType() {
        if (adInfo != null && adInfo.getDisplayConfig() != null) {
            return adInfo.getDisplayConfig().getShowType();
        }
        return 0;
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public void setListener(GifAdListener listener) {
        this.listener = listener;
    }

    /**
     * 展示动画
     */
    @Override
    public void showAnimation() {
        if (style > 0) {
            // This also runs from every image download success, so the checks keep it from acting
            // before a listener is set and both images are present.
            if (listener != null && startImagePath != null && endImagePath != null) {
                try {
                    // onViewReady runs before scaling, so a parent added by the listener can
                    // supply cutWidth to applyCommonScale.
                    listener.onViewReady(animationView);
                    applyCommonScale(animationView.getGifStartView(), animationView.getGifEndView());
                    // Below Android P the start GIF is loaded here and the end GIF is loaded when
                    // it finishes. From P on, only a relayout is requested, and the switch to the
                    // end view relies on the start view's show-over listener bound in GifAdLayout.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        ImageLoader.with(context)
                                .asGif()
                                .load(new File(startImagePath))
                                .skipMemoryCache(true)
                                .listener(new RequestListener<GifDrawable>() {

                                    @Override
                                    public boolean onLoadFailed(@Nullable ImageLoadRequest e, Object model, ImageTarget<GifDrawable> target, boolean isFirstResource) {
                                        if (listener != null) {
                                            listener.onLoadFailed();
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model, ImageTarget<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if (listener != null) {
                                            listener.onLoaded();
                                            // The show is tracked only when a listener is present.
                                            AdExposureTracker.getInstance().trackShow(context,adInfo);
                                        }

                                        // A loop count of 1 makes the start animation end after
                                        // one pass, which fires onAnimationEnd and swaps in the
                                        // end view.
                                        resource.setLoopCount(1);
                                        resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {

                                            @Override
                                            public void onAnimationEnd(Drawable drawable) {
                                                super.onAnimationEnd(drawable);
                                                ImageLoader.with(context)
                                                        .asGif()
                                                        .load(new File(endImagePath))
                                                        .skipMemoryCache(true)
                                                        .into(animationView.getGifEndView());

                                                animationView.showEndView();
                                            }

                                            @Override
                                            public void onAnimationStart(Drawable drawable) {
                                                super.onAnimationStart(drawable);
                                            }

                                        });
                                        return false;
                                    }

                                })
                                .into(animationView.getGifStartView());

                    } else {
                        animationView.getGifStartView().requestLayout();

                        if (listener != null) {
                            listener.onLoaded();
                            AdExposureTracker.getInstance().trackShow(context,adInfo);
                        }

                    }
                } catch (Exception e) {
                    AdLog.error(e);
                    // The listener was checked non-null in the guard above.
                    listener.onLoadFailed();
                }
            }
        } else {
            if (adInfo == null) {
                if (listener != null) {
                    listener.onLoadFailed();
                }
                return;
            }
            // The callback is set on the shared AdManager instance just before load. On success
            // the view is handed over, marked loaded and tracked, and a listener exception is
            // turned into onLoadFailed.
            AdManager.getInstance().setCallback(new AdLoadCallbacks.AdLoadCallback() {

                @Override
                public void onSuccess() {
                    if (listener != null) {
                        try {
                            listener.onViewReady(animationView);
                            listener.onLoaded();
                            AdExposureTracker.getInstance().trackShow(context,adInfo);
                        } catch (Exception e) {
                            AdLog.error(e);
                            listener.onLoadFailed();
                        }
                    }
                }

                @Override
                public void onFailure() {
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                }

            }).load(context, adInfo.getImageUrl(), animationView.getGifEndView());
        }
    }

    @Override
    public int getAdType() {
        return adInfo == null ? -1 : adInfo.getAdType();
    }

}
