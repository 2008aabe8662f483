/*
 * Copies the hiding view's alpha on each frame into the shared weatherView.hideAlpha, which
 * ShowHideRunnable uses as the starting alpha of the next show fade.
 */
package com.beltero.mainsdk.views;

import android.animation.ValueAnimator;

class HideAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final private ShowHideRunnable runnable;

    HideAlphaUpdateListener(ShowHideRunnable r) {
        this.runnable = r;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 获取动画当前值
        runnable.weatherView.hideAlpha = (float) animation.getAnimatedValue();
    }
}
