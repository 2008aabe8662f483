/*
 * Declares a Retrofit service of POST requests: a weather lookup, tag updates for two push paths,
 * an ad code read and a video fetch. Each method only builds a Call, and nothing is sent until the
 * caller executes or enqueues it. The base URL comes from the registration in CaiYunRPCManager.
 */
package com.elvedex.caiyundata;

import com.elvedex.caiyundata.responses.CaiYunApiBase;
import com.elvedex.caiyundata.responses.push.OppoResponse;
import com.elvedex.caiyundata.responses.video.VideoResponse;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.common.advertise.AdCodeMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BaiMiaoApi {
    /**
     * All six values go out as form fields; Retrofit leaves a field out of the body when its value
     * is null rather than sending it empty.
     */
    @FormUrlEncoded
    @POST("/api/weather/white/get")
    Call<CaiYunApiBase<Weather>> getWeather(@Field("lnglat") String lnglat,
                                            @Field("cityid") String cityId,
                                            @Field("apiCityid") String apiCityId,
                                            @Field("district") String district,
                                            @Field("districtlnglat") String districtLnglat,
                                            @Field("sp") String sp);

    @FormUrlEncoded
    @POST("/api/push/oppo/alert_tag")
    Call<OppoResponse<String>> alertTag(@Field("appkey") String appKey,@Field("id") String id, @Field("tag1") String tag1, @Field("tag2") String tag2);


    /**
     * The two boolean flags are sent as the text true or false.
     */
    @FormUrlEncoded
    @POST("/api/push/oppo/import_tag")
    Call<OppoResponse<String>> importTag(@Field("appkey") String appKey,@Field("id") String id, @Field("today") boolean today, @Field("tomorrow") boolean tomorrow, @Field("tag") String tag);

    /**
     * The int version is sent as its decimal text, and the reply wraps an AdCodeMap.
     */
    @FormUrlEncoded
    @POST("/api/cos/appidcode")
    Call<OppoResponse<AdCodeMap>> readAdAppidCode(@Field("appkey") String appKey, @Field("version") int version);


    @POST("/api/weather/getVideo")
    Call<VideoResponse> getVideo();

    @FormUrlEncoded
    @POST("/api/push/huawei/alert_tag")
    Call<OppoResponse<String>> huaWeiAlertTag(@Field("token") String token,@Field("appid") String appid, @Field("tag1") String tag1);

    @FormUrlEncoded
    @POST("/api/push/huawei/import_tag")
    Call<OppoResponse<String>> huaWeiImportTag(@Field("token") String token,@Field("appid") String appid, @Field("today") boolean today, @Field("tomorrow") boolean tomorrow, @Field("tag") String tag);

}
