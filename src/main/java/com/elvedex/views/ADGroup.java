/*
 * Shows one ad at a time in a slot and refreshes it. loadAd checks that the slot is allowed, then,
 * on a background executor, reads the slot's configuration and picks a ConfigOrder with a weighted
 * random draw. dispatchSdk then picks the provider named at the current sdkIndex and starts that
 * loader with this view. onAdFail re-enters loadAd, which keeps currentConfig and moves on to the
 * next provider. EventBus time ticks reset sdkIndex and reload when the view is showing, or when
 * the last ad is old enough. adId, sdkIndex and currentConfig are written on the executor thread
 * and read on the main thread.
 */
package com.elvedex.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvedex.AdUtils;
import com.elvedex.caiyundata.Global;
import com.elvedex.common.ActivityHolder;
import com.elvedex.common.ScreenSize;
import com.elvedex.common.base.AppContext;
import com.elvedex.common.utils.AppUtils;
import com.elvedex.loader.BaiduLoader;
import com.elvedex.loader.GdtLoader;
import com.elvedex.loader.KsLoader;
import com.elvedex.loader.TTAdLoader;
import m.AppRes;
import o2.ConfigHelper;
import com.elvedex.addata.response.advertisement.AdvertiseConfig;
import com.elvedex.events.AdTimeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A FrameLayout whose inflated layout holds adContainer, where the ad view goes, and padView. Both
 * constructors run initView, so both children exist before any other method is used.
 */
public class ADGroup extends FrameLayout {
    public ADGroup(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ADGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    Logger logger = LoggerFactory.getLogger("ADGroup");
    View currentAdView;
    View padView;
    FrameLayout adContainer;
    boolean attached = false;
    /**
     * The default of 375 dp is replaced in initView by the real screen width converted to dp.
     * Loaders usually get screenWidth - screenPad, for example 375 - 10 = 365.
     */
    int screenWidth = 375;
    int screenPad = 10;
    /**
     * Starts at construction time, so the first tick measures the age from when the view was
     * created.
     */
    long lastLoadTime = System.currentTimeMillis();
    /**
     * Kept across loadAd calls. A new order is chosen only when sdkIndex is 0 or this is null, so
     * retries after a failure walk through the same order.
     */
    AdvertiseConfig.Config.ConfigOrder currentConfig;
    boolean downloadDialog = true;
    //可见性：0 可见 4 不可见 8 消失，-1 表示尚未回调
    int windowVisibility = -1;
    int visibility = -1;
    String adId;
    /**
     * Index of the next order slot to try, from 0 to 3. At 4 or more, no provider is chosen.
     */
    int sdkIndex = 0;
    /**
     * Set only in loadAd. isLoaded reports it.
     */
    boolean loading = false;
    boolean showPad = true;

    /**
     * Reads order1 to order4 by sdkIndex and matches the name against four lowercase provider
     * names, ignoring case. A null config, a null or unknown name, or an index past 3 starts no
     * loader, which also ends the chain of retries.
     */
    private void dispatchSdk(AdvertiseConfig.Config.ConfigOrder config) {
        AppUtils.getLogger().debug("开始加载广告");
        if (config != null) {
            String sdk = null;
            if (sdkIndex == 0) {
                sdk = config.getOrder1();
            } else if (sdkIndex == 1) {
                sdk = config.getOrder2();
            } else if (sdkIndex == 2) {
                sdk = config.getOrder3();
            } else if (sdkIndex == 3) {
                sdk = config.getOrder4();
            }
            // Incremented before matching, so the next onAdFail tries the following slot even when
            // this one was empty. For example, index 0 reads order1 and leaves 1.
            sdkIndex++;

            if (sdk != null && sdk.toLowerCase().equals("tencent")) {
                loadGdtAd();
                return;
            } else if (sdk != null && sdk.toLowerCase().equals("pangolin")) {
                loadCsjAd();
                return;
            } else if (sdk != null && sdk.toLowerCase().equals("baidu")) {
                loadBaiduAd();
                return;
            } else if (sdk != null && sdk.toLowerCase().equals("ks")) {
                loadKsAd();
                return;
            }

        }
        logger.info("三中方案均尝试一次 不用再次查询sdk");
    }

    /**
     * Unwraps the ContextWrapper chain until it finds an Activity. It returns null when the chain
     * ends at a context that is not a wrapper, or when an exception is thrown.
     */
    public static Activity getActivity(Context context) {
        try {
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initView(Context context) {
        // Inflates into this view, which must happen before the findViewById calls below can find
        // the children.
        LayoutInflater.from(context).inflate(AppRes.LayoutRes2.ad_group_layout, this);
        adContainer = findViewById(AppRes.IdRes.ad_group);
        padView = findViewById(AppRes.IdRes.pad);
        screenWidth = ScreenSize.px2dp(context, ScreenSize.getScreenWidth(context));
        setBackgroundColor(Color.WHITE);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    private void loadBaiduAd() {
        String mPosId = ConfigHelper.getBaiduPosId(adId);
        // Each loader returns quietly when the slot has no position id for its provider. Nothing
        // is added and no retry follows.
        if (TextUtils.isEmpty(mPosId)) return;
        logger.info("baidu :{}", adId);

        BaiduLoader.newInstance(downloadDialog).load(mPosId, this, null, screenWidth - screenPad, 0);
    }

    private void loadCsjAd() {
        String mPosId = ConfigHelper.getCsjPosId(adId);
        if (TextUtils.isEmpty(mPosId)) return;
        logger.info("csj :{}", adId);
        TTAdLoader.newInstance().load(mPosId, this, screenWidth - screenPad, 0);

    }

    private void loadGdtAd() {
        String mPosId = ConfigHelper.getGdtPosId(adId);
        if (TextUtils.isEmpty(mPosId)) return;

        logger.info("gdt :{}", adId);
        // This loader is given an Activity. When the view's context does not unwrap to one, the
        // top activity from ActivityHolder is used, which may still be null.
        Activity activity = getActivity(getContext());
        if(activity == null){
            activity = ActivityHolder.getInstance().getTopActivity();
        }
        GdtLoader.newInstance(downloadDialog).load(mPosId, this, screenWidth - screenPad, 0, activity);
    }

    private void loadKsAd() {
        String mPosId = ConfigHelper.getKsPosId(adId);
        if (TextUtils.isEmpty(mPosId)) return;
        logger.info("ks :{},width={}", adId, getMeasuredWidth());
        int width = screenWidth;
        // Only these three slot ids subtract screenPad. Other slots pass the full screenWidth.
        if ("ad_exit_app".equals(adId) || "ad_exit_video".equals(adId) || "ad_baping".equals(adId)) {
            width = screenWidth - screenPad;
        }
        KsLoader.newInstance(downloadDialog).load(mPosId, this, width, 0);
    }

    /**
     * Clears the shown ad and stores the time under adId. padView keeps its visibility.
     */
    public void dislike() {
        logger.info("disLike");
        adContainer.removeAllViews();
        AppUtils.saveDislikeTime(adId, System.currentTimeMillis());
    }

    public boolean isLoaded() {
        return loading;
    }

    public void loadAd(String id) {

        logger.info("loadAd is Called :{}", id);
        // Returns without loading, and without setting loading, whenever AdUtils.isAdAllowed(id)
        // is false.
        if (!AdUtils.isAdAllowed(id)) {
            return;
        }
        // Set before the null check, so a null id that passes isAdAllowed still marks the view as
        // loading.
        loading = true;
        if (id == null) {
            logger.info("广告位id不存在");
            AppUtils.getLogger().debug("广告位id不存在 .......");
            return;
        }

        // Registers only when attached. Otherwise onAttachedToWindow registers later.
        if (attached) {
            registerEventBus();
        }

        AppUtils.getLogger().debug("开始分析广告策略");

        AppContext.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // adId is assigned on the executor thread, so an onAdFail or dislike arriving
                // before this runs still sees the previous id.
                adId = id;
                AdvertiseConfig.Config slot = Global.create().getAdvertiseConfig(id);
                if (slot != null && slot.getConfig() != null && slot.getConfig().size() != 0) {
                    //概率算法
                    double percent = Math.random();
                    //第一次显示广告，或者当前没有广告配置时，设置当前广告配置
                    if (sdkIndex == 0 || currentConfig == null) {
                        AdvertiseConfig.Config.ConfigOrder config = slot.getConfig().get(0);
                        if (config == null || percent > config.getWeight()) {
                            if (slot.getConfig().size() > 1) {
                                currentConfig = slot.getConfig().get(1);
                            } else {
                                AppUtils.getLogger().debug("策略问题  2.......");
                                // With a single config and a losing draw, currentConfig keeps its
                                // earlier value, which may be null.
                                logger.info("无可用配置{}", adId);
                            }
                        } else {
                            currentConfig = config;
                        }
                    } else {
                        // A retry in progress: the existing currentConfig is reused so dispatchSdk
                        // continues from sdkIndex.
                        AppUtils.getLogger().debug("策略问题  3.......");
                    }

                    if (currentConfig != null) {
                        // Runs on the executor thread, so the loaders are started off the main
                        // thread.
                        dispatchSdk(currentConfig);
                    } else {
                        AppUtils.getLogger().debug("策略问题  4.......");
                    }
                } else {
                    AppUtils.getLogger().debug("策略问题  1.......");
                }
            }
        });
    }

    /**
     * 加载失败时尝试下一个platform
     *
     * @param platform
     */
    public void onAdFail(String platform) {
        logger.info("onFail:{},id:{}", platform, adId);
        // Re-enters loadAd with the same adId. Because sdkIndex is above 0, selection is skipped
        // and the next order slot is tried.
        loadAd(adId);
    }

    public void addAdView(View view) {
        logger.info("设置新ad");
        if (currentAdView != null) {
            currentAdView = null;
        }
        // When attached, the new view is always added. When detached, it is added only if the
        // container is empty, so a detached group ignores later ads once it holds one.
        if (attached) {
            if (showPad && padView.getVisibility() != VISIBLE) {
                padView.setVisibility(VISIBLE);
            }
            adContainer.addView(view);
            lastLoadTime = System.currentTimeMillis();
            currentAdView = view;
        } else {
            int count = adContainer.getChildCount();
            if (count == 0) {
                adContainer.addView(view);
                currentAdView = view;
                lastLoadTime = System.currentTimeMillis();
                if (showPad) {
                    padView.setVisibility(VISIBLE);
                }
            }
        }

        //只保留新添加的广告view
        int count = adContainer.getChildCount();
        // Removes every child except the one just passed in, leaving the newest ad as the only
        // child.
        logger.info("group.childCount:{}", count);
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                View child = adContainer.getChildAt(i);
                if (child != view) {
                    adContainer.removeView(child);
                }
            }
        }
    }

    public void unregisterEventBus() {
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;

        // Unregistering first makes sure the view ends up registered exactly once.
        unregisterEventBus();
        registerEventBus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;

        // Unregistering here stops ticks while the view is off the window.
        unregisterEventBus();
        logger.error("onDetachedFromWindow");
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void onTimeTick(AdTimeEvent event) {
        try {
            // abs guards against the clock moving backwards. The limit is 15 * 60 * 1000 = 900000
            // ms.
            long timespan = System.currentTimeMillis() - lastLoadTime;
            boolean overOneHour = false;
            timespan = Math.abs(timespan);
            if (timespan > 15 * 60 * 1000) {
                overOneHour = true;
            }
            // && binds tighter than ||, so this reads as (attached and both visible) or stale. An
            // ad 20 minutes old reloads even while the view is hidden.
            if (attached && visibility == View.VISIBLE && windowVisibility == View.VISIBLE || overOneHour) {
                // Resetting to 0 makes loadAd choose a fresh order and start again at order1.
                sdkIndex = 0;
                loadAd(adId);
            } else {
                logger.info("notloadAd:{}", adId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        logger.error("onViewRemoved");
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Stays -1 until the first callback, so until then ticks reload only for stale ads.
        this.visibility = visibility;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.windowVisibility = visibility;
    }

    public void setGroupMinHeight(int h) {
        adContainer.setMinimumHeight(h);
    }

    public void setScreenPad(int pad) {
        // Takes effect at the next load, through the width passed to the loaders.
        screenPad = pad;
    }

    public void setShowPad(boolean show) {
        showPad = show;
    }

    public void setmDownloadDialog(boolean downloadDialog) {
        // Passed to the Baidu, Gdt and Ks loader factories but not to TTAdLoader.
        this.downloadDialog = downloadDialog;
    }
}
