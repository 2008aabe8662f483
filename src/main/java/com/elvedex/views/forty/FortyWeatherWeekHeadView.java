/*
 * Seven equal-width weekday labels, the first being today's weekday in the calendar from
 * UTCUtil.createGMT8. The start day is fixed at construction and doesn't move if the date changes
 * while the view exists.
 */
package com.elvedex.views.forty;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvedex.common.utils.UTCUtil;

import java.util.Calendar;

/** Weekday names over the forty-day calendar, whose rows begin with today. */
public class FortyWeatherWeekHeadView extends LinearLayout {
    private static final String[] NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public FortyWeatherWeekHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes NAMES; on a Thursday (5)
        // the labels start at NAMES[4] and wrap around through % 7.
        int today = UTCUtil.createGMT8().get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setPadding(0, 12, 0, 12);
            name.setText(NAMES[(today + i) % 7]);
            addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
