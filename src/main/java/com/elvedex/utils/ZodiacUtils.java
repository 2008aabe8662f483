/*
 * Maps a calendar month and day to a zodiac sign number, using one switch case per month with a
 * fixed cutoff day for each month.
 */
package com.elvedex.utils;

public class ZodiacUtils {

    /**
     * 根据月份和日期获取12里面星座
     *
     * @param month 1-12
     * @param day  1-31
     * @return 星座序号 1-12（1 为白羊座），月份无效时为 0
     */
    public static int getZodiac(int month, int day) {
        // time stays 0 for a month outside 1 to 12 because no case matches. day is not
        // range-checked, so any day below the cutoff, even 0 or a negative value, counts as the
        // earlier sign.
        int time = 0;
        switch (month) {
            case 1:
                // Each case tests day < cutoff. Below the cutoff it returns the sign that began in
                // the previous month, otherwise the sign that begins this month. Example: month 1
                // and day 20 give 10, while day 21 gives 11.
                if (day < 21) {
                    time = 10; // 摩羯座
                } else {
                    time = 11; // 水瓶座
                }
                break;
            case 2:
                if (day < 20) {
                    time = 11; // 水瓶座
                } else {
                    time = 12; // 双鱼座
                }
                break;
            case 3:
                if (day < 21) {
                    time = 12; // 双鱼座
                } else {
                    // The numbering restarts here: March days before the 21st give 12, and from
                    // the 21st they give 1.
                    time = 1; // 白羊座
                }
                break;
            case 4:
                if (day < 21) {
                    time = 1; // 白羊座
                } else {
                    time = 2; // 金牛座
                }
                break;
            case 5:
                // Cutoffs differ by month and run from 20 to 24. May and June both switch on day
                // 22.
                if (day < 22) {
                    time = 2; // 金牛座
                } else {
                    time = 3; // 双子座
                }
                break;
            case 6:
                if (day < 22) {
                    time = 3; // 双子座
                } else {
                    time = 4; // 巨蟹座
                }
                break;
            case 7:
                if (day < 23) {
                    time = 4; // 巨蟹座
                } else {
                    time = 5;// 狮子座
                }
                break;
            case 8:
                if (day < 23) {
                    time = 5;// 狮子座
                } else {
                    time = 6; // 處女座
                }
                break;
            case 9:
                if (day < 23) {
                    time = 6; // 處女座
                } else {
                    time = 7; // 天枰座
                }
                break;
            case 10:
                // October has the latest cutoff: day 23 still gives 7, and day 24 gives 8.
                if (day < 24) {
                    time = 7; // 天枰座
                } else {
                    time = 8; // 天蠍座
                }
                break;
            case 11:
                if (day < 23) {
                    time = 8; // 天蠍座
                } else {
                    time = 9;  // 射手座
                }

                break;
            case 12:
                if (day < 22) {
                    time = 9;  // 射手座
                } else {
                    // Late December gives 10, the same value as January days before the 21st, so
                    // the sequence wraps across the year end.
                    time = 10; // 摩羯座
                }
                break;
        }
        return time;
    }
}
