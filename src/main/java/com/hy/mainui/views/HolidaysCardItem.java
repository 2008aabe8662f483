/*
 * One holiday tile: it inflates its layout, binds six text views, and opens a web page for the
 * shown holiday name when tapped. setData copies a HolidayInfo into the views. It hides the days
 * text when empty and highlights the relative-day label for today and tomorrow.
 */
package com.hy.mainui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elvedex.WebActivity;

import app.R;

public class HolidaysCardItem extends FrameLayout {

    private TextView dayText, nameText;
    private TextView monthText;
    private TextView daysText;
    private TextView dateText;
    private TextView dayAfterText;

    public HolidaysCardItem(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.holidy_card_item_layout, this);
        this.dayText = ((TextView) findViewById(R.id.tv_day));
        this.monthText = ((TextView) findViewById(R.id.tv_month));
        this.nameText = ((TextView) findViewById(R.id.tv_holidy_name));
        this.daysText = ((TextView) findViewById(R.id.tv_holidy_days));
        this.dateText = ((TextView) findViewById(R.id.tv_holidy_date));
        this.dayAfterText = ((TextView) findViewById(R.id.tv_day_after));
        // The listener reads nameText at tap time, so it follows whatever setData wrote last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only name makes the tap do nothing.
                if (nameText != null && nameText.getText() != null && !nameText.getText().toString().trim().equals("")) {
                    // The URL is the url_jieri string resource with the shown name appended as is.
                    WebActivity.start(context, getResources().getString(R.string.url_jieri) + nameText.getText().toString());

                }
            }
        });
    }

    /**
     * A null view or null text leaves the view untouched, so a missing field keeps any earlier
     * text instead of clearing it.
     */
    private void setTextIfPresent(TextView t, String s) {
        if (t != null && s != null) {
            t.setText(s);
        }

    }


    public void setData(HolidaysCard.HolidayInfo badge) {
        if (badge == null) {
            return;
        }
        setTextIfPresent(dayText, badge.getDay());
        setTextIfPresent(monthText, badge.getMonth());
        setTextIfPresent(nameText, badge.getHolidayName());
        // Whitespace-only counts as empty, e.g. "  " hides the view.
        if (badge.getDays() == null || badge.getDays().trim().equals("")) {
            daysText.setVisibility(GONE);
        } else {
            setTextIfPresent(daysText, badge.getDays());
            daysText.setVisibility(VISIBLE);
        }


        setTextIfPresent(dateText, badge.getDate());
        // The color is set even when dayAfter is null; the text then keeps its old value, but the
        // color resets to black. colorPrimary is used only for the exact labels that
        // relativeDayLabel gives for offsets 0 and 1.
        if ("今天".equals(badge.getDayAfter()) || "明天".equals(badge.getDayAfter())) {
            dayAfterText.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            dayAfterText.setTextColor(getResources().getColor(R.color.black));
        }
        setTextIfPresent(this.dayAfterText, badge.getDayAfter());

    }

    public HolidaysCardItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HolidaysCardItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HolidaysCardItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
}
