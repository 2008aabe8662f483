package model

/** One row of seven days of the forty-day calendar. */
class WeekItem {
    val days: Array<DayItem?> = arrayOfNulls(7)
}
