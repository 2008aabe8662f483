/*
 * Treats a pause of the hide fade as its completion for the shared latch by counting the latch
 * down once; resuming does nothing.
 */
package com.beltero.mainsdk.views;

import android.animation.Animator;

class HidePauseListener implements Animator.AnimatorPauseListener {
    final private ShowHideRunnable runnable;

    HidePauseListener(ShowHideRunnable r) {
        this.runnable = r;
    }

    @Override
    public void onAnimationPause(Animator animation) {
        WeatherAnimationView.logger.info("==========>  hidenPause。。。。。  {}", runnable.url);
        runnable.latch.countDown();/* 只有show 和 hiden同时参与才能除去阻塞*/
    }

    @Override
    public void onAnimationResume(Animator animation) {

    }
}
