/*
 * Static helpers that turn holiday date strings into Calendars, locate or measure holidays against
 * a given date, and validate and store a birthday profile. parseCalendar is the shared parser:
 * findHolidayIndex and daysUntilFirstHoliday both go through it and treat its null as no match.
 * saveBirthday checks the nickname and birth value, writes a new UserProfile through UserCache,
 * then closes the fragment.
 */
package com.hy.mainui.presenters;

import android.text.TextUtils;

import com.hy.mainui.cache.UserCache;
import com.hy.mainui.fragments.BirthdayFragment;
import com.hy.mainui.utils.CalendarUtils;
import com.elvedex.caiyundata.responses.weather.WeatherResponse;
import com.elvedex.common.utils.AppUtils;
import com.elvedex.common.utils.AqiUtils;
import com.elvedex.common.ToastCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model.UserProfile;

public class BirthdayPresenter {

    /**
     * Minute precision: year-month-day, a literal T, then hours and minutes; seconds and zone are
     * not part of the pattern.
     */
    static SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");

    /**
     * 将日期字符串解析为日历，解析失败返回null
     */
    public static Calendar parseCalendar(String dateStr) {
        try {
            // The pattern is applied to normalizeTime's output, not to dateStr directly.
            String str = AqiUtils.normalizeTime(dateStr);
            Date date = FORMATTER.parse(str);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return cal;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 查找与指定日期同一天的节日下标，未找到时返回0
     */
    public static int findHolidayIndex(Calendar calendar, WeatherResponse weatherResponse) {
        int result = 0;
        if (calendar == null) {
            return result;
        }
        if (weatherResponse == null || weatherResponse.getHolidays() == null || weatherResponse.getHolidays().size() == 0) {
            return result;
        }
        for (int i = 0; i < weatherResponse.getHolidays().size(); i++) {
            Calendar c = parseCalendar(weatherResponse.getHolidays().get(i).getDate());
            // Only the day of year is compared, so a holiday from any year can match; the first
            // match in list order wins.
            if (c != null && calendar.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
                return i;
            }
        }
        // A miss returns 0, the same value as a match on the first holiday.
        return result;
    }

    /**
     * 计算指定日期与列表中第一个节日的距离天数
     */
    public static int daysUntilFirstHoliday(com.haibin.calendarview.Calendar compareDate, List<WeatherResponse.Holiday> holidays) {
        if (compareDate == null || !AppUtils.isNotEmpty(holidays)) {
            return -1;
        }
        // Only the first holiday is measured, so the list order decides which one.
        Calendar holiday = parseCalendar(holidays.get(0).getDate());
        if (holiday == null) {
            return -1;
        }
        // Converted to the calendar widget type so that differ can compare it with compareDate.
        com.haibin.calendarview.Calendar holidayCalenar = CalendarUtils.toSchemeCalendar(holiday);
        return compareDate.differ(holidayCalenar);
    }


    public static void saveBirthday(BirthdayFragment birthday, String nick, Object birth, boolean isLuna, boolean earlyNotify) {
        if (birthday == null) {
            return;
        }
        if (TextUtils.isEmpty(nick)) {
            ToastCompat.show("请输入昵称");
            return;
        }
        // The value must already be a Long; anything else, null included, shows the prompt and
        // saves nothing.
        if (birth != null && birth instanceof Long) {
            long birthDay = (Long) birth;
            UserProfile u = new UserProfile(nick, birthDay, isLuna, earlyNotify);
            // Memory is updated at once and the disk write is queued, so close runs without
            // waiting for storage.
            UserCache.getInstance().saveUser(u);
            birthday.close();
        } else {
            ToastCompat.show("选择生日");
        }

    }
}
