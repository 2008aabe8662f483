package com.beltero.mainsdk.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The page shown in place of the weather when it could not be loaded: a message and, on an
 * error, the word to tap for a retry (the click listener set on this view).
 */
public class NetView extends LinearLayout {
    private final TextView message;
    private final TextView retry;

    public NetView(Context context) {
        this(context, null);
    }

    public NetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        message = new TextView(context);
        message.setTextColor(Color.DKGRAY);
        retry = new TextView(context);
        retry.setText("点击重试");
        retry.setTextColor(Color.WHITE);
        retry.setBackgroundColor(Color.rgb(58, 134, 230));
        retry.setPadding(24, 8, 24, 8);
        retry.setOnClickListener(v -> performClick());
        addView(message);
        addView(retry);
        showNetError();
    }

    public void showLoading() {
        message.setText("加载中…");
        retry.setVisibility(GONE);
    }

    public void showNetError() {
        message.setText("网络异常，请检查网络后重试");
        retry.setVisibility(VISIBLE);
    }
}
