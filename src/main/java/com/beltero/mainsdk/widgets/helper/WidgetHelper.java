/*
 * Connects the saved city list, the weather cache and the three widget renderers (4x1, 4x2, 1x1).
 * getWidgetCity picks the city whose cached weather the update methods pass to Remote41, Remote42
 * and Remote11, while updateAllWidget pushes weather supplied by the caller. startCalendar and
 * startMainPage launch a calendar app or the splash screen. The decision to offer a pinned widget
 * combines the widgets AppWidgetManager reports as placed, the install age and the AUTO_WIDGET
 * flag. autoAddWidget sets that flag and hasAutoAdded reads it, so needShowWidget stops offering
 * the widget after one attempt.
 */
package com.beltero.mainsdk.widgets.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elvedex.caiyundata.Global;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.SaveData;
import com.elvedex.common.utils.AppHelper;
import com.beltero.mainsdk.activitys.HomeActivity;
import com.beltero.mainsdk.activitys.SplashActivity;
import com.beltero.mainsdk.widgets.provider.AppWidgetProvider1x1;
import com.beltero.mainsdk.widgets.provider.AppWidgetProvider4x1;
import com.beltero.mainsdk.widgets.provider.AppWidgetProvider4x2;
import com.beltero.mainsdk.widgets.remoteviews.Remote11;
import com.beltero.mainsdk.widgets.remoteviews.Remote41;
import com.beltero.mainsdk.widgets.remoteviews.Remote42;
import com.qt.common.utils.AppUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WidgetHelper {
    static Logger logger = LoggerFactory.getLogger("WidgetHelper");
    /**
     * Preference key written by autoAddWidget and read by hasAutoAdded.
     */
    private static final String AUTO_WIDGET="auto_widget";

    /**
     * Renders the 4x1 widget from cached data only: the city comes from getWidgetCity and its
     * weather from Global's cache, with no fetch; viewIds and isByHand pass straight through to
     * Remote41.
     */
    public static void update41Widget(Context context, int[] viewIds,boolean isByHand){
        SelectedCityEntity cityEntity = WidgetHelper.getWidgetCity();
        Weather cacheWeather = Global.create().getCacheWeather(cityEntity);
        Remote41.create().showData(context, cacheWeather, cityEntity,isByHand,viewIds);
    }
    public static void update11Widget(Context context,int[] viewIds,boolean isByHand){
        SelectedCityEntity cityEntity = WidgetHelper.getWidgetCity();
        Weather cacheWeather = Global.create().getCacheWeather(cityEntity);
        Remote11.create().showData(context, cacheWeather, cityEntity,isByHand,viewIds);
    }

    public static void update42Widget(Context context,int[] viewIds,boolean isByHand){
        SelectedCityEntity cityEntity = WidgetHelper.getWidgetCity();
        Weather cacheWeather = Global.create().getCacheWeather(cityEntity);
        Remote42.create().showData(context, cacheWeather, cityEntity,isByHand,viewIds);
    }

    /**
     * Pushes one city's weather to all three widget sizes, using the showData overload that takes
     * no view ids.
     */
    public static void updateAllWidget(Context context, SelectedCityEntity cityEntity, Weather weather,boolean isByHand){
        Remote41.create().showData(context, weather, cityEntity,isByHand);
        Remote42.create().showData(context, weather, cityEntity,isByHand);
        Remote11.create().showData(context, weather, cityEntity,isByHand);
    }
    public static void updateAllWidget(Context context, SelectedCityEntity cityEntity, Weather weather){
        // isByHand defaults to false.
        WidgetHelper.updateAllWidget(context,cityEntity,weather,false);
    }
    /**
     * 显示小组件的地方
     */
    public static void updateAllNavWidget(Context context){
        logger.info("刷新小组件，显默认央视");
        // Each renderer gets only the context, with no city or weather.
        Remote41.create().showNav(context);
        Remote42.create().showNav(context);
        Remote11.create().showNav(context);
    }

    /**
     * 获取定位城市
     */
    public static SelectedCityEntity getLocationCity(){
        SelectedCityEntity result=null;
        // Returns the first city flagged as location, or null when the list fails
        // AppHelper.checkCollection or no city is flagged.
        if(AppHelper.checkCollection(Global.create().getCitys())){
            for (SelectedCityEntity cityEntity : Global.create().getCitys()) {
                if(cityEntity.getIsLocation()){
                    result = cityEntity;
                    break;
                }
            }
        }
        return result;
    }

    public static SelectedCityEntity getCity(String cityId){
        // A null cityId or a list rejected by checkCollection gives null, as does an id that
        // matches no city.
        if(AppHelper.checkCollection(Global.create().getCitys())&&cityId!=null){
            SelectedCityEntity result=null;
            for(SelectedCityEntity cityEntity:Global.create().getCitys()){
                if(cityId.equals(cityEntity.getCityId())){
                    result=cityEntity;
                    break;
                }
            }
            return result;
        }
        return null;
    }
    /**
     * 获取小组件的城市
     */
    public static SelectedCityEntity getWidgetCity(){
        try {
            // Priority is the first widget-flagged city, then a location city, then the first
            // saved city. The loop stops at the widget city, so locationCity is the last location
            // city seen before it. For example, [A(location), B, C(widget)] gives C, [A,
            // B(location)] gives B, and [A, B] gives A.
            if(AppHelper.checkCollection(Global.create().getCitys())){
                SelectedCityEntity result=null;
                SelectedCityEntity locationCity=null;
                for(SelectedCityEntity cityEntity:Global.create().getCitys()){
                    if(cityEntity.isWidgetCity()){
                        result=cityEntity;
                        break;
                    }
                    if(cityEntity.getIsLocation()){
                        locationCity=cityEntity;
                    }
                }
                if(result!=null)//存在小组件城市的情况下
                    return  result;
                else if(locationCity!=null)//存在定位城市
                    return locationCity;
                else
                    return  Global.create().getCitys().get(0);
            }else
              return null;
        }catch (Exception e){
            // Any failure while reading the list yields null instead of propagating.
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 打开日历界面
     * @param context 上下文
     * @return 是否被打开日历
     */
    public static boolean startCalendar(Context context){
        logger.info("startCalendar");
        try {
            // A specific calendar app is preferred when installed; otherwise the platform calendar
            // is opened by its explicit component.
            boolean hyCalendarInstalled = AppUtils.isAppInstalled(context, "com.teldalin.hycalendar");
            if(hyCalendarInstalled){
                AppUtils.launchApplication(context,"com.teldalin.hycalendar");
                return true;
            }else {
                //尝试跳转到手机自带日历
                ComponentName componentName = new ComponentName("com.android.calendar","com.android.calendar.LaunchActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                // NEW_TASK is needed because starting an activity from a non-Activity context,
                // such as one coming from a widget, requires it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        }catch (Exception e){
            // Any failure, including a missing calendar component, gives false; true means only
            // that the launch call did not throw.
            e.printStackTrace();
            logger.info("startCalendar error:{}",e);
            return false;
        }
    }

    public static boolean startMainPage(Context context,String pageType){
        logger.info("startMainPage");
        // Opens the splash screen with pageType under the "city" extra; setPackage keeps the
        // intent inside this app. The method returns false even after a successful start.
        Intent intent = new Intent(context,SplashActivity.class);
        intent.putExtra("city",pageType);
        intent.setPackage(AppHelper.getPackageName(context));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return false;
    }

    /**
     * 查询widget是否存在
     * @return ture 创建存在 ，false 未创建
     */
    public static boolean isWidgetOpened(Context mContext){

        // Checks 4x1, then 4x2, then 1x1, and returns true at the first provider with at least one
        // placed instance; a null id array counts as none.
        AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(mContext);
        int[] appWidgetIds41=appWidgetManager.getAppWidgetIds(new ComponentName(mContext,AppWidgetProvider4x1.class));
        if(appWidgetIds41!=null&&appWidgetIds41.length>0){
            return true;
        }
        int[] appWidgetIds42=appWidgetManager.getAppWidgetIds(new ComponentName(mContext,AppWidgetProvider4x2.class));
        if(appWidgetIds42!=null&&appWidgetIds42.length>0){
            return true;
        }

        int[] appWidgetIds11=appWidgetManager.getAppWidgetIds(new ComponentName(mContext,AppWidgetProvider1x1.class));
        if(appWidgetIds11!=null&&appWidgetIds11.length>0){
            return true;
        }
        return false;
    }

    /**
     * 判断widget是否自动添加过
     * 1、前提ipinAppWidgetRequest自动添加widget的前提，高版本
     */
    public static boolean hasAutoAdded(HomeActivity mContext){
        //先判断高版本
        if(Build.VERSION.SDK_INT>=26){
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
            boolean requestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
            // Without pin support the widget is treated as already added, as on devices below API
            // 26, so needShowWidget returns false.
            if(!requestPinAppWidgetSupported){
                return true;
            }
            // Otherwise the answer is the stored flag, which stays false until autoAddWidget runs.
            return SaveData.getBoolean(AUTO_WIDGET,false);
        }else{
            return true;
        }
    }

    /**
     * 是否需要展示widget
     */
    public static boolean needShowWidget(HomeActivity mcontext){
        boolean isWIdgetAdded = isWidgetOpened(mcontext);
        logger.info("isWIdgetAdded:{}",isWIdgetAdded);
        // A placed widget ends the check before the flag and the install age are read.
        if(isWIdgetAdded){
            return false;
        }
        boolean hasAutoAdded = WidgetHelper.hasAutoAdded(mcontext);
        logger.info("hasAutoAdded:{}",hasAutoAdded);
        boolean over7Days = AppHelper.isInstallOver7Days();
        logger.info("over7day:{}",over7Days);
        // For example, no widget placed, the flag false and an install older than 7 days give
        // true; any earlier pin attempt gives false.
        boolean canshow= !hasAutoAdded&&over7Days;
        logger.info("needShowWidget result:{}",canshow);
        return canshow;
    }


    /**
     * Instance method that counts placed instances across the three providers, so 0 + 1 + 0 = 1
     * gives true.
     */
    public boolean isWidgetAdded(Activity mcontext) {
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(mcontext);
        ComponentName wid1x1 = new ComponentName(mcontext, AppWidgetProvider1x1.class);
        ComponentName wid4x1 = new ComponentName(mcontext, AppWidgetProvider4x1.class);
        ComponentName wid4x2 = new ComponentName(mcontext, AppWidgetProvider4x2.class);
        int[] ids1 = mAppWidgetManager.getAppWidgetIds(wid1x1);
        int[] ids2 = mAppWidgetManager.getAppWidgetIds(wid4x1);
        int[] ids3 = mAppWidgetManager.getAppWidgetIds(wid4x2);
        return (ids1.length + ids2.length + ids3.length) > 0;

    }

    /**
     * 主动添加widget widget添加过就不在添加
     * @return 当前手机是否支持调用autoaddwidget接口，调用后结果
     */
public static boolean autoAddWidget(Activity mcontext){
    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mcontext);
    boolean requestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
    // The flag is saved before the support check, so it is set whether or not the pin request is
    // made.
    SaveData.putBoolean(AUTO_WIDGET,true);
    if(!requestPinAppWidgetSupported){
        return false;
    }else{
        // Only the 4x2 provider is offered for pinning.
        ComponentName componentName = new ComponentName(mcontext, AppWidgetProvider4x2.class);
        Intent pinIntent = new Intent("");
        PendingIntent successCallback = PendingIntent.getBroadcast(mcontext, 0, pinIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
       // The result reports whether the pin request was sent to the launcher, not whether the user
       // accepted it.
       return appWidgetManager.requestPinAppWidget(componentName, null, successCallback);
    }
}
}
