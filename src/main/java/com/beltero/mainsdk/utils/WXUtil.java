/*
 * Wraps the WeChat Open SDK for one activity. It builds an IWXAPI for the app id read through
 * AppHelper.getMetaDataByKey under WX_APPID, launches a mini program named by the config held in
 * Global, and registers the app with WeChat. register() registers at once and also listens for
 * WeChat's refresh broadcast so it can register again. unRegister() must be called on the same
 * instance, after register(), to remove that receiver.
 */
package com.beltero.mainsdk.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.elvedex.caiyundata.Global;
import com.elvedex.common.base.BaseActivity;
import com.elvedex.common.utils.AppHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WXUtil {
    static Logger logger  = LoggerFactory.getLogger("WXUtil");

    Activity mActivity;
    IWXAPI api;
    String mAppid;

    BroadcastReceiver mReceiver;


    public  static WXUtil create(BaseActivity activity){
        return new WXUtil(activity);
    }
    public WXUtil(BaseActivity activity) {
        this.mActivity = activity;
        mAppid  = getAppid();
        logger.info("wx_appid:{}",mAppid);
        this.api = WXAPIFactory.createWXAPI(activity, mAppid,true);
        mReceiver =  new BroadcastReceiver() {
            @Override
            public void onReceive(Context content, Intent intent) {
                api.registerApp(mAppid);
            }
        };
    }

    /**
     * Shared by all instances once a non-null value has been read; a null lookup is tried again on
     * the next construction.
     */
    static String  wxAppid;

    private String getAppid() {
        if(wxAppid==null){
            wxAppid = AppHelper.getMetaDataByKey(this.mActivity,"WX_APPID");
        }
        return wxAppid;
    }


    public void toMiniPm(){
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = Global.create().getFbConfig().getMiniid();
        String path = Global.create().getFbConfig().getMinipath();
        if(!TextUtils.isEmpty(path)){
            req.path=path;
        }
        // 0 selects the release build of the mini program in the SDK's type values.
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    public void register(){
        api.registerApp(mAppid);
        mActivity.registerReceiver(mReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public void unRegister(){
        mActivity.unregisterReceiver(mReceiver);
    }
}
