package com.elvedex.common;

import java.util.Date;

/** The server's clock, learnt from the Date header of API responses. */
public class Constants {
    private static volatile long sServerOffset;

    public static void setServerTime(Date serverDate, String url) {
        if (serverDate != null) sServerOffset = serverDate.getTime() - System.currentTimeMillis();
    }

    public static Date getServerTime() {
        return new Date(System.currentTimeMillis() + sServerOffset);
    }
}
