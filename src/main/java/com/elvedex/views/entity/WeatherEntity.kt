/*
 * Holds one forecast entry that Gson fills from JSON keys, keeping most values as raw strings. It
 * turns its seconds-based timestamp into milliseconds and into a calendar.
 */
package com.elvedex.views.entity

import com.google.gson.annotations.SerializedName
import com.elvedex.common.utils.UTCUtil
import java.io.Serializable
import java.util.Calendar

/**
 * 天气预报的数据模型
 */
class WeatherEntity : Serializable {

    @SerializedName("time")
    var time: Long = 0

    @SerializedName("condition")
    var condition: String? = null

    @SerializedName("condition_id")
    var conditionId: String? = null

    @SerializedName("temp")
    var temperature: String? = null

    @SerializedName("real_feel")
    var realFeel: String? = null

    @SerializedName("humidity")
    var humidity: String? = null

    @SerializedName("wind_dir")
    var windDirection: String? = null

    @SerializedName("wind_level")
    var windLevel: String? = null

    @SerializedName("aqi")
    var aqi: String? = null

    /**
     * Sets the instant from getTimeMillis on the calendar that UTCUtil.createGMT8 returns, so
     * fields read from it follow that calendar's zone.
     */
    fun getCalendar(): Calendar {
        val calendar = UTCUtil.createGMT8()
        calendar.timeInMillis = getTimeMillis()
        return calendar
    }

    /**
     * time counts seconds, so 90 becomes 90000 milliseconds.
     */
    fun getTimeMillis(): Long = time * 1000

}
