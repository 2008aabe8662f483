/*
 * Fetches the advertising config and the feature config for the running app variant and publishes
 * each result to shared app state. Each public method skips the request entirely on the testing
 * channel, picks one endpoint from the variant flags and enqueues the call. Callbacks arrive
 * asynchronously, so results reach observers through postValue and the Global holder rather than
 * through a return value. Empty bodies and failed calls are reported by posting -1 to the
 * inherited errorCodeData.
 */
package com.elvedex.addata;

import androidx.lifecycle.MutableLiveData;

import com.elvedex.addata.response.advertisement.AdvertiseConfig;
import com.elvedex.addata.response.advertisement.FBconfig;
import com.elvedex.caiyundata.Global;
import com.elvedex.common.AppConfig;
import com.elvedex.common.base.BaseViewModel;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.rpc.RPCApiFactory;
import com.elvedex.rpc.callback.ViewModelCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;

public class AdConfigModel extends BaseViewModel {
   public static final int GET_WEATHER_ERROR = 1;
   /**
    * Receives each non-null ad config. Only getAdConfig writes to it, so the feature config has no
    * LiveData of its own.
    */
   public  MutableLiveData<AdvertiseConfig> adConfigData = new MutableLiveData<>();
    Logger mLogger= LoggerFactory.getLogger("AdModel");

    public void getAdConfig(){
        String channel = AppHelper.getAppChannel();
        mLogger.info("channel={}", channel);
        // On the testing channel no request is made and neither adConfigData nor errorCodeData is
        // posted, so observers receive nothing.
        if ("tsting".equals(channel)) {
            mLogger.info("testin 渠道 不加载adconfig");
            return;
        }
        mLogger.info("testin  加载adconfig");
        AdConfigApi api = RPCApiFactory.create(AdConfigApi.class);
        Call<AdvertiseConfig> call;
        // The flags are tested in order, so the first true one wins; when none match, the Zhun
        // file is requested.
        if (AppConfig.isAppSS()) {
            call = api.getSSAdConfig();
        } else if (AppConfig.isAppSSYB()) {
            call = api.getSSYBAdConfig();
        } else if (AppConfig.isAppZAO()) {
            call = api.getZaoAdConfig();
        } else if(AppConfig.isAppHy()){
            call = api.getHyAdConfig();
        }  else {
            call = api.getZhunAdConfig();
        }
        call.enqueue(new ViewModelCallback<AdvertiseConfig>() {
            @Override
            public void onResponse(AdvertiseConfig res) {
                if (res != null) {
                    // Global is written before observers are notified, so code reacting to
                    // adConfigData can already read the stored config from Global.
                    Global.create().setAdvertiseConfig(res);
                    mLogger.info("adconfig load success");
                    adConfigData.postValue(res);
                    AppHelper.updateShowAdDownloadDialog();
                } else {
                    errorCodeData.postValue(-1);
                }
            }

            @Override
            public void onFinish(Call<AdvertiseConfig> call, boolean error) {
                super.onFinish(call, error);
                if (error) {
                    errorCodeData.postValue(-1);
                }
            }
        });
    }


    public void getFbConfig(){
        String channel = AppHelper.getAppChannel();
        // This is the same testing-channel guard as in getAdConfig, but without the channel log
        // line.
        if ("tsting".equals(channel)) {
            mLogger.info("testin 渠道 不加载FbConfig");
            return;
        }
        AdConfigApi api = RPCApiFactory.create(AdConfigApi.class);
        Call<FBconfig> call;
        if (AppConfig.isAppSS()) {
            call = api.getSSFBconfig();
        } else if (AppConfig.isAppSSYB()) {
            call = api.getSSYBFBconfig();
        } else if (AppConfig.isAppZAO()) {
            call = api.getZAOFBconfig();
        }else if(AppConfig.isAppHy()){
            call = api.getHYFBconfig();
        } else {
            call = api.getZhunFBconfig();
        }
        call.enqueue(new ViewModelCallback<FBconfig>() {
            @Override
            public void onResponse(FBconfig res) {
                if (res != null) {
                    mLogger.info("getFbConfig load success");
                    // Unlike getAdConfig, this stores the feature config only in Global and posts
                    // no LiveData.
                    Global.create().setFbConfig(res);
                    AppHelper.updateShowAdDownloadDialog();

                } else {
                    errorCodeData.postValue(-1);
                }
            }

            @Override
            public void onFinish(Call<FBconfig> call, boolean error) {
                super.onFinish(call, error);
                if (error) {
                    errorCodeData.postValue(-1);
                }
            }
        });

    }

}
