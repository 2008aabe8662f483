/*
 * Maps a day offset from today, or a weekday index, to a Chinese label.
 */
package com.hy.mainui.utils;

public class DayLabels {

    private static final String[] WEEKDAYS = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 相对天数转换成语言描述
     *
     * @param offSet 相对天数（正数表示今天之后、负数表示今天之前）
     */
    public static String relativeDayLabel(int offSet) {
        String label = null;
        if (offSet == 0) {
            label = "今天";
        } else if (offSet == 1) {
            label = "明天";
        } else if (offSet == 2) {
            label = "后天";
        } else if (offSet > 0) {
            // Offsets of 3 and above read as N days later; every negative, -1 included, falls to
            // the last branch, e.g. -3 gives 3天前.
            label = Math.abs(offSet) + "天后";
        } else {
            label = Math.abs(offSet) + "天前";
        }
        return label;
    }

    /**
     * 星期语义化
     *
     * @param weekIndex 星期编号（0表示星期日...6表示星期六，越界返回空串）
     */
    public static String weekdayName(final int weekIndex) {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7, so it needs one subtracted to fit this
        // zero-based index.
        try {
            return WEEKDAYS[weekIndex];
        } catch (Exception e) {
            return "";
        }
    }
}
