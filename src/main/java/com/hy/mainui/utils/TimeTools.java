package com.hy.mainui.utils;

import com.elvedex.common.Constants;
import com.qt.common.http.servertime.ServerTime;
import com.qt.common.http.servertime.ServerTimeService;

import java.util.Date;
import java.util.HashMap;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The calendar's clock: Beijing time as the server tells it, kept in {@link Constants}.
 */
public class TimeTools {

    static Logger logger = LoggerFactory.getLogger("TimeTools");
    private static volatile boolean synced;

    /** Asks the server for its clock. */
    public static void initBjServerTime() {
        ServerTimeService.Companion.getService().getServerTime(new HashMap<String, String>())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ServerTime>() {
                    @Override
                    public void accept(ServerTime serverTime) {
                        Constants.setServerTime(new Date(serverTime.getTime()), "tools/time");
                        synced = true;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        logger.warn("server time: {}", e.toString());
                    }
                });
    }

    /** Asks again when the first request got no answer. */
    public static void initTimeTools() {
        if (!synced) {
            initBjServerTime();
        }
    }
}
