package com.beltero.mainsdk.events;

/** The page scrolled: the title background of the fragment TAG fades to alpha. */
public class AlphaEvent {
    private final String TAG;
    private float alpha;

    public AlphaEvent(String tag) {
        TAG = tag;
    }

    public String getTAG() {
        return TAG;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
