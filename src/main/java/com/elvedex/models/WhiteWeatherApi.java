/*
 * Builds ordered lists of Retrofit calls that send the same request to two backend interfaces
 * created through RPCApiFactory, with the pair and its order picked by the AppConfig flavor
 * checks. Callers try the list in order, treating index 0 as the primary and the last entry as the
 * backup. For the weather and ad-code lists, a failure counter decides whether the primary is
 * included at all. That counter is held in a static field and persisted in SaveData. addCount and
 * delCount load the counter from storage if it has not been read yet, change it, and write it
 * back; resetCount zeroes it.
 */
package com.elvedex.models;

import com.elvedex.caiyundata.BaiMiaoApi;
import com.elvedex.caiyundata.BaiYouApi;
import com.elvedex.caiyundata.TeldaLinApi;
import com.elvedex.caiyundata.responses.CaiYunApiBase;
import com.elvedex.caiyundata.responses.push.OppoResponse;
import com.elvedex.caiyundata.responses.video.VideoResponse;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.common.AppConfig;
import com.elvedex.common.SaveData;
import com.elvedex.common.advertise.AdCodeMap;
import com.elvedex.rpc.RPCApiFactory;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;

public class WhiteWeatherApi {
    /**
     * SaveData key under which the failure counter survives a restart.
     */
    private static final String COUNTX = "countx_for_api";
    static Logger mLogger = LoggerFactory.getLogger("WhiteWeatherApi");
    /**
     * In-memory copy of the stored counter; -1 means storage has not been read yet in this
     * process, so every reader checks for -1 and loads through getCount first. The shown writers
     * never store a negative value, since delCount stops at 0, so -1 cannot clash with a real
     * count.
     */
    private static int mCountX_Value=-1;

    /**
     * Returns one or two calls for the ad app-id lookup of appKey and version. The primary is
     * present only while the counter is at most 30; the backup is always last, so the list is
     * never empty.
     */
    public static List<Call<OppoResponse<AdCodeMap>>> readAdAppidCode(String appKey, int version){
        mLogger.info("read aapid appkey={},version={}", appKey, version);
        List<Call<OppoResponse<AdCodeMap>>> mapCalls = new ArrayList<>();
        Call<OppoResponse<AdCodeMap>> newCall0;
        Call<OppoResponse<AdCodeMap>> newCall1;
        // SS, SSYB and Hy flavors try TeldaLin then BaiYou, Zhun tries BaiMiao then BaiYou, and
        // every other flavor tries BaiYou then TeldaLin.
        if (AppConfig.isAppSS() || AppConfig.isAppSSYB()|| AppConfig.isAppHy()) {
            TeldaLinApi api0 = RPCApiFactory.create(TeldaLinApi.class);
            BaiYouApi api1 = RPCApiFactory.create(BaiYouApi.class);
            newCall0 = api0.readAdAppidCode(appKey, version);
            newCall1 = api1.readAdAppidCode(appKey, version);
        }  else if (AppConfig.isAppZhun()) {
            BaiMiaoApi api0 = RPCApiFactory.create(BaiMiaoApi.class);
            BaiYouApi api1 = RPCApiFactory.create(BaiYouApi.class);
            newCall0 = api0.readAdAppidCode(appKey, version);
            newCall1 = api1.readAdAppidCode(appKey, version);
        } else {
            BaiYouApi api0 = RPCApiFactory.create(BaiYouApi.class);
            TeldaLinApi api1 = RPCApiFactory.create(TeldaLinApi.class);
            newCall0 = api0.readAdAppidCode(appKey, version);
            newCall1 = api1.readAdAppidCode(appKey, version);
        }
        // Lazy load on first use; without it the -1 sentinel would pass the <= 30 test and keep
        // the primary in the list whatever the stored count is.
        if(mCountX_Value==-1) {
            mCountX_Value=getCount();
        }

        // the primary call is skipped once the stored failure count is too high
        if (mCountX_Value<= 30)
            mapCalls.add(newCall0);
        // The backup is added unconditionally, so a caller indexing from 0 always finds at least
        // one call.
        mapCalls.add(newCall1);
        return mapCalls;
    }

    /**
     * Same primary/backup construction as readAdAppidCode for the weather query; all six arguments
     * go unchanged to both backends. With the counter at 40 this returns a one-element list, so
     * index 0 then means the backup.
     */
    public static List<Call<CaiYunApiBase<Weather>>> getWeatherApis(String lat_lng, String cityid,String apicityid, String distrint, String distrintlnglat, String params) {
        List<Call<CaiYunApiBase<Weather>>> mapCalls = new ArrayList<>();
        Call<CaiYunApiBase<Weather>> newCall0;
        Call<CaiYunApiBase<Weather>> newCall1;
        if (AppConfig.isAppSS() || AppConfig.isAppSSYB()|| AppConfig.isAppHy()) {
            TeldaLinApi api0 = RPCApiFactory.create(TeldaLinApi.class);
            BaiYouApi api1 = RPCApiFactory.create(BaiYouApi.class);
            newCall0 = api0.getWeather(lat_lng, cityid, apicityid, distrint, distrintlnglat, params);
            newCall1 = api1.getWeather(lat_lng, cityid, apicityid, distrint, distrintlnglat, params);
        }  else
        if (AppConfig.isAppZhun()) {
            BaiMiaoApi api0 = RPCApiFactory.create(BaiMiaoApi.class);
            BaiYouApi api1 = RPCApiFactory.create(BaiYouApi.class);
            newCall0 = api0.getWeather(lat_lng, cityid, apicityid, distrint, distrintlnglat, params);
            newCall1 = api1.getWeather(lat_lng, cityid, apicityid, distrint, distrintlnglat, params);
        } else {
            BaiYouApi api0 = RPCApiFactory.create(BaiYouApi.class);
            TeldaLinApi api1 = RPCApiFactory.create(TeldaLinApi.class);
            newCall0 = api0.getWeather(lat_lng, cityid, apicityid, distrint, distrintlnglat, params);
            newCall1 = api1.getWeather(lat_lng, cityid, apicityid, distrint, distrintlnglat, params);
        }
        if(mCountX_Value==-1) {
            mCountX_Value=getCount();
        }

        // The threshold is inclusive: 30 keeps the primary, 31 drops it. From 0, three primary
        // failures (+10 each) give 30 and the primary stays; a fourth gives 40 and it is dropped
        // until ten delCount calls bring the value back to 30.
        if (mCountX_Value<= 30)
            mapCalls.add(newCall0);
        mapCalls.add(newCall1);
        return mapCalls;
    }

    /**
     * This method and the push tag methods below ignore the counter and always return exactly two
     * calls, primary first and backup second.
     */
    public static List<Call<VideoResponse>> getVideoApis() {
        List<Call<VideoResponse>> mapCalls = new ArrayList<>();
        Call<VideoResponse> newCall0;
        Call<VideoResponse> newCall1;
        if (AppConfig.isAppSS() || AppConfig.isAppSSYB()|| AppConfig.isAppHy()) {
            TeldaLinApi api0 = RPCApiFactory.create(TeldaLinApi.class);
            BaiYouApi api1 = RPCApiFactory.create(BaiYouApi.class);
            newCall0 = api0.getVideo();
            newCall1 = api1.getVideo();
        }
        else
        if (AppConfig.isAppZhun()) {
            BaiMiaoApi api0 = RPCApiFactory.create(BaiMiaoApi.class);
            BaiYouApi api1 = RPCApiFactory.create(BaiYouApi.class);
            newCall0 = api0.getVideo();
            newCall1 = api1.getVideo();
        } else {
            BaiYouApi api0 = RPCApiFactory.create(BaiYouApi.class);
            TeldaLinApi api1 = RPCApiFactory.create(TeldaLinApi.class);
            newCall0 = api0.getVideo();
            newCall1 = api1.getVideo();
        }
        mapCalls.add(newCall0);
        mapCalls.add(newCall1);
        return mapCalls;
    }

    /**
     * Alert-tag request; both backends receive the same four arguments.
     */
    public static List<Call<OppoResponse<String>>> getOppoAltTagApis(String appkey, String toid, String totype, String cityid) {
        List<Call<OppoResponse<String>>> mapCalls = new ArrayList<>();
        Call<OppoResponse<String>> newCall0;
        Call<OppoResponse<String>> newCall1;
        if (AppConfig.isAppSS() || AppConfig.isAppSSYB()|| AppConfig.isAppHy()) {
            TeldaLinApi api0 = RPCApiFactory.create(TeldaLinApi.class);
            BaiYouApi api1 = RPCApiFactory.create(BaiYouApi.class);
            newCall0 = api0.alertTag(appkey, toid, totype, cityid);
            newCall1 = api1.alertTag(appkey, toid, totype, cityid);
        } else
        if (AppConfig.isAppZhun()) {
            BaiMiaoApi api0 = RPCApiFactory.create(BaiMiaoApi.class);
            BaiYouApi api1 = RPCApiFactory.create(BaiYouApi.class);
            newCall0 = api0.alertTag(appkey, toid, totype, cityid);
            newCall1 = api1.alertTag(appkey, toid, totype, cityid);
        } else {
            BaiYouApi api0 = RPCApiFactory.create(BaiYouApi.class);
            TeldaLinApi api1 = RPCApiFactory.create(TeldaLinApi.class);
            newCall0 = api0.alertTag(appkey, toid, totype, cityid);
            newCall1 = api1.alertTag(appkey, toid, totype, cityid);
        }
        mapCalls.add(newCall0);
        mapCalls.add(newCall1);
        return mapCalls;
    }


    /**
     * Import-tag request; both backends receive the same five arguments, including the two flags.
     */
    public static List<Call<OppoResponse<String>>> getOppoImpTagApis(String appkey, String toid, boolean istemeline, boolean isdialoy, String cityid) {
        List<Call<OppoResponse<String>>> mapCalls = new ArrayList<>();
        Call<OppoResponse<String>> newCall0;
        Call<OppoResponse<String>> newCall1;
        if (AppConfig.isAppSS() || AppConfig.isAppSSYB()|| AppConfig.isAppHy()) {
            TeldaLinApi api0 = RPCApiFactory.create(TeldaLinApi.class);
            BaiYouApi api1 = RPCApiFactory.create(BaiYouApi.class);
            newCall0 = api0.importTag(appkey, toid, istemeline, isdialoy, cityid);
            newCall1 = api1.importTag(appkey, toid, istemeline, isdialoy, cityid);
        } else
        if (AppConfig.isAppZhun()) {
            BaiMiaoApi api0 = RPCApiFactory.create(BaiMiaoApi.class);
            BaiYouApi api1 = RPCApiFactory.create(BaiYouApi.class);
            newCall0 = api0.importTag(appkey, toid, istemeline, isdialoy, cityid);
            newCall1 = api1.importTag(appkey, toid, istemeline, isdialoy, cityid);
        } else {
            BaiYouApi api0 = RPCApiFactory.create(BaiYouApi.class);
            TeldaLinApi api1 = RPCApiFactory.create(TeldaLinApi.class);
            newCall0 = api0.importTag(appkey, toid, istemeline, isdialoy, cityid);
            newCall1 = api1.importTag(appkey, toid, istemeline, isdialoy, cityid);
        }
        mapCalls.add(newCall0);
        mapCalls.add(newCall1);
        return mapCalls;
    }

    /**
     * Huawei alert-tag request, built the same way with three arguments.
     */
    public static List<Call<OppoResponse<String>>> getHuaWeiAlertTagApis(String appkey, String toid, String totype) {
        List<Call<OppoResponse<String>>> mapCalls = new ArrayList<>();
        Call<OppoResponse<String>> newCall0;
        Call<OppoResponse<String>> newCall1;
        if (AppConfig.isAppSS() || AppConfig.isAppSSYB()|| AppConfig.isAppHy()) {
            TeldaLinApi api0 = RPCApiFactory.create(TeldaLinApi.class);
            BaiYouApi api1 = RPCApiFactory.create(BaiYouApi.class);
            newCall0 = api0.huaWeiAlertTag(appkey, toid, totype);
            newCall1 = api1.huaWeiAlertTag(appkey, toid, totype);
        }else
        if (AppConfig.isAppZhun()) {
            BaiMiaoApi api0 = RPCApiFactory.create(BaiMiaoApi.class);
            BaiYouApi api1 = RPCApiFactory.create(BaiYouApi.class);
            newCall0 = api0.huaWeiAlertTag(appkey, toid, totype);
            newCall1 = api1.huaWeiAlertTag(appkey, toid, totype);
        } else {
            BaiYouApi api0 = RPCApiFactory.create(BaiYouApi.class);
            TeldaLinApi api1 = RPCApiFactory.create(TeldaLinApi.class);
            newCall0 = api0.huaWeiAlertTag(appkey, toid, totype);
            newCall1 = api1.huaWeiAlertTag(appkey, toid, totype);
        }
        mapCalls.add(newCall0);
        mapCalls.add(newCall1);
        return mapCalls;
    }

    /**
     * Huawei import-tag request, built the same way with the two flags and cityid.
     */
    public static List<Call<OppoResponse<String>>> getHuaWeiImportTagApis(String appkey, String toid, boolean istemeline, boolean isdialoy, String cityid) {
        List<Call<OppoResponse<String>>> mapCalls = new ArrayList<>();
        Call<OppoResponse<String>> newCall0;
        Call<OppoResponse<String>> newCall1;
        if (AppConfig.isAppSS() || AppConfig.isAppSSYB() ||AppConfig.isAppHy()) {
            TeldaLinApi api0 = RPCApiFactory.create(TeldaLinApi.class);
            BaiYouApi api1 = RPCApiFactory.create(BaiYouApi.class);
            newCall0 = api0.huaWeiImportTag(appkey, toid, istemeline, isdialoy, cityid);
            newCall1 = api1.huaWeiImportTag(appkey, toid, istemeline, isdialoy, cityid);
        }
        else
        if (AppConfig.isAppZhun()) {
            BaiMiaoApi api0 = RPCApiFactory.create(BaiMiaoApi.class);
            BaiYouApi api1 = RPCApiFactory.create(BaiYouApi.class);
            newCall0 = api0.huaWeiImportTag(appkey, toid, istemeline, isdialoy, cityid);
            newCall1 = api1.huaWeiImportTag(appkey, toid, istemeline, isdialoy, cityid);
        } else {
            BaiYouApi api0 = RPCApiFactory.create(BaiYouApi.class);
            TeldaLinApi api1 = RPCApiFactory.create(TeldaLinApi.class);
            newCall0 = api0.huaWeiImportTag(appkey, toid, istemeline, isdialoy, cityid);
            newCall1 = api1.huaWeiImportTag(appkey, toid, istemeline, isdialoy, cityid);
        }
        mapCalls.add(newCall0);
        mapCalls.add(newCall1);
        return mapCalls;
    }


    /**
     * Reads the persisted counter, defaulting to 0 when nothing has been stored yet.
     */
    private static int getCount(){
     return    SaveData.getInt(COUNTX,0);
    }

    /**
     * Each call adds 10 to the stored counter.
     */
    public static void addCount(int currentIndex){
        // Load first so the increment applies to the stored value; adding 10 to the -1 sentinel
        // would otherwise give 9.
        if(mCountX_Value==-1) {
            mCountX_Value=getCount();
        }
        mCountX_Value+= 10 ;
        // Written back on every call so the next process starts from this value through getCount.
        SaveData.putInt(COUNTX,mCountX_Value);
    }

    /**
     * Each call takes 1 from the stored counter, down to 0.
     */
    public static void delCount(int currentIndex) {
        if(mCountX_Value==-1) {
            mCountX_Value=getCount();
        }
        // Floor at 0: a value of 0 stays 0 but is still written back below.
        if(mCountX_Value>0) {
            mCountX_Value-= 1;
        }
        SaveData.putInt(COUNTX, mCountX_Value);
    }

    /**
     * Clears the counter so the primary is included in the next weather or ad-code list. The write
     * is skipped only when the cached value is already 0; a not-yet-loaded -1 is overwritten with
     * 0 in memory and in storage.
     */
    public static void resetCount(){
        if(mCountX_Value!=0) {
            mCountX_Value=0;
            SaveData.putInt(COUNTX, 0);
        }
    }
}
