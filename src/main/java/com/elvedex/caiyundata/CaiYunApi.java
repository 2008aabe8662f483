/*
 * Retrofit GET that fetches weather JSON keyed by a token and a location.
 */
package com.elvedex.caiyundata;

import com.elvedex.caiyundata.responses.CaiYunApiBase;
import com.elvedex.caiyundata.responses.weather.Weather;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface CaiYunApi {
    /**
     * The step counts are fixed in the path, and no-store keeps HTTP caches from storing replies.
     */
    @GET("/v2.5/{app_token}/{lnglat}/weather.json?hourlysteps=48&dailysteps=15")
    @Headers({"Cache-Control:no-store"})
    Call<CaiYunApiBase<Weather>> getWeather(@Path("app_token")String appToken, @Path("lnglat")String lnglat);

}
