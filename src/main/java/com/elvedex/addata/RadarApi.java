/*
 * Retrofit endpoint for the radar list JSON, fetched without caching from the RadarApi host.
 */
package com.elvedex.addata;

import com.elvedex.addata.response.radar.RadarRes;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface RadarApi {

    @GET("/desc/radar_list.json")
    @Headers("Cache-Control:no-store")
    Call<RadarRes> getRadar();

}
