package com.elvedex.common.base;

import android.app.Application;

import com.elvedex.common.ActivityHolder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The app's base Application: the static instance, the application id and the consent-gated init
 * that the weather splash runs through initImpl().
 */
public class BaseApplication extends Application {
    public static String APPLICATION_ID;
    protected static final Logger logger = LoggerFactory.getLogger("Application");
    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        sInstance = this;
        APPLICATION_ID = getPackageName();
        registerActivityLifecycleCallbacks(ActivityHolder.getInstance());
        super.onCreate();
    }

    /** Runs the setup that waits for the user's consent; the app fills it in doInitImpl. */
    public void initImpl() {
        doInitImpl();
    }

    public void doInitImpl() {
    }
}
