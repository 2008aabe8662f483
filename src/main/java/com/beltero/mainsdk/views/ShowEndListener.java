/*
 * Releases the show fade's count of the shared latch when that fade ends or is cancelled, and
 * clears weatherView.showAnimator. On start it records the showing view as
 * weatherView.activeLottieView, so the next load picks the other view.
 */
package com.beltero.mainsdk.views;

import android.animation.Animator;

class ShowEndListener extends AnimationLoggingAdapter {
    final private ShowHideRunnable runnable;
    private boolean released;

    ShowEndListener(ShowHideRunnable r) {
        this.runnable = r;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        AnimationLoggingAdapter.logger.info("==========>  show结束。。。。。end {}", runnable.url);
        runnable.weatherView.showAnimator = null;
        // A cancel is followed by an end, so released limits the countdown to one per run of the
        // animator.
        if (!released) {
            released = true;
            runnable.latch.countDown();/* 只有show 和 hiden同时参与才能除去阻塞*/
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AnimationLoggingAdapter.logger.info("==========>  show结束。。。。。end {}", runnable.url);
        runnable.weatherView.showAnimator = null;
        if (!released) {
            released = true;
            runnable.latch.countDown();/* 只有show 和 hiden同时参与才能除去阻塞*/
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Reset on every start, so a restarted animator can release the latch again.
        released = false;
        runnable.weatherView.activeLottieView = runnable.showView;/*记录当前显示的view*/
    }
}
