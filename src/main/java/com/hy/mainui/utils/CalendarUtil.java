package com.hy.mainui.utils;

import com.elvedex.entitys.User;

import model.UserProfile;

public class CalendarUtil {

    /**
     * Whether the day at time is the user's birthday. Users come from UserCache, which holds
     * UserProfile.
     */
    public static boolean isBirthday(User user, long time) {
        return CalendarUtils.isSameDay((UserProfile) user, time);
    }
}
