package com.elvedex.flashloader;

/** The flash ad screen as its ad loader sees it. */
public interface FlashAdListener {
    boolean isAdShown();

    void setAdShown(boolean shown);

    void onShow();

    void scheduleFinish(int delayed);
}
