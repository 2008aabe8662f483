package com.elvedex.adconfig;

import com.elvedex.common.advertise.AdCodeMap;
import com.elvedex.common.base.AppContext;
import com.elvedex.common.utils.AppHelper;

/** Keeps the ad code ids the server hands out for this app version where the ad slots read them. */
public class AdvertiseCodeHelper {

    public static int getVersion() {
        return AppHelper.getVersionCode(AppContext.getContext());
    }

    public static void updateAppidCode(AdCodeMap codes) {
        if (codes != null) {
            AppContext.getInstance().getConfig().getAdCodes().putAll(codes);
        }
    }

    public static void autoCleanAAppidCode() {
        AppContext.getInstance().getConfig().getAdCodes().clear();
    }
}
