/*
 * Routes each launch to the right screen and, on a normal start, prepares local data before
 * handing off. onCreate first tries a deep link, then sends non-root widget, notification or push
 * launches straight to HomeActivity or AddCityActivity. Otherwise it loads the layout and chains
 * the database models: city data ready starts the almanac database, whose result shows the
 * agreement dialog or runs showAdImpl. Every path ends in doNextPage, which unregisters from
 * EventBus, picks the screen from the saved city list and finishes. The onResume and canJump
 * flags, set by the lifecycle callbacks, gate delayed navigation posted through mHandler.
 */
package com.beltero.mainsdk.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.norbelix.ui.mainsdk.R;

import com.blankj.utilcode.util.PermissionUtils;
import com.elvedex.addata.AdConfigModel;
import com.elvedex.addata.AppKeyModel;
import com.elvedex.caiyundata.Global;
import com.elvedex.city.com.elvedex.manager.CityManager;
import com.elvedex.common.AppConfig;
import com.elvedex.common.SaveData;
import com.elvedex.common.base.BaseActivity;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.flashloader.FlashListener;
import com.elvedex.location.HyLocation;
import com.elvedex.location.HyLocationErrorEvent;
import com.elvedex.location.HyLocationService;
import com.beltero.mainsdk.dialogs.XieyiDialog;
import com.beltero.mainsdk.dialogs.XieyiDialog2;
import com.beltero.mainsdk.events.PushNotificationEvent;
import com.beltero.mainsdk.events.WidgetNotificationEvent;
import com.beltero.mainsdk.model.AssertDBModel;
import com.beltero.mainsdk.utils.LocationNeedUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplashActivity extends BaseActivity {


    private FrameLayout splashContainer;
    private LinearLayout skipGroup;
    ImageView app_logo;
    Logger mLogger = LoggerFactory.getLogger("SplashActivity");
    /**
     * Written by onResume, onPause and the splash listener's setCanJump; when it is already true
     * at the next onResume, navigation happens right away.
     */
    public boolean canJump = false;
    /**
     * True only between onResume and onPause; timeCount's delayed task navigates only while this
     * is true.
     */
    public boolean onResume = false;
    /**
     * Bound to the main looper so delayed tasks run on the UI thread; onDestroy clears its queue
     * and nulls it.
     */
    Handler mHandler;
    AssertDBModel mDBModel;
    String widgetNotifiAction = null;
    String pushAction = null;
    boolean doNextPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doNextPage = false;
        mHandler = new Handler(Looper.getMainLooper());
        Intent intent = getIntent();
        // The "action" extra is kept so doNextPage can pass it on to HomeActivity after a normal
        // start.
        widgetNotifiAction = intent.getStringExtra("action");
        // The intent action is checked twice: for an early exit here, and again in doNextPage to
        // forward the push extras.
        pushAction = intent.getAction();
        // 处理通过链接打开应用的请求
        uriImpl(intent);
        // uriImpl finishes the activity after starting a deep-link target, so the rest of onCreate
        // must not run.
        if (isFinishing()) {
            return;
        }
        // 非任务栈根部启动时，widget、notification或推送跳转
        if (!isTaskRoot()) {
            mLogger.info("后台--启动");
            // Only these two widget or notification values, or the push action below, take the
            // shortcut; any other non-root launch falls through to the normal splash flow.
            if ("action_widget".equals(widgetNotifiAction) || "action_notification".equals(widgetNotifiAction)) {
                // With saved cities go home, otherwise AddCityActivity is started with true.
                if (AppHelper.checkCollection(Global.create().getCitys())) {
                    HomeActivity.start(SplashActivity.this);
                    // The event is posted after HomeActivity.start so a subscriber on the home
                    // side can react to the widget or notification tap.
                    EventBus.getDefault().post(new WidgetNotificationEvent());
                } else {
                    AddCityActivity.start(SplashActivity.this, true);
                }
                finish();
                return;
            } else if ("com.coloros.push.teldalin.internal".equals(pushAction)) {
                if (AppHelper.checkCollection(Global.create().getCitys())) {
                    HomeActivity.start(SplashActivity.this);
                    String cityid = intent.getStringExtra("cityid");
                    // 是否是预警
                    String isAlert = intent.getStringExtra("isAlert");
                    // 对应的预警颜色
                    String alertColor = intent.getStringExtra("alertColor");
                    // 预警标题
                    String alertTitle = intent.getStringExtra("alertTitle");
                    // 预警内容
                    String alertMessage = intent.getStringExtra("alertMessage");
                    mLogger.info("push cityid-->：{},isAlert:{},alertColor:{},alertTitle:{},alertMessage:{}", cityid, isAlert, alertColor, alertTitle, alertMessage);
                    EventBus.getDefault().post(new PushNotificationEvent(cityid, isAlert, alertColor, alertTitle, alertMessage));
                } else {
                    AddCityActivity.start(SplashActivity.this, true);
                }
                finish();
                return;
            }
        }
        // This flag only produces a log line; the flow continues the same way.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            mLogger.info("后台home键启动");
        }
        // The order matters: views must exist before initView looks them up, and the bus is
        // registered before any location event can arrive.
        setContentView(R.layout.main_activity);
        registerEventBus();
        initView();
        initTitle();
        initModel();
        // initModel must run first, since it creates mDBModel and attaches the observers that
        // drive the rest of the startup chain.
        mDBModel.initCityDb();

    }

    /**
     * Turns a VIEW intent's data URI into an explicit launch of one of this app's own activities.
     * The URI's "action" query parameter becomes the intent action, and every query parameter
     * becomes a string extra.
     */
    private void uriImpl(Intent intent) {
        try {
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    try {
                        mLogger.debug("urlImpl:{}", uri.toString());
                        String uri_action = uri.getQueryParameter("action");
                        Set<String> queryNames = uri.getQueryParameterNames();
                        if (!TextUtils.isEmpty(uri_action)) {
                            Intent mainIntent = new Intent(uri_action);
                            mainIntent.setPackage(AppHelper.getPackageName(SplashActivity.this));
                            // The search is limited to this app's package and to activities that
                            // accept default-category intents.
                            List<ResolveInfo> mActivies = SplashActivity.this.getPackageManager().queryIntentActivities(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
                            ResolveInfo target = null;
                            if (AppHelper.checkCollection(mActivies)) {
                                for (ResolveInfo info : mActivies) {
                                    // Only the first match whose activityInfo is exported is used;
                                    // if none is exported, nothing is started and onCreate carries
                                    // on.
                                    if (info.activityInfo != null && info.activityInfo.exported) {
                                        target = info;
                                        break;
                                    }
                                }
                            }
                            if (target != null) {
                                mainIntent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
                                if (AppHelper.checkCollection(queryNames)) {
                                    // For example, the query action=foo&cityid=1 gives an intent
                                    // with action foo and extras action="foo" and cityid="1"; the
                                    // action parameter is copied as well.
                                    for (String key : queryNames) {
                                        String value = uri.getQueryParameter(key);
                                        mLogger.info("urlImpl putExtra,{}:{}", key, value);
                                        mainIntent.putExtra(key, value);
                                    }
                                } else {
                                    mLogger.info("urlImpl 没有参数");
                                }
                                startActivity(mainIntent);
                                // Finishing here is what makes the isFinishing check in onCreate
                                // return early.
                                finish();
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts the ad config, Fb config and app key requests through activity-scoped ViewModels.
     * Their results are not observed here.
     */
    private void loadAdConfig() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        AdConfigModel adConfigModel = viewModelProvider.get(AdConfigModel.class);
        adConfigModel.getAdConfig();
        adConfigModel.getFbConfig();
        AppKeyModel appKeyModel = new ViewModelProvider(this).get(AppKeyModel.class);
        appKeyModel.getAppKey();
    }

    @Override
    protected void initModel() {
        super.initModel();
        // Scoped to this activity, so the observers below are tied to its lifecycle and stop when
        // it is destroyed.
        mDBModel = new ViewModelProvider(this).get(AssertDBModel.class);
        // 黄历数据库就绪
        mDBModel.dbHuangliResult.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                dismissLoading();
                // When showAlert returns true, a dialog is open and its agree button calls
                // showAdImpl later; otherwise showAdImpl runs now.
                if (!showAlert()) {
                    showAdImpl();
                }
            }
        });
        // 城市数据库就绪后初始化黄历数据库
        mDBModel.dbCityResult.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The almanac database is only started once the city result arrives, so its
                // observer above fires last.
                mDBModel.initHuangLiDb();
                initProviceCache();
            }
        });
    }

    /**
     * Fills CityManager's province map cache; any exception is printed and ignored so startup goes
     * on.
     */
    private void initProviceCache() {
        try {
            if (CityManager.create() != null) {
                CityManager.create().initProvinceMapCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread while the activity is registered; doNextPage unregisters it, so
     * later fixes are not received here.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void location(HyLocation hyLocation) {
        dismissLoading();
        // needShowAd always returns true, so in practice this handler and locationError only
        // dismiss the loading view.
        if (!needShowAd()) {
            mLogger.info("go主页：1、定位后不显示广告，跳转主页");
            doNextPage();
        }
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void locationError(HyLocationErrorEvent hyLocationError) {
        dismissLoading();
        if (!needShowAd()) {
            mLogger.info("go主页：2、定位失败，跳转主页");
            doNextPage();
        }
    }

    /**
     * Final hand-off. With saved cities, a pending push goes to HomeActivity as a
     * PushNotificationEvent, or else the widget action string is passed. With no cities,
     * AddCityActivity opens. It always finishes this activity.
     */
    private void doNextPage() {
        mLogger.info("========================doNext page  onResume = {}", onResume);
        Log.d("MainFragment", "nextPage");
        // Unregistering first means no later location event can call back into this activity as it
        // closes.
        unregisterBus();
        if (AppHelper.checkCollection(Global.create().getCitys())) {
            if ("com.coloros.push.teldalin.internal".equals(pushAction)) {
                Intent intent = getIntent();
                String cityid = intent.getStringExtra("cityid");
                // 是否是预警
                String isAlert = intent.getStringExtra("isAlert");
                // 对应的预警颜色
                String alertColor = intent.getStringExtra("alertColor");
                // 预警标题
                String alertTitle = intent.getStringExtra("alertTitle");
                // 预警内容
                String alertMessage = intent.getStringExtra("alertMessage");
                mLogger.info("push cityid =>：{},isAlert:{},alertColor:{},alertTitle:{},alertMessage:{}", cityid, isAlert, alertColor, alertTitle, alertMessage);
                HomeActivity.start(SplashActivity.this, new PushNotificationEvent(cityid, isAlert, alertColor, alertTitle, alertMessage));
            } else {
                HomeActivity.start(SplashActivity.this, widgetNotifiAction);
            }
        } else {
            AddCityActivity.start(SplashActivity.this, true);
        }
        finish();
    }


    /**
     * time is in milliseconds. The task navigates only if the activity is resumed when it fires;
     * if paused, it only logs and nothing retries.
     */
    private void timeCount(int time) {
        mLogger.info("倒计时：{}" ,time);
        // Null after onDestroy, so calls made after teardown schedule nothing.
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    if (onResume) {
                        mLogger.info("go主页：3、timeCount主页");
                        doNextPage();
                    } else {
                        mLogger.info("timeCount end onResume ：{}", onResume);
                    }
                }
            }, time);
        }
    }


    /**
     * Runs after the agreement is accepted or was already stored. It requests configs and may
     * start one location fix, then navigates at once without waiting for that fix.
     */
    private void showAdImpl() {
        loadAdConfig();
        if (Build.VERSION.SDK_INT < 23) {
            // Below API level 23 this flag is simply stored as true.
            SaveData.putBoolean("hy_read_phone_state", true);
        }
        if (LocationNeedUtils.isNeedAutoLocation()) {
            // A fix is requested only when auto-location is needed and both coarse and fine
            // location are granted; it never prompts for permission.
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                HyLocationService.getInstance().singleLocation(false);
            }
        }
        doNextPage();
    }


    /**
     * The isRegistered check avoids a second registration of the same subscriber.
     */
    private void registerEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        } else {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 是否在splash页显示广告
     */
    private boolean needShowAd() {
        return true;
    }


    /**
     * Returns false when the "yonghuxieyi" flag is already stored. Otherwise it shows the dialog
     * and returns true, so the caller does not call showAdImpl itself.
     */
    private boolean showAlert() {
        if (SaveData.getBoolean("yonghuxieyi", false)) {
            return false;
        }
        XieyiDialog xieyiDialog = new XieyiDialog(this);
        xieyiDialog.setmAgree(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xieyiDialog.dismiss();
                SaveData.putBoolean("yonghuxieyi", true);
                // initImpl is called only after consent is saved and before showAdImpl starts any
                // network or location work.
                BaseApplication.getInstance().initImpl();
                showAdImpl();
            }
        });
        xieyiDialog.setmDisAgree(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xieyiDialog.dismiss();
                showAlertAgain();
            }
        });
        xieyiDialog.show();
        return true;
    }


    /**
     * Second consent chance: declining closes the splash screen with no navigation, while agreeing
     * follows the same steps as the first dialog.
     */
    private void showAlertAgain() {
        final XieyiDialog2 xieyiDialog2 = new XieyiDialog2(this);
        xieyiDialog2.setmDisAgree(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        xieyiDialog2.setmAgree(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xieyiDialog2.dismiss();
                SaveData.putBoolean("yonghuxieyi", true);
                BaseApplication.getInstance().initImpl();
                showAdImpl();
            }
        });
        xieyiDialog2.show();
    }

    private boolean requestAd() {
        FlashListener adListener = new FlashListener() {
            @Override
            public void adNext(int expire) {
                mLogger.info("go主页：5、adNext主页");
                doNextPage();
            }

            @Override
            public void setCanJump(boolean cj) {
                mLogger.info("++++++++++++++++++++setCanJump:{} ", cj);
                canJump = cj;
            }

            @Override
            public boolean getCanJump() {
                return canJump;
            }

            @Override
            public void onShow() {
                timeCount(6000);
            }
        };

        // Schedules a 12-second navigation that fires only if the activity is resumed at that
        // moment.
        timeCount(12000);
        return true;
    }


    private void initTitle() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    private void initView() {
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        skipGroup = (LinearLayout) findViewById(R.id.skip_group);
        app_logo = (ImageView) findViewById(R.id.app_logo);
        // The first AppConfig check that returns true picks the banner; if none does, hybanner is
        // used.
        app_logo.setImageResource(
                AppConfig.isAppSS() ? R.drawable.rt_banner :
                        (AppConfig.isAppSSYB() ? R.drawable.ssyb_banner :
                                (AppConfig.isAppZAO() ? R.drawable.zao_banner :
                                        (AppConfig.isAppZhun() ? R.drawable.zhunbanner : R.drawable.hybanner))));
    }


    @Override
    protected void onResume() {
        super.onResume();
        mLogger.info("++++++++++++++设置可见 setCanJump true  onResume = {}", onResume);
        onResume = true;
        // On the first resume canJump is still false, so this only navigates if setCanJump set it
        // to true while the activity was paused.
        if (canJump) {
            mLogger.info("go主页：6、onResume主页");
            doNextPage();
        }
        // Set after the check, so from now until the next onPause a setCanJump(false) is needed to
        // stop this path.
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLogger.info("++++++++++设置Pause false onResume = {}", onResume);
        // Both flags are cleared so timed tasks and the next onResume do not navigate while the
        // activity is hidden.
        canJump = false;
        onResume = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so the splash screen cannot be closed with back
        // while it is starting up.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops all pending timeCount tasks so none can call doNextPage after destroy; the null
        // then makes any later timeCount call a no-op.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        unregisterBus();
    }

    private void unregisterBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
