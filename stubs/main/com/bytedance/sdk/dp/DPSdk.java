// Stand-in for the bytedance DP content SDK: init succeeds; widgets are empty and every load answers onError (no content) on the main looper.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class DPSdk {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final IDPWidget EMPTY = new IDPWidget() {
    };
    private static final IDPWidgetFactory FACTORY = new EmptyFactory();

    /**
     * The context and settingFile are ignored here, while the real SDK reads its settings from
     * that file before it reports the result.
     */
    public static void init(Context context, String settingFile, DPSdkConfig config) {
        if (config.initListener != null) {
            MAIN.post(() -> config.initListener.onInitComplete(true));
        }
    }

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }

    private static final class EmptyFactory implements IDPWidgetFactory {
        private static void noContent(Callback callback) {
            MAIN.post(() -> callback.onError(-1, "no content"));
        }

        public IDPWidget createDoubleFeed(DPWidgetGridParams params) {
            return EMPTY;
        }

        public IDPWidget createDraw(DPWidgetDrawParams params) {
            return EMPTY;
        }

        public IDPWidget createGrid(DPWidgetGridParams params) {
            return EMPTY;
        }

        public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
            return EMPTY;
        }

        public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
            return EMPTY;
        }

        public void enterNewsDetail(DPWidgetNewsParams params, long groupId, String category) {
        }

        public void pushNews(DPWidgetNewsParams params) {
        }

        public void loadBanner(DPWidgetBannerParams params, Callback callback) {
            noContent(callback);
        }

        public void loadBubble(DPWidgetBubbleParams params, Callback callback) {
            noContent(callback);
        }

        public void loadCustomVideoCard(DPWidgetVideoCardParams params, Callback callback) {
            noContent(callback);
        }

        public void loadInnerPush(DPWidgetInnerPushParams params, Callback callback) {
            noContent(callback);
        }

        public void loadSmallVideoCard(DPWidgetVideoCardParams params, Callback callback) {
            noContent(callback);
        }

        public void loadTextChain(DPWidgetTextChainParams params, Callback callback) {
            noContent(callback);
        }

        public void loadVideoCard(DPWidgetVideoCardParams params, Callback callback) {
            noContent(callback);
        }

        public void loadVideoSingleCard(DPWidgetVideoSingleCardParams params, Callback callback) {
            noContent(callback);
        }

        public void loadVideoSingleCard4News(DPWidgetVideoSingleCardParams params, Callback callback) {
            noContent(callback);
        }

        public void uploadLog(String level, String tag, JSONObject data) {
        }
    }
}
