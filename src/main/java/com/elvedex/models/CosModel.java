/*
 * Fetches the advertising configuration, an AdCodeMap, by trying a list of request calls in turn
 * until one returns data. The outcome goes to the CallBack given to create, or, when there is
 * none, to codeMapData and the inherited errorCodeData. The public getAppidCodeId starts at index
 * 0. Each failure records the outcome with WhiteWeatherApi and recurses with the next index, and
 * the list is fetched again on every attempt.
 */
package com.elvedex.models;

import androidx.lifecycle.MutableLiveData;

import com.elvedex.caiyundata.responses.push.OppoResponse;
import com.elvedex.common.AppConfig;
import com.elvedex.common.advertise.AdCodeMap;
import com.elvedex.common.base.BaseViewModel;
import com.elvedex.rpc.callback.ViewModelCallback;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;

public class CosModel extends BaseViewModel {

    /**
     * Posted to errorCodeData when no call is left to try and no CallBack is set.
     */
    public final static int GET_WEATHER_ERROR = 1;

    Logger mLogger = LoggerFactory.getLogger("CosModel");

    public MutableLiveData<AdCodeMap> codeMapData = new MutableLiveData<>();

    CallBack mCallback;

    /**
     * A null callBack is allowed and makes results go to the LiveData fields instead.
     */
    public static CosModel create(CallBack callBack) {
        CosModel model = new CosModel();
        model.setCallback(callBack);
        return model;
    }

    private void setCallback(CallBack callBack) {
        this.mCallback = callBack;
    }

    /**
     * 获取广告相关配置
     *
     * @param version
     */
    public void getAppidCodeId(int version) {
        getAppidCodeId(version, 0);
    }

    /**
     * 获取广告的appid，codeid
     *
     * @param version
     * @param count
     */
    private void getAppidCodeId(int version, int count) {
        mLogger.info("appid codeid");
        // Stays empty when none of the app flags matches and is passed to readAdAppidCode as it
        // is.
        String where = "";
        if (AppConfig.isAppHy()) {
            where = "hy";
        } else if (AppConfig.isAppSS()) {
            where = "ss";
        } else if (AppConfig.isAppSSYB()) {
            where = "ssyb";
        } else if (AppConfig.isAppZAO()) {
            where = "zao";
        } else if (AppConfig.isAppZhun()) {
            where = "zhun";
        }

        List<Call<OppoResponse<AdCodeMap>>> calls = WhiteWeatherApi.readAdAppidCode(where, version);
        // This is also where the retry chain ends: with 3 calls, indices 0, 1 and 2 fail, count
        // becomes 3, 3 <= 3 holds, and onFail reports the failure.
        if (calls == null || calls.size() <= count) {
            onFail();
            return;
        }
        calls.get(count).enqueue(new ViewModelCallback<OppoResponse<AdCodeMap>>() {
            @Override
            public void onResponse(OppoResponse<AdCodeMap> response) {
                mLogger.info("loadData onFinish onResponse。code:{}", response.getCode());
                // A non-zero code or a missing data body counts as a failure, just like a
                // transport error.
                if (response.getCode() != 0) {
                    onApiFail(version, count, calls.size());
                } else {
                    AdCodeMap adCodeMap = response.getData();
                    if (adCodeMap != null) {
                        onSuccess(adCodeMap, count, calls.size());
                    } else {
                        onApiFail(version, count, calls.size());
                    }
                }

            }

            @Override
            public void onFinish(Call<OppoResponse<AdCodeMap>> call, boolean hasError) {
                super.onFinish(call, hasError);
                if (hasError) {
                    onApiFail(version, count, calls.size());
                }
                mLogger.info("加载数据 onFinish hasError:{}", hasError);
            }
        });
    }

    private void onApiFail(int version, int count, int size) {
        // A single call has its failing entry deleted, any entry but the last has its count
        // raised, and the last of several is left alone; with 3 calls, failures at 0 and 1 call
        // addCount, and a failure at 2 calls neither.
        if (size == 1) {
            //只使用一个api 直接删除
            WhiteWeatherApi.delCount(count);
        } else if (count != size - 1) {
            //不是最后一个api时计数
            WhiteWeatherApi.addCount(count);
        }
        // The index advances even after delCount, so a one-entry list moves on to count 1, where
        // the size check ends the chain if the list then holds at most one entry.
        getAppidCodeId(version, count + 1);
    }

    private void onFail() {
        mLogger.info("All_api success");
        if (mCallback != null) {
            mCallback.onFail();
        } else {
            errorCodeData.postValue(GET_WEATHER_ERROR);
        }
    }

    private void onSuccess(AdCodeMap data, int count, int size) {
        if (data != null) {
            if (mCallback != null) {
                mCallback.onSuccess(data);
            } else {
                codeMapData.postValue(data);
            }
        }
    }

    public interface CallBack {
        void onSuccess(AdCodeMap data);

        void onFail();
    }
}
