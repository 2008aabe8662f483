package util

import java.util.Calendar

object CalendarUtils {
    /** A new calendar at 0:00 of calendar's day, in its zone; calendar is left as it is. */
    @JvmStatic
    fun startOfDay(calendar: Calendar): Calendar = (calendar.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
}
