package com.elvedex.views.entity

import com.elvedex.common.utils.UTCUtil
import java.io.Serializable
import java.util.Calendar

/** One day of the forecast: the detail page and the 15-day row fill it, the calendar pager, curve and day views read it. */
class DailyWeather : Serializable {
    /** Seconds. */
    var time: Long = 0
    var tempDay: String? = null
    var tempNight: String? = null
    var conditionIdDay: String? = null
    var conditionIdNight: String? = null
    var conditionDay: String? = null
    var conditionNight: String? = null
    /** The day's AQI, "-1" when unknown, and its wind, for the 15-day views. */
    var aqi: String? = null
    var windDirDay: String? = null
    var windLevelDay: String? = null
    /** 1 rain, 2 snow. */
    var rainSnow: Int = 0

    val conditionId: String? get() = conditionIdDay
    val highTemp: String? get() = tempDay
    val lowTemp: String? get() = tempNight
    val isValid: Boolean get() = time > 0 && conditionIdDay != null

    val calendar: Calendar
        get() = UTCUtil.createGMT8().apply { timeInMillis = this@DailyWeather.time * 1000 }
}

/** The calendar converter's name for the same day. */
typealias DailyForecast = DailyWeather
