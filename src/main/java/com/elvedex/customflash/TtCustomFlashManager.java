/*
 * Shows one express feed ad from TTCustomerFlashLoader as a splash inside the caller's container,
 * with a skip button and a countdown, and reports to a CustomFlashAgent.FlashCallback. show resets
 * state, arms a 3-second timeout on a main-thread handler, makes sure the multi_ad_group layout is
 * in the container, and requests the ad sized to the screen in dp. On success the view is added to
 * the group, onShow is called and a 100 ms countdown tick starts; when the countdown reaches zero
 * it reports onDislike. The loaded and timeoutFired flags decide whether success or the timeout
 * wins, so an ad that arrives after the timeout is dropped.
 */
package com.elvedex.customflash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norbelix.module.csj.CsjAdManager;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.elvedex.common.ActivityHolder;
import com.elvedex.common.MathUtils;
import com.elvedex.common.ScreenSize;
import com.elvedex.loader.AdCallback;
import com.elvedex.loader.TTCustomerFlashLoader;

import java.util.concurrent.atomic.AtomicBoolean;

import res.R;

import o2.ConfigHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TtCustomFlashManager {

    Logger log = LoggerFactory.getLogger("TTCustomFlashManager");

    private static final int MSG_SHOW_TICK = 1;
    private static final int INVALID_STATE = -1;

    private TTAdNative adNative;
    private ViewGroup container;

    Activity activity;

    private TtCustomFlashManager(Activity activity, ViewGroup container, CustomFlashAgent.FlashCallback callback) {
        this.activity = activity;
        this.container = container;
        adNative = CsjAdManager.getAdManager().createAdNative(activity);
        this.callback = callback;
    }

    CustomFlashAgent.FlashCallback callback;

    public static TtCustomFlashManager create(Activity activity, ViewGroup container, CustomFlashAgent.FlashCallback callback) {
        return new TtCustomFlashManager(activity, container, callback);
    }


    private static int sState = MSG_SHOW_TICK;


    /**
     * Drops every pending timeout and countdown message and then nulls handler, which is why the
     * loader's onFail checks handler for null. sState is static, so this write is shared by all
     * instances of the class.
     */
    public void release() {
        sState = INVALID_STATE;
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    TextView skipView;

    View skipGroup;

    private static final int MSG_COUNTDOWN = 1;


    /**
     * Counts 100 ms ticks: 50 ticks make five seconds of foreground time before the countdown
     * ends.
     */
    private int countdown = 50;
    /**
     * Built on the main Looper, so the countdown, the timeout and the view updates they make run
     * on the UI thread wherever the manager is created.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == MSG_COUNTDOWN) {
                    // 仅在本页面处于前台时倒计时
                    if (ActivityHolder.getInstance().getCurrentActivity() == activity) {
                        // Outside the foreground the tick still reschedules below but skips the
                        // decrement, so the countdown pauses rather than stops.
                        countdown--;
                    }
                    if (skipView != null) {
                        // Dividing by 12.5 maps 50 ticks onto four seconds, and the cast
                        // truncates. After the first tick countdown is 49, and 49 / 12.5 = 3.92
                        // shows 3. The label reaches 0 once countdown drops to 12.
                        double rad = (countdown / 12.5);
                        int sec = (int) rad;
                        skipView.setText(sec < 0 ? "0" : ("" + sec));
                    }
                    // On reaching zero, onDislike is reported and no further tick is queued, which
                    // ends the countdown.
                    if (countdown <= 0) {
                        callback.onDislike();
                        sState = INVALID_STATE;
                    } else {
                        // Removing pending ticks before queuing the next keeps at most one tick
                        // outstanding, so an extra start cannot speed the countdown up.
                        handler.removeMessages(MSG_COUNTDOWN);
                        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 100);

                    }
                } else if (msg.what == MSG_TIMEOUT) {
                    // 已经加载成功的
                    if (loaded.get()) {
                        return;
                    }
                    // Marking the timeout before onFail makes a late onSuccess return without
                    // adding its view.
                    timeoutFired.set(true);
                    callback.onFail();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    AtomicBoolean loaded = new AtomicBoolean(false);
    AtomicBoolean timeoutFired = new AtomicBoolean(false);

    static final int MSG_TIMEOUT = 10;

    /**
     * Can run again on the same instance, because flags, pending messages and the countdown are
     * reset before the new request.
     */
    public void show() {

        loaded.set(false);
        timeoutFired.set(false);
        handler.removeMessages(MSG_TIMEOUT);
        handler.removeMessages(MSG_COUNTDOWN);
        countdown = 50;
        // Unless an ad has been added within 3000 ms, this message reports onFail.
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 3 * 1000);

        String singleFlash = ConfigHelper.getAdId("new_flash_single");
        // 请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        int expressViewWidth = ScreenSize.getWidth(activity);
        int expressViewHeight = ScreenSize.getHeight(activity);
        // The loader receives the screen size in dp, converted from the pixel size.
        int screenWidthDp = MathUtils.px2dp(activity, expressViewWidth);
        int screenHeightDp = MathUtils.px2dp(activity, expressViewHeight);
        log.info("自定义信息流开屏宽度：{}，高度：{}", screenWidthDp, screenHeightDp);
        // An existing multi_group layout in the container is reused. Otherwise the layout is
        // inflated and replaces everything in the container. skipGroup and skipView are then
        // looked up in the container in both cases.
        LinearLayout linearLayout = container.findViewById(R.id.multi_group);
        if (linearLayout == null) {
            View v = LayoutInflater.from(activity).inflate(R.layout.multi_ad_group, null);
            linearLayout = v.findViewById(R.id.multi_group);
            container.removeAllViews();
            container.addView(v);
        }
        skipGroup = container.findViewById(R.id.skip_group);
        // Each tap reports onSkip(100) and leaves the countdown running.
        skipGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSkip(100);
            }
        });
        skipView = container.findViewById(R.id.skip_view);
        TTCustomerFlashLoader loader = TTCustomerFlashLoader.newInstance(activity);
        loader.loadAd(singleFlash, new AdCallback() {
            @Override
            public void onFail(String message) {
                log.info("onFail:{}", message);
                // The timeout message is removed here, so a load failure reports onFail only once.
                if (handler != null) {
                    handler.removeMessages(MSG_TIMEOUT);
                }
                callback.onFail();
            }

            @Override
            public void onSuccess(View view) {
                try {
                    log.info("onSuccess--");

                    // The timeout has already reported onFail, so this ad is dropped without being
                    // shown.
                    if (timeoutFired.get()) {
                        return;
                    }
                    skipGroup.setVisibility(View.VISIBLE);
                    // 将view 添加到内容区域的 线性布局下
                    LinearLayout linearLayout = container.findViewById(R.id.multi_group);
                    // Covers the container having been cleared since show. The skip views found
                    // here replace the skipGroup and skipView fields.
                    if (linearLayout == null) {
                        View v = LayoutInflater.from(activity).inflate(R.layout.multi_ad_group, null);
                        linearLayout = v.findViewById(R.id.multi_group);
                        container.removeAllViews();
                        container.addView(v);
                        skipGroup = v.findViewById(R.id.skip_group);
                        skipGroup.setVisibility(View.VISIBLE);
                        skipView = v.findViewById(R.id.skip_view);
                        skipGroup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callback.onSkip(100);
                            }
                        });
                    }
                    linearLayout.setBackgroundColor(Color.rgb(255, 255, 255));

                    // The single ad sits at the top of the group with no margin.
                    int marginTop = 0;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, MathUtils.dp2px(activity, marginTop), 0, 0);
                    linearLayout.addView(view, layoutParams);
                    // loaded is set once the ad has been added, so a failure before that leaves the
                    // timeout to report onFail.
                    loaded.set(true);
                    callback.onShow();

                    // The countdown starts only once the ad is on screen, so load time does not
                    // use up the five seconds.
                    handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDislike() {
                callback.onDislike();
                log.info("disLike--");
            }

            @Override
            public ViewGroup getViewGroup() {

                log.info("getViewGroup--");
                // The loader receives the same container that holds the multi_group layout.
                return container;
            }
        }, screenWidthDp, screenHeightDp);
    }
}
