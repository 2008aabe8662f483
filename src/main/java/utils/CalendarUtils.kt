/*
 * Copies a Calendar by cloning, so edits to the copy leave the original unchanged.
 */
package utils

import java.util.Calendar

object CalendarUtils {
    @JvmStatic
    fun copyOf(calendar: Calendar): Calendar = calendar.clone() as Calendar
}
