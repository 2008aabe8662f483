/*
 * Sets up process-wide state at application start: AppTools values, the SaveData store, RPC
 * clients, global caches, toasts and the default pull-to-refresh header. HiPoint and BuglyUpdater
 * start only through doInitImpl, which also starts the location-city callback and birthday test.
 * doInitImpl runs here when the yonghuxieyi flag is already stored, and otherwise from
 * SplashActivity. initCache opens SaveData, so it must stay before every SaveData read in
 * onCreate.
 */
package com.teldalin.hycalendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import cn.norbelix.module.bugly.BuglyUpdater;

import com.haibin.calendarview.Calendar;
import com.teldalin.apptools.AppTools;
import com.teldalin.apptools.HiPoint;
import com.hjq.toast.ToastUtils;
import com.hy.custom.CalendarViewUtil;
import com.hy.mainui.cache.CalGlobalGlobal;
import com.hy.mainui.utils.CalendarUtil;
import com.hy.mainui.utils.TimeTools;
import com.elvedex.addata.AdRPCManager;
import com.elvedex.caiyundata.CaiYunRPCManager;
import com.elvedex.caiyundata.Global;
import com.elvedex.common.SaveData;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.data.CalendarRPCManager;
import com.elvedex.entitys.User;
import com.elvedex.location.HyLocation;
import com.elvedex.location.HyLocationService;
import com.elvedex.manager.AssetsDatabaseManager;
import com.elvedex.models.MsgReportModel;
import com.elvedex.rpc.RPCApiFactory;
import com.elvedex.update.UpdateRPCManager;
import com.elvedex.viewmodule.logback.HyLogManager;
import com.beltero.mainsdk.activitys.LocationUtil;
import com.qt.common.CommonManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

@SuppressWarnings("ALL")
public class HyApplication extends BaseApplication {

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The creator is registered in a static initializer, so it is in place once the
                // class loads, before onCreate. These colour ids are applied to each layout as its
                // default header is built.
                layout.setPrimaryColorsId(android.R.color.transparent, android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The AppTools context, screen width and channel are set first, before the rest of startup
        // runs.
        AppTools.initBaseApplicationContext(BaseApplication.getInstance());
        AppTools.initScreenWidthInPx(BaseApplication.getInstance());
        AppTools.initChannel(BaseApplication.getInstance());
        TimeTools.initBjServerTime();

        initCache();
        setApplicationId();
        CommonManager.INSTANCE.initApplication(this);

        HyLogManager.initLogBack();
        // Initialises calendar.db on a separate thread, so onCreate does not wait for it to
        // finish.
        threadRun();
        CaiYunRPCManager.initRPCApi();
        CalendarRPCManager.initRPCApi();
        CalGlobalGlobal.create().init();
        Global.create().initCache();
        initToast();
        UpdateRPCManager.initRPCApi();
        AdRPCManager.initRPCApi();
        //使用正式接口
        RPCApiFactory.useDebugApi(false);
        // A stored 0 means no install time yet, so the first launch records the current time and
        // later launches keep it.
        if(0==SaveData.getLong("install_time",0L)){
            SaveData.putLong("install_time",System.currentTimeMillis());
        }

        if(SaveData.getBoolean("yonghuxieyi",false)){
            doInitImpl();
        }
    }

    private void setApplicationId() {
        try {
            // Sets the inherited APPLICATION_ID from BuildConfig; AppHelper's package name is used
            // only if that throws.
            APPLICATION_ID = BuildConfig.APPLICATION_ID;
        } catch (Exception e) {
           APPLICATION_ID = AppHelper.getPackageName(this);
        }
    }

    /**
     * Called from onCreate when the agreement flag is already stored. SplashActivity also calls it
     * when the user agrees and on each launch with the flag set, so on those launches it runs from
     * both places.
     */
    public void doInitImpl(){
        initAppParts();
        HiPoint.initHiPoint(HyApplication.this);
        initBugly();
    }

    /** The app's own parts (location city, birthday marks), which start no analytics or ad SDK. */
    public void initAppParts(){
        setGlobalCityManager();
        initBirthDayHeler();
    }

    private void initBugly() {
        try {
            // Passes the Bugly_App_Key metadata value to BuglyUpdater; any Throwable is swallowed
            // so startup goes on.
            BuglyUpdater.init(HyApplication.this, AppHelper.getMetaDataByKey(this, "Bugly_App_Key"));
        } catch (Throwable error) {
        }
    }

    private void initBirthDayHeler() {
        // The birthday test returns false when CalGlobalGlobal holds no user; otherwise
        // CalendarUtil compares the user with the day's time in milliseconds.
        CalendarViewUtil.initBirthDayHelper(new CalendarViewUtil.BirthDayHelper() {
            @Override
            public boolean isBirthday(Calendar calendar) {
                User user = CalGlobalGlobal.create().getmUser();
                if (null == user) return false;
                return CalendarUtil.isBirthday(user, calendar.getTimeInMillis());
            }
        });
    }

    private void initCache() {
        SaveData.open(this, "HY_CALENDAR_CACHE");
    }

    private void threadRun() {
        new Thread() {
            public void run() {
                AssetsDatabaseManager.getInstance().initDatabase("calendar.db");
            }
        }.start();
    }

    private void setGlobalCityManager() {
        HyLocationService.setGlobalCityManager(new HyLocationService.GlobalCityManager() {
            @Override
            public void onLocation(HyLocation loc) {
                // On each location fix the saved city list is force-updated when checkCollection
                // rejects it or mForceAddLocation is set; otherwise updateLocationIfNessary
                // decides. Exceptions are printed and not rethrown.
                try {
                    logger.info("定位成功，更新城市列表");
                    if (!AppHelper.checkCollection(Global.create().getCitys()) || HyLocationService.mForceAddLocation) {
                        LocationUtil.updateLocationForce(loc, true);
                    } else {
                        LocationUtil.updateLocationIfNessary(loc);
                    }
                    // A fix is reported when either coordinate is negative or the city id or
                    // district is empty; e.g. longitude -0.12 with latitude 51.5 is reported even
                    // with a full address.
                    if (loc.getLongitude() < 0 || loc.getLatitude() < 0 || TextUtils.isEmpty(loc.getCityId()) || TextUtils.isEmpty(loc.getDistrict())) {
                        MsgReportModel.reportLocLac("定位异常:(" + loc.getLongitude() + "," + loc.getLatitude() + "),,cityId:" + loc.getCityId() + ",省.市.区:" + loc.getProvince() + "." + loc.getCity() + "." + loc.getDistrict());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void initToast() {
        // Toasts sit at the bottom with a y offset of 100; a failure here is printed and does not
        // stop startup.
        try {
            ToastUtils.init(this);
            // 设置 Toast 重心
            ToastUtils.setGravity(Gravity.BOTTOM, 0, 100);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

}
