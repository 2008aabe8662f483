/*
 * Resolves weather condition names to drawable resource ids by name lookup, with a fallback image
 * when no drawable matches. A lazily created singleton holds the app Resources and package name,
 * read once from AppContext. getDrawableId folds the haze levels into one icon. getSkyIconId also
 * picks day or night variants for dust and fog from the current hour, and prefixes the name with
 * s_.
 */
package com.hy.mainui.utils;

import android.content.res.Resources;

import com.elvedex.common.base.AppContext;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.R;

public class WeatherIconUtil {

    Logger logger = LoggerFactory.getLogger("IconUtil");

    /**
     * Two-digit 24-hour pattern, parsed back to an int in isDaytime.
     */
    SimpleDateFormat hourFormat;

    Resources resources;
    String packageName;


    private WeatherIconUtil() {
        this.hourFormat = new SimpleDateFormat("HH");
        // Read once here, so AppContext must be ready by the first getInstance call.
        this.resources = AppContext.get().getResources();
        this.packageName = AppContext.get().getPackageName();
    }

    //volatile  使用这个关键字主要是为了防止指令重排
    private volatile static WeatherIconUtil instance;

    //实现线程安全的单例模式（DCL模式）
    public static WeatherIconUtil getInstance() {
        if (instance == null) {
            synchronized (WeatherIconUtil.class) {
                if (instance == null) {
                    instance = new WeatherIconUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 0点到18点之间视为白天
     */
    private boolean isDaytime() {
        Date date = new Date();
        int hour = Integer.parseInt(this.hourFormat.format(date));
        // Hours 0 through 18 count as day, so 18:59 is day and 19:00 is night.
        if (hour >= 0 && hour <= 18) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 天气icon名称按白天/夜晚转换
     *
     * @param iconName 天气现象icon名称
     * @return 转换后的icon名称
     */
    private String toNightVariant(final String iconName) {
        String targetIconName = "";
        // Haze is checked first, so these names never reach the day/night branches.
        if ("LIGHT_HAZE".equals(iconName) || "MODERATE_HAZE".equals(iconName) || "HEAVY_HAZE".equals(iconName)) {
            //霾 夜晚，白天都是用同一个HAZE图标
            targetIconName = "HAZE";
        } else if ("DUST".equals(iconName)) {
            //沙尘，夜晚和白天用不同的icon
            if (isDaytime()) {
                targetIconName = "DUST";
            } else {
                targetIconName = "DUST_NIGHT";
            }
        } else if ("FOG".equals(iconName)) {
            //雾 夜晚与白天用不同的icon
            if (isDaytime()) {
                targetIconName = "FOG";
            } else {
                targetIconName = "FOG_NIGHT";
            }
        } else {
            //其它，天气现象无需转换名称
            targetIconName = iconName;
        }
        // A null iconName falls through the last branch unchanged and comes back as null.
        return targetIconName;
    }

    private String normalizeHaze(final String wname) {
        if ("LIGHT_HAZE".equals(wname) || "MODERATE_HAZE".equals(wname) || "HEAVY_HAZE".equals(wname)) {
            return "HAZE";
        } else {
            return wname;
        }
    }

    /**
     * 获取天气现象icon资源id
     */
    public int getDrawableId(final String wname) {
        try {
            // A null wname throws here and returns weather_na. An unknown name does not throw:
            // getIdentifier returns 0, which is mapped to the same fallback.
            String iname = normalizeHaze(wname).toLowerCase();
            // Example: HEAVY_HAZE becomes haze and CLEAR_DAY becomes clear_day before the lookup.
            int id = resources.getIdentifier(iname, "drawable", packageName);
            return id != 0 ? id : R.drawable.weather_na;
        } catch (Exception e) {
            logger.error("weather icon error:", e);
            return R.drawable.weather_na;
        }
    }

    /**
     * 获取天气的天空状况（叠加背景）
     */
    public int getSkyIconId(final String wname) {
        try {
            String prefix = "s_";
            //icon分为夜间 & 白天 两组，使用中性名称分类（避免重复）
            String iname = toNightVariant(wname);
            // Example: FOG at 20:00 becomes s_fog_night. A null name throws on toLowerCase and
            // lands in the catch.
            String diskName = prefix + iname.toLowerCase();
            int id = resources.getIdentifier(diskName, "drawable", packageName);
            // getIdentifier gives 0 when no drawable has that name; clear day is the fallback for
            // both a miss and an exception.
            return id != 0 ? id : R.drawable.s_clear_day;
        } catch (Exception e) {
            logger.error("weather icon error:", e);
            return R.drawable.s_clear_day;
        }
    }
}
