package com.elvedex.qt.qtcommon.date

import java.util.Calendar
import java.util.concurrent.TimeUnit

object DateUtils {

    @JvmStatic
    fun currentCalendar(): Calendar = Calendar.getInstance()

    /** Midnight of the day holding millis. */
    @JvmStatic
    fun startOfDay(millis: Long): Calendar = Calendar.getInstance().apply {
        timeInMillis = millis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    @JvmStatic
    fun isSameDay(a: Calendar?, b: Calendar?): Boolean = a != null && b != null &&
            a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)

    /** Calendar days from from's day to to's day, negative when to is earlier; hours are ignored. */
    @JvmStatic
    fun daysBetween(from: Calendar, to: Calendar): Long {
        val start = startOfDay(from.timeInMillis)
        val end = startOfDay(to.timeInMillis)
        // the offsets count a daylight-saving hour, so whole days round correctly
        val diff = end.timeInMillis + end.get(Calendar.DST_OFFSET) - start.timeInMillis - start.get(Calendar.DST_OFFSET)
        return TimeUnit.MILLISECONDS.toDays(diff)
    }
}
