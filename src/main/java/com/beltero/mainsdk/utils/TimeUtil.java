package com.beltero.mainsdk.utils;

import com.elvedex.common.ConvertUtil;
import com.elvedex.common.utils.UTCUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

/** Day strings ("yyyy-MM-dd", China time) around today, and computed sunrise and sunset. */
public class TimeUtil {

    public static Calendar getTodayAdd(int days) {
        Calendar calendar = UTCUtil.createGMT8();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }

    public static String getTodayAddDayDate(int days) {
        return UTCUtil.createSdf("yyyy-MM-dd").format(getTodayAdd(days).getTime());
    }

    public static String getTodayDate() {
        return getTodayAddDayDate(0);
    }

    public static String getYesterdayDate() {
        return getTodayAddDayDate(-1);
    }

    /** "MM/dd" of today plus days. */
    public static String getMMddToday(int days) {
        return UTCUtil.createSdf("MM/dd").format(getTodayAdd(days).getTime());
    }

    /** The "yyyy-MM-dd" day that is add days after date; null when date cannot be read. */
    public static String getDateAdd(String date, int add) {
        try {
            Calendar calendar = UTCUtil.createGMT8();
            calendar.setTime(UTCUtil.createSdf("yyyy-MM-dd").parse(date.substring(0, Math.min(10, date.length()))));
            calendar.add(Calendar.DAY_OF_MONTH, add);
            return UTCUtil.createSdf("yyyy-MM-dd").format(calendar.getTime());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getSunRiseTime(String lng, String lat, Calendar day) {
        return sunTime(lng, lat, day, true);
    }

    public static String getSunSetTime(String lng, String lat, Calendar day) {
        return sunTime(lng, lat, day, false);
    }

    /** "HH:mm" China time by the sunrise equation, with the equation of time and refraction. */
    private static String sunTime(String lng, String lat, Calendar day, boolean rise) {
        double lo = ConvertUtil.str2Double(lng, 0), la = Math.toRadians(ConvertUtil.str2Double(lat, 0));
        double b = Math.toRadians(360.0 / 365 * (day.get(Calendar.DAY_OF_YEAR) - 81));
        double decl = Math.toRadians(23.44) * Math.sin(b);
        double cosH = (Math.cos(Math.toRadians(90.833)) - Math.sin(la) * Math.sin(decl)) / (Math.cos(la) * Math.cos(decl));
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15;
        double eot = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
        double noon = 12 - (lo - 120) / 15 - eot / 60;
        int minutes = (int) Math.round((rise ? noon - halfDay : noon + halfDay) * 60);
        minutes = (minutes + 24 * 60) % (24 * 60);
        return String.format(Locale.CHINA, "%02d:%02d", minutes / 60, minutes % 60);
    }
}
