/*
 * Registered as lifecycle callbacks, the single instance keeps created activities in creation
 * order and a reference to the resumed one. getTopActivity returns the last created activity not
 * yet destroyed, and getCurrentActivity is null between a pause and the next resume.
 */
package com.elvedex.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/** Tracks the app's activities: the one in front (resumed) and the top of the open stack. */
public class ActivityHolder implements Application.ActivityLifecycleCallbacks {
    private static final ActivityHolder INSTANCE = new ActivityHolder();
    private final LinkedList<Activity> mStack = new LinkedList<>();
    private Activity mCurrent;

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return mCurrent;
    }

    public Activity getTopActivity() {
        return mStack.isEmpty() ? null : mStack.getLast();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mStack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrent = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only when the pausing activity is the current one, so a late pause of an older
        // activity does not wipe a newer resumed one.
        if (mCurrent == activity) mCurrent = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mStack.remove(activity);
    }
}
