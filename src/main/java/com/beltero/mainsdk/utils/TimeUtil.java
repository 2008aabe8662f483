package com.beltero.mainsdk.utils;

import com.elvedex.common.ConvertUtil;
import com.elvedex.common.utils.UTCUtil;
import com.elvedex.entity.YjEntity;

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

    /** Each day officer's (建, 除, 满 ... 闭) 宜 and 忌, words joined by dots. */
    private static final String[][] OFFICER_YJ = {
            {"出行.上任.会友.求财", "动土.开仓.掘井"}, {"祭祀.求医.扫舍.沐浴", "嫁娶.出行.搬家"},
            {"祭祀.祈福.开市.纳财", "上任.栽种.下葬"}, {"修饰.涂泥.平治道路", "嫁娶.开市.栽种"},
            {"祭祀.嫁娶.纳畜.裁衣", "出行.诉讼.求医"}, {"捕捉.祭祀.立券", "开市.出行.搬家"},
            {"求医.破屋.坏垣", "诸事不宜"}, {"祭祀.沐浴.安床", "登山.乘船.出行"},
            {"嫁娶.开市.入学.搬家", "诉讼.出行"}, {"纳财.捕捉.收割", "出行.安葬.求医"},
            {"开市.嫁娶.出行.入宅", "安葬.破土"}, {"祭祀.筑堤.补垣", "开市.出行.求医"}};
    /** The day of each month (January first) from which the next earthly-branch month holds. */
    private static final int[] JIE_DAY = {6, 4, 6, 5, 6, 6, 7, 8, 8, 8, 7, 7};

    /**
     * The day's 宜/忌 by its officer: the day's earthly branch less the month's (寅 from about
     * February 4th), 1970-01-01 being a 巳 day.
     */
    public static YjEntity getYJ(Calendar day) {
        long days = Math.floorDiv(java.util.Date.UTC(day.get(Calendar.YEAR) - 1900, day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH), 0, 0, 0), 86400000L);
        int dayBranch = (int) Math.floorMod(days + 5, 12L);
        int month = day.get(Calendar.MONTH);
        int monthBranch = (month + (day.get(Calendar.DAY_OF_MONTH) >= JIE_DAY[month] ? 1 : 0)) % 12;
        String[] yj = OFFICER_YJ[Math.floorMod(dayBranch - monthBranch, 12)];
        return new YjEntity(yj[0], yj[1]);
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
