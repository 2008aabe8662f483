/*
 * Retrofit service interface for the backend API. Each method is a POST to a path relative to the
 * base URL given when the Retrofit instance is built. Most methods send form-encoded fields. The
 * upload sends query parameters plus one multipart part, and getVideo sends nothing. Each returned
 * Call must be executed or enqueued, and its body is converted by the converter registered on that
 * Retrofit instance.
 */
package com.elvedex.caiyundata;

import com.elvedex.caiyundata.responses.CaiYunApiBase;
import com.elvedex.caiyundata.responses.push.OppoResponse;
import com.elvedex.caiyundata.responses.video.VideoResponse;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.common.advertise.AdCodeMap;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface TeldaLinApi {

    @FormUrlEncoded
    @POST("/api/weather/white/get")
    Call<CaiYunApiBase<Weather>> getWeather(@Field("lnglat") String address,
                                            @Field("cityid") String cityid,
                                            @Field("apiCityid") String apiCityid,
                                            @Field("district") String district,
                                            @Field("districtlnglat") String districtlnglat,
                                            @Field("sp") String sp);

    /**
     * The boolean flags are sent as the text true or false.
     */
    @FormUrlEncoded
    @POST("/api/push/oppo/import_tag")
    Call<OppoResponse<String>> importTag(@Field("appkey") String appkey,
                                         @Field("id") String id,
                                         @Field("today") boolean today,
                                         @Field("tomorrow") boolean tomorrow,
                                         @Field("tag") String tag);

    @FormUrlEncoded
    @POST("/api/push/huawei/import_tag")
    Call<OppoResponse<String>> huaWeiImportTag(@Field("token") String token,
                                               @Field("appid") String appid,
                                               @Field("today") boolean today,
                                               @Field("tomorrow") boolean tomorrow,
                                               @Field("tag") String tag);


    @FormUrlEncoded
    @POST("/api/push/oppo/alert_tag")
    Call<OppoResponse<String>> alertTag(@Field("appkey") String appkey,
                                        @Field("id") String id,
                                        @Field("tag1") String tag1,
                                        @Field("tag2") String tag2);

    @FormUrlEncoded
    @POST("/api/push/huawei/alert_tag")
    Call<OppoResponse<String>> huaWeiAlertTag(@Field("token") String token,
                                              @Field("appid") String appid,
                                              @Field("tag1") String tag1);


    @FormUrlEncoded
    @POST("/api/cos/appidcode")
    Call<OppoResponse<AdCodeMap>> readAdAppidCode(@Field("appkey") String appkey,
                                                  @Field("version") int version);

    @Multipart
    @POST("/api/upload/feedback")
    Call<OppoResponse<String>> uploadfeedback(@Query("bucketName") String bucketName,
                                              @Query("path") String path,
                                              @Query("sp") String sp,
                                              @Part MultipartBody.Part body);

    /**
     * The body is parsed straight into VideoResponse, not the wrapper used by the other calls.
     * That is the type Global.getVideoUrl reads.
     */
    @POST("/api/weather/getVideo")
    Call<VideoResponse> getVideo();
}
