/*
 * A Retrofit interface in which each method returns a Call that the caller must enqueue or
 * execute. Each JSON answer is read into ApiResponse, with the typed payload under data.
 */
package com.elvedex.data;

import com.elvedex.data.responses.ApiResponse;
import com.elvedex.data.responses.CalendarDetail;
import com.elvedex.data.responses.HolidayInfo;
import com.elvedex.data.responses.ToolItem;
import com.elvedex.data.responses.YunShiInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Calendar endpoints of WeatherModel, registered by CalendarRPCManager.
 */
public interface CalendarApi {
    @GET("/api/calendar/detail")
    Call<ApiResponse<CalendarDetail>> getCalendarDetail(@Query("year") String year, @Query("month") String month);

    /**
     * Both values are sent as query strings, so the caller formats the temperature and AQI text.
     */
    @GET("/api/calendar/yunshi")
    Call<ApiResponse<YunShiInfo>> getYunShi(@Query("temp") String temp, @Query("aqi") String aqi);

    @GET("/api/calendar/tools")
    Call<ApiResponse<List<ToolItem>>> getTools();

    @GET("/api/calendar/holiday")
    Call<ApiResponse<HolidayInfo>> getHoliday();
}
