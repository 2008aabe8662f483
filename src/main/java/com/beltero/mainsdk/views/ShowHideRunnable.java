/*
 * Runs on the main thread to cross-fade the two Lottie views of a WeatherAnimationView. It loads
 * the composition into the view to show, fades that view in and, when there is one, fades the
 * other view out. Each fade is an ObjectAnimator stored on the weather view, with alpha, pause and
 * end listeners that point back here; those listeners count down latch, which the loading thread
 * waits on. When hideView is null the hide count is released at once, so the latch of two still
 * opens after the show fade alone.
 */
package com.beltero.mainsdk.views;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.elvedex.common.AppConfig;

import java.util.concurrent.CountDownLatch;

class ShowHideRunnable implements Runnable {/*参数有可能是null,needShow不能为null*/
    LottieComposition composition;
    String url;
    CountDownLatch latch;
    LottieAnimationView hideView;
    LottieAnimationView showView;
    final WeatherAnimationView weatherView;

    ShowHideRunnable(WeatherAnimationView v, LottieAnimationView needShow, LottieComposition compositionResult, String url, CountDownLatch c, LottieAnimationView needHiden) {
        this.weatherView = v;
        this.showView = needShow;
        this.composition = compositionResult;
        this.url = url;
        this.latch = c;
        this.hideView = needHiden;
    }

    @Override
    public void run() {
        long hideStartDelay;
        long showDuration;
        long hideDuration;
        if (AppConfig.isNewStyle()) {
            /* 首先设置一个大的背景颜色*/
            weatherView.setBackgroundColor(weatherView.currentColor);
        }

        // Timing depends on which view appears. For firstLottieView the show jumps to full alpha
        // (duration 0) and hideView fades out over 600 ms after a 5 ms delay. Otherwise the show
        // fades in over 600 ms, and the hide waits 600 ms, then drops to 0 at once.
        if (showView == weatherView.firstLottieView) {
            hideStartDelay = 5L;
            showDuration = 0L;
            hideDuration = 600L;
        } else {
            hideStartDelay = 600L;
            showDuration = 600L;
            hideDuration = 0L;
        }
        showView.setComposition(composition);
        showView.playAnimation();

        // The show fade starts at the last alpha recorded by a hide fade, which is 0 before any
        // fade and after a completed one.
        weatherView.showAnimator =
                weatherView.createAlphaAnimator(showView, weatherView.hideAlpha, 1f, showDuration, 0);/*show 立即开始播放，*/
        weatherView.showAnimator.removeAllListeners();
        weatherView.showAnimator.removeAllUpdateListeners();
        weatherView.showAnimator.addUpdateListener(new ShowAlphaUpdateListener(this));
        weatherView.showAnimator.addPauseListener(new ShowPauseListener(this));
        weatherView.showAnimator.addListener(new ShowEndListener(this));
        weatherView.showAnimator.start();
        if (hideView != null) {
            WeatherAnimationView.logger.info("==========>步骤3，加载hiden动画，{}", url);
            weatherView.hideAnimator =
                    weatherView.createAlphaAnimator(hideView, weatherView.showAlpha, 0f, hideDuration, hideStartDelay);//hiden startDelay2为正
            weatherView.hideAnimator.removeAllListeners();
            weatherView.hideAnimator.removeAllUpdateListeners();
            weatherView.hideAnimator.addUpdateListener(new HideAlphaUpdateListener(this));
            weatherView.hideAnimator.addPauseListener(new HidePauseListener(this));
            weatherView.hideAnimator.addListener(new HideEndListener(this));
            weatherView.hideAnimator.start();
        } else {
            WeatherAnimationView.logger.info("==========>步骤3，无hiden动画，直接end。。。。。。。。 {}", url);
            latch.countDown();
        }
    }
}
