/*
 * Keeps an in-memory cache of LunarDay entries keyed by yyyyMMdd integers and fills it from
 * LunarService responses. requestDateInfo answers from the cache when it can, and otherwise
 * fetches a single day. requestDateRange always fetches a run of consecutive days and, when any
 * day comes back, posts a DataChangedEvent. Responses are observed on the main thread and written
 * into the shared SparseArray there. Nothing in this object ever removes an entry.
 */
package com.elvedex.qt.lunar

import android.util.SparseArray
import event.DataChangedEvent
import com.elvedex.qt.lunar.service.LunarService
import com.qt.common.bus.EventBus
import com.qt.common.http.DownloadCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import model.LunarResponse
import model.LunarResponse.LunarDay

object LunarInfoCache {

    interface SuccessCallback {
        fun onResult(success: Boolean)
    }

    interface DateInfoCallback {
        fun onDateInfo(key: Int, result: LunarDay?)
    }

    /**
     * Handles a single-day request; a failure is reported to the caller as the requested key with
     * a null result.
     */
    class LunarInfoCallback internal constructor(
        private val time: Long,
        private val callback: DateInfoCallback?
    ) : DownloadCallback<LunarResponse>() {

        override fun onNext(t: LunarResponse) {
            storeAndNotifyDate(time, t, callback)
        }

        override fun onError(code: Int, message: String?) {
            storeAndNotifyDate(time, null, callback)
        }
    }

    /**
     * Handles a range request; a failure is reported as a false result.
     */
    class LunarRefreshCallback internal constructor(
        private val callback: SuccessCallback?
    ) : DownloadCallback<LunarResponse>() {

        override fun onNext(t: LunarResponse) {
            storeAndNotifyResult(t, callback)
        }

        override fun onError(code: Int, message: String?) {
            storeAndNotifyResult(null, callback)
        }
    }

    private val lunarInfoData = SparseArray<LunarDay>()

    private fun storeAndNotifyDate(
        time: Long,
        result: LunarResponse?,
        callback: DateInfoCallback?
    ) {
        // The key comes from the requested time, not from the response, so the callback always
        // receives the key that was asked for.
        val requestKey = timeToDateKey(time)
        var requestValue: LunarDay? = null
        // Every returned day is cached, not only the requested one. If no item matches requestKey,
        // or the result is null, the callback gets null.
        result?.days?.forEach { item ->
            val key = timeToDateKey(item.time)
            putCache(key, item)
            if (key == requestKey) {
                requestValue = item
            }
        }
        callback?.onDateInfo(requestKey, requestValue)
    }

    private fun storeAndNotifyResult(
        result: LunarResponse?,
        callback: SuccessCallback?
    ) {
        result?.days?.forEach { item ->
            putCache(timeToDateKey(item.time), item)
        }
        // Success means at least one day came back. An empty or null day list, or an error, gives
        // false and posts no event.
        if (result?.days.isNullOrEmpty().not()) {
            EventBus.post(DataChangedEvent())
            callback?.onResult(true)
        } else {
            callback?.onResult(false)
        }
    }

    private fun buildSingleDayParams(time: Long): Map<String, String> {
        val param = mutableMapOf<String, String>()
        param["dates"] = timeToDateKey(time).toString()
        return param
    }

    // Date keys of consecutive days, joined with "#".
    private fun buildMultiDayParams(start: Long, count: Int): Map<String, String> {
        val param = mutableMapOf<String, String>()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = start
        val builder = StringBuilder()
        // A count of 0 sends an empty dates value. Calendar.add rolls over month and year ends, so
        // three days from the last day of a month continue into the next month.
        for (i in 0 until count) {
            if (builder.isNotEmpty()) {
                builder.append("#")
            }
            builder.append(calendarToDateKey(calendar).toString())
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        param["dates"] = builder.toString()
        return param
    }

    // Encodes the date as yyyyMMdd.
    private fun timeToDateKey(time: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Uses the device's default time zone. Calendar.MONTH is zero-based, hence the +1; day 5
        // of month index 2 adds 3 * 100 + 5 = 305 to year * 10000.
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH)
    }

    private fun calendarToDateKey(calendar: Calendar): Int {
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH)
    }

    private fun putCache(key: Int, value: LunarDay?) {
        // A null value is skipped, so a missing day stays missing and any existing entry is never
        // overwritten with null.
        if (value != null) {
            lunarInfoData.put(key, value)
        }
    }

    fun getCachedInfo(time: Long): LunarDay? {
        return lunarInfoData.get(timeToDateKey(time))
    }

    /**
     * Does not check the cache, so days that are already cached are fetched again and overwritten.
     */
    fun requestDateRange(time: Long, days: Int, callback: SuccessCallback? = null) {
        LunarService.getService().requestLunarInfo(buildMultiDayParams(time, days))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LunarRefreshCallback(callback))
    }

    fun requestDateInfo(time: Long, callback: DateInfoCallback?) {
        val cachedInfo = getCachedInfo(time)
        // A cache hit calls back synchronously on the caller's thread, while a miss calls back
        // later on the main thread.
        if (cachedInfo != null) {
            callback?.onDateInfo(timeToDateKey(time), cachedInfo)
            return
        }
        LunarService.getService().requestLunarInfo(buildSingleDayParams(time))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LunarInfoCallback(time, callback))
    }
}
