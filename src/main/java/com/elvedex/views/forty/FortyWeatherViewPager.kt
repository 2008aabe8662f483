/*
 * Pages through weeks of days, two weeks to a page, with each of up to four pages a RecyclerView
 * driven by its own WeekAdapter. setData pads the week list to a whole number of pages, slices it
 * into pages, then selects a day on a later pass. Each selection funnels into selectData, whether
 * it comes from a tapped adapter through onSelected, a page swipe after 100 ms, or scrollToWeek.
 * selectData stores the day, tells the outside listener and pushes the date to every adapter.
 * ignoreNextPageChanged lets a programmatic page jump skip the swipe selection once.
 */
package com.elvedex.views.forty

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import pager.BaseViewPager
import com.elvedex.qt.qtcommon.date.DateUtils
import com.elvedex.views.forty.convert.ForecastCalendarConverter
import adapter.WeekAdapter
import adapter.WeekPagerAdapter
import listener.OnSelectedListener
import model.DayItem
import model.WeekItem
import utils.CalendarUtils
import java.util.Calendar

class FortyWeatherViewPager @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : BaseViewPager(context, attributeSet),
    OnSelectedListener {

    /**
     * Set by fillPages to the page count that setData computed.
     */
    private var pageShowCount = 0
    /**
     * Last day passed to selectedListener, used to drop repeat selections of the same day.
     */
    private var selectedData: DayItem? = null
    private var selectedListener: OnSelectedListener? = null
    /**
     * Set just before a programmatic setCurrentItem so the onPageSelected it causes does not
     * reselect.
     */
    private var ignoreNextPageChanged = false
    private val maxViewPageCount = 4
    private val maxWeekInOnePage = 2

    private val pagerAdapter = WeekPagerAdapter()
    /**
     * Paired by index with weekAdapters, and index i is pager position i.
     */
    private val recyclerViews: Array<RecyclerView> = Array(maxViewPageCount) { RecyclerView(context) }
    private val weekAdapters: Array<WeekAdapter> = Array(maxViewPageCount) { WeekAdapter(context, null) }

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) = scheduleSelectPage(position)
        override fun onPageScrollStateChanged(state: Int) {}
    }

    init {
        for (i in recyclerViews.indices) {
            recyclerViews[i].layoutManager = LinearLayoutManager(context)
            weekAdapters[i].selectedListener = this
            recyclerViews[i].adapter = weekAdapters[i]
        }

        pagerAdapter.setViews(recyclerViews.toList())
        adapter = pagerAdapter
        addOnPageChangeListener(onPageChangeListener)
    }

    fun getPageShowCount(): Int {
        return pageShowCount
    }

    /**
     * 稍等后在做处理
     * @param page 新页面
     */
    private fun scheduleSelectPage(page: Int) {
        if (ignoreNextPageChanged) {
            ignoreNextPageChanged = false
            return
        }
        // After the delay, the day taken is the one already selected in the new page's adapter, so
        // a page with no selection changes nothing.
        postDelayed({ selectData(getDataAt(page)) }, 100)
    }

    /**
     * 获取ViewPage在某个页面上的信息
     * @param index 页面序号
     * @return 所选择的日期
     */
    private fun getDataAt(index: Int): DayItem? {
        val length = weekAdapters.size
        if (index < 0 || length <= index) {
            return null
        }
        val adapter = weekAdapters[index]
        return adapter.selectedDay
    }

    private val firstData: DayItem? get() = weekAdapters.firstOrNull()?.firstDay

    private fun selectData(day: DayItem?) {
        if (day == null || day.isEmpty) return
        // A day on the same calendar date as the current selection is ignored, so the listener is
        // not called twice for it.
        if (!DateUtils.isSameDay(day.calendar, selectedData?.calendar) && !day.isEmpty) {
            selectedData = day
            selectedListener?.onSelected(selectedData)
            // Adapters get the result of CalendarUtils.copyOf rather than day.calendar itself.
            val calendar: Calendar? = day.calendar?.let { CalendarUtils.copyOf(it) }
            weekAdapters.forEach { it.setSelectedDate(calendar) }
        }
    }

    private fun fillPages(list: List<WeekItem>?, pageCount: Int) {
        if (list == null || list.isEmpty()) return
        // Page i gets weeks 2i to 2i+1. For example, 6 weeks and pageCount 3 give pages of weeks
        // 0–1, 2–3 and 4–5. A page beyond the four adapters or past the list end is left unfilled.
        for (i in 0 until pageCount) {
            val start = i * maxWeekInOnePage
            val end = start + maxWeekInOnePage
            if (i < weekAdapters.size) {
                if (start >= 0 && end <= list.size) {
                    val pieces: List<WeekItem> = list.subList(start, end)
                    weekAdapters[i].setWeeks(pieces)
                }
            }
        }
        pageShowCount = pageCount
        pagerAdapter.setPageCount(pageShowCount)
    }

    override fun onSelected(day: DayItem?) = selectData(day)

    fun notifyAdaptersChanged() = weekAdapters.forEach { it.notifyDataSetChanged() }

    /**
     * Returns the first day of the page now shown, or null when currentItem has no adapter.
     */
    fun getCurrentFirstCalendar(): Calendar? {
        val length = weekAdapters.size
        val index = currentItem
        if (index < 0 || length <= index) {
            return null
        }
        val adapter = weekAdapters[index]
        return adapter.firstDay?.calendar
    }

    fun scrollToWeek(weekFirstDay: DayItem?) {
        if (weekFirstDay == null || weekFirstDay.isEmpty) return
        val firstDataCalendar: Calendar? = weekFirstDay.calendar
        val selectedCalendar = firstDataCalendar ?: return

        // Offsets are measured from the first day of page 0, or from today when that adapter has
        // none.
        val firstCalendar: Calendar = firstData?.calendar ?: DateUtils.currentCalendar()
        val daysBetween = DateUtils.daysBetween(firstCalendar, selectedCalendar)
        val dayCountOnPage = maxWeekInOnePage * 7
        // Integer division: 20 days over 14 days per page gives page 1.
        val newPage = daysBetween / dayCountOnPage

        // Selects before moving, so the listener hears of the day even when the page stays the
        // same.
        selectData(weekFirstDay)
        if (currentItem != newPage.toInt()) {
            ignoreNextPageChanged = true
            setCurrentItem(newPage.toInt(), false)
        }
    }

    fun setData(source: List<WeekItem>?, selected: DayItem?) {
        if (source == null || source.isEmpty()) return
        val list: MutableList<WeekItem> = ArrayList()
        list.addAll(source)

        // Pads to an even week count, so 5 weeks gets 1 added and 4 weeks gets none.
        var needFillCount = list.size % maxWeekInOnePage
        if (needFillCount > 0) {
            needFillCount = maxWeekInOnePage - needFillCount
        }
        val lastWeek: WeekItem? = list.lastOrNull()
        val lastDayItem: DayItem? = lastWeek?.days?.lastOrNull()
        val lastDayCalendar: Calendar? = lastDayItem?.calendar
        var nextCalendar: Calendar? = null
        if (lastDayCalendar != null) {
            // Padding starts the day after the last known day; with no such day, nextCalendar
            // stays null.
            nextCalendar = CalendarUtils.copyOf(lastDayCalendar)
        }
        nextCalendar?.add(Calendar.DAY_OF_YEAR, 1)
        ForecastCalendarConverter.fillWeeks(nextCalendar, needFillCount, list)
        // For example, 6 weeks give 3 pages.
        fillPages(list, list.size / maxWeekInOnePage)

        // Posted to run on a later pass of the view's message queue, after the pages are filled.
        post { selectData(selected) }
    }

    fun setSelectedListener(selectedListener: OnSelectedListener?) {
        this.selectedListener = selectedListener
    }
}
