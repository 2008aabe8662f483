/*
 * Fetches weather for a selected city by walking a chain of attempts chosen by index: 0 and 1 use
 * the calls from WhiteWeatherApi.getWeatherApis, and any higher index goes to CaiYunApi. Before
 * each attempt it derives the query fields from the city, fills gaps through WhiteUtils and
 * CityManager, and reports fields still missing through MsgReportModel without stopping. onApiFail
 * adjusts the shared failure counter and re-enters with the next index. onWeatherSuccess adjusts
 * the counter according to which call answered, caches the result in Global, and delivers it to
 * the callback or, when none is set, to LiveData plus an EventBus widget refresh.
 */
package com.elvedex.models;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.elvedex.WhiteUtils;
import com.elvedex.caiyundata.CaiYunApi;
import com.elvedex.caiyundata.Global;
import com.elvedex.caiyundata.responses.CaiYunApiBase;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.CityEntity;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.city.com.elvedex.manager.CityManager;
import com.elvedex.common.SaveData;
import com.elvedex.common.base.BaseViewModel;
import com.elvedex.common.events.AppWidgetNotifiRerreshEvent;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.rpc.RPCApiFactory;
import com.elvedex.rpc.callback.ViewModelCallback;
import com.norbelix.module.tools.ModuleTools;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;

public class WhiteWeatherModel extends BaseViewModel {
    Logger mLogger = LoggerFactory.getLogger("WhiteWeatherModel");
    public static final int GET_WEATHER_ERROR = 1;

    /**
     * Receives results only when no callback was given to create.
     */
    public MutableLiveData<Weather> weatherData = new MutableLiveData<>();
    /**
     * When set, success and failure go here instead of weatherData and errorCodeData.
     */
    CallBack mCallback;

    public interface CallBack {
        void onSuccess(Weather weather);
        void onFail();
    }
    /**
     * Factory that wires the callback before any request, so results take the callback path from
     * the first attempt.
     */
    public static WhiteWeatherModel create(CallBack back) {
        WhiteWeatherModel model = new WhiteWeatherModel();
        model.setCallback(back);
        return model;
    }

    private void setCallback(CallBack back) {
        this.mCallback = back;
    }

    public void getWhiteWeather(SelectedCityEntity cityEntity) {
        getWhiteWeather(cityEntity,0);
    }

    /**
     * index selects the attempt: 0 and 1 index into the getWeatherApis list, 2 and above query
     * CaiYun. Each failure of the first two re-enters here with index+1 via onApiFail.
     */
    private void getWhiteWeather(SelectedCityEntity cityEntity,int index) {

        // A missing city or coordinate ends the whole chain at once, with no counter change and no
        // request.
        if (cityEntity == null
                || TextUtils.isEmpty(cityEntity.getLng())
                || TextUtils.isEmpty(cityEntity.getLat())) {
            onWeatherFail( index);
            return;
        }
        // Longitude comes first, so lng 116.4 and lat 39.9 give "116.4,39.9".
        String lat_lng = cityEntity.getLng() + "," +cityEntity.getLat();
        String cityid = cityEntity.getCityId();
        String distrint = cityEntity.getDistrict();
        // A located city starts without district coordinates, so they come from WhiteUtils or
        // CityManager below rather than from the GPS pair.
        String distrintlnglat = cityEntity.getIsLocation()?null:lat_lng;
        String apicityid=cityEntity.getApicityid();
        if(TextUtils.isEmpty(apicityid)){
            apicityid=WhiteUtils.completeSpecialCityApiId(cityEntity);
        }
        if(TextUtils.isEmpty(distrintlnglat)){
            distrintlnglat= WhiteUtils.completeSpecialCityApiLnglat(cityEntity);
        }
        mLogger.info("查询天气");
        //1、补充信息
        if(TextUtils.isEmpty(cityid)
                ||TextUtils.isEmpty(apicityid)
                ||TextUtils.isEmpty(distrint)
                ||TextUtils.isEmpty(distrintlnglat)){

            // Lookup by cityid is tried first; the name-based lookup runs when cityid is empty or
            // that lookup returns null.
            CityEntity entity =null;
            if(CityManager.create()!=null){
                if(!TextUtils.isEmpty(cityid)) {
                    mLogger.info("根据cityid 补充查询信息");
                    entity = CityManager.create().getCityByCityId(cityid);
                }
                if(entity==null){
                    mLogger.info("根据省市区 补充查询信息");
                    entity = CityManager.create().getCityByCityByName(cityEntity);
                }
            }
            if(entity!=null){
                // Each field is replaced only if still empty, so values already taken from the
                // city keep priority over the lookup.
                cityid=TextUtils.isEmpty(cityid)?entity.getCityId():cityid;
                apicityid=TextUtils.isEmpty(apicityid)?entity.getApicityid():apicityid;
                distrint=TextUtils.isEmpty(distrint)?entity.getDistrict():distrint;
                distrintlnglat=TextUtils.isEmpty(distrintlnglat)?entity.getLng()+","+entity.getLat():distrintlnglat;
                mLogger.info("获得补充信息 cityId:{},aapiCityId:{},distrint:{},distrintLnglat:{}",cityid,apicityid,distrint,distrintlnglat);
            }

            mLogger.info("loadData lnglat={}", lat_lng);

        }


        //2.查询
        if(TextUtils.isEmpty(cityid)
                ||TextUtils.isEmpty(apicityid)
                ||TextUtils.isEmpty(distrint)
                ||TextUtils.isEmpty(distrintlnglat)){

            // Incomplete fields are reported but not fatal; the request below is still sent with
            // whatever was found.
            mLogger.error("请求参数信息不足，lnglat:{},cityId:{},apiCity:{},distrint:{},distrintLnglat:{}",lat_lng,cityid,apicityid,distrint,distrintlnglat);
            String log="信息内容缺失，cityId:"+cityid;
            log=log+",apiCityId:"+apicityid;
            log=log+",gps:"+lat_lng;
            log=log+",apiGps:"+distrintlnglat;
            log=log+",distrint:"+distrint;
            MsgReportModel.reportLocLac(log);
        }

        //查询坐标 不存在报错
        if(TextUtils.isEmpty(lat_lng)){
            onWeatherFail(index);
            return ;
        }

        //普通查询
        if(index<=1) {
            // params stays null if building it throws, and the calls are still made with null
            // params.
            String params = null;
            try {
                // TreeMap keeps the keys sorted, so conParam always sees them as apiCityid,
                // cityid, district, districtlnglat, lnglat.
                Map<String, String> codeMap = new TreeMap<>();
                codeMap.put("lnglat", lat_lng);
                codeMap.put("cityid",cityid);
                codeMap.put("apiCityid", apicityid);
                codeMap.put("district", distrint);
                codeMap.put("districtlnglat", distrintlnglat);
                params = ModuleTools.conParam(codeMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list is rebuilt on every attempt, so its size reflects the counter at that
            // moment.
            List<Call<CaiYunApiBase<Weather>>> calls = WhiteWeatherApi.
                    getWeatherApis(lat_lng,cityid,apicityid,distrint,distrintlnglat,params);
            // With a one-element list, index 1 is out of range and counts as an API failure,
            // moving straight on to CaiYun.
            if (calls != null && calls.size() > index) {
                calls.get(index).enqueue(new ViewModelCallback<CaiYunApiBase<Weather>>() {
                    @Override
                    public void onResponse(CaiYunApiBase<Weather> caiYunApiBase) {
                        mLogger.info("loadData onFinish onResponse。status:{}", caiYunApiBase.getStatus());
                        // A "failed" status and a null result are both treated as this call
                        // failing, so the chain advances.
                        if ("failed".equals(caiYunApiBase.getStatus())) {
                            onApiFail(cityEntity, index,calls.size());
                        } else {
                            Weather weather = caiYunApiBase.getResult();
                            if (weather != null)
                                onWeatherSuccess(cityEntity, weather, index,calls.size());
                            else
                                onApiFail(cityEntity, index,calls.size());
                        }
                    }

                    @Override
                    public void onFinish(Call<CaiYunApiBase<Weather>> call, boolean hasErro) {
                        super.onFinish(call, hasErro);
                        // A transport error also advances the chain through onApiFail.
                        if (hasErro)
                            onApiFail(cityEntity, index,calls.size());
                        mLogger.info("加载数据 onFinish hasError:{}", hasErro);
                    }
                });
            }else{
                onApiFail(cityEntity, index,calls.size());
            }
        }else{
            //彩云进行获取天气
            CaiYunApi api = RPCApiFactory.create(CaiYunApi.class);
            // Token read from SaveData on each CaiYun attempt, with a fixed fallback when none is
            // stored.
            String token = SaveData.getString("caiyun_app_token", "YOUR_CAIYUN_TOKEN");
            Call<CaiYunApiBase<Weather>> call = api.getWeather(token, lat_lng);
            call.enqueue(new ViewModelCallback<CaiYunApiBase<Weather>>() {
                @Override
                public void onResponse(CaiYunApiBase<Weather> caiYunApiBase) {
                    mLogger.info("loadminute onFinish onResponse。status:{}", caiYunApiBase.getStatus());
                    // CaiYun ends the chain: its failures go straight to onWeatherFail with no
                    // further retry and no counter change.
                    if ("failed".equals(caiYunApiBase.getStatus())) {
                        onWeatherFail(index);
                    } else {
                        Weather weather = caiYunApiBase.getResult();
                        // A null CaiYun result is reported as a failure. The -1 length tells
                        // onWeatherSuccess to leave the counter alone.
                        if (weather != null)
                            onWeatherSuccess(cityEntity, weather, index,-1);
                        else
                            onWeatherFail(index);
                    }
                }
                @Override
                public void onFinish(Call<CaiYunApiBase<Weather>> call, boolean hasErro) {
                    super.onFinish(call, hasErro);
                    mLogger.info("彩云加载数据 onFinish hasError:{}", hasErro);
                    if (hasErro)
                        onWeatherFail(index);
                }
            });
        }
    }

    /**
     * 失败的异常定制
     * @param cityEntity
     * @param index
     * @param length
     */

    private void onApiFail(SelectedCityEntity cityEntity,int index,int length){
        // For a single-call list, delCount runs. When the primary fails in a two-call list,
        // addCount adds 10. When the backup fails, nothing changes. In every case the next
        // index is tried, ending at CaiYun.
        if(length==1){
            // A one-element list means the primary was dropped, so even failures lower the
            // counter. Example at 40: index 0 fails giving 39, index 1 is out of range giving 38,
            // then CaiYun runs.
            WhiteWeatherApi.delCount(index);
        }else{
            if(index!=length-1){
                WhiteWeatherApi.addCount(index);
            }
        }
        // Recursion is bounded because index 2 and above use CaiYun, which never calls back into
        // onApiFail.
        getWhiteWeather(cityEntity,index+1);
    }

    private void onWeatherFail(int index) {

        mLogger.info("All_api success");
        // Exactly one receiver is notified: the callback if set, otherwise errorCodeData with
        // GET_WEATHER_ERROR.
        if (mCallback != null) mCallback.onFail();
        else errorCodeData.postValue(GET_WEATHER_ERROR);
    }

    private void onWeatherSuccess(SelectedCityEntity cityEntity, Weather weather, int index,int length) {
        AppHelper.updateShowAdDownloadDialog(); //更新是否显示下载对话框
        if(length==-1){
            mLogger.info("RC_api success");

        }else{
            // A backup success lowers the counter by one, both here and at index length-1 of a
            // two-call list. A primary success clears it through resetCount. From 40, ten backup
            // successes bring it to 30 and the primary returns.
            if(length==1) {
                mLogger.info("Bac_api success");
                WhiteWeatherApi.delCount(index);
            }else{
                if(index==length-1){
                    mLogger.info("Bac_api success");
                    WhiteWeatherApi.delCount(index);
                }else{
                    mLogger.info("Main_api success");
                    WhiteWeatherApi.resetCount();
                }
            }
        }
        // Only non-null results reach here; they are stamped with the current time and cached in
        // Global.
        if (weather != null) {
            weather.setLastTime(System.currentTimeMillis());
            Global.create().setWeather(weather, cityEntity);
        }
        // The callback path skips both the LiveData post and the widget refresh.
        if (mCallback != null) mCallback.onSuccess(weather);
        else {
            weatherData.postValue(weather);
            if (cityEntity != null) {
                mLogger.info("whiteWeatherModel notify widgetEvent");
                // Widget refresh is keyed by the city id and sent only when no callback is set and
                // the city is non-null.
                EventBus.getDefault().post(new AppWidgetNotifiRerreshEvent(cityEntity.getCityId()));
            }
        }
    }
}
