package com.elvedex.lunar;

import com.haibin.calendarview.LunarUtil;

/**
 * A lunar date: month (1 to 12), day (1 to 30) and whether the month is a leap month.
 */
public class LunarDate {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] NUMBERS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final int month;
    private final int day;
    private final boolean leap;

    private LunarDate(int month, int day, boolean leap) {
        this.month = month;
        this.day = day;
        this.leap = leap;
    }

    /**
     * The lunar date of a solar day; month counts from 0, as java.util.Calendar's does.
     */
    public static LunarDate calculateLunarDate(int year, int month, int day) {
        int[] lunar = LunarUtil.solarToLunar(year, month + 1, day);
        return new LunarDate(lunar[1], lunar[2], lunar[3] == 1);
    }

    /**
     * Month and day in words, for example 正月初一, 闰四月十五, 腊月廿三.
     */
    public static String getNormalLunarDateString(LunarDate date) {
        int d = date.day;
        String day = d <= 10 ? "初" + NUMBERS[d] : d < 20 ? "十" + NUMBERS[d - 10]
                : d == 20 ? "二十" : d < 30 ? "廿" + NUMBERS[d - 20] : "三十";
        return (date.leap ? "闰" : "") + MONTHS[date.month - 1] + "月" + day;
    }
}
