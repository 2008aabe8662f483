package com.beltero.mainsdk.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The radar's play control: a pause/play word that calls the callback, and a bar at the frame
 * being shown.
 */
public class RadarProgressView extends LinearLayout {
    private final TextView button;
    private final ProgressBar bar;

    public RadarProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        button = new TextView(context);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.rgb(58, 134, 230));
        button.setPadding(24, 8, 24, 8);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(button);
        addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        showStart();
    }

    public void setCallback(OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setMax(int max) {
        bar.setMax(max);
    }

    public void setProgress(int progress) {
        bar.setProgress(progress);
    }

    public int getProgress() {
        return bar.getProgress();
    }

    /** Playing: the button offers a pause. */
    public void showPause() {
        button.setText("暂停");
    }

    /** Paused: the button offers to play. */
    public void showStart() {
        button.setText("播放");
    }
}
