/*
 * Declares the Retrofit GET endpoints for static JSON config files: five advertising configs and
 * five feature configs, one per app variant, plus an app token file. Each method returns an
 * unexecuted Call that AdConfigModel or AppKeyModel enqueues, and the host is the one registered
 * for this interface in AdRPCManager. Every request sends Cache-Control:no-store, so no stored
 * copy is reused.
 */
package com.elvedex.addata;

import com.elvedex.addata.response.AppKey;
import com.elvedex.addata.response.advertisement.AdvertiseConfig;
import com.elvedex.addata.response.advertisement.FBconfig;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface AdConfigApi {
    /**
     * The five ad-config files differ only by their suffix, and AdConfigModel picks one of them
     * from the app variant flags.
     */
    @GET("/adconfig_460/adconfig_ss.json")
    @Headers("Cache-Control:no-store")
    Call<AdvertiseConfig> getSSAdConfig();

    @GET("/adconfig_460/adconfig_ssyb.json")
    @Headers("Cache-Control:no-store")
    Call<AdvertiseConfig> getSSYBAdConfig();

    @GET("/adconfig_460/adconfig_zhun.json")
    @Headers("Cache-Control:no-store")
    Call<AdvertiseConfig> getZhunAdConfig();

    @GET("/adconfig_460/adconfig_zao.json")
    @Headers("Cache-Control:no-store")
    Call<AdvertiseConfig> getZaoAdConfig();

    @GET("/adconfig_460/adconfig_hy.json")
    @Headers("Cache-Control:no-store")
    Call<AdvertiseConfig> getHyAdConfig();

    @GET("/caiyun-key/app_token.json")
    @Headers("Cache-Control:no-store")
    Call<AppKey> getCaiYunAppToken();

    @GET("/adconfig_355/fb_config_ss.json")
    @Headers("Cache-Control:no-store")
    Call<FBconfig> getSSFBconfig();

    @GET("/adconfig_355/fb_config_ssyb.json")
    @Headers("Cache-Control:no-store")
    Call<FBconfig> getSSYBFBconfig();

    @GET("/adconfig_355/fb_config_zhun.json")
    @Headers("Cache-Control:no-store")
    Call<FBconfig> getZhunFBconfig();

    @GET("/adconfig_355/fb_config_zao.json")
    @Headers("Cache-Control:no-store")
    Call<FBconfig> getZAOFBconfig();

    @GET("/adconfig_355/fb_config_hy.json")
    @Headers("Cache-Control:no-store")
    Call<FBconfig> getHYFBconfig();
}
