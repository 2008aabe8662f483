/*
 * Releases one count of the shared latch when the hide fade ends or is cancelled, and clears
 * weatherView.hideAnimator; on a normal end it also pauses the hidden Lottie view's playback.
 */
package com.beltero.mainsdk.views;

import android.animation.Animator;

class HideEndListener extends AnimationLoggingAdapter {
    final private ShowHideRunnable runnable;
    private boolean cancelled;

    HideEndListener(ShowHideRunnable r) {
        this.runnable = r;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        AnimationLoggingAdapter.logger.info("==========>  hiden取消。。。。。end {}", runnable.url);
        cancelled = true;
        runnable.weatherView.hideAnimator = null;
        runnable.latch.countDown();/* 只有show 和 hiden同时参与才能除去阻塞*/
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        // Android calls onAnimationEnd after onAnimationCancel, so this flag keeps a cancelled
        // fade from counting the latch down a second time.
        if (cancelled) {
            return;
        }
        AnimationLoggingAdapter.logger.info("==========> hiden结束。。。。。end {}", runnable.url);
        runnable.weatherView.hideAnimator = null;
        runnable.hideView.pauseAnimation();
        runnable.latch.countDown();/* 只有show 和 hiden同时参与才能除去阻塞*/
    }


    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
        super.onAnimationStart(animation);
    }
}
