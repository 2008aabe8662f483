package com.beltero.mainsdk.utils;

import com.elvedex.common.ConvertUtil;
import com.elvedex.common.utils.UTCUtil;
import com.elvedex.entity.YjEntity;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

/** Day strings ("yyyy-MM-dd", China time) around today, computed sunrise and sunset, and a day's 宜忌. */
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

    // 建除十二神, from 建 to 闭: what the almanac names as fit (宜) and unfit (忌) on such a day
    private static final String[] YI = {"出行.上任.会友.上书", "除服.疗病.出行.入宅", "祈福.祭祀.结亲.开市.交易",
            "祭祀.修填.涂泥", "交易.立券.会友.纳畜", "建屋.种植.捕捉", "求医.治病.破屋", "安床.祭祀.祈福",
            "开市.嫁娶.入学.交易.出行", "纳财.签约.开市.入学", "开市.嫁娶.祈福.求嗣", "祭祀.筑堤.补垣"};
    private static final String[] JI = {"动土.开仓.嫁娶", "求官.上任.开张.探病", "服药.求医.栽种.动土", "移徙.入宅.嫁娶.开市",
            "种植.诉讼.出行", "开市.求财.出行", "嫁娶.开市.出行.签约", "登高.行船.出行", "诉讼.争执", "安葬.放债.出行",
            "安葬.动土.伐木", "开市.出行.求医.上任"};
    // the day of month of each month's 节 (小寒, 立春 … 大雪) in this century: [Y*0.2422 + C] - [L/4]
    private static final double[] JIE_C = {5.4055, 3.87, 5.63, 4.81, 5.52, 5.678, 7.108, 7.5, 7.646, 8.318, 7.438, 7.18};

    /**
     * The day's 宜 and 忌 by its 建除 officer: the day's earthly branch counted from the branch of its
     * solar month, which begins at the month's 节 (立春 begins 寅). Entries are dot-separated.
     */
    public static YjEntity getYJ(Calendar day) {
        int year = day.get(Calendar.YEAR), month = day.get(Calendar.MONTH), date = day.get(Calendar.DAY_OF_MONTH);
        int y = year % 100;
        int jie = (int) (y * 0.2422 + JIE_C[month]) - (month < 2 ? (y - 1) / 4 : y / 4);
        // 小寒 (January) begins 丑 (1), 大雪 (December) begins 子 (0); before the 节 the last month goes on
        int monthBranch = (date >= jie ? month + 1 : month) % 12;
        // 2000-01-01 was a 午 (6) day
        Calendar utc = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month, date);
        int dayBranch = (int) Math.floorMod(utc.getTimeInMillis() / 86400000L - 10957 + 6, 12L);
        int officer = Math.floorMod(dayBranch - monthBranch, 12);
        return new YjEntity(YI[officer], JI[officer]);
    }
}
