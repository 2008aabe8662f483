package com.elvedex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 检测广告点击、监听广告打开等
 */
public class ActivityLifecycleAdManager implements Application.ActivityLifecycleCallbacks {
    Logger log = LoggerFactory.getLogger("ActivityLifecycleForAdvertise");
    Activity foregroundActivity;
    /**
     * Created lazily. getInstance is synchronized, so concurrent first calls share one instance.
     */
    private static ActivityLifecycleAdManager instance;

    private ActivityLifecycleAdManager() {
    }

    public static synchronized ActivityLifecycleAdManager getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleAdManager();
        }
        return instance;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity != null) {
            String clazzName = activity.getClass().getName();
            if (clazzName.equals("com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity")) {
                mStubActivityCreateTime = System.currentTimeMillis();

            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * A no-argument Handler binds to the looper of the creating thread, so getInstance must first
     * run on a thread that has one, such as the main thread.
     */
    Handler handler = new Handler();

    @Override
    public void onActivityResumed(final Activity activity) {
        log.info("onResume:{}", activity.getClass().getName());
        foregroundActivity = activity;
        try {

            String clazzName = activity.getClass().getName();
            if (clazzName.equals("com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity")) {
                long currentTime = System.currentTimeMillis();
                // A resume within 5000 ms of the stub's creation counts as a fresh open. A later
                // resume is a return to an existing stub.
                boolean isAdClick = Math.abs(currentTime - mStubActivityCreateTime) < 5000;
                if (!isAdClick) {
                    // A returning stub is closed only once both marks have been set. Both start at
                    // -1.
                    if (mAdTouchTime > 0 && mClickBlackAdTime > 0) {
                        finishStubActivity(activity);
                    }
                } else {
                    //点击广告
                    if (Math.abs(System.currentTimeMillis() - mAdTouchTime) < 3000) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The foreground check applies only while mClickBlackAdTime is 0
                                // or more. Once it is reset to -1, the stub is finished without
                                // that check.
                                if (activity != null && mClickBlackAdTime >= 0) {
                                    //当前运行的activity和创建的activity一样才行，防止误杀不同任务栈的广告
                                    if (foregroundActivity != activity) {
                                        log.error("mForntActivity.mClickBlackAdTime:{},不关闭", mClickBlackAdTime);
                                        return;
                                    }
                                }

                                finishStubActivity(activity);
                            }
                        }, 6000);
                    } else {
                        log.error("非blackAd触发,不关闭");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishStubActivity(Activity activity) {
        try {


            // The class is checked again so that nothing but the stub is ever finished.
            if (activity == null) return;
            String clazzName = activity.getClass().getName();
            if (clazzName.equals("com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity")) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stub_Standard_Portrait_Activity创建时间
     */
    long mStubActivityCreateTime = 0;
    /**
     * -1 means never marked. Destroying the stub resets mClickBlackAdTime but leaves mAdTouchTime
     * as it is.
     */
    long mAdTouchTime = -1;
    long mClickBlackAdTime = -1;

    public void markBlackAdClick() {
        mClickBlackAdTime = System.currentTimeMillis();
    }


    public void markAdTouch() {
        mAdTouchTime = System.currentTimeMillis();
    }


    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared on every pause, so the delayed check sees null unless some activity has resumed
        // since.
        foregroundActivity = null;
        log.info("onActivityPaused:{}", activity.getClass().getName());

    }

    @Override
    public void onActivityStopped(Activity activity) {
        log.info("onActivityStopped:{}", activity.getClass().getName());
        // Both of these activities are finished whenever they stop.
        if ("com.bytedance.sdk.dp.act.DPAuthorActivity".equals(activity.getClass().getName())) {
            activity.finish();
        }

        if ("com.bytedance.sdk.dp.act.DPDrawPlayActivity".equals(activity.getClass().getName())) {
            activity.finish();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log.info("onActivityDestroyed:{}", activity.getClass().getName());
        String clazzName = activity.getClass().getName();
        if (clazzName.equals("com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity")) {
            mStubActivityCreateTime = -1;
            mClickBlackAdTime = -1;
        }
    }
}
