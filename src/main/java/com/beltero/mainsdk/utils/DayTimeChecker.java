package com.beltero.mainsdk.utils;

import com.elvedex.common.utils.UTCUtil;

import java.util.Date;

/** Whether a moment is in the day (6:00-18:00 China time) for the day or night animation. */
public class DayTimeChecker {
    public static boolean isDaytime(Date date) {
        return UTCUtil.isDayTime(date);
    }
}
