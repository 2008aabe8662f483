package model

import com.elvedex.views.entity.DailyWeather
import com.elvedex.views.entity.WeatherEntity
import java.util.Calendar

/** One cell of the forty-day calendar; a placeholder fills the grid and cannot be picked. */
class DayItem {
    var placeholder = false
    var date: Calendar? = null
    var icon = 0
    var high: String? = null
    var low: String? = null
    var forecast: DailyWeather? = null
    var hourly: List<WeatherEntity>? = null

    val calendar: Calendar? get() = date
    val isEmpty: Boolean get() = placeholder || date == null
}
