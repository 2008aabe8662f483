package com.elvedex.common.base;

import android.content.Context;

import com.elvedex.common.advertise.AdCodeMap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The application context and the shared background executor. */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    public final ExecutorService executor = Executors.newCachedThreadPool();
    private final Config config = new Config();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return BaseApplication.getInstance();
    }

    public static Context get() {
        return getContext();
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private final AdCodeMap adCodes = new AdCodeMap();

        /** The ad code ids by slot name, as loaded from the server's ad code map. */
        public AdCodeMap getAdCodes() {
            return adCodes;
        }
    }
}
