/*
 * setData replaces every column with one per DailyWeather, in list order. Text cells are made
 * through HorizontalTrendView.text. A tap reports the column's index to the SelectListener that is
 * set at tap time. All columns go into one LinearLayout because a HorizontalScrollView takes only
 * one child.
 */
package com.elvedex.views.qtview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvedex.common.utils.UTCUtil;
import com.elvedex.views.constant.WeatherIcons;
import com.elvedex.views.entity.DailyWeather;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The 15-day forecast as a horizontal strip of day columns: date, day weather and icon, high and
 * low temperature, night weather, wind. With a yesterday column the first column is greyed.
 */
public class HorizontalDaysView extends HorizontalScrollView {
    public interface SelectListener {
        void onSelected(int index);
    }

    private final LinearLayout row;
    private SelectListener listener;

    public HorizontalDaysView(Context context) {
        this(context, null);
    }

    public HorizontalDaysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setSelectedListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * days must not be null, since its size is read directly.
     */
    public void setData(boolean hasYesterday, List<DailyWeather> days) {
        row.removeAllViews();
        // The formatter uses the createGMT8 time zone so the date agrees with that calendar,
        // whatever the device's zone.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd", Locale.CHINA);
        format.setTimeZone(UTCUtil.createGMT8().getTimeZone());
        for (int i = 0; i < days.size(); i++) {
            DailyWeather d = days.get(i);
            LinearLayout col = new LinearLayout(getContext());
            col.setOrientation(LinearLayout.VERTICAL);
            col.setGravity(Gravity.CENTER_HORIZONTAL);
            col.setPadding(12, 8, 12, 8);
            col.setAlpha(hasYesterday && i == 0 ? 0.5f : 1f);
            // getTime is in seconds, hence the ×1000; DateFormat.format accepts a Number and
            // treats it as milliseconds.
            HorizontalTrendView.text(col, format.format(d.getTime() * 1000));
            HorizontalTrendView.text(col, d.getConditionDay());
            ImageView icon = new ImageView(getContext());
            // A null or non-numeric condition id throws NumberFormatException here, and the rest
            // of the list is then not built.
            icon.setImageResource(WeatherIcons.getIconResId(Integer.parseInt(d.getConditionIdDay()), false, true, true));
            col.addView(icon, new LinearLayout.LayoutParams(48, 48));
            HorizontalTrendView.text(col, d.getTempDay() + "°");
            HorizontalTrendView.text(col, d.getTempNight() + "°");
            HorizontalTrendView.text(col, d.getConditionNight());
            // A missing direction or level becomes empty, so the other one can still appear on its
            // own.
            HorizontalTrendView.text(col, (d.getWindDirDay() == null ? "" : d.getWindDirDay())
                    + (d.getWindLevelDay() == null ? "" : d.getWindLevelDay()));
            // A final copy is taken so each column's lambda keeps its own index.
            final int index = i;
            col.setOnClickListener(v -> {
                if (listener != null) listener.onSelected(index);
            });
            row.addView(col);
        }
    }
}
