package com.elvedex.views.forty.convert

import com.elvedex.common.utils.AqiUtils
import com.elvedex.qt.qtcommon.date.DateUtils
import com.elvedex.views.constant.WeatherIcons
import com.elvedex.views.entity.DailyForecast
import com.elvedex.views.entity.WeatherEntity
import com.qt.common.resource.ResourceUtils
import model.DayItem
import model.WeekItem
import util.CalendarUtils
import util.ListUtils
import java.util.Calendar
import kotlin.math.min

/**
 * 月历数据转换器（Domain -> UI Model）
 *
 * - 将“日级预报（DailyForecast）+ 可选小时级数据（WeatherEntity）”转换为 UI 渲染所需的 WeekItem/DayItem
 * - 输出的月历是“周对齐”的网格：任意一行都恰好包含 7 天（不足用 placeholder 占位）
 *
 * 小时数据索引映射：
 * - 基于“hourly.first().calendar 的 HOUR_OF_DAY”与“目标 day 的日期差”推算起点：
 *   start = (daysDiff - 1) * 24 + (24 - firstHour)，daysDiff == 0 时 start = 0
 */
object ForecastCalendarConverter {

    /**
     * 填充空白“周占位行”（placeholder week）
     *
     * @param startCalendar 起始日期
     * @param weekCount 需要填充多少“周”（每周的天数由 WeekItem.days 决定）
     * @param orderList 输出列表（会被追加）
     *
     * 注意：
     * - 该方法产生的 DayItem.placeholder=true
     * - 这里的 startCalendar 会被原地递增（add(DAY_OF_YEAR, 1)），调用方不要复用同一个实例
     */
    fun fillWeeks(
        startCalendar: Calendar?,
        weekCount: Int,
        orderList: MutableList<WeekItem>
    ) {
        // A null calendar or a week count of zero or less adds nothing and leaves orderList
        // unchanged.
        if (startCalendar == null || weekCount <= 0) return

        for (w in 0 until weekCount) {
            val weekItem = WeekItem()
            val days = weekItem.days

            for (index in days.indices) {
                val dayItem = DayItem()
                dayItem.placeholder = true

                // 这里会“消费”startCalendar：每填一天就 +1 天，
                // 因此多周占位时，周与周之间日期是连续的
                dayItem.date = CalendarUtils.startOfDay(startCalendar)

                // The date is read before advancing, so the first placeholder falls on
                // startCalendar's own day. The caller's instance ends one day past the last
                // placeholder filled.
                startCalendar.add(Calendar.DAY_OF_YEAR, 1)

                days[index] = dayItem
            }

            orderList.add(weekItem)
        }
    }

    /**
     * 把“空白日占位”追加进列表
     *
     * 该函数不关心具体月份/周：
     * - 只是从 startCalendar 的当前日期开始，生成 count 个 placeholder day
     * - 并将 startCalendar 原地往后推进
     *
     * @param startCalendar 输入/输出：当前起始日期，会被推进
     * @param count 追加多少个占位天
     * @param target 输出列表（会被追加）
     */
    private fun appendPlaceholderDays(
        startCalendar: Calendar,
        count: Int,
        target: MutableList<DayItem>
    ) {
        for (i in 0 until count) {
            val placeholderItem = DayItem().apply {
                placeholder = true
                date = CalendarUtils.startOfDay(startCalendar)
            }
            // The caller's calendar moves forward exactly count days. buildWeekGrid relies on this
            // to put its cursor on the next forecast date. A count of zero or less does nothing.
            startCalendar.add(Calendar.DAY_OF_YEAR, 1)
            target.add(placeholderItem)
        }
    }

    /**
     * 从一条 DailyForecast 构造一个“可渲染的 DayItem”
     *
     * @param dailyWeather 日级预报（包含日期 calendar + 温度等）
     * @param hourlyWeather 可选的小时级数据列表
     *        - 为 null 或为空时：DayItem.hourly 保持 null
     *        - 有值时：按日期差映射，取 [start, start+24) 子列表赋值给 DayItem.hourly
     *
     * 限制：
     * - 目标日期早于小时数据起点，或 start 超出列表范围时不取小时数据
     * - start+24 超过 size 时截断到 size
     *
     * @return 业务 DayItem（placeholder=false）
     */
    private fun buildDayItem(
        dailyWeather: DailyForecast,
        hourlyWeather: List<WeatherEntity>?
    ): DayItem {
        val dayItem = DayItem()
        dayItem.placeholder = false

        dayItem.date = dailyWeather.calendar

        // ---- UI 需要的可视化数据 ----
        // conditionId 用于映射天气图标
        val conditionId = dailyWeather.conditionId!!
        dayItem.icon = ResourceUtils.getDrawableId(
            WeatherIcons.getIconResId(conditionId.toInt(), false, false)
        )
        dayItem.high = dailyWeather.highTemp + "°"
        dayItem.low = dailyWeather.lowTemp + "°"

        // 保留原始预报信息
        dayItem.forecast = dailyWeather
        // This stays null unless the mapping below finds a start index inside the hourly list.
        dayItem.hourly = null

        // ---- 小时映射 ----
        if (hourlyWeather != null && hourlyWeather.isNotEmpty()) {
            // targetCal：当前这条 DailyForecast 的日期
            // firstHourCal：小时数据的第一条时间（它的小时用于处理“起始日内偏移”）
            val targetCal = dailyWeather.calendar
            val firstHourCal = hourlyWeather.first().getCalendar()
            val firstHour = firstHourCal.get(Calendar.HOUR_OF_DAY)

            // firstHourCal 到 targetCal 相差多少天
            // - daysDiff < 0：targetCal 早于小时数据起点，不映射
            // - daysDiff == 0：同一天
            // - daysDiff > 0：小时数据从 targetCal 之前开始
            val daysDiff = DateUtils.daysBetween(firstHourCal, targetCal).toInt()

            // The mapping assumes one hourly entry per consecutive hour, starting from the first
            // entry. Example: if the first entry is at 15:00 and the target is one day later,
            // start = 0*24 + (24-15) = 9. That is the entry after 15:00..23:00, i.e. midnight. Two
            // days later gives 33.
            if (daysDiff >= 0) {
                // start：在 hourly 列表中，当前天对应的“起始索引”
                // - daysDiff == 0：就是第 0 条
                // - daysDiff == 1：当天 00:00 从第 (24 - firstHour) 条开始
                // - daysDiff == 2：当天 00:00 从第 (24 - firstHour + 24) 条开始
                val start = if (daysDiff == 0) 0 else (daysDiff - 1) * 24 + (24 - firstHour)

                // A start at or past size leaves hourly null. end is clamped, so a short tail
                // yields fewer than 24 entries.
                if (start < hourlyWeather.size) {
                    // end：优先取 start+24；不足时截断到 size
                    val end = min(start + 24, hourlyWeather.size)
                    // subList is a view over hourlyWeather, not a copy.
                    dayItem.hourly = hourlyWeather.subList(start, end)
                }
            }
        }

        return dayItem
    }

    /**
     * 用 DayItem 列表填充一行 WeekItem.days
     *
     * @param sourceDays 当前这一周的天（可能包含 placeholder）
     * @param target 输出周行：target.days[i] -> sourceDays 中第 i 项
     */
    private fun fillWeekItemFromDays(sourceDays: List<DayItem>, target: WeekItem) {
        for (position in 0 until target.days.size) {
            target.days[position] = ListUtils.getOrNull(sourceDays, position)
        }
    }

    /**
     * 生成“完整月历网格”（行 = 周；列 = 固定 7 天）
     *
     * 输入：
     * - dailyWeather：日级预报列表（允许包含“今天之前”的数据，内部会过滤）
     * - hourlyWeather：可选小时级数据（用于给每个预报日填充 hourly）
     *
     * 输出：
     * - first：周数组 weeks（每周 7 天 DayItem）；dailyWeather 为空时为 null
     * - second：默认选中日（第一条有效数据）
     *
     * 要点：
     * - 按日期差补齐空白日，而不是依赖 daily 列表 index
     * - 最后 padding placeholder，确保天数为 7 的倍数
     *
     * - “今天之前”的天会被过滤；如果过滤后没有有效天，defaultDayItem 为 null
     */
    fun buildWeekGrid(
        dailyWeather: List<DailyForecast>?,
        hourlyWeather: List<WeatherEntity>?,
    ): Pair<List<WeekItem>?, DayItem?> {
        if (dailyWeather.isNullOrEmpty()) return null to null

        // 今天 0 点的基准日期：用于计算 daysBetween，以及作为 placeholder 的起点
        val today = AqiUtils.todayCalendar()
        // The cursor below is this same instance and is advanced in place, so todayCal no longer
        // holds today's date after the loop.
        val todayCal = DateUtils.startOfDay(today.timeInMillis)

        // calendarList：“线性天数组”（未按周分割）
        // - 包含真实 DayItem 与 placeholder DayItem
        val calendarList = ArrayList<DayItem>()

        // defaultDayItem：用于默认选中（第一条有效数据）
        var defaultDayItem: DayItem? = null

        // cursor：当前用于放置 dailyWeather 中某一天的日期游标
        // - 初始为 today 0 点
        // - 每处理一天（或补齐一段空白日后）就向后推进
        var cursor = todayCal

        // ---- 第一阶段：构建“线性天数组”（按天连续，不按周）----
        dailyWeather.forEach { item ->
            // 丢弃无效数据
            if (!item.isValid) return@forEach

            // forecastCal：当前预报数据对应的日期
            val forecastCal = item.calendar

            // 丢弃“今天之前”的天，isSameDay 保留今天本身
            if (forecastCal.before(today) && !DateUtils.isSameDay(forecastCal, today)) return@forEach

            // daysDiff：cursor 距离 forecastCal 的天数差
            // - diff==0：同一天（直接处理当前天）
            // - diff>0：forecastCal 在 cursor 后面，中间缺了 diff 天（需要补空白日，再处理当天）
            val daysDiff = DateUtils.daysBetween(cursor, forecastCal).toInt()

            // The placeholders fill the gap and move the cursor onto forecastCal's day. A zero or
            // negative difference, meaning the same day as the cursor or an earlier one, adds no
            // gap. The day is still appended below, and the cursor still advances one day.
            if (daysDiff > 0) {
                appendPlaceholderDays(cursor, daysDiff, calendarList)
            }

            val dayItem = buildDayItem(item, hourlyWeather)

            // 默认选中：取第一条有效数据对应的 DayItem
            if (defaultDayItem == null) {
                defaultDayItem = dayItem
            }

            // 把当前天放入 calendarList，并把 cursor 向后推进一天
            calendarList.add(dayItem)
            cursor.add(Calendar.DAY_OF_YEAR, 1)
        }

        // ---- 第二阶段：padding 到整周边界（确保 size 为 7 的倍数）----
        val remainder = calendarList.size % 7
        // The grid starts at today, not at a fixed weekday. Example: forecasts for today and
        // today+3 give four entries: a day, two placeholders, and a day. The remainder of 4 then
        // adds 3 placeholders, which makes one full week.
        appendPlaceholderDays(
            cursor,
            count = if (remainder > 0) 7 - remainder else 0,
            target = calendarList
        )

        // 构建 weeks：把线性 calendarList 按 7 一组切成周
        val weeks = ArrayList<WeekItem>()
        // After padding this division is exact, so every week gets a full 7-item slice.
        val weekCount = calendarList.size / 7
        for (weekIndex in 0 until weekCount) {
            // start/end：当前周在 calendarList 中的切片范围 [start, end)，越界则跳过
            val start = weekIndex * 7
            val end = start + 7
            if (start < 0 || end > calendarList.size) continue

            val weekItem = WeekItem().apply {
                // The subList view is only read here; its items are copied into the week's own
                // days.
                fillWeekItemFromDays(calendarList.subList(start, end), target = this)
            }
            weeks.add(weekItem)
        }

        // If every item is invalid or before today, weeks is an empty list rather than null, and
        // defaultDayItem is null.
        return weeks to defaultDayItem
    }
}
