package cn.norbelix.module.csj;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** The CSJ (Pangle) ad manager that the loaders create their ad natives from. */
public class CsjAdManager {
    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    public static TTAdManager getTTAdManager() {
        return getAdManager();
    }
}
