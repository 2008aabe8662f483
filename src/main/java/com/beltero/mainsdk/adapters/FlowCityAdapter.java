/*
 * Backs a list view with a plain list of names and reports taps through the OnClick callback,
 * passing the tapped name. Names come either directly or as the keys of a province map; both paths
 * clear the old names and redraw. Rows are bare TextViews built by cityRow, which the other city
 * adapters in this package reuse.
 */
package com.beltero.mainsdk.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.norbelix.ui.mainsdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The names of one level of AddCityFragment (provinces, cities or districts), one a row; a tap
 * hands the name to the OnClick.
 */
public class FlowCityAdapter extends BaseAdapter {

    public interface OnClick {
        void onClick(String value);
    }

    private final OnClick mOnClick;
    private final List<String> mNames = new ArrayList<>();

    public FlowCityAdapter(OnClick onClick) {
        mOnClick = onClick;
    }

    /**
     * Shows the provinces, the keys of the province to cities map.
     */
    public void setData(Map<String, List<String>> provinceMap) {
        // A null map clears the list. The order of names follows the map's own iteration order,
        // for example insertion order for a LinkedHashMap.
        setData(provinceMap == null ? null : new ArrayList<>(provinceMap.keySet()));
    }

    public void setData(List<String> names) {
        mNames.clear();
        if (names != null) {
            mNames.addAll(names);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public String getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView. The click listener is replaced on
        // every bind, so a recycled row reports its new name.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : cityRow(parent);
        String name = getItem(position);
        tv.setText(name);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClick.onClick(name);
            }
        });
        return tv;
    }

    static TextView cityRow(ViewGroup parent) {
        TextView tv = new TextView(parent.getContext());
        // Converts 14 dp to pixels by screen density and truncates the result, for example 42 px
        // at density 3.0.
        int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(16);
        tv.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.cities_text));
        return tv;
    }
}
