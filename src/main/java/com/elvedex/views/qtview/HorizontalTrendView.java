/*
 * setWeatherData replaces the columns with one per WeatherEntity and then makes the view visible.
 * The static text helper is shared with HorizontalDaysView for the cells of both strips. Every
 * column is added to one inner LinearLayout, which is the scroll view's only child.
 */
package com.elvedex.views.qtview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvedex.views.constant.WeatherIcons;
import com.elvedex.views.entity.WeatherEntity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The hourly trend as a horizontal strip of hour columns: time, icon, temperature, weather, wind
 * and AQI.
 */
public class HorizontalTrendView extends HorizontalScrollView {
    private final LinearLayout row;

    public HorizontalTrendView(Context context) {
        this(context, null);
    }

    public HorizontalTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setWeatherData(List<WeatherEntity> hours) {
        row.removeAllViews();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        for (WeatherEntity h : hours) {
            // The formatter is reset to each hour's own calendar time zone, so every time label
            // shows in its entity's zone.
            format.setTimeZone(h.getCalendar().getTimeZone());
            LinearLayout col = new LinearLayout(getContext());
            col.setOrientation(LinearLayout.VERTICAL);
            col.setGravity(Gravity.CENTER_HORIZONTAL);
            col.setPadding(12, 8, 12, 8);
            // getTimeMillis is passed as a Number, which DateFormat formats as milliseconds.
            text(col, format.format(h.getTimeMillis()));
            ImageView icon = new ImageView(getContext());
            // A null or non-numeric condition id throws NumberFormatException and stops the
            // rebuild.
            icon.setImageResource(WeatherIcons.getIconResId(Integer.parseInt(h.getConditionId()), false, true, true));
            col.addView(icon, new LinearLayout.LayoutParams(48, 48));
            text(col, h.getTemperature() + "°");
            text(col, h.getCondition());
            // The wind cell is empty when there is no direction; otherwise it shows the direction
            // followed by the level.
            text(col, h.getWindDirection() == null ? "" : h.getWindDirection() + h.getWindLevel());
            text(col, h.getAqi());
            row.addView(col);
        }
        // The view is shown after each rebuild, even for an empty list, so a strip hidden in the
        // layout appears once data arrives.
        setVisibility(VISIBLE);
    }

    /** A black text in a column, as wide as the text. */
    static void text(LinearLayout parent, String s) {
        TextView t = new TextView(parent.getContext());
        t.setTextColor(Color.BLACK);
        t.setText(s);
        // Both sides wrap content, so each column is as wide as its widest cell.
        parent.addView(t, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
