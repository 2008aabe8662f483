package com.beltero.mainsdk.views;

import android.animation.Animator;

/**
 * A pause releases the show count, so the loader thread is not held while animations are paused.
 */
class ShowPauseListener implements Animator.AnimatorPauseListener {
    final private ShowHideRunnable runnable;

    ShowPauseListener(ShowHideRunnable r) {
        this.runnable = r;
    }

    @Override
    public void onAnimationPause(Animator animation) {
        WeatherAnimationView.logger.info("==========>  showPause。。。。。  {}", runnable.url);
        runnable.latch.countDown();/* 只有show 和 hiden同时参与才能除去阻塞*/
    }

    @Override
    public void onAnimationResume(Animator animation) {

    }
}
