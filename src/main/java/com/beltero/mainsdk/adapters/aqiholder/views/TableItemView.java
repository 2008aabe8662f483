/*
 * A row view that inflates a layout with four text fields and fills them from strings, showing the
 * value as a whole number. Both constructors run initView, which must finish before setValue is
 * called because setValue writes to the four TextViews it looks up.
 */
package com.beltero.mainsdk.adapters.aqiholder.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvedex.common.MathUtils;

import res.AppR;

public class TableItemView extends RelativeLayout {

    private TextView titleView;
    private TextView valueView;
    private TextView descView;
    private TextView unitView;

    public TableItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as the root attaches the layout's children directly here, so
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(AppR.Layout.table_item_view, this);
        titleView = findViewById(AppR.Id.tv_title);
        valueView = findViewById(AppR.Id.tv_value);
        descView = findViewById(AppR.Id.tv_desc);
        unitView = findViewById(AppR.Id.tv_unit);
    }

    public void setValue(String title, String value, String desc, String unit) {
        if (title == null) {
            title = "";
        }
        if (desc == null) {
            desc = "";
        }
        if (unit == null) {
            unit = "";
        }
        String valueStr = value == null ? "" : value;
       // The value is parsed as a double with 0.0 as the fallback, then cast to int, which
       // truncates toward zero: "23.7" shows as 23 and "-1.5" as -1.
       int valueInt=  (int) MathUtils.parseDoubleOrDefault(valueStr, 0.0);
       String vs=valueInt+"";

        titleView.setText(title);
        valueView.setText(vs);
        descView.setText(desc);
        unitView.setText(unit);
    }

    public TableItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

}
