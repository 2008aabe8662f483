/*
 * Shows today's day number and lunar date, then gates startup on the stored user agreement. With
 * the flag set, or once the user agrees, it starts the city database install, runs
 * HyApplication.doInitImpl and then initAds. initAds either opens the home page at once or starts
 * the TTAdSdk mediation SDK. In that case the home page opens from the success or failure
 * callback, with a 5 second timeout as fallback. goMainPage opens the home page at most once,
 * whichever path reaches it first.
 */
package com.teldalin.hycalendar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.teldalin.apptools.AppTools;
import com.teldalin.apptools.HiPoint;
import com.beltero.mainsdk.activitys.HomeActivity;
import com.beltero.mainsdk.dialogs.XieyiDialog;
import com.hy.mainui.utils.TimeTools;
import com.elvedex.common.AssetsDBManager;
import com.elvedex.common.SaveData;
import com.elvedex.common.base.BaseActivity;
import com.elvedex.lunar.LunarDate;
import com.jaeger.library.StatusBarUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 启动页：展示日期，处理用户协议后初始化广告SDK并进入主页。
 */
public class SplashActivity extends BaseActivity {

    //启动页容器
    FrameLayout mLuckySplashContainer = null;
    private TextView mTvDate;
    private TextView mTvLuner;
    Logger logger= LoggerFactory.getLogger("SplashActivity");
    /**
     * initAds creates both only when isShowCsjAds is true. The SDK callbacks in initMediationAdSdk
     * use both, so that method must run only after initAds has set them.
     */
    private Runnable initTimeoutRunnable;
    private Handler mHandler;
    /**
     * compareAndSet lets only the first caller through, whether it is the timeout or an SDK
     * callback, and on any thread.
     */
    private final AtomicBoolean mMainPageOpened = new AtomicBoolean(false);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lucky_splash_activity);
        initView();
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        showAlert();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    private void initView(){
        mLuckySplashContainer= findViewById(R.id.splash_group);
        logger.info("findViews，容器:{}",mLuckySplashContainer);
        mTvDate=findViewById(R.id.tv_date);
        mTvLuner=findViewById(R.id.tv_luner);
        Calendar cal = Calendar.getInstance();
        // DATE is the day of the month, e.g. 7 on the seventh; DAY_OF_MONTH below reads the same
        // field for the lunar conversion.
        int dateNum=cal.get(Calendar.DATE);
        mTvDate.setText(String.valueOf(dateNum));
        LunarDate lunarDate=LunarDate.calculateLunarDate(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
        String lunarInfo=LunarDate.getNormalLunarDateString(lunarDate);
        mTvLuner.setText(lunarInfo);
    }

    private void showAlert() {
        // HyApplication.onCreate reads the same yonghuxieyi key to decide whether to call
        // doInitImpl itself.
        boolean xieyiyes= SaveData.getBoolean("yonghuxieyi",false);
        if(xieyiyes){
            installDb();
            ((HyApplication)HyApplication.getInstance()).doInitImpl();
            initAds();
        }else {
            XieyiDialog dialog=new XieyiDialog(SplashActivity.this);
            dialog.setmAgree(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Storing the flag here makes later launches take the first branch and skip
                    // the dialog.
                    SaveData.putBoolean("yonghuxieyi",true);
                    installDb();
                    ((HyApplication)HyApplication.getInstance()).doInitImpl();
                    initAds();
                }
            });
            dialog.setmDisAgree(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Declining exits the process on sc_huawei and sc_xiaomi. Other channels
                    // go on to the home page with the app's own parts but without the analytics
                    // and ad SDKs, and the flag is not stored, so the dialog appears again on the
                    // next launch.
                    switch (AppTools.getChannel()) {
                        case "sc_huawei":
                        case "sc_xiaomi":
                            System.exit(0);
                            break;
                        default:
                            installDb();
                            ((HyApplication)HyApplication.getInstance()).initAppParts();
                            // TimeTools.initTimeTools is called directly because this path skips
                            // initAds, which calls it on the other paths.
                            TimeTools.initTimeTools();
                            goMainPage();
                            break;
                    }
                }
            });
            dialog.show();
        }
    }

    private void installDb() {
        logger.info("installDb");
        // The city database install starts on a new thread only when dbIsReady reports it missing.
        // The splash flow does not wait for it, and install errors are printed.
        if(!dbIsReady()){
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try{
                        logger.info("initAssertDb");
                        AssetsDBManager.getManager().initAssertDB("city_201201.db","DB_STATUS_WEATHER_201201");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }.start();
        }

    }
    private boolean dbIsReady(){
        try {
            // Any exception from the check counts as not installed, so installDb then attempts the
            // install.
            return AssetsDBManager.getManager().isDBInstalled("city_201201.db","DB_STATUS_WEATHER_201201");
        }catch (Exception e){
            return false;
        }
    }

    /**
     * 跳转到主页面
     */
    private void goMainPage() {
        // A later call returns here, e.g. an SDK callback arriving after the 5 second timeout has
        // already opened the home page.
        if (!mMainPageOpened.compareAndSet(false, true)) {
            return;
        }
        // When needAdsTest is set, the test-tool hook runs and the splash is not finished.
        // Otherwise the home page opens and finish removes the splash from the back stack.
        if (AppTools.needAdsTest) {
            AppTools.launchMediationTestTool(this);
        } else {
            HomeActivity.start(SplashActivity.this);
            finish();
        }
    }


    public void initAds() {
        TimeTools.initTimeTools();
        if (AppTools.isShowCsjAds()) {
            // A main-looper Handler runs the timeout on the UI thread.
            mHandler = new Handler(Looper.getMainLooper());
            initTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    Log.i("csjads","穿山甲SDK初始化超时");
                    goMainPage();
                }
            };
            // SDK初始化超过5秒则直接进入主页
            mHandler.postDelayed(initTimeoutRunnable, 5000);
            // The timeout is already pending when init starts, so a quick success or fail callback
            // can still cancel it with removeCallbacks.
            initMediationAdSdk(this);
        } else {
            goMainPage();
        }
    }

    private void initMediationAdSdk(Context context) {
        // An AdInit HiPoint event with the channel is recorded before init, and AdInitSuccess on
        // success; the fail path records none.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("channel", AppTools.getChannel());
        HiPoint.putPoint("AdInit", maps);
        // init takes the configuration from buildConfig, and start reports back through the
        // callback; success and fail both cancel the timeout and call goMainPage.
        TTAdSdk.init(context, buildConfig(context));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("channel", AppTools.getChannel());
                HiPoint.putPoint("AdInitSuccess", maps);
                Log.d("csjads","穿山甲聚合SDK初始化成功");
                mHandler.removeCallbacks(initTimeoutRunnable);
                goMainPage();
            }

            @Override
            public void fail(int i, String s) {
                Log.d("csjads","穿山甲聚合SDK初始化失败");
                mHandler.removeCallbacks(initTimeoutRunnable);
                goMainPage();
            }
        });
    }

    private TTAdConfig buildConfig(Context context) {
        // Mediation is on, multi-process support is off, and the privacy answers come from
        // getTTCustomController.
        return new TTAdConfig.Builder()
                .appId("YOUR_CSJ_APP_ID")
                .appName("吉利日历万年历")
                .useMediation(true)
                .debug(true)
                .themeStatus(0)
                .supportMultiProcess(false)
                .customController(getTTCustomController())
                .build();
    }

    private TTCustomController getTTCustomController() {
        // Tells the SDK it may use wifi state, location, phone state, Android ID and external
        // writes. Through the mediation config it also reports that personalised ads are not
        // limited and programmatic recommendation is on.
        return new TTCustomController() {
            @Override
            public boolean isCanUseWifiState() {
                return true;
            }

            @Override
            public boolean isCanUseLocation() {
                return true;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return true;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return true;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return true;
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {

                    @Override
                    public boolean isLimitPersonalAds() {
                        return false;
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return true;
                    }
                };
            }
        };
    }

}
