/*
 * Picks one of two splash ad sources per load and turns every way it can end into a finish request
 * on the splash screen. The source is chosen from the feature config each time load runs. The CSJ
 * branch marks the ad shown and notifies the listener; the GDT branch reports only close and
 * error. The skip group is hidden after either request starts.
 */
package com.elvedex.flashloader;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elvedex.caiyundata.Global;
import com.elvedex.common.base.BaseActivity;
import com.elvedex.customflash.CustomFlashAgent;
import com.elvedex.customflash.GdtCustomFlashManager;

import o2.ConfigHelper;

/**
 * Loads the flash (splash) ad: the custom CSJ flash when the feature config opens it, else the GDT
 * full-screen ad. Every end (skip, dislike, close, no fill) finishes the screen.
 */
public class FlashAdLoader {
    final BaseActivity activity;
    final FrameLayout container;
    final FlashAdListener listener;
    final LinearLayout skipGroup;

    private FlashAdLoader(BaseActivity activity, FrameLayout container, FlashAdListener listener, LinearLayout skipGroup) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
        this.skipGroup = skipGroup;
    }

    public static FlashAdLoader create(BaseActivity activity, FrameLayout container, FlashAdListener listener, LinearLayout skipGroup) {
        return new FlashAdLoader(activity, container, listener, skipGroup);
    }

    public void load() {
        // The config is read on every load, so a change applies to the next splash.
        if (Global.create().isCustomFlashAdOpen()) {
            CustomFlashAgent.show(activity, container, new CustomFlashAgent.FlashCallback() {
                @Override
                public void onShow() {
                    // The flag is set before onShow so the screen already counts the ad as shown
                    // while its onShow runs.
                    listener.setAdShown(true);
                    listener.onShow();
                }

                @Override
                public void onDislike() {
                    // Every end case finishes with delay 0, so the screen leaves at once.
                    listener.scheduleFinish(0);
                }

                @Override
                public void onSkip(int type) {
                    listener.scheduleFinish(0);
                }

                @Override
                public void onFail() {
                    listener.scheduleFinish(0);
                }
            });
        } else {
            // The GDT placement id comes from the ad_kaiping key of ConfigHelper.
            GdtCustomFlashManager.create(activity, ConfigHelper.getAdId("ad_kaiping")).load(new GdtCustomFlashManager.GdtFlashCallback() {
                @Override
                public void onClose() {
                    listener.scheduleFinish(0);
                }

                @Override
                public void onError() {
                    listener.scheduleFinish(0);
                }
            });
        }
        // This runs right after the request is started, not after any callback, so the skip group
        // is gone whichever branch was taken.
        skipGroup.setVisibility(View.GONE);
    }
}
