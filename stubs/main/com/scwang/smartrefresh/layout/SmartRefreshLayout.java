// Stand-in for SmartRefreshLayout 1.x: pull to refresh over androidx SwipeRefreshLayout; a pull or
// autoRefresh calls the OnRefreshListener, finishRefresh ends the refresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    // named in full: SwipeRefreshLayout.OnRefreshListener would shadow an import
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private boolean enableRefresh = true;
    private boolean pureScrollMode;
    private boolean disableContentWhenRefresh;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (sHeaderCreator != null) {
            // The returned header is dropped here, unlike the library, which adds it as the
            // layout's header.
            sHeaderCreator.createRefreshHeader(context, this);
        }
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        // primary colour: the spinner's background; accent colour: the spinner itself
        setProgressBackgroundColorSchemeResource(primaryColorId[0]);
        if (primaryColorId.length > 1) {
            setColorSchemeResources(primaryColorId[1]);
        }
        return this;
    }

    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
        super.setOnRefreshListener(listener == null ? null : () -> listener.onRefresh(this));
        return this;
    }

    /**
     * duration and dragRate are ignored here; the library uses them to animate the header drag.
     */
    public boolean autoRefresh(int delayed, int duration, float dragRate, boolean animationOnly) {
        if (isRefreshing() || !isEnabled()) {
            return false;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            setRefreshing(true);
            if (!animationOnly && refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        }, delayed);
        return true;
    }

    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * success is ignored here; the library's header shows a success or failure state from it.
     */
    public RefreshLayout finishRefresh(boolean success) {
        setRefreshing(false);
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        setEnabled(enableRefresh && !pureScrollMode);
        return this;
    }

    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        pureScrollMode = enabled;
        setEnabled(enableRefresh && !pureScrollMode);
        return this;
    }

    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    public RefreshLayout setDisableContentWhenLoading(boolean disable) {
        // this layout never loads more, so there is no loading state to block
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (disableContentWhenRefresh && isRefreshing()) || super.onInterceptTouchEvent(ev);
    }
}
