/*
 * Launches WeChat mini programs from the app. Each public entry point first resolves the flavor's
 * WeChat app id into the shared static appID and returns early if it is empty. Otherwise it builds
 * and sends a launch request for the target mini program and page.
 */
package com.teldalin.apptools;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChat {

    public static String appID = "";

    /**
     * An else-if chain, so the first true flavor check decides. Any flavor not listed resets appID
     * to empty, which makes both entry points do nothing.
     */
    private static void initAppID(){
        if(AppTools.isCalendarLucky()){
            appID = "YOUR_WECHAT_APP_ID_LUCKY";
        } else if (AppTools.isCalendarCn()) {
            appID = "YOUR_WECHAT_APP_ID_CN";
        } else if (AppTools.isCalendarHao()) {
            appID = "YOUR_WECHAT_APP_ID_HAO";
        } else if (AppTools.isCalendarTianqi()) {
            appID = "YOUR_WECHAT_APP_ID_TIANQI";
        } else if (AppTools.isCalendarReal()) {
            appID = "YOUR_WECHAT_APP_ID_REAL";
        } else if (AppTools.isCalendarPure()) {
            appID = "YOUR_WECHAT_APP_ID_PURE";
        } else if (AppTools.isCalendarFree()) {
            appID = "YOUR_WECHAT_APP_ID_FREE";
        } else if (AppTools.isCalendarAI()) {
            appID = "YOUR_WECHAT_APP_ID_AI";
        } else if (AppTools.isCalendarWNL()) {
            appID = "YOUR_WECHAT_APP_ID_WNL";
        } else {
            appID = "";
        }
    }

    /**
     * 微信天气运势小程序
     */
    public static void openMiniProgramWeather(Context context) {
        initAppID();
        // initAppID must run first because appID is only refreshed there.
        if(appID == null || appID.isEmpty())
            return;
        // IWXAPI 是第三方 App 和微信通信的 openapi 接口
        openMiniProgram(appID, context, "YOUR_MINI_PROGRAM_ORIGINAL_ID", "");
    }

    /**
     * 微信首页图标小程序
     */
    public static void openMiniProgramIcon(Context context) {
        initAppID();
        if (appID == null || appID.isEmpty())
            return;
        // The mini program's original id and page path come from TokenUtils fields.
        openMiniProgram(appID, context, TokenUtils.indexIconAppID, TokenUtils.indexIconPath);
    }

    private static void openMiniProgram(String appId, Context context, String userName, String path) {
        // A new API handle, bound to the given app id, is created for each launch.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始 id
        req.path = path;                  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }
}
