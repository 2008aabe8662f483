/*
 * Binds a three-day air-quality row. The constructor caches the bars and wires the "more" text and
 * the day strip to post an AqiDetailEvent. setData takes today's value from realtime data, falls
 * back to the daily list, and then animates each bar. Any failure while reading or drawing hides
 * the whole row rather than leaving partial values.
 */
package com.beltero.mainsdk.adapters.weatherholder.hy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.DailyBean;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.ConvertUtil;
import com.elvedex.views.AqiBar;
import com.beltero.mainsdk.events.AqiDetailEvent;
import com.beltero.mainsdk.utils.WeatherUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AqiHolderHy extends HyBaseWeatherHolder {
    LinearLayout mAqiRoot;
    LinearLayout mTodayHolder;
    AqiBar mAqiBarToday;
    LinearLayout mTomorrowHolder;
    AqiBar mAqiBarTomorrow;
    LinearLayout mAfterTomorrowHolder;
    AqiBar mAqiBarAfterTomorrow;
    TextView mTvMore;
    Logger mLogger = LoggerFactory.getLogger("AqiHolder");
    Weather mWeather;
    View mContentView;

    public AqiHolderHy(final View itemView) {
        super(itemView);
        // Kept so that failures in setData or setTestData can hide the whole row.
        mContentView = itemView;
        initView(itemView);
    }

    /**
     * Drives the bars with fixed sample values; on an exception it logs and hides the row the same
     * way setData does.
     */
    private void setTestData() {
        try {
            final int time = 500;
            mAqiBarToday.update(45, time);
            mAqiBarTomorrow.update(345, time);
            mAqiBarAfterTomorrow.update(145, time);
        } catch (Exception e) {
            mLogger.error("setAqiError:{}", e);
            mContentView.setVisibility(View.GONE);
        }
    }


    private void initView(View view) {

        mTvMore = (TextView) view.findViewById(R.id.tv_more);
        mAqiRoot = (LinearLayout) view.findViewById(R.id.aqi_root);

        mTodayHolder = (LinearLayout) view.findViewById(R.id.today_holder);
        mAqiBarToday = (AqiBar) view.findViewById(R.id.aqi_bar_today);

        mTomorrowHolder = (LinearLayout) view.findViewById(R.id.tomorrow_holder);
        mAqiBarTomorrow = (AqiBar) view.findViewById(R.id.aqi_bar_tomorrow);

        mAfterTomorrowHolder = (LinearLayout) view.findViewById(R.id.after_tomorrow_holder);
        mAqiBarAfterTomorrow = (AqiBar) view.findViewById(R.id.aqi_bar_after_tomorrow);



        // Both the text and the day strip post an identical AqiDetailEvent(0), so subscribers
        // cannot tell which one was tapped.
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new AqiDetailEvent(0));
            }
        });
        view.findViewById(R.id.aqi_days_holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new AqiDetailEvent(0));
            }
        });

    }



    @Override
    public void setData(HyBaseWeatherHolder holder, int position, Weather weather, SelectedCityEntity city) {
        if (weather == null) {
            return;
        }
        try {
            // Rebinding the exact same Weather object skips the bar animation; a new object with
            // equal contents still redraws.
            if (weather == mWeather) {
                return;
            }
            // Stored before parsing. If this weather throws below, binding it again returns at the
            // identity check, and the row stays hidden.
            mWeather = weather;
            final DailyBean.AirQualityBean airQuality = weather.getDaily().getAirQuality();
            //最终都优先使用每日
            final List<DailyBean.AirQualityBean.AqiBean> aqis = airQuality.getAqi();
            //实况数据
            int realAqi = getRealAqi(weather);
            // Indexes 0, 1 and 2 feed today, tomorrow and the day after, matching the three bars.
            int dailyAqi0 = WeatherUtil.getTodayAqiAdd(aqis, 0);
            int dailyAqi1 = WeatherUtil.getTodayAqiAdd(aqis, 1);
            int dailyAqi2 = WeatherUtil.getTodayAqiAdd(aqis, 2);


            //没拿到实时数据
            if (realAqi == -1) {
                //用当天的每日数据
                realAqi = dailyAqi0;
            }
            // If the realtime block is absent, getRealAqi yields -1 and the today bar shows
            // dailyAqi0. Tomorrow and the day after always come from the daily list.
            final int duration = 500;
            mAqiBarToday.update(realAqi, duration);
            mAqiBarTomorrow.update(dailyAqi1, duration);
            mAqiBarAfterTomorrow.update(dailyAqi2, duration);
            // Shown again on success because an earlier failed bind may have set the row to GONE.
            mContentView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
            mLogger.error("setAqiError:", e);
            mContentView.setVisibility(View.GONE);
        }
    }


    /**
     * Returns the realtime getChn() value as an int, with -1 passed as the conversion default. Any
     * null link in the realtime chain is caught and also gives -1, the sentinel that setData
     * checks.
     */
    private int getRealAqi(Weather weather) {
        int aqi = -1;
        try {
            aqi = ConvertUtil.String2Int(weather.getRealtime().getAirQuality().getAqi().getChn(), -1);
        } catch (Exception e) {
            e.printStackTrace();
            aqi = -1;
        }
        return aqi;
    }
}
