/*
 * Downloads the app token file and saves its token in SaveData under the key caiyun_app_token,
 * where other code can read it later. The request is asynchronous, so the value is absent until
 * the callback runs.
 */
package com.elvedex.addata;

import com.elvedex.addata.response.AppKey;
import com.elvedex.common.SaveData;
import com.elvedex.common.base.BaseViewModel;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.rpc.RPCApiFactory;
import com.elvedex.rpc.callback.ViewModelCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;

public class AppKeyModel extends BaseViewModel {
    public static final int GET_WEATHER_ERROR = 1;
    Logger mLogger =  LoggerFactory.getLogger("AppKeyModel");

    public void getAppKey() {
        AdConfigApi api = RPCApiFactory.create(AdConfigApi.class);
        api.getCaiYunAppToken().enqueue(new ViewModelCallback<AppKey>() {
            @Override
            public void onResponse(AppKey res) {
                if (res != null) {
                    mLogger.info("getAppKey load success");
                    SaveData.putString("caiyun_app_token", res.getToken());
                    AppHelper.updateShowAdDownloadDialog();
                } else {
                    // Unlike the other models, a null body or a failed call is only logged.
                    // errorCodeData is never posted, so observers get no error signal.
                    mLogger.info("getAppKey load res insnull");
                }
            }

            @Override
            public void onFinish(Call<AppKey> call, boolean error) {
                super.onFinish(call, error);
                if (error) {
                    mLogger.info("getAppKey error");
                }
            }
        });
    }
}
