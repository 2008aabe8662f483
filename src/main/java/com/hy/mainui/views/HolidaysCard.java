/*
 * Compound view that inflates a layout holding four HolidaysCardItem children and fills each one
 * from a HolidayInfo. HolidayInfo is a plain holder of display strings; its builder sets fields on
 * a single instance and hands that instance back. Each constructor runs initViews, so the child
 * references exist before setHolidays can be called.
 */
package com.hy.mainui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.R;

//节日Card
public class HolidaysCard extends LinearLayout {

    /**
     * Set by initViews from the inflated layout; setHolidays calls each one directly, so all four
     * ids must be in that layout.
     */
    HolidaysCardItem holiday1, holiday2, holiday3, holiday4;

    public HolidaysCard(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as root attaches the inflated views under this LinearLayout, which
        // findViewById then searches.
        LayoutInflater.from(context).inflate(R.layout.holidy_card_layout, this);
        holiday1 = ((HolidaysCardItem) findViewById(R.id.holiday_1));
        holiday2 = ((HolidaysCardItem) findViewById(R.id.holiday_2));
        holiday3 = ((HolidaysCardItem) findViewById(R.id.holiday_3));
        holiday4 = ((HolidaysCardItem) findViewById(R.id.holiday_4));
    }

    /**
     * Each argument goes to its own slot in order; a null argument leaves that slot's earlier
     * content, because setData returns at once on null.
     */
    public void setHolidays(HolidayInfo h1, HolidayInfo h2, HolidayInfo h3, HolidayInfo h4) {
        holiday1.setData(h1);
        holiday2.setData(h2);
        holiday3.setData(h3);
        holiday4.setData(h4);

    }

    public HolidaysCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HolidaysCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public HolidaysCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Every field is a preformatted string; nothing here parses or checks it.
     */
    public static class HolidayInfo {
        private String day;
        private String month;
        private String holidayName;
        private String date;
        /**
         * HolidaysCardItem hides its view for this value when it is null or blank.
         */
        private String days;
        private String detail;
        /**
         * HolidaysCardItem compares this with 今天 and 明天 to choose the highlight color.
         */
        private String dayAfter;

        public String getDayAfter() {
            return dayAfter;
        }

        public String getDay() {
            return day;
        }

        public String getDate() {
            return date;
        }

        public String getHolidayName() {
            return holidayName;
        }

        public String getMonth() {
            return month;
        }

        public String getDays() {
            return days;
        }

        public String getDetail() {
            return detail;
        }

        public void setDayAfter(String dayAfter) {
            this.dayAfter = dayAfter;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setHolidayName(String holidayName) {
            this.holidayName = holidayName;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        /**
         * Writes straight into the one HolidayInfo made in its constructor. build returns that
         * same instance, so a setter called after build changes the object already returned, and
         * building twice yields one shared object.
         */
        public static class HolidayInfoBuilder {
            HolidayInfo holidayInfo;

            public HolidayInfoBuilder() {
                this.holidayInfo = new HolidayInfo();
            }

            public HolidayInfo build() {
                return holidayInfo;
            }

            /**
             * Each setter returns the builder so calls chain; a later call for the same field
             * overwrites the earlier value.
             */
            public HolidayInfoBuilder dayAfter(String dayAfter) {
                this.holidayInfo.setDayAfter(dayAfter);
                return this;
            }

            public HolidayInfoBuilder day(String day) {
                this.holidayInfo.setDay(day);
                return this;
            }

            public HolidayInfoBuilder holidayName(String holidayName) {
                this.holidayInfo.setHolidayName(holidayName);
                return this;
            }

            public HolidayInfoBuilder date(String date) {
                this.holidayInfo.setDate(date);
                return this;
            }

            public HolidayInfoBuilder days(String days) {
                this.holidayInfo.setDays(days);
                return this;
            }

            public HolidayInfoBuilder month(String month) {
                this.holidayInfo.setMonth(month);
                return this;
            }

            public HolidayInfoBuilder detail(String detail) {
                this.holidayInfo.setDetail(detail);
                return this;
            }
        }
    }
}
