package com.elvedex.adconfig;

import android.text.TextUtils;

import com.elvedex.common.SaveData;
import com.elvedex.common.advertise.AdCodeMap;
import com.elvedex.common.base.AppContext;
import com.elvedex.common.utils.AppHelper;
import com.google.gson.Gson;

/** The ad code ids by slot name: fetched from the server, kept in AppContext's config and saved. */
public class AdvertiseCodeHelper {
    private static final String KEY = "ad_appid_code";

    public static int getVersion() {
        return AppHelper.getVersionCode(AppContext.getContext());
    }

    public static void updateAppidCode(AdCodeMap map) {
        if (map == null) return;
        codes().putAll(map);
        SaveData.putString(KEY, new Gson().toJson(codes()));
    }

    /** Drops the codes in memory; the next use reloads the saved copy. */
    public static void autoCleanAAppidCode() {
        codes().clear();
    }

    public static String getAdCode(String slot) {
        AdCodeMap map = codes();
        if (map.isEmpty()) {
            String saved = SaveData.getString(KEY, null);
            if (!TextUtils.isEmpty(saved)) map.putAll(new Gson().fromJson(saved, AdCodeMap.class));
        }
        return map.get(slot);
    }

    private static AdCodeMap codes() {
        return AppContext.getInstance().getConfig().getAdCodes();
    }
}
