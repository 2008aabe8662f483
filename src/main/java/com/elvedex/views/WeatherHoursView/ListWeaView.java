/*
 * Each setAdapter call rebuilds every row from a ListWeaAdapter: it makes getTotalCount rows and
 * reads each cell by row index. A null adapter leaves the list empty. Each row passes its index to
 * the SelectListener that is set at the moment of the click.
 */
package com.elvedex.views.WeatherHoursView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvedex.common.utils.UTCUtil;
import com.elvedex.views.adapter.ListWeaAdapter;

/**
 * The 15-day forecast as a vertical list, one row a day: week, date, icon, weather, temperature.
 * Weekend rows are coloured; with a yesterday row the first row is greyed.
 */
public class ListWeaView extends LinearLayout {
    public interface SelectListener {
        void onSelected(int index);
    }

    private SelectListener listener;

    public ListWeaView(Context context) {
        this(context, null);
    }

    public ListWeaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSelectedListener(SelectListener listener) {
        this.listener = listener;
    }

    public void setAdapter(ListWeaAdapter adapter) {
        // Old rows are dropped first, so a repeated call replaces the list and doesn't add to it.
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getTotalCount(); i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(16, 8, 16, 8);
            // Alpha 0.5 applies only to index 0, and only when the adapter reports a yesterday
            // row.
            row.setAlpha(adapter.hasYesterday() && i == 0 ? 0.5f : 1f);
            // The weekend blue applies to the week and date cells only; the weather and
            // temperature cells stay black.
            int color = adapter.isWeekEnd(i) ? Color.rgb(58, 134, 230) : Color.BLACK;
            text(row, adapter.getWeek(i), color);
            // The date string is formatted with an MM/dd pattern from UTCUtil.
            text(row, UTCUtil.get15ItemDate(adapter.getDate(i), UTCUtil.createSdf("MM/dd"), false), color);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(adapter.getWeaImgId(i));
            row.addView(icon, new LayoutParams(48, 48));
            text(row, adapter.getWea(i), Color.BLACK);
            text(row, adapter.getTemp(i), Color.BLACK);
            // A final copy of i is needed because the lambda can't capture the changing loop
            // variable.
            final int index = i;
            row.setOnClickListener(v -> {
                // The listener is read at click time, so a listener set after setAdapter still
                // receives clicks.
                if (listener != null) listener.onSelected(index);
            });
            addView(row);
        }
    }

    private static void text(LinearLayout row, String s, int color) {
        TextView t = new TextView(row.getContext());
        t.setTextColor(color);
        t.setText(s);
        // Width 0 with weight 1 makes the four text cells share equally whatever width the fixed
        // 48-pixel icon leaves.
        row.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
