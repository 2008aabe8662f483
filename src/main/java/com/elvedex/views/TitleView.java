package com.elvedex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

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

    public void setBackAction(int resId, OnClickListener listener) {
        setLeftMenu(resId, listener);
    }

    public void setLeftButton(int resId, OnClickListener listener) {
        setLeftMenu(resId, listener);
    }

    /** The close button stands beside the back button. */
    public void setCloseAction(int resId, OnClickListener listener) {
        ImageView close = new ImageView(getContext());
        close.setImageResource(resId);
        close.setScaleType(ImageView.ScaleType.CENTER);
        close.setOnClickListener(listener);
        int size = Math.round(44 * getResources().getDisplayMetrics().density);
        addView(close, 1, new LayoutParams(size, size));
    }
}
