/*
 * Process-wide singleton over the ByteDance content SDK, DPSdk. init chooses a settings file for
 * the app variant, starts AppLog with the app's channel, then initialises DPSdk with its own
 * AppLog setup turned off. The other methods forward their parameters and callbacks unchanged to
 * the widget factory, fetching DPSdk.factory() on every call rather than caching it. The class
 * holds no state besides the singleton and its logger.
 */
package com.elvedex.dpsdk;

import android.app.Application;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetBannerParams;
import com.bytedance.sdk.dp.DPWidgetBubbleParams;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.elvedex.common.AppConfig;
import com.elvedex.common.utils.AppUtils;

import com.bytedance.applog.InitConfig;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DPHolder {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile DPHolder instance;
    Logger log = LoggerFactory.getLogger("DPHolder");

    private DPHolder() {
    }

    private IDPWidgetFactory factory() {
        return DPSdk.factory();
    }

    public static DPHolder getInstance() {
        if (instance == null) {
            synchronized (DPHolder.class) {

                // The second check inside the lock lets only one of two threads that both passed
                // the first check construct the instance.
                if (instance == null) {
                    instance = new DPHolder();
                }
            }
        }
        return instance;
    }

    /**
     * IDPWidget-DoubleFeed
     */
    public IDPWidget createDoubleFeed2(DPWidgetGridParams params) {
        return factory().createDoubleFeed(params);
    }

    /**
     * IDPWidget-Draw
     */
    public IDPWidget createDraw2(DPWidgetDrawParams params) {
        return factory().createDraw(params);
    }

    /**
     * IDPWidget-Grid
     */
    public IDPWidget createGrid2(DPWidgetGridParams params) {
        return factory().createGrid(params);
    }


    public IDPWidget createNewsOneTab2(DPWidgetNewsParams params) {
        return factory().createNewsOneTab(params);
    }


    public IDPWidget createNewsTabs2(DPWidgetNewsParams params) {
        return factory().createNewsTabs(params);
    }


    /**
     * The news item id and group are passed to the SDK unchanged, together with the news params.
     */
    public void enterNewsDetail2(DPWidgetNewsParams params, long id, String group) {
        factory().enterNewsDetail(params, id, group);
    }

    /**
     * 初始化
     */
    public void init(Application app) {
        log.info("init dpholder");
        // The default settings file; it stays in use when isAppHy is true or when none of the
        // other variant checks matches.
        String settingJson = "SDK_Setting_5100496_hy.json";

        // The variant checks run in order and the first match wins; for example, an app that is
        // neither Hy nor SS but is SSYB gets the ssyb file.
        if (!AppConfig.isAppHy()) {
            if (AppConfig.isAppSS()) {
                settingJson = "SDK_Setting_5090693_ss.json";
            } else if (AppConfig.isAppSSYB()) {
                settingJson = "SDK_Setting_5120918_ssyb.json";
            } else if (AppConfig.isAppZAO()) {
                settingJson = "SDK_Setting_5105656_zao.json";
            } else if (AppConfig.isAppZhun()) {
                settingJson = "SDK_Setting_5159813_zhun.json";
            }
        }

        // AppLog is tagged with the channel returned by AppUtils for this app.
        InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", AppUtils.getChannel(app));
        config.setUriConfig(0);
        config.setAutoStart(true);
        config.setAbEnable(true);
        // AppLog is initialised here before DPSdk because needInitAppLog(false) below tells DPSdk
        // to leave that setup to this method.
        AppLog.init(app, config);

        // init dpsdk
        DPSdk.init(app, settingJson, new DPSdkConfig.Builder()
                .debug(true)
                .needInitAppLog(false)
                .initListener(new DPSdkConfig.InitListener() {
                    @Override
                    public void onInitComplete(boolean b) {
                        // The result is only logged; nothing else here records whether
                        // initialisation succeeded.
                        log.info("DPHolder result={}", b);
                    }
                })
                .build());
    }

    /**
     * IDPWidget-Banner
     */
    public void loadBanner2(DPWidgetBannerParams params, IDPWidgetFactory.Callback callback) {
        factory().loadBanner(params, callback);
    }

    /**
     * IDPWidget-Bubble
     */
    public void loadBubble2(DPWidgetBubbleParams params, IDPWidgetFactory.Callback callback) {
        factory().loadBubble(params, callback);
    }


    /**
     * IDPWidget-CustomVideoCard
     */
    public void loadCustomVideoCard2(DPWidgetVideoCardParams params, IDPWidgetFactory.Callback callback) {
        factory().loadCustomVideoCard(params, callback);
    }

    /**
     * IDPWidget-InnerPush
     */
    public void loadInnerPush2(DPWidgetInnerPushParams params, IDPWidgetFactory.Callback callback) {
        factory().loadInnerPush(params, callback);
    }

    public void pushNews2(DPWidgetNewsParams params) {
        factory().pushNews(params);
    }


    /**
     * IDPWidget-SmallVideoCard
     */
    public void loadSmallVideoCard2(DPWidgetVideoCardParams params, IDPWidgetFactory.Callback callback) {
        factory().loadSmallVideoCard(params, callback);
    }

    /**
     * IDPWidget-TextChain
     */
    public void loadTextChain2(DPWidgetTextChainParams params, IDPWidgetFactory.Callback callback) {
        factory().loadTextChain(params, callback);
    }

    /**
     * IDPWidget-VideoCard
     */
    public void loadVideoCard2(DPWidgetVideoCardParams params, IDPWidgetFactory.Callback callback) {
        factory().loadVideoCard(params, callback);
    }

    /**
     * IDPWidget-VideoSingleCard
     */
    public void loadVideoSingleCard2(DPWidgetVideoSingleCardParams params, IDPWidgetFactory.Callback callback) {
        factory().loadVideoSingleCard(params, callback);
    }

    public void release() {
    }

    /**
     * IDPWidget-VideoSingleCard4News
     */
    public void loadVideoSingleCard4News2(DPWidgetVideoSingleCardParams params, IDPWidgetFactory.Callback callback) {
        factory().loadVideoSingleCard4News(params, callback);
    }


    /**
     * Forwards the level, tag and JSON payload unchanged to the SDK's log upload.
     */
    public void uploadLog2(String level, String tag, JSONObject jsonObject) {
        factory().uploadLog(level, tag, jsonObject);
    }
}
