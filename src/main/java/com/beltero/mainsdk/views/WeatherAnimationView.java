/*
 * Shows a looping Lottie weather animation chosen from the weather phenomenon text and the server
 * time, and swaps between two Lottie views with alpha cross-fades. playForWeather maps the text to
 * an animation URL and a background colour, stores them, and calls loadAndPlay. loadAndPlay queues
 * a task on a single-thread executor that downloads the composition synchronously, picks the
 * inactive view to show and calls playShowAndHide. That method posts a ShowHideRunnable to the
 * main thread, then blocks on a two-count latch until the listeners report both fades done, so
 * queued loads run one swap at a time. Detaching shuts the executor down and releases both Lottie
 * views.
 */
package com.beltero.mainsdk.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.elvedex.common.AppConfig;
import com.elvedex.common.Constants;
import com.beltero.mainsdk.utils.DayTimeChecker;
import res.AppR;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WeatherAnimationView extends FrameLayout {


    /**
     * The logger is package-visible, so the runnable and the pause listeners in this package log
     * under the same name.
     */
    static Logger logger = LoggerFactory.getLogger("WeatherAnimationView");
    private static final String CLOUDY_DAY_URL = "https://assets.example/animation_10500/clody_d9.zip";
    private static final String CLOUDY_NIGHT_URL = "https://assets.example/animation_10500/cdyn6.zip";

    private static final String FOG_DAY_URL = "https://assets.example/animation_10500/fog_day.zip";
    private static final String FOG_NIGHT_URL = "https://assets.example/animation_10500/fog_night.zip";

    private static final String OVERCAST_DAY_URL = "https://assets.example/animation_10500/ying_day.zip";

    private static final String OVERCAST_NIGHT_URL = "https://assets.example/animation_10500/ying_night.zip";

    private static final String RAIN_DAY_URL = "https://assets.example/animation_10500/rain_md.zip";

    private static final String RAIN_NIGHT_URL = "https://assets.example/animation_10500/rain_n3.zip";

    private static final String SNOW_DAY_URL = "https://assets.example/animation_10500/snow_d.zip";

    private static final String SNOW_NIGHT_URL = "https://assets.example/animation_10500/snow_n2.zip";

    private static final String SUNNY_DAY_URL = "https://assets.example/animation_10500/sunny_day3.zip";
    private static final String SUNNY_NIGHT_URL = "https://assets.example/animation_10500/sunny_night.zip";

    /**
     * Background colours paired with each animation; playForWeather stores the chosen one in
     * currentColor, which ShowHideRunnable sets as the weather view's background in the new style.
     */
    private static final int CLOUDY_DAY_COLOR = Color.parseColor("#379261");
    private static final int CLOUDY_NIGHT_COLOR = Color.parseColor("#295947");
    private static final int FOG_DAY_COLOR = Color.parseColor("#616e6f");
    private static final int FOG_NIGHT_COLOR = Color.parseColor("#344143");
    private static final int OVERCAST_DAY_COLOR = Color.parseColor("#2c708c");
    private static final int OVERCAST_NIGHT_COLOR = Color.parseColor("#052d3e");
    private static final int RAIN_DAY_COLOR = Color.parseColor("#6896a5");
    private static final int RAIN_NIGHT_COLOR = Color.parseColor("#1f2d3a");
    private static final int SNOW_DAY_COLOR = Color.parseColor("#265fac");
    private static final int SNOW_NIGHT_COLOR = Color.parseColor("#1d3767");
    private static final int SUNNY_DAY_COLOR = Color.parseColor("#3e6e2e");
    private static final int SUNNY_NIGHT_COLOR = Color.parseColor("#09333c");


    /**
     * AppConfig.isNewStyle() is read once, when the class is initialized, so a later channel
     * change does not alter these URLs. For the older style, fog, overcast, rain and snow reuse
     * the day file at night.
     */
    private static final String CLOUDY_DAY_DEFAULT_URL = AppConfig.isNewStyle() ? CLOUDY_DAY_URL : "https://assets.example/animation/clody_day.zip";
    private static final String CLOUDY_NIGHT_DEFAULT_URL = AppConfig.isNewStyle() ? CLOUDY_NIGHT_URL : "https://assets.example/animation/clody_night_1.zip";

    private static final String FOG_DAY_DEFAULT_URL = AppConfig.isNewStyle() ? FOG_DAY_URL : "https://assets.example/animation/fog.zip";
    private static final String FOG_NIGHT_DEFAULT_URL = AppConfig.isNewStyle() ? FOG_NIGHT_URL : FOG_DAY_DEFAULT_URL;
    private static final String OVERCAST_DAY_DEFAULT_URL = AppConfig.isNewStyle() ? OVERCAST_DAY_URL : "https://assets.example/animation/overcast.zip";
    private static final String OVERCAST_NIGHT_DEFAULT_URL = AppConfig.isNewStyle() ? OVERCAST_NIGHT_URL : OVERCAST_DAY_DEFAULT_URL;
    private static final String RAIN_DAY_DEFAULT_URL = AppConfig.isNewStyle() ? RAIN_DAY_URL : "https://assets.example/animation/rain.zip";
    private static final String RAIN_NIGHT_DEFAULT_URL = AppConfig.isNewStyle() ? RAIN_NIGHT_URL : RAIN_DAY_DEFAULT_URL;
    private static final String SNOW_DAY_DEFAULT_URL = AppConfig.isNewStyle() ? SNOW_DAY_URL : "https://assets.example/animation/snow.zip";
    private static final String SNOW_NIGHT_DEFAULT_URL = AppConfig.isNewStyle() ? SNOW_NIGHT_URL : SNOW_DAY_DEFAULT_URL;
    private static final String SUNNY_DAY_DEFAULT_URL = AppConfig.isNewStyle() ? SUNNY_DAY_URL : "https://assets.example/animation/sunny_day_4.zip";
    private static final String SUNNY_NIGHT_DEFAULT_URL = AppConfig.isNewStyle() ? SUNNY_NIGHT_URL : "https://assets.example/animation/sunny_night_2.zip";

    /**
     * activeLottieView holds whichever of these two views was shown last; it stays null until the
     * first show fade starts.
     */
    LottieAnimationView firstLottieView;
    LottieAnimationView secondLottieView;

    LottieAnimationView activeLottieView;/* 当前播放这个*/

    private int smallSize;
    private int mediumSize;
    private int largeSize;

    public WeatherAnimationView(Context context) {
        super(context);
        initViews(context);
    }

    public WeatherAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * 只有两个lottieview，交替使用;
     * 播放动作就是在下面和上面透明度的变化
     */


    ExecutorService loadExecutor = Executors.newSingleThreadExecutor();

    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Handling a message clears every other callback and message still queued on this
            // handler.
            removeCallbacksAndMessages(null);

            String url = (String) msg.obj;
        }
    };

    /**
     * Runs on the executor thread and blocks it until the latch reaches zero. A composition that
     * is null or has no images skips playback entirely. When needShow is null, both counts are
     * released here, so await returns at once.
     */
    private void playShowAndHide(LottieAnimationView needShow, LottieAnimationView needHiden, LottieComposition composition, String url) {
        /*组合可用时才播放动画，否则不播放；needHiden可能为null*/
        if (composition != null && composition.hasImages()) {
            CountDownLatch countDownLatch = new CountDownLatch(2);/*要等待show播放结束和hidden结束*/
            if (needShow != null) {
                logger.info("needShow:{},needHiden:{}", needShow, needHiden);
                logger.info("==========>步骤2，加载show动画，{}", url);
                /* 由于需要改变lottieView的配置，所以在主线程中进行这些操作*/
                new Handler(Looper.getMainLooper()).post(new ShowHideRunnable(this, needShow, composition, url, countDownLatch, needHiden));


            } else {
                logger.info("==========>步骤2，无show动画，。。。。。。。。。end {}", url);
                countDownLatch.countDown();
                countDownLatch.countDown();
            }
            // Awaiting here keeps the single executor thread busy, so the next queued load cannot
            // start a new swap before both fades of this one have finished, been cancelled or been
            // paused. An interrupt, such as from shutdownNow on detach, ends the wait early and is
            // only printed.
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            logger.info("==========>步骤5 ===========end===========");
        } else {
            logger.info("==========>步骤1，加载url成功，无法开始动画，{}。。。。。。end", url);
        }
    }


    /**
     * Both views loop indefinitely, since a repeat count of -1 is Lottie's infinite setting, and
     * FIT_XY stretches each animation to the view's bounds.
     */
    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(AppR.Layout.animation_view, this);
        firstLottieView = rootView.findViewById(AppR.Id.lottie1);
        secondLottieView = rootView.findViewById(AppR.Id.lottie2);
        firstLottieView.setRepeatCount(-1);
        secondLottieView.setRepeatCount(-1);
        firstLottieView.setScaleType(ImageView.ScaleType.FIT_XY);
        secondLottieView.setScaleType(ImageView.ScaleType.FIT_XY);
        firstLottieView.enableMergePathsForKitKatAndAbove(true);
        secondLottieView.enableMergePathsForKitKatAndAbove(true);
        smallSize = 200;
        mediumSize = 400;
        largeSize = 500;
    }

    /**
     * synchronized covers only the visibility change and the queueing. The load itself runs later
     * on loadExecutor and reads currentUrl at that time, not at the time of this call.
     */
    private synchronized void loadAndPlay() {
        if (getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
        }

        logger.info("playAnimationImpl");

        loadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(currentUrl)) {
                        logger.info("======waitting=======");
                        return;
                    }
                    // A url that is already loaded is not fetched again, so repeated calls for the
                    // same weather keep the running animation.
                    if (currentUrl.equals(loadedUrl)) {/*该url已加载*/
                        return;
                    }
                    final String url = currentUrl;
                    logger.info("==========>步骤1，加载url，{}", url);
                    LottieComposition composition = LottieCompositionFactory.fromUrlSync(getContext(), url).getValue();
                    // fromUrlSync blocks until the download and parse finish, so it runs on this
                    // thread. A null result returns without setting loadedUrl, so a later call
                    // retries the same url.
                    if (composition == null) {
                        logger.info("==========>步骤加载url,出错。。。。。end{}", url);
                        return;
                    }
                    // The views alternate. With activeLottieView null or equal to firstLottieView,
                    // the second view is shown and the first is hidden; once the second view is
                    // active, the first is shown next. For example, the very first play shows
                    // secondLottieView.
                    LottieAnimationView needShowAnim = activeLottieView == secondLottieView ? firstLottieView : secondLottieView;
                    LottieAnimationView needHidenAnim = needShowAnim == firstLottieView ? secondLottieView : firstLottieView;

                    // If playForWeather changed currentUrl during the download, this composition
                    // is dropped, because the newer request has its own queued task. loadedUrl is
                    // recorded before playback, so a composition without images is not fetched
                    // again for that url.
                    if (url.equals(currentUrl)) {/*加载期间url未变*/
                        loadedUrl = url;
                        playShowAndHide(needShowAnim, needHidenAnim, composition, url);
                    }
                }  catch (Exception e) {
                    logger.error("渲染动画出错:{}",e);
                }

            }
        });
    }


    // 通用的透明度动画创建方法
    public ObjectAnimator createAlphaAnimator(View targetView, float startAlpha, float endAlpha, long duration, long startDelay) {
        // With LinearInterpolator the alpha moves evenly: a 600 ms fade from 0 to 1 reaches 0.5 at
        // 300 ms. startDelay postpones the first frame, and a duration of 0 jumps straight to
        // endAlpha.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(targetView, "alpha", startAlpha, endAlpha);
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(startDelay);
        objectAnimator.setInterpolator(new LinearInterpolator());
        return objectAnimator;
    }


    /**
     * An empty phenomenon clears currentUrl and returns without queueing, so any task still queued
     * sees the empty url and does nothing. Keywords are tested in a fixed order and the first
     * match wins: snow, then rain, then any of the four characters that select fog, then overcast,
     * then sunny. Anything else falls to cloudy, and text containing both snow and rain plays
     * snow.
     */
    public void playForWeather(String weatherPhenomenon) {
        logger.info("playAnimation:=========>{}", weatherPhenomenon);

        if (TextUtils.isEmpty(weatherPhenomenon)) {
            currentUrl = null;
            return;
        }
        String urlStr;
        int colorDefault;
        // Day or night is decided by DayTimeChecker.isDaytime on the time from
        // Constants.getServerTime, which is read once for all branches.
        Date dt = Constants.getServerTime();
        if (weatherPhenomenon.contains("雪")) {
            if (DayTimeChecker.isDaytime(dt)) {
                urlStr = SNOW_DAY_DEFAULT_URL;
                colorDefault = SNOW_DAY_COLOR;
            } else {//夜间
                urlStr = SNOW_NIGHT_DEFAULT_URL;
                colorDefault = SNOW_NIGHT_COLOR;
            }
        } else if (weatherPhenomenon.contains("雨")) {
            if (DayTimeChecker.isDaytime(dt)) {
                urlStr = RAIN_DAY_DEFAULT_URL;
                colorDefault = RAIN_DAY_COLOR;
            } else {
                urlStr = RAIN_NIGHT_DEFAULT_URL;
                colorDefault = RAIN_NIGHT_COLOR;
            }
        } else if (weatherPhenomenon.contains("沙") || weatherPhenomenon.contains("霾") || weatherPhenomenon.contains("雾") || weatherPhenomenon.contains("尘")) {
            if (DayTimeChecker.isDaytime(dt)) {
                urlStr = FOG_DAY_DEFAULT_URL;
                colorDefault = FOG_DAY_COLOR;
            } else {
                urlStr = FOG_NIGHT_DEFAULT_URL;
                colorDefault = FOG_NIGHT_COLOR;
            }
        } else if (weatherPhenomenon.contains("阴")) {
            if (DayTimeChecker.isDaytime(dt)) {
                urlStr = OVERCAST_DAY_DEFAULT_URL;
                colorDefault = OVERCAST_DAY_COLOR;
            } else {
                urlStr = OVERCAST_NIGHT_DEFAULT_URL;
                colorDefault = OVERCAST_NIGHT_COLOR;
            }
        } else if (weatherPhenomenon.contains("晴")) {
            if (DayTimeChecker.isDaytime(dt)) {
                urlStr = SUNNY_DAY_DEFAULT_URL;
                colorDefault = SUNNY_DAY_COLOR;
            } else {
                urlStr = SUNNY_NIGHT_DEFAULT_URL;
                colorDefault = SUNNY_NIGHT_COLOR;
            }
        } else {
            if (DayTimeChecker.isDaytime(dt)) {
                urlStr = CLOUDY_DAY_DEFAULT_URL;
                colorDefault = CLOUDY_DAY_COLOR;
            } else {
                urlStr = CLOUDY_NIGHT_DEFAULT_URL;
                colorDefault = CLOUDY_NIGHT_COLOR;
            }
        }
        // Both fields are set before loadAndPlay, so the queued task and the main-thread runnable
        // read the new url and colour.
        currentUrl = urlStr;
        currentColor = colorDefault;
        loadAndPlay();
    }

    /**
     * This state is shared with ShowHideRunnable and its listeners. currentColor is the background
     * used in the new style. hideAlpha and showAlpha hold the last alpha of each fade, starting at
     * 0 and 1, so the first swap fades from fully hidden to fully shown.
     */
    int currentColor = 0;
    /**
     * currentUrl is the request most recently asked for, and loadedUrl is the one last fetched and
     * handed to playback. They differ while a load is pending or after a failed one.
     */
    private String currentUrl = null;
    private String loadedUrl = null;
    float hideAlpha = 0f;
    float showAlpha = 1.0f;

    /**
     * Each holds the running fade; ShowHideRunnable sets it and the end listeners clear it to
     * null.
     */
    ObjectAnimator showAnimator = null;
    ObjectAnimator hideAnimator = null;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The executor is recreated on reattach because onDetachedFromWindow shuts it down, and a
        // shut-down executor rejects new tasks.
        if (loadExecutor.isShutdown()) {
            loadExecutor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // shutdownNow interrupts a load waiting on its latch. The listeners are removed and
        // playback is cancelled before the view fields are nulled.
        loadExecutor.shutdownNow();
        if (firstLottieView != null) {
            firstLottieView.removeAllAnimatorListeners();
            firstLottieView.removeAllUpdateListeners();
            firstLottieView.cancelAnimation();
            firstLottieView = null;
        }
        if (secondLottieView != null) {
            secondLottieView.removeAllAnimatorListeners();
            secondLottieView.removeAllUpdateListeners();
            secondLottieView.cancelAnimation();
            secondLottieView = null;
        }

    }



}
