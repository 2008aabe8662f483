/*
 * Turns numeric weather condition codes into either a drawable resource id or a Chinese text
 * label. getIconResId builds a resource name from color, size, condition and day/night parts, then
 * resolves it at run time against the application's mipmap resources. getWeatherText maps the same
 * codes straight to text. The codes 0 through 22 are each used by exactly one constant, and both
 * methods fall back to a default for any other code.
 */
package com.elvedex.views.constant

import com.elvedex.common.base.BaseApplication
import com.elvedex.common.utils.AppUtils

object WeatherIcons {
    const val SUNNY        = 0
    const val CLOUDY       = 1
    const val OVERCAST     = 2
    const val FOGGY        = 3
    const val SAND_DUST    = 4
    const val FLOATING_DUST= 21   // 浮尘
    const val BLOWING_SAND = 22   // 扬沙
    const val WIND         = 15
    const val HAZE         = 5    // 雾霾
    const val LIGHT_RAIN   = 6
    const val MODERATE_RAIN= 7
    const val HEAVY_RAIN   = 8    // 大雨
    const val SHOWER       = 18   // 阵雨
    const val STORM_RAIN   = 9
    const val THUNDER_SHOWER = 16
    const val FREEZING_RAIN  = 17
    const val HAIL         = 10
    const val SLEET        = 11
    const val LIGHT_SNOW   = 12
    const val MODERATE_SNOW= 13
    const val HEAVY_SNOW   = 14
    const val SNOW_SHOWER  = 19   // 阵雪
    const val SNOW_STORM   = 20   // 暴雪


    @JvmStatic
    fun getIconResId(weatherCode: Int,isHD: Boolean=false,isBlue:Boolean=true,isSun:Boolean=true): Int {
        val sb = StringBuilder("weather_icon_")
        if(isBlue){
            sb.append("blue_")
        }else{
            sb.append("white_")
        }
        if(isHD){
            sb.append("big_")
        }
        // Unknown codes append the literal null, giving a name such as weather_icon_blue_null,
        // which is still looked up like any other name.
        when (weatherCode) {
            SUNNY -> {
                sb.append("sunny")
                // Only sunny and cloudy get a night variant; every other condition ignores isSun.
                if(!isSun){
                    sb.append("_night")
                }
            }
            CLOUDY -> {
                sb.append("cloudy")
                if(!isSun){
                    sb.append("_night")
                }
            }
            OVERCAST -> sb.append("overcast")
            FOGGY -> sb.append("foggy")
            SAND_DUST -> sb.append("sand_dust")
            HAZE -> sb.append("haze")
            LIGHT_RAIN -> sb.append("light_rain")
            MODERATE_RAIN -> sb.append("moderate_rain")
            HEAVY_RAIN -> sb.append("heavy_rain")
            STORM_RAIN -> sb.append("storm_rain")
            HAIL -> sb.append("hail")
            SLEET -> sb.append("sleet")
            LIGHT_SNOW -> sb.append("light_snow")
            MODERATE_SNOW -> sb.append("moderate_snow")
            HEAVY_SNOW -> sb.append("heavy_snow")
            WIND -> sb.append("wind")
            THUNDER_SHOWER -> sb.append("thunder_shower")
            FREEZING_RAIN -> sb.append("freezing_rain")
            SHOWER -> sb.append("shower")
            SNOW_SHOWER -> sb.append("snow_shower")
            SNOW_STORM -> sb.append("snow_storm")
            FLOATING_DUST -> sb.append("floating_dust")
            BLOWING_SAND -> sb.append("blowing_sand")
            else -> sb.append("null")
        }
        // Any exception while getting the application, its resources or the identifier is caught
        // and gives 0. getIdentifier also returns 0 when no resource has that name, so callers
        // should treat 0 as no icon.
        return runCatching {
            val res= BaseApplication.getInstance().resources
            res?.getIdentifier(sb.toString(), "mipmap", AppUtils.getPackageName(
                BaseApplication.getInstance()))
        }.getOrNull()?:0
    }
    // 根据状态码获取中文描述
    fun getWeatherText(weatherCode: Int): String {
        // Codes with no case here, such as -1 or 23, get the sunny label, so the text never comes
        // back empty.
        return when (weatherCode) {
            SUNNY -> "晴"
            CLOUDY -> "多云"
            OVERCAST -> "阴"
            FOGGY -> "雾"
            SAND_DUST -> "沙尘"
            FLOATING_DUST -> "浮尘"
            BLOWING_SAND -> "扬沙"
            HAZE -> "雾霾"
            LIGHT_RAIN -> "小雨"
            MODERATE_RAIN -> "中雨"
            HEAVY_RAIN -> "大雨"
            SHOWER -> "阵雨"
            STORM_RAIN -> "暴雨"
            THUNDER_SHOWER -> "雷阵雨"
            FREEZING_RAIN -> "冻雨"
            HAIL -> "冰雹"
            SLEET -> "雨夹雪"
            LIGHT_SNOW -> "小雪"
            MODERATE_SNOW -> "中雪"
            HEAVY_SNOW -> "大雪"
            SNOW_SHOWER -> "阵雪"
            SNOW_STORM -> "暴雪"
            WIND -> "大风"
            else -> "晴"
        }
    }
}
