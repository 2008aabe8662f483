package com.elvedex.views;

import android.content.Context;
import android.util.AttributeSet;

import com.elvedex.calendar.views.CalendarTitleView;

/**
 * The title bar of the weather screens: the calendar's title bar, whose right menu is the refresh
 * action.
 */
public class TitleView extends CalendarTitleView {
    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshAction(int resId, OnClickListener listener) {
        setRightMenu(resId, listener);
    }
}
