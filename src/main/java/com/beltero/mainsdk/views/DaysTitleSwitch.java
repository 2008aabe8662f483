/*
 * A horizontal row built in code: a title that takes the spare width, then the trend and list
 * labels. A label's click writes its mode to SaveData only when it differs from the stored one,
 * repaints both labels through reset and posts the event. reset is the single place that maps the
 * stored value to selection and colours, so it runs at construction and can be called again when
 * the value changes elsewhere.
 */
package com.beltero.mainsdk.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltero.mainsdk.events.DaysTitleEvent;
import com.elvedex.common.SaveData;

import org.greenrobot.eventbus.EventBus;

/**
 * Title of the 15-day row with its trend/list switch. The choice is kept in SaveData
 * "QU_SHI_SWITCH" (true: horizontal trend, false: vertical list) and announced by a DaysTitleEvent.
 */
public class DaysTitleSwitch extends LinearLayout {
    /**
     * Read with default true throughout, so an unset key means trend.
     */
    public static final String KEY = "QU_SHI_SWITCH";
    private final TextView trend;
    private final TextView list;

    public DaysTitleSwitch(Context context) {
        this(context, null);
    }

    public DaysTitleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText("15日天气预报");
        title.setTextColor(Color.BLACK);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        trend = option(context, "趋势", true);
        list = option(context, "列表", false);
        reset();
    }

    private TextView option(Context context, String text, final boolean horizontal) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setPadding(16, 4, 16, 4);
        v.setOnClickListener(view -> {
            // Tapping the label that is already chosen is skipped, so no duplicate event is
            // posted.
            if (SaveData.getBoolean(KEY, true) != horizontal) {
                // Written before reset and before the post, so both read the new value.
                SaveData.putBoolean(KEY, horizontal);
                reset();
                EventBus.getDefault().post(new DaysTitleEvent());
            }
        });
        addView(v);
        return v;
    }

    /**
     * Only the labels hide; GONE frees their width for the title.
     */
    public void showSwitch(boolean show) {
        trend.setVisibility(show ? VISIBLE : GONE);
        list.setVisibility(show ? VISIBLE : GONE);
    }

    /** Marks the stored choice. */
    public void reset() {
        boolean horizontal = SaveData.getBoolean(KEY, true);
        trend.setSelected(horizontal);
        list.setSelected(!horizontal);
        trend.setTextColor(horizontal ? Color.WHITE : Color.DKGRAY);
        trend.setBackgroundColor(horizontal ? Color.rgb(58, 134, 230) : Color.TRANSPARENT);
        list.setTextColor(horizontal ? Color.DKGRAY : Color.WHITE);
        list.setBackgroundColor(horizontal ? Color.TRANSPARENT : Color.rgb(58, 134, 230));
    }
}
