/*
 * The flag rises only when the superclass reports that autoRefresh actually started, and any
 * finishRefresh, successful or not, clears it; isAutoRefresh reads it while a refresh runs.
 */
package com.beltero.mainsdk.views;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * A refresh layout that tells a refresh started by autoRefresh from a user's pull.
 */
public class MySmartRefreshLayout extends SmartRefreshLayout {
    private boolean autoRefresh;

    public MySmartRefreshLayout(Context context) {
        super(context);
    }

    public MySmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean autoRefresh(int delayed, int duration, float dragRate, boolean animationOnly) {
        boolean started = super.autoRefresh(delayed, duration, dragRate, animationOnly);
        // OR keeps the flag set when a later call fails to start, for example while a refresh is
        // already running.
        autoRefresh |= started;
        return started;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        autoRefresh = false;
        return super.finishRefresh(success);
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }
}
