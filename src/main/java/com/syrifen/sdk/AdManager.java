package com.syrifen.sdk;

import android.content.Context;

/**
 * SDK广告管理入口类
 *
 * 提供获取广告加载器的入口和初始化方法。
 */
public class AdManager {

    /**
     * 获取广告加载器实例
     *
     * @return 广告加载器
     */
    public static AdLoader getLoader() {
        // Delegates to AdLoaderProvider; nothing here depends on initialize having been called.
        return AdLoaderProvider.get();
    }

    /**
     * 初始化广告SDK
     *
     * @param context   应用上下文
     * @param adInfo    初始化信息
     */
    public static void initialize(Context context, AdInfo adInfo) {
    }


}
