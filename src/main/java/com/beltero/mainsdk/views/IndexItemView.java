/*
 * A vertical, centred cell made in code with two text views, level stacked over category in the
 * order they are added. setData fills both and keeps type, which is not displayed but is returned
 * by getType to code that holds the cell.
 */
package com.beltero.mainsdk.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One cell of the life index grid: the index's level over its category.
 */
public class IndexItemView extends LinearLayout {
    private final TextView levelView;
    private final TextView categoryView;
    /**
     * Null until setData is first called.
     */
    private String type;

    public IndexItemView(Context context) {
        this(context, null);
    }

    public IndexItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        levelView = new TextView(context);
        levelView.setTextColor(Color.BLACK);
        categoryView = new TextView(context);
        categoryView.setTextColor(Color.GRAY);
        addView(levelView);
        addView(categoryView);
    }

    /**
     * Each call replaces all three values.
     */
    public void setData(String type, String level, String category) {
        this.type = type;
        levelView.setText(level);
        categoryView.setText(category);
    }

    public String getType() {
        return type;
    }
}
