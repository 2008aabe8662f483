/*
 * Copies the showing view's alpha on each frame into the shared weatherView.showAlpha, which
 * ShowHideRunnable uses as the starting alpha of the next hide fade.
 */
package com.beltero.mainsdk.views;

import android.animation.ValueAnimator;

class ShowAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final private ShowHideRunnable runnable;

    ShowAlphaUpdateListener(ShowHideRunnable r) {
        this.runnable = r;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 获取动画当前值
        runnable.weatherView.showAlpha = (float) animation.getAnimatedValue();
    }
}
