// Stand-in for carbs GregorianLunarCalendar: GregorianLunarCalendarView, year/month/day pickers that
// show the picked day as a gregorian or a lunar date (lunar dates through haibin's LunarUtil).
package cn.carbs.android.gregorianlunarcalendar.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.haibin.calendarview.LunarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class GregorianLunarCalendarView extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private static final int MIN_YEAR = 1901;
    private static final int MAX_YEAR = 2099;
    private static final String[] NUMBERS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private boolean isGregorian = true;
    /** The picked day, gregorian, month from 1. */
    private int year;
    private int month;
    private int day;
    /** Months of the shown lunar year as {month, 1 if leap, days}. */
    private List<int[]> lunarMonths;

    public GregorianLunarCalendarView(Context context) {
        this(context, null);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = addPicker(context);
        monthPicker = addPicker(context);
        dayPicker = addPicker(context);
        init();
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void init() {
        init(Calendar.getInstance());
    }

    public void init(Calendar calendar) {
        year = Math.max(MIN_YEAR, Math.min(MAX_YEAR, calendar.get(Calendar.YEAR)));
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        setGregorian(true, false);
    }

    public void toGregorianMode() {
        setGregorian(true, false);
    }

    public void toLunarMode() {
        setGregorian(false, false);
    }

    /**
     * anim is ignored here and the pickers are relabelled at once, while the library can animate
     * the switch between gregorian and lunar modes.
     */
    public void setGregorian(boolean isGregorian, boolean anim) {
        this.isGregorian = isGregorian;
        show();
    }

    public boolean getIsGregorian() {
        return isGregorian;
    }

    public CalendarData getCalendarData() {
        return new CalendarData(new GregorianCalendar(year, month - 1, day));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int y = yearPicker.getValue();
        if (isGregorian) {
            int m = monthPicker.getValue();
            int d = Math.min(dayPicker.getValue(), new GregorianCalendar(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
            year = y;
            month = m;
            day = d;
        } else {
            List<int[]> months = picker == yearPicker ? lunarMonths(y) : lunarMonths;
            int[] m = months.get(Math.min(monthPicker.getValue(), months.size() - 1));
            int[] solar = LunarUtil.lunarToSolar(y, m[0], Math.min(dayPicker.getValue(), m[2]), m[1] == 1);
            year = solar[0];
            month = solar[1];
            day = solar[2];
        }
        show();
    }

    private void show() {
        if (isGregorian) {
            String[] days = new String[new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)];
            String[] months = new String[12];
            for (int i = 0; i < days.length; i++) {
                days[i] = (i + 1) + "日";
            }
            for (int i = 0; i < months.length; i++) {
                months[i] = (i + 1) + "月";
            }
            setValues(yearPicker, MIN_YEAR, null, year);
            setValues(monthPicker, 1, months, month);
            setValues(dayPicker, 1, days, day);
            return;
        }
        int[] lunar = LunarUtil.solarToLunar(year, month, day);
        lunarMonths = lunarMonths(lunar[0]);
        String[] months = new String[lunarMonths.size()];
        int monthIndex = 0;
        for (int i = 0; i < months.length; i++) {
            int[] m = lunarMonths.get(i);
            months[i] = (m[1] == 1 ? "闰" : "") + LUNAR_MONTHS[m[0] - 1] + "月";
            if (m[0] == lunar[1] && m[1] == lunar[3]) {
                monthIndex = i;
            }
        }
        String[] days = new String[lunarMonths.get(monthIndex)[2]];
        for (int d = 1; d <= days.length; d++) {
            days[d - 1] = d <= 10 ? "初" + NUMBERS[d] : d < 20 ? "十" + NUMBERS[d - 10]
                    : d == 20 ? "二十" : d < 30 ? "廿" + NUMBERS[d - 20] : "三十";
        }
        setValues(yearPicker, MIN_YEAR, null, lunar[0]);
        setValues(monthPicker, 0, months, monthIndex);
        setValues(dayPicker, 1, days, lunar[2]);
    }

    /** Labels null: plain numbers up to MAX_YEAR. */
    private static void setValues(NumberPicker picker, int min, String[] labels, int value) {
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(labels == null ? MAX_YEAR : min + labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(value);
    }

    /** The months of lunar year y in order, as {month, 1 if leap, days}. */
    private static List<int[]> lunarMonths(int y) {
        List<int[]> months = new ArrayList<>();
        int[] first = LunarUtil.lunarToSolar(y, 1, 1, false);
        Calendar c = new GregorianCalendar(first[0], first[1] - 1, first[2]);
        int[] lunar = LunarUtil.solarToLunar(first[0], first[1], first[2]);
        while (lunar[0] == y) {
            int days = 29;
            c.add(Calendar.DAY_OF_MONTH, 29);
            int[] next = LunarUtil.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            if (next[2] != 1) {
                days = 30;
                c.add(Calendar.DAY_OF_MONTH, 1);
                next = LunarUtil.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            }
            months.add(new int[]{lunar[1], lunar[3], days});
            lunar = next;
        }
        return months;
    }

    public static class CalendarData {
        private final Calendar calendar;

        CalendarData(Calendar calendar) {
            this.calendar = calendar;
        }

        /** The picked day, whichever mode shows it. */
        public Calendar getCalendar() {
            return calendar;
        }
    }
}
