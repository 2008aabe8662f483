/*
 * Fetches calendar, fortune, tool and holiday data from CalendarApi through Retrofit and exposes
 * each result in its own LiveData field. Every load method enqueues an asynchronous call. A
 * response with code "0" posts its data to the matching field. A call error or any other code
 * instead posts that method's TYPE_ constant to the inherited state field, so observers can tell
 * which request failed. Tool data is also withheld unless AppUtils reports the install older than
 * two days.
 */
package com.elvedex.models;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.elvedex.common.base.BaseModel;
import com.elvedex.common.utils.AppUtils;
import com.elvedex.data.CalendarApi;
import com.elvedex.data.responses.ApiResponse;
import com.elvedex.data.responses.CalendarDetail;
import com.elvedex.data.responses.HolidayInfo;
import com.elvedex.data.responses.ToolItem;
import com.elvedex.data.responses.YunShiInfo;
import com.elvedex.rpc.RetrofitClient;
import com.elvedex.rpc.callback.ResponseCallback;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;

public class WeatherModel extends BaseModel {


    Logger logger = LoggerFactory.getLogger("WeatherModel");
    /**
     * A LiveData keeps its last posted value, so a later failed request leaves earlier data
     * visible to observers.
     */
    public MutableLiveData<CalendarDetail> calendarDetail = new MutableLiveData<>();

    public MutableLiveData<List<ToolItem>> tools = new MutableLiveData<>();

    public MutableLiveData<HolidayInfo> holiday = new MutableLiveData<>();

    public MutableLiveData<YunShiInfo> yunShi = new MutableLiveData<>();

    /**
     * Each constant identifies one request in failure reports on state; the values are distinct so
     * one observer can switch on them.
     */
    public static final int TYPE_CALENDAR = 1;
    public static final int TYPE_YUNSHI = 2;
    public static final int TYPE_TOOLS = 3;
    public static final int TYPE_HOLIDAY = 4;
    /**
     * Two days in milliseconds: 2 × 24 × 60 × 60 × 1000 = 172,800,000.
     */
    private static final long TWO_DAYS_MILLIS = 172800000L;

    /**
     * 加载日历数据已废弃
     *
     * @param year
     * @param month
     */
    @Deprecated
    public void loadCalendarDetail(String year, String month) {
        CalendarApi request = RetrofitClient.create(CalendarApi.class);
        // postValue can be called from any thread and delivers the value on the main thread.
        request.getCalendarDetail(year, month).enqueue(new ResponseCallback<ApiResponse<CalendarDetail>>() {
            @Override
            public void onFinish(Call<ApiResponse<CalendarDetail>> call, boolean hasError) {
                super.onFinish(call, hasError);
                // hasError covers failed calls; this report is separate from onResponse's check of
                // the response code.
                if (hasError) {
                    state.postValue(TYPE_CALENDAR);
                }
            }

            @Override
            public void onResponse(@NonNull ApiResponse<CalendarDetail> result) {
                // Only the string code "0" counts as success; a null result or any other code is
                // reported as a failure.
                if (result != null && "0".equals(result.getCode())) {
                    calendarDetail.postValue(result.getData());
                } else {
                    state.postValue(TYPE_CALENDAR);
                }
            }
        });
    }

    /**
     * temp and aqi are passed unchanged as the request's two parameters; the flow matches the
     * other load methods, with results going to yunShi.
     */
    public void loadYunShi(String temp, String aqi) {
        CalendarApi request = RetrofitClient.create(CalendarApi.class);
        request.getYunShi(temp, aqi).enqueue(new ResponseCallback<ApiResponse<YunShiInfo>>() {
            @Override
            public void onFinish(Call<ApiResponse<YunShiInfo>> call, boolean hasError) {
                super.onFinish(call, hasError);
                if (hasError) {
                    state.postValue(TYPE_YUNSHI);
                }
            }

            @Override
            public void onResponse(@NonNull ApiResponse<YunShiInfo> result) {
                if (result != null && "0".equals(result.getCode())) {
                    yunShi.postValue(result.getData());
                } else {
                    state.postValue(TYPE_YUNSHI);
                }
            }
        });
    }

    public void loadTools() {
        CalendarApi request = RetrofitClient.create(CalendarApi.class);
        request.getTools().enqueue(new ResponseCallback<ApiResponse<List<ToolItem>>>() {
            @Override
            public void onFinish(Call<ApiResponse<List<ToolItem>>> call, boolean hasError) {
                super.onFinish(call, hasError);
                if (hasError) {
                    state.postValue(TYPE_TOOLS);
                }
            }

            @Override
            public void onResponse(@NonNull ApiResponse<List<ToolItem>> result) {
                if (result != null && "0".equals(result.getCode())) {
                    // When isInstalledLongerThan returns false for the two-day span, the fetched
                    // list is discarded and TYPE_TOOLS is posted, the same signal observers get
                    // for a failed request.
                    if (AppUtils.isInstalledLongerThan(TWO_DAYS_MILLIS)) {
                        tools.postValue(result.getData());
                    } else {
                        logger.info("安装两天前 不显示tools ");
                        state.postValue(TYPE_TOOLS);
                    }
                } else {
                    state.postValue(TYPE_TOOLS);
                }
            }
        });
    }


    /**
     * Same flow as loadYunShi, but with no request parameters, results going to holiday and
     * failures reported as TYPE_HOLIDAY.
     */
    public void loadHoliday() {
        CalendarApi request = RetrofitClient.create(CalendarApi.class);
        request.getHoliday().enqueue(new ResponseCallback<ApiResponse<HolidayInfo>>() {
            @Override
            public void onFinish(Call<ApiResponse<HolidayInfo>> call, boolean hasError) {
                super.onFinish(call, hasError);
                if (hasError) {
                    state.postValue(TYPE_HOLIDAY);
                }
            }

            @Override
            public void onResponse(@NonNull ApiResponse<HolidayInfo> result) {
                if (result != null && "0".equals(result.getCode())) {
                    holiday.postValue(result.getData());
                } else {
                    state.postValue(TYPE_HOLIDAY);
                }
            }
        });
    }

}
