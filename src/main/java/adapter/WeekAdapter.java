/*
 * Shows a list of weeks in a RecyclerView, one horizontal row of seven equal cells per week, one
 * cell per DayItem. The selected date is held here and shared by binding and getSelectedDay:
 * binding tints the matching cell, and getSelectedDay uses it to pick the page's chosen day. A tap
 * on a non-empty cell hands its DayItem to the OnSelectedListener. setWeeks and setSelectedDate
 * both redraw every row.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvedex.qt.qtcommon.date.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import listener.OnSelectedListener;
import model.DayItem;
import model.WeekItem;

/** The weeks of one page of the forty-day calendar: a row per week, a cell per day. */
public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.WeekHolder> {
    private final Context context;
    /**
     * The adapter keeps its own copy, so later changes to the caller's list do not reach it; a
     * null list in the constructor leaves it empty.
     */
    private final List<WeekItem> weeks = new ArrayList<>();
    private OnSelectedListener selectedListener;
    /**
     * Only the reference is kept, so changes made later to the same Calendar object show only
     * after the next redraw.
     */
    private Calendar selectedDate;

    public WeekAdapter(Context context, List<WeekItem> weeks) {
        this.context = context;
        if (weeks != null) {
            this.weeks.addAll(weeks);
        }
    }

    public OnSelectedListener getSelectedListener() {
        return selectedListener;
    }

    public void setSelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * Replaces all weeks and redraws every row; unlike the constructor, a null list throws here.
     */
    public void setWeeks(List<WeekItem> list) {
        weeks.clear();
        weeks.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelectedDate(Calendar calendar) {
        selectedDate = calendar;
        notifyDataSetChanged();
    }

    public DayItem getFirstDay() {
        // Returns slot 0 of the first week, which can itself be null or an empty day; returns null
        // only when there are no weeks.
        return weeks.isEmpty() ? null : weeks.get(0).getDays()[0];
    }

    /** The selected day when it is on this page, else the page's first day that can be picked. */
    public DayItem getSelectedDay() {
        // Null and empty slots are skipped, both as a match and as the fallback. For example, if
        // selectedDate falls on no day of this page, the first non-empty day of the first week
        // that has one is returned; if every slot is empty, the result is null.
        DayItem first = null;
        for (WeekItem week : weeks) {
            for (DayItem day : week.getDays()) {
                if (day == null || day.isEmpty()) continue;
                if (DateUtils.isSameDay(day.getCalendar(), selectedDate)) return day;
                if (first == null) first = day;
            }
        }
        return first;
    }

    @NonNull
    @Override
    public WeekHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each cell has width 0 and weight 1, so the seven cells share the row width equally;
        // onBindViewHolder reads them back by index 0 to 6.
        for (int i = 0; i < 7; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            // These padding values are raw pixels, not dp.
            cell.setPadding(0, 12, 0, 12);
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return new WeekHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull WeekHolder holder, int position) {
        // Each week's array must hold at least seven slots, or the loop throws.
        DayItem[] days = weeks.get(position).getDays();
        for (int i = 0; i < 7; i++) {
            TextView cell = (TextView) holder.row.getChildAt(i);
            final DayItem day = days[i];
            Calendar calendar = day == null ? null : day.getCalendar();
            // A null day or calendar gives an empty label. An empty day with a calendar still
            // shows its day number, in grey, without the high/low lines or an icon.
            String dayOfMonth = calendar == null ? "" : String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            boolean empty = day == null || day.isEmpty();
            cell.setText(empty ? dayOfMonth : dayOfMonth + "\n" + day.getHigh() + "\n" + day.getLow());
            cell.setTextColor(empty ? Color.LTGRAY : Color.DKGRAY);
            // Resource id 0 clears the top drawable, so a recycled cell does not keep the icon of
            // the day it showed before.
            cell.setCompoundDrawablesWithIntrinsicBounds(0, empty ? 0 : day.getIcon(), 0, 0);
            boolean selected = !empty && DateUtils.isSameDay(calendar, selectedDate);
            cell.setBackgroundColor(selected ? 0x332196F3 : Color.TRANSPARENT);
            // Rows are recycled, so empty cells must get a null listener; otherwise a cell that
            // last showed a real day would still report that day when tapped.
            cell.setOnClickListener(empty ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so a later setSelectedListener takes
                    // effect without a rebind.
                    if (selectedListener != null) selectedListener.onSelected(day);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return weeks.size();
    }

    static class WeekHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;

        WeekHolder(LinearLayout row) {
            super(row);
            this.row = row;
        }
    }
}
