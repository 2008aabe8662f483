/*
 * Binds the hourly row: sunrise and sunset text from the first daily astro entry, and a trend
 * chart of up to 24 hours of sky condition and temperature. setData skips a repeated or null
 * Weather. It hides the chart when hourly data is missing or when either list fails
 * AppHelper.checkCollection. The more link posts a WeatherDetailEvent for tomorrow's date from
 * TimeUtil. The widget button uses an AutoWidgetListener built from the fragment's activity.
 */
package com.beltero.mainsdk.adapters.weatherholder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.HourlyBean;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.views.qtview.HorizontalTrendView;
import com.beltero.mainsdk.adapters.listeners.AutoWidgetListener;
import com.beltero.mainsdk.adapters.weatherholder.utils.QtUtil;
import com.beltero.mainsdk.events.WeatherDetailEvent;
import com.beltero.mainsdk.utils.TimeUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HoursHolder extends BaseWeatherHolder {
    TextView mTvSunrise;
    TextView mTvSunSet;
    static Logger mLogger = LoggerFactory.getLogger("HoursHolder");
    HorizontalTrendView mQtHourView;
    TextView mTvMore;
    /**
     * The last bound Weather, compared by reference to skip rebinding.
     */
    Weather mLastWeather;
    Fragment mFragment;

    boolean setted = false;


    public HoursHolder(View itemView, Fragment fragment) {
        super(itemView);
        // The fragment must be non-null, because its activity is read when the widget button is
        // wired.
        mFragment = fragment;
        mTvSunrise = itemView.findViewById(R.id.tv_sunrise);
        mTvSunSet = itemView.findViewById(R.id.tv_sunset);
        mQtHourView = itemView.findViewById(R.id.qt_hours_view);
        mTvMore = itemView.findViewById(R.id.tv_more);
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogger.info("more 跳转明天详情");
                EventBus.getDefault().post(new WeatherDetailEvent(TimeUtil.getTodayAddDayDate(1)));
            }
        });
        itemView.findViewById(R.id.btn_widget).setOnClickListener(new AutoWidgetListener(mFragment.getActivity()));
    }
    /**
     * 设置数据
     * @param holder
     */
    @Override
    public void setData(BaseWeatherHolder holder, int index, Weather weather, SelectedCityEntity city) {
        mLogger.info("mTvRealMsg.requestFocus()");
        // This check runs before the null check, so a null Weather with nothing bound yet also
        // returns here.
        if(mLastWeather == weather)
            return;
        if (weather == null)
            return;
        mLastWeather = weather;
        // A failure reading astro data is swallowed, leaving the previous sunrise and sunset text
        // in place.
        try {
            String sunrise = weather.getDaily().getAstro().get(0).getSunrise().getTime();
            String sunset = weather.getDaily().getAstro().get(0).getSunset().getTime();
            mTvSunrise.setText(sunrise);
            mTvSunSet.setText(sunset);
        } catch (Exception e) {
        }


        final HourlyBean hourlyBean = weather.getHourly();
        if ( hourlyBean == null){
            mQtHourView.setVisibility(View.GONE);
            return;
        }

        List<HourlyBean.SkyconBean> skyconBeans = hourlyBean.getSkycon();
        List<HourlyBean.TemperatureBean> temperatureBeans = hourlyBean.getTemperature();

        if (!(AppHelper.checkCollection(skyconBeans) && AppHelper.checkCollection(temperatureBeans))) {
           mQtHourView.setVisibility(View.GONE);
            return;
        }

        // Example: 48 sky entries and 30 temperatures give a minimum of 30, which is then capped
        // to 24. Both lists are cut to their first 24 entries and stay equal in length.
        int count = Math.min(skyconBeans.size(), temperatureBeans.size()) ;
        count = Math.min(count, 24);
        skyconBeans = skyconBeans.subList(0, count);
        temperatureBeans = hourlyBean.getTemperature().subList(0, count);
        if (skyconBeans.size() == temperatureBeans.size()){
            if (hourlyBean.getAirQuality() != null)
                hourlyBean.getAirQuality().getAqi();
            // The chart starts at hour index 0 and covers count entries.
            int start = 0;
            mQtHourView.setVisibility(View.VISIBLE);
            mQtHourView.setWeatherData(QtUtil.convertHours(weather,start,count));
        }else  {
            mQtHourView.setVisibility(View.GONE);
        }
    }
}
