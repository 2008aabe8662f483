package com.elvedex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The main card's corner entries together: the fb icon (FBGroup) and the mini program icon
 * (MiniProgramView). load() checks both against the current config.
 */
public class FbMiniGroup extends LinearLayout {
    private final FBGroup fbGroup;
    private final MiniProgramView miniView;

    public FbMiniGroup(Context context) {
        this(context, null);
    }

    public FbMiniGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        fbGroup = new FBGroup(context);
        miniView = new MiniProgramView(context);
        addView(fbGroup);
        addView(miniView);
    }

    public void load() {
        fbGroup.loadAd();
        miniView.refresh();
    }
}
