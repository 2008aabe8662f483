package com.elvedex.loader;

/** The life of one interstitial ad. */
public interface InsertAdListener {
    void onLoaded();

    void onLoadFail();

    void onClick();

    void onShow();

    void onClose();

    void onDislike();
}
