/*
 * Shows a group of express feed ads from MultiFlashLoader, stacked in the caller's container as a
 * splash with a skip button and a countdown, and reports to a CustomFlashAgent.FlashCallback. show
 * resets state, arms a 3-second timeout, makes sure the multi_ad_group layout is present and
 * requests ads sized to the screen in dp. onSuccess can arrive more than once with an index; each
 * view it delivers is appended to the group and onShow is called for it. loaded and timeoutFired
 * decide the race between the first ad and the timeout, and ads that arrive after the timeout are
 * dropped.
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
import com.elvedex.loader.MultiFlashLoader;

import java.util.concurrent.atomic.AtomicBoolean;

import res.R;

import o2.ConfigHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TtCustomMultiFlashManager {

    Logger log = LoggerFactory.getLogger("TTCustomMultiFlashManager");

    private static final int MSG_SHOW_TICK = 1;
    private static final int INVALID_STATE = -1;

    private TTAdNative adNative;
    private ViewGroup container;

    Activity activity;

    private TtCustomMultiFlashManager(Activity activity, ViewGroup container, CustomFlashAgent.FlashCallback callback) {
        this.activity = activity;
        this.container = container;
        adNative = CsjAdManager.getAdManager().createAdNative(activity);
        this.callback = callback;
    }

    CustomFlashAgent.FlashCallback callback;

    public static TtCustomMultiFlashManager create(Activity activity, ViewGroup container, CustomFlashAgent.FlashCallback callback) {
        return new TtCustomMultiFlashManager(activity, container, callback);
    }


    private static int sState = MSG_SHOW_TICK;


    /**
     * Cancels every pending timeout and countdown message before nulling handler; the group-level
     * onFail checks handler for null because of this. sState is static and shared by all
     * instances.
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
     * 50 ticks of 100 ms give five seconds of foreground time, shared by the whole group.
     */
    private int countdown = 50;
    /**
     * Runs on the main Looper, so tick, timeout and label updates happen on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == MSG_COUNTDOWN) {
                    // 仅在本页面处于前台时倒计时
                    if (ActivityHolder.getInstance().getCurrentActivity() == activity) {
                        // In the background the tick keeps rescheduling without decrementing, so
                        // the countdown pauses until this activity is current again.
                        countdown--;
                    }
                    if (skipView != null) {
                        // The label shows countdown / 12.5 truncated: at 49 it shows 3, and it
                        // shows 0 from 12 down.
                        double rad = (countdown / 12.5);
                        int sec = (int) rad;
                        skipView.setText(sec < 0 ? "0" : ("" + sec));
                    }
                    // At zero onDislike is reported and the tick chain stops, because nothing is
                    // requeued.
                    if (countdown <= 0) {
                        callback.onDislike();
                        sState = INVALID_STATE;
                    } else {
                        // Clearing pending ticks first leaves at most one queued, even when
                        // several ads each queue a tick.
                        handler.removeMessages(MSG_COUNTDOWN);
                        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 100);

                    }
                } else if (msg.what == MSG_TIMEOUT) {
                    // 已经加载成功的
                    if (loaded.get()) {
                        return;
                    }
                    // Set before onFail so that any ad delivered afterwards is ignored.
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
     * Resets flags, messages and the countdown, so a repeated show on the same instance starts
     * clean.
     */
    public void show() {


        loaded.set(false);
        timeoutFired.set(false);
        handler.removeMessages(MSG_TIMEOUT);
        handler.removeMessages(MSG_COUNTDOWN);
        countdown = 50;
        // The group is reported as failed unless at least one ad has been added within 3000 ms.
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 3 * 1000);


        String multiFlashId = ConfigHelper.getAdId("new_flash_multi");
        // 请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        int expressViewWidth = ScreenSize.getWidth(activity);
        int expressViewHeight = ScreenSize.getHeight(activity);
        // Sizes are passed to the loader in dp, converted from screen pixels.
        int screenWidthDp = MathUtils.px2dp(activity, expressViewWidth);
        int screenHeightDp = MathUtils.px2dp(activity, expressViewHeight);
        log.info("自定义信息流开屏宽度：{}，高度：{}", screenWidthDp, screenHeightDp);
        // An existing multi_group layout is reused. Otherwise the layout is inflated and replaces
        // everything in the container. skipGroup and skipView are then looked up in the container
        // in both cases.
        LinearLayout linearLayout = container.findViewById(R.id.multi_group);
        if (linearLayout == null) {
            View v = LayoutInflater.from(activity).inflate(R.layout.multi_ad_group, null);
            linearLayout = v.findViewById(R.id.multi_group);
            container.removeAllViews();
            container.addView(v);
        }
        skipGroup = container.findViewById(R.id.skip_group);
        // Every tap reports onSkip(100); the countdown keeps running.
        skipGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSkip(100);
            }
        });
        skipView = container.findViewById(R.id.skip_view);
        MultiFlashLoader loader = MultiFlashLoader.newInstance(activity);
        loader.loadAd(multiFlashId, new MultiFlashLoader.MultiFlashLoadCallback() {
            @Override
            public void onFail(String message) {
                log.info("onFail--");
                // The timeout message is removed here, so callers receive onFail once.
                if (handler != null) {
                    handler.removeMessages(MSG_TIMEOUT);
                }
                callback.onFail();
            }

            // Failures of single items are ignored; only the group-level onFail is forwarded, and
            // the timeout still covers the case where no item arrives.
            @Override
            public void onItemFail(String message, int index) {

            }

            @Override
            public void onSuccess(View view, int index) {
                try {
                    log.info("onSuccess--");

                    // The timeout has already reported onFail, so this item is not added.
                    if (timeoutFired.get()) {
                        return;
                    }
                    if (skipGroup != null) {
                        skipGroup.setVisibility(View.VISIBLE);
                    }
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

                    int count = linearLayout.getChildCount();
                    // The first ad in an empty group gets a 40 dp top margin and each later one
                    // gets 20 dp; with two ads the gaps are 40 dp and then 20 dp. A layout reused
                    // from an earlier show counts its existing children too.
                    int marginTop = count == 0 ? 40 : 20;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, MathUtils.dp2px(activity, marginTop), 0, 0);
                    // Inserting at the current child count appends, so ads appear in the order
                    // they arrive, not by index.
                    linearLayout.addView(view, count, layoutParams);
                    // The first item to be added sets loaded, which disarms the timeout for the
                    // whole group.
                    loaded.set(true);
                    // onShow is reported for every ad added, so a caller with several ads receives
                    // it several times.
                    callback.onShow();

                    // An ad arriving after the countdown has already reached zero does not restart
                    // it.
                    if (countdown > 0) {
                        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDislike(int index) {
                callback.onDislike();
                log.info("disLike--");
            }

            @Override
            public ViewGroup getViewGroup() {
                log.info("getViewGroup--");
                // The loader receives the same container that holds the group layout.
                return container;
            }
        }, screenWidthDp, screenHeightDp);
    }
}
