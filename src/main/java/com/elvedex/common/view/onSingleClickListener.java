package com.elvedex.common.view;

import android.view.View;

/** A click listener that drops repeat clicks within a second. */
public abstract class onSingleClickListener implements View.OnClickListener {
    private long mLastClick;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - mLastClick >= 1000) {
            mLastClick = now;
            onSingleClick(v);
        }
    }
}
