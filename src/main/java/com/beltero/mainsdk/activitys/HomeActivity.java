/*
 * Runs the main weather screen: it hosts the home, detail and air-quality fragments in one
 * container, with a tab bar and a left drawer menu, and routes app-wide EventBus events to
 * fragment switches, drawer changes, widget and notification refreshes and permission prompts.
 * onCreate wires views, the menu fragment, ad and video view models and the initial fragment, in
 * an order later steps rely on. showFragment is the single switching path; tab clicks, detail
 * events and launch intents all go through it. Static helpers gate video and TTS playback behind a
 * storage permission prompt. While resumed, a main-thread handler posts an AdTimeEvent every 15
 * seconds.
 */
package com.beltero.mainsdk.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.norbelix.module.bugly.ExceptionReporter;
import cn.norbelix.module.tts.WeatherPlayer;
import cn.norbelix.ui.mainsdk.R;

import com.blankj.utilcode.util.PermissionUtils;
import com.google.android.material.tabs.TabLayout;
import com.elvedex.AdUtils;
import com.elvedex.adconfig.AdvertiseCodeHelper;
import com.elvedex.addata.AdConfigModel;
import com.elvedex.addata.response.advertisement.AdvertiseConfig;
import com.elvedex.caiyundata.Global;
import com.elvedex.caiyundata.responses.video.VideoResponse;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.SaveData;
import com.elvedex.common.ToastCompat;
import com.elvedex.common.advertise.AdCodeMap;
import com.elvedex.common.base.BaseActivity;
import com.elvedex.common.base.BaseFragment;
import com.elvedex.common.events.AddWidgetEvent;
import com.elvedex.common.events.AppWidgetNotifiRerreshEvent;
import com.elvedex.common.events.HomeActivityEvent;
import com.elvedex.common.events.HomeTab1Event;
import com.elvedex.common.events.ModifyCityEvent;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.events.AdTimeEvent;
import com.elvedex.events.MiniProgramEvent;
import com.elvedex.location.HyLocation;
import com.elvedex.location.HyLocationService;
import com.elvedex.models.CosModel;
import com.elvedex.models.VideoModel;
import com.elvedex.video.VideoPlayerActivity;
import com.beltero.mainsdk.dialogs.LocationPermissionRequestDialog;
import com.beltero.mainsdk.dialogs.NotificationDialog;
import com.beltero.mainsdk.events.AqiDetailEvent;
import com.beltero.mainsdk.events.JumpCityEvent;
import com.beltero.mainsdk.events.NotificationSetEvent;
import com.beltero.mainsdk.events.PushNotificationEvent;
import com.beltero.mainsdk.events.RealTimeWeatherEvent;
import com.beltero.mainsdk.events.RequestLocationPermissionEvent;
import com.beltero.mainsdk.events.WeatherDetailEvent;
import com.beltero.mainsdk.fragments.AqiAqalityFragment;
import com.beltero.mainsdk.fragments.MainFragment;
import com.beltero.mainsdk.fragments.MenuFragment;
import com.beltero.mainsdk.fragments.TabDetailFragment;
import com.beltero.mainsdk.utils.LocationNeedUtils;
import com.beltero.mainsdk.utils.WXUtil;
import com.beltero.mainsdk.views.AdExitWindow;
import com.beltero.mainsdk.widgets.helper.WidgetHelper;
import com.beltero.mainsdk.widgets.notification.NotificationUtil;
import com.beltero.mainsdk.widgets.services.AppWidgetUpdateService;
import com.beltero.mainsdk.widgets.services.NotificationService;
import com.jaeger.library.StatusBarUtil;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HomeActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult to re-sync the notification setting with the system
     * after returning from a settings screen.
     */
    public static final int REQUEST_CODE_NOTI = 1;
    private static final String INTENT_FROM_FLASH = "INTENT_FROM_FLASH";
    /**
     * Static so the static launch helpers below can log without an instance.
     */
    static Logger mLogger = LoggerFactory.getLogger("HomeActivity");
    ViewGroup mFragmentHolder;
    BaseFragment mMainFragment;
    DrawerLayout mDrawerLayout;
    TabLayout tab_layout;
    PopupWindow mInsertWindow;
    VideoModel mVideoModel;
    WXUtil mWxUtil;
    String intentAction;
    private AdConfigModel mAdModel;
    private MenuFragment mMenuFragment;
    /**
     * SaveData key shared by the video and TTS helpers, so answering the prompt in either one
     * stops both from prompting again.
     */
    private static final String  VIDEO_CHECK_PERMISSION = "VIDEO_CHECK_PERMISSION";
    /**
     * Receives the boolean returned by WeatherPlayer.startPlay once playback is attempted.
     */
    public interface playerTTsCallback{
        void onResult(boolean complete);
    }
    /**
     * Only a non-empty action is put in the intent; onCreate reads it back as intentAction. The
     * calling activity is finished, so back from home does not return to it.
     */
    public static void start(Activity activity,String action) {
        Intent intent = new Intent(activity, HomeActivity.class);
        if(!TextUtils.isEmpty(action)) {
            intent.putExtra("action", action);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Unlike the start overloads, the caller stays open, and the intent carries INTENT_FROM_FLASH
     * set to true.
     */
    public static void startNotFinish(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(INTENT_FROM_FLASH, true);
        activity.startActivity(intent);
    }

    /**
     * The event is put as a Serializable extra; onCreate reads it back and hands it to the main
     * fragment as an argument.
     */
    public static void start(Activity activity, PushNotificationEvent model) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("PushNotification", model);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Prompts for storage only when it is not granted and the prompt has not been answered before;
     * in the other case it opens the player at once. On the prompt path, whichever callback runs,
     * including a system denial, the player still opens, so the permission only affects what the
     * player can do, not whether it starts.
     */
    public static void startPlayerActivity(final FragmentActivity activity, final String videoUrl, final String backUrl){
        final boolean storage_permission = PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(!SaveData.getBoolean(VIDEO_CHECK_PERMISSION,false) && !storage_permission){
            mLogger.info(".....1");
            LocationPermissionRequestDialog.show(activity.getSupportFragmentManager(),false,
                    true,false, new LocationPermissionRequestDialog.CallBack() {
                        @Override
                        public void onAllowed() {
                            // Recorded before the system request, so the explanation dialog is not
                            // shown again even if the system request is later denied.
                            SaveData.putBoolean(VIDEO_CHECK_PERMISSION,true);
                            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(new PermissionUtils.FullCallback() {
                                @Override
                                public void onGranted(List<String> permissionsGranted) {
                                    VideoPlayerActivity.start(activity,videoUrl,backUrl);
                                }
                                @Override
                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                    VideoPlayerActivity.start(activity,videoUrl,backUrl);
                                }
                            }).request();
                        }

                        @Override
                        public void onDenied() {
                            SaveData.putBoolean(VIDEO_CHECK_PERMISSION,true);
                            VideoPlayerActivity.start(activity,videoUrl,backUrl);
                        }
                    });
        }else{
            VideoPlayerActivity.start(activity,videoUrl,backUrl);
        }
    }

    /**
     * Same permission gate as startPlayerActivity with the same SaveData key; every branch that
     * completes ends in doPlayTts, so cb receives a result whether or not storage is granted.
     */
    public static void startPlayerTTS(final FragmentActivity activity, final String content, final String fileName, final playerTTsCallback cb){
        final boolean storage_permission = PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(!SaveData.getBoolean(VIDEO_CHECK_PERMISSION,false) && !storage_permission){
            mLogger.info(".....2");
            LocationPermissionRequestDialog.show(activity.getSupportFragmentManager(),false,
                    true,false, new LocationPermissionRequestDialog.CallBack() {
                        @Override
                        public void onAllowed() {
                            SaveData.putBoolean(VIDEO_CHECK_PERMISSION,true);
                            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(new PermissionUtils.FullCallback() {
                                @Override
                                public void onGranted(List<String> permissionsGranted) {
                                   doPlayTts(activity,content,fileName,cb);
                                }
                                @Override
                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                    doPlayTts(activity,content,fileName,cb);
                                }
                            }).request();
                        }

                        @Override
                        public void onDenied() {
                            SaveData.putBoolean(VIDEO_CHECK_PERMISSION,true);
                            doPlayTts(activity,content,fileName,cb);
                        }
                    });
        }else{
            doPlayTts(activity,content,fileName,cb);
        }
    }

    /**
     * Calls cb synchronously with the startPlay result, so cb must not be null.
     */
    private static void doPlayTts(final FragmentActivity activity, final String content, final String fileName, final playerTTsCallback cb){
        boolean ok = WeatherPlayer.get(activity).startPlay(content,fileName);
        cb.onResult(ok);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // Read before the view setup so the widget and notification branch below can use it.
        intentAction = getIntent().getStringExtra("action");
        registerEventBus();
        // Runs first so the news choice is fixed before any fragment is created.
        initNewsTab();
        // Finds the drawer and tab layout that initTitle, setLintener and showFragment use, so it
        // must come before them.
        initView();
        initTitle();
        // Must precede showMyAd, which calls mMenuFragment.getActivity(); commitNow inside setMenu
        // attaches the menu fragment before that call.
        setMenu();
        loadAdConfig();
        loadAdAppidCodeId();
        showMyAd();
        setLintener();

        Bundle bundle = null;
        // Launches from a widget or notification pass their action on to the main fragment as its
        // arguments.
        if ("action_widget".equals(intentAction) || "action_notification".equals(intentAction)) {
            bundle = new Bundle();
            bundle.putString("action", intentAction);
            mLogger.info("widget city");

        }

        // Checked after the action branch, so a push payload replaces any action bundle: when both
        // are present the main fragment only receives the push event.
        Serializable pushModel = getIntent().getSerializableExtra("PushNotification");
        if (pushModel != null && pushModel instanceof PushNotificationEvent) {
            bundle = new Bundle();
            bundle.putSerializable("PushNotification", (PushNotificationEvent) pushModel);
            mLogger.info("push city");

        }
        // bundle stays null on a normal launch, and doShowFragment then leaves the fragment's
        // arguments unchanged.
        showFragment("MAIN_FRAGMENT", bundle);
        initVideoModel();
        isBdNews();
    }

    /**
     * Fetches ad app and code ids for the current AdvertiseCodeHelper version; on failure it only
     * logs, so the ids already held by the helper remain in use.
     */
    private void loadAdAppidCodeId() {
        CosModel cosModel = CosModel.create(new CosModel.CallBack() {
            @Override
            public void onSuccess(AdCodeMap adCodeMap) {
                mLogger.info("读取Ad appid codeid success");
                AdvertiseCodeHelper.updateAppidCode(adCodeMap);
            }

            @Override
            public void onFail() {
                mLogger.info("读取Ad appid codeid fail");
            }
        });
        cosModel.getAppidCodeId(AdvertiseCodeHelper.getVersion());
    }

    /**
     * SaveData counter of how many times the startup permission dialog has been answered; it gates
     * the two rounds below.
     */
    private static final String HOME_CHECK_PERMISS_TIME = "home_check_permiss_time";

    /**
     * Asks for phone state, storage and location together, at most two rounds across launches. It
     * returns early when all are granted, when AppHelper.isOverRectifyTime is false, or when the
     * dialog helper says not to show. Example: a count of 0 shows the dialog and stores 1 once
     * answered; the next run sees 1, shows it again and stores 2; from 2 on neither branch
     * matches, so no dialog appears.
     */
    private void requestPremissionForSdk() {
        int checkTime = SaveData.getInt(HOME_CHECK_PERMISS_TIME, 0);
        final boolean deviceInfoPermission = PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE);
        // Stored on every call, before any early return, so other code can read the current phone
        // state grant from SaveData.
        SaveData.putBoolean("hy_read_phone_state", deviceInfoPermission);
        final boolean storage_permission = PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean gps_permission = PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Captured before the request so the callbacks can tell a newly granted location from one
        // that was already held.
        final boolean isGPSGranted = gps_permission;
        mLogger.info("设备信息：{}", deviceInfoPermission);
        mLogger.info("读写磁盘：{}", storage_permission);
        mLogger.info("精确位置：{}", gps_permission);
        if (deviceInfoPermission && storage_permission && gps_permission) {
            return;
        } else {
            boolean needShowPermisstion = LocationPermissionRequestDialog.needShowPermissionDialog();
            if (!AppHelper.isOverRectifyTime()){
                return;
            }
            if(!needShowPermisstion){
                return;
            }
            if (checkTime == 0) {
                mLogger.info(".....3");
                // Each flag asks the dialog to mention only the permissions still missing.
                LocationPermissionRequestDialog.show(getSupportFragmentManager(), !gps_permission, !storage_permission, !deviceInfoPermission, new LocationPermissionRequestDialog.CallBack() {
                    @Override
                    public void onAllowed() {
                        SaveData.putInt(HOME_CHECK_PERMISS_TIME, checkTime + 1);
                        PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                // Starts a single location fix only when location was missing
                                // before and the system now reports fine or coarse location
                                // granted.
                                if (!isGPSGranted && permissionsGranted != null && (permissionsGranted.contains(Manifest.permission.ACCESS_FINE_LOCATION) || permissionsGranted.contains(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                                    mLogger.info("=====>发起定位");
                                    HyLocationService.getInstance().singleLocation(false);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            }
                        }).request();
                    }

                    @Override
                    public void onDenied() {
                        SaveData.putInt(HOME_CHECK_PERMISS_TIME, checkTime + 1);
                    }
                });

            } else if (checkTime == 1) {
                mLogger.info(".....4");
                // Second and last round; unlike the first, the location fix after a grant also
                // depends on LocationNeedUtils.isNeedAutoLocation.
                LocationPermissionRequestDialog.show(getSupportFragmentManager(), !gps_permission, !storage_permission, !deviceInfoPermission, new LocationPermissionRequestDialog.CallBack() {
                    @Override
                    public void onAllowed() {
                        SaveData.putInt(HOME_CHECK_PERMISS_TIME, checkTime + 1);
                        PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                if (isGPSGranted == false && permissionsGranted != null && (permissionsGranted.contains(Manifest.permission.ACCESS_FINE_LOCATION) || permissionsGranted.contains(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                                    boolean needAuto = LocationNeedUtils.isNeedAutoLocation();
                                    if (needAuto) {
                                        HyLocationService.getInstance().singleLocation(false);
                                    }
                                }

                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            }
                        }).request();
                    }

                    @Override
                    public void onDenied() {
                        SaveData.putInt(HOME_CHECK_PERMISS_TIME, checkTime + 1);
                    }
                });
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestLocationPermission(RequestLocationPermissionEvent event) {
        boolean gpsgranted = PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (gpsgranted) {
            return;
        }
        mLogger.info(".....5");

        // Only the location flag is set, so the dialog speaks only of location.
        LocationPermissionRequestDialog.show(getSupportFragmentManager(), true, false, false, new LocationPermissionRequestDialog.CallBack() {
            @Override
            public void onAllowed() {
                PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // After a grant the toast appears, but the location request itself runs
                        // only when automatic location is needed.
                        ToastCompat.show("正在更新位置信息");
                        boolean needAuto = LocationNeedUtils.isNeedAutoLocation();
                        if (needAuto) {
                            HyLocationService.getInstance().specialRequest("RequestLocationPermissionEvent");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    }
                }).request();
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * Stores each video response in the shared Global instance; getVideo starts the load, and the
     * observer is bound to this activity's lifecycle.
     */
    private void initVideoModel() {
        mVideoModel = new ViewModelProvider(this).get(VideoModel.class);
        mVideoModel.videoData.observe(this, new Observer<VideoResponse>() {
            @Override
            public void onChanged(VideoResponse videoResponse) {
                Global global = Global.create();
                global.setVideoResponse(videoResponse);
            }
        });
        mVideoModel.getVideo();

        Intent intent = getIntent();
        urlImpl(intent);
    }

    private void urlImpl(Intent intent) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        urlImpl(intent);
    }

    private void setLintener() {
        String tab_1 = getString(R.string.tab_1);
        String tab_2 = getString(R.string.tab_2);
        String tab_3 = getString(R.string.tab_3);
        String tab_4 = getString(R.string.tab_4);
        String tab_5 = getString(R.string.tab_5);
        // The fourth tab can be removed by initView, so its label is set only when more than three
        // tabs remain; the remote config picks between the two labels.
        if(tab_layout.getTabCount()>3) {
            tab_layout.getTabAt(3).setText(isCsjVideo() ? tab_5 : tab_4);
        }
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions map to fragment tags by index, e.g. position 1 shows
                // TabDetailFragment.TAG; positions 3 and above have no entry and switch nothing.
                String[] tags = {"MAIN_FRAGMENT", TabDetailFragment.TAG, AqiAqalityFragment.TAG};
                // A null bundle here keeps the arguments set by an event-driven showFragment call
                // that selected this tab.
                if (tab.getPosition() < tags.length) showFragment(tags[tab.getPosition()], null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Any exception while reading the config, including a null value reaching equals, is swallowed
     * and yields false.
     */
    private boolean isCsjVideo(){
        try {
            String tab4Js_action = Global.create().getFbConfig().getTab_450();
            if (tab4Js_action.equals("csj_video")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Null configs are skipped, so Global keeps the last valid advertise config.
     */
    private void loadAdConfig() {
        mAdModel = new ViewModelProvider(this).get(AdConfigModel.class);
        mAdModel.adConfigData.observe(this, new Observer<AdvertiseConfig>() {
            @Override
            public void onChanged(AdvertiseConfig config) {
                if (config != null) {
                    Global global = Global.create();
                    global.setAdvertiseConfig(config);
                }

            }
        });
        mAdModel.getAdConfig();
    }

    /**
     * Either opens notifications when the dialog check asks for it, or falls back to the widget
     * check; the two paths do not both run on one launch.
     */
    private void showMyAd() {
        if (NotificationUtil.needShowNotificationDialog(this)) {
            NotificationUtil.openNotification(mMenuFragment.getActivity());
        } else {
            WidgetHelper.needShowWidget(this);
            if (NotificationDialog.showing == true) {
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Clearing the saved fragment state stops the system from restoring the old fragments
        // after recreation; showFragment then builds the screen again in onCreate.
        outState.putParcelable("android:support:fragments", null);
        // Pending posts are dropped before the state is saved.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All cleanup shares one try, so an exception in one step skips every step after it.
        try {
            AdvertiseCodeHelper.autoCleanAAppidCode();
            mHandler.removeCallbacksAndMessages(null);
            // Both handlers are set to null, so any use after destruction would throw.
            mHandler = null;
            // Clears the shared Global store that other screens read cached weather and config
            // from.
            Global.create().clear();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
                mLogger.info("businfo home unregister");
            }
            if (null != mInsertWindow && mInsertWindow.isShowing()) {
                mInsertWindow.dismiss();
            }
            WeatherPlayer.get(this).stopPlay();
            timeHandler.removeCallbacksAndMessages(null);
            timeHandler = null;
            mWxUtil.unRegister();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notification service restarts on each resume while notifications are enabled in the
        // app.
        if (NotificationUtil.isNotificationOpen(this)) {
            //启动推送service
            Log.e("LXL", "启动NotificationService onResume");
            NotificationService.startNotificationService(HomeActivity.this);
        }
        // Cleared first so repeated resumes never stack two 15-second tick chains.
        timeHandler.removeCallbacksAndMessages(null);
        timeHandler.sendEmptyMessageDelayed(0, 15 * 1000);
    }

    /**
     * When the app leaves the screen, widgets and the notification are refreshed from cached
     * weather; with no widget city or no cached weather nothing is updated.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //桌面刷新
        SelectedCityEntity cityEntity = WidgetHelper.getWidgetCity();
        if (cityEntity != null) {
            Weather wd = Global.create().getCacheWeather(cityEntity);
            if(wd!=null) {
                WidgetHelper.updateAllWidget(this, cityEntity, wd);
                if (NotificationUtil.isNotificationOpen(this)) {
                    NotificationUtil.showNotification(HomeActivity.this);
                }
            }
        }

        // Stops the AdTimeEvent ticks while the screen is not visible; onResume starts them again.
        timeHandler.removeCallbacksAndMessages(null);

    }

    /**
     * The guard avoids EventBus throwing on a second registration of the same subscriber.
     */
    private void registerEventBus() {
        //注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            mLogger.info("businfo home register");
        }
    }

    private void setMenu() {
        mMenuFragment = MenuFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.left_menu, mMenuFragment);
        // commitNow attaches the menu fragment synchronously, so showMyAd can reach its activity
        // in the same onCreate.
        transaction.commitNow();
    }

    private void initTitle() {
        try {
            StatusBarUtil.setTranslucentForDrawerLayout(this, mDrawerLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a tag to a fragment, shows it, locks the drawer closed except on the home tab, and
     * selects the matching tab by its label text. Exceptions are reported rather than thrown, so a
     * failed switch leaves the current screen in place.
     */
    private void showFragment(String fragment, Bundle bundle) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            // Flushes earlier commitAllowingStateLoss calls so findFragmentByTag can see fragments
            // added just before.
            fm.executePendingTransactions();
            Fragment targetFragment = fm.findFragmentByTag(fragment);
            String tabName = "";
            // An unmapped tag keeps the fragment found by tag and an empty tabName, which locks the
            // drawer closed and selects no tab.
            switch (fragment) {
                case "MAIN_FRAGMENT":
                    if (targetFragment == null) {
                        // The home fragment is kept in a field so getCurrentCity and the jump
                        // events can reach it even before it is added.
                        if (null == mMainFragment) {
                            mMainFragment = MainFragment.newInstance();
                        }
                        targetFragment = mMainFragment;
                    }
                    tabName = getString(R.string.tab_1);
                    break;
                case TabDetailFragment.TAG:
                    targetFragment = targetFragment == null ? TabDetailFragment.newInstance() : targetFragment;
                    tabName = getString(R.string.tab_2);
                    break;
                case AqiAqalityFragment.TAG:
                    targetFragment = targetFragment == null ? AqiAqalityFragment.newInstance() : targetFragment;
                    tabName = getString(R.string.tab_3);
                    break;
                default:
                    break;
            }
            doShowFragment(targetFragment, bundle, fragment);
            // Comparing label text means the drawer is usable only while the home tab is shown.
            if (tabName != null && tabName.equals(getString(R.string.tab_1))) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            } else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            int tabCount = tab_layout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tab = tab_layout.getTabAt(i);
                // The isSelected check ends recursion: select() fires onTabSelected, which calls
                // showFragment again with null arguments; that second call finds the tab already
                // selected and stops.
                if (tab != null && tab.getText() != null && tab.getText().equals(tabName) && !tab.isSelected()) {
                    tab.select();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportMessage("showFragment:" + e.getMessage());
        }
    }

    /**
     * Hides every other fragment in the container, then either adds f under the tag or shows it
     * again. A null f does nothing, which happens only when the tag is unmapped and no fragment
     * has that tag.
     */
    private void doShowFragment(Fragment f, Bundle b, String tag) {
        if (f == null) {
            return;
        }
        FragmentManager mgr = getSupportFragmentManager();
        FragmentTransaction ft = mgr.beginTransaction();
        if (b != null) {
            // Set before the transaction commits; an exception here is caught by showFragment, not
            // by the try below.
            f.setArguments(b);
        }
        for (Fragment other : mgr.getFragments()) {
            // Only fragments in the main container are hidden, so the drawer menu fragment stays
            // visible.
            if (other != f && other.getId() == R.id.fragment_holder) ft.hide(other);
        }
        try {
            // The tag check also stops a second fragment being added when f is a new instance but
            // one with the same tag already exists.
            if (!f.isAdded() && mgr.findFragmentByTag(tag) == null) {
                // commitAllowingStateLoss lets switches triggered by events after
                // onSaveInstanceState go through instead of throwing.
                ft.add(R.id.fragment_holder, f, tag)
                        .setMaxLifecycle(f, Lifecycle.State.RESUMED)
                        .show(f)
                        .commitAllowingStateLoss();
            } else {
                ft.show(f).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            ExceptionReporter.reportMessage("doShowFragment exception: " + e.getMessage());
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        try {
            mFragmentHolder = (ViewGroup) findViewById(R.id.fragment_holder);
            //初始化微信
            mWxUtil = WXUtil.create(this);
            mWxUtil.register();

            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            tab_layout = (TabLayout) findViewById(R.id.tab_layout);

            // Keeps the fourth tab only when the remote value equals "open" in any case and the
            // AdUtils check is false; in every other case the tab at index 3 is removed.
            String afterTab4 = Global.create().getFbConfig().getTab4Open();
            if (afterTab4 == null || !afterTab4.toLowerCase().equals("open") || AdUtils.isHuaWeiFirstDay() ) {
                tab_layout.removeTabAt(3);
            }
        } catch (Exception e) {
            // Failures are only logged, so any view fields not yet assigned stay null.
            mLogger.error(".................initView 报错,{}", e);
        }
    }

    /**
     * true opens the drawer and false closes it; a call that matches the current state does
     * nothing.
     */
    public void changeMenu(boolean change) {

        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT) && !change) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (!mDrawerLayout.isDrawerOpen(Gravity.LEFT) && change) {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * Toggles the drawer from its current state.
     */
    public void changeMenu() {

        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealTimeDetail(RealTimeWeatherEvent event) {
        SelectedCityEntity city = event.getmCityEntity();
        String cityStr = "";
        if (city != null && city.getIsLocation()) {
            cityStr = city.getCity() + city.getDistrict() + city.getAddress();
        }
        String lng = city != null ? city.getLng() : "";
        String lat = city != null ? city.getLat() : "";
        RadarMapActivity.start(this,event.getMessage(), cityStr,lng,lat);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyCityEvent(ModifyCityEvent event) {
        mLogger.info("oNModifyCity begin:{}", System.currentTimeMillis());
        dismissLoading();
        mLogger.info("修改城市列表");
        // When AppHelper.checkCollection rejects the city list, the user is sent to add a city.
        if (!AppHelper.checkCollection(Global.create().getCitys())) {
            AddCityActivity.start(this, false);
        }
        mLogger.info("oNModifyCity end:{}", System.currentTimeMillis());
        // The notification service takes priority; the widget service starts only when
        // notifications are off and a widget exists.
        if (NotificationUtil.isNotificationOpen(this)) {
            //启动推送service
            Log.e("LXL", "启动NotificationService 城市列表更新触发");
            NotificationService.startNotificationService(HomeActivity.this);
        } else if (WidgetHelper.isWidgetOpened(this)) {
            AppWidgetUpdateService.startWidgetService(HomeActivity.this);
        }
        // The drawer closes only when the event asks for a jump.
        if (event.isJump()) {
            changeMenu(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpCityEvent(JumpCityEvent jumpCityEvent) {
        //跳转位置后关闭侧边栏
        if (mMainFragment != null) {
            mLogger.info("closeMenu2");
            changeMenu(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherDetailEvent(WeatherDetailEvent event) {
        Bundle bundle = new Bundle();
        // The chosen date reaches the detail fragment as its DATE_INDEX argument.
        bundle.putString(TabDetailFragment.DATE_INDEX, event.getDate());
        showFragment(TabDetailFragment.TAG, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAqiDetailEvent(AqiDetailEvent event) {
        showFragment(AqiAqalityFragment.TAG, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTab1Event(HomeTab1Event event) {
        try {
            showFragment("MAIN_FRAGMENT", null);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportMessage("onHomeTab1Event:" + e.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeActivityEvent(HomeActivityEvent event) {
        try{
            if(Global.create()==null || !AppHelper.checkCollection(Global.create().getCitys())) {
                return;
            }
            HomeActivity.startNotFinish(this);//启动Ac
            showFragment("MAIN_FRAGMENT", null);
            if (mMainFragment != null) {
                ((MainFragment)mMainFragment).jumpCity(Global.create().getCitys().get(0));
                mLogger.info("closeMenu1");
                changeMenu(false);
            }
        }catch(Exception e){}

    }

    /**
     * Limits the automatic widget prompt to one attempt per activity instance.
     */
    boolean showAutoAddWidget = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddWidgetEvent(AddWidgetEvent event) {
        if (showAutoAddWidget == true) {
            return;
        }

        if(NotificationDialog.showing){
            mLogger.info("onAddWidgetEvent  notifi is showing");
            return;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mLogger.info("onAddWidgetEvent  showAutoAddWidget");
                boolean showNoti = NotificationUtil.needShowNotificationDialog(this);
                if (showNoti){
                    return;
                }
                showAutoAddWidget();
                showAutoAddWidget = true;
            }
        } catch (Exception e) {

        }


    }

    /**
     * 跳转到微信小程序
     *
     * @param miniProgramEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiniProgramEvent(MiniProgramEvent miniProgramEvent) {
        mWxUtil.toMiniPm();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppWidgetNotifiRerreshEvent(AppWidgetNotifiRerreshEvent event) {
        SelectedCityEntity cityEntity = WidgetHelper.getWidgetCity();
        if (cityEntity == null) {
            return;
        }
        try {
            if (cityEntity.getCityId() != null && cityEntity.getCityId().equals(event.cityId)) {
                if (WidgetHelper.isWidgetOpened(this))
                    WidgetHelper.updateAllWidget(this, cityEntity, Global.create().getCacheWeather(cityEntity));
                if (NotificationUtil.isNotificationOpen(this))
                    NotificationUtil.showNotification(HomeActivity.this, Global.create().getCacheWeather(cityEntity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void location(HyLocation location) {
        //需要首页处理时放在这里哟
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            mLogger.info("exit -1");
        } else {
            AdExitWindow.create(this).show((ViewGroup) findViewById(R.id.drawer_layout));
        }
    }

    /**
     * Returns null until the home fragment exists.
     */
    public Weather getCurrentCityData() {
        if (mMainFragment != null) {
            return ((MainFragment)mMainFragment).getCurrentCityData();
        }
        return null;
    }

    public SelectedCityEntity getCurrentCity() {
        if (mMainFragment != null) {
            return ((MainFragment)mMainFragment).getCurrentCity();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLogger.info("onActivityResult,requestCode:{},resultCode{}", requestCode, resultCode);
        if(requestCode == REQUEST_CODE_NOTI) {
            // Mirrors the system notification setting into the app's own on/off state, then posts
            // NotificationSetEvent so listeners can refresh.
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                mLogger.info("onActivityResult,requestCode  openNotification");
                NotificationUtil.openNotification(this);
            } else {
                NotificationUtil.closeNotification(this);
            }
            EventBus.getDefault().post(new NotificationSetEvent());
        }
    }

    /**
     * Returns true only when a widget prompt is needed and the device runs API 26 or later, after
     * asking WidgetHelper to add the widget.
     */
    private boolean showAutoAddWidget() {
        boolean isShow = WidgetHelper.needShowWidget(this);
        if (isShow&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mLogger.info("WidgetHelper.autoAddWidget is called");
            WidgetHelper.autoAddWidget(this);
            return true;
        }
        return false;
    }

    /**
     * Self-rescheduling tick: each message clears pending ones, queues the next in 15000 ms and
     * posts an AdTimeEvent, so while resumed one event goes out every 15 seconds.
     */
    Handler timeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            timeHandler.removeCallbacksAndMessages(null);
            timeHandler.sendEmptyMessageDelayed(0, 15 * 1000);
            EventBus.getDefault().post(new AdTimeEvent());
        }
    };
    /**
     * Only cleared in onSaveInstanceState and onDestroy.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isBdNews = true;

    /**
     * Picks the news source once per onCreate by drawing a number in [0, 1) against the configured
     * weight. Example: with weight 0.3, a draw of 0.25 gives true and 0.7 gives false; a weight of
     * 1 or more always gives true, and a negative one always gives false.
     */
    public void initNewsTab() {
        double bdNewsWeight = Global.create().getBdNewWeight();
        double rad = Math.random();
        mLogger.info("bdNewsWeight = {},rad={}", bdNewsWeight, rad);
        isBdNews = rad <= bdNewsWeight;
    }

     /**
      * Logs the choice made by initNewsTab and returns it; called from onCreate only so the value
      * appears in the log.
      */
     public boolean isBdNews() {
        mLogger.info("isBdNews:{}",isBdNews);
        return isBdNews;
     }
}
