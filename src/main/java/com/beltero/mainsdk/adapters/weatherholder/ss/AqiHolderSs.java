/*
 * Fills a three-day air quality row (today, tomorrow, the day after) from a Weather object and
 * turns taps into an AQI detail event on EventBus. setData reads the daily AQI list and gets each
 * day's value through WeatherUtil. It puts the realtime reading in place of today's value when one
 * parses, then animates the three AqiBar views. Any exception on that path hides the whole item
 * view instead of showing partial bars, and a later successful bind makes it visible again.
 */
package com.beltero.mainsdk.adapters.weatherholder.ss;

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

public class AqiHolderSs extends SsBaseWeatherHolder {


    /**
     * Duration handed to every AqiBar.update call; all three bars share it.
     */
    private static final int ANIM_TIME = 500;
    LinearLayout mAqiRoot;
    LinearLayout mTodayHolder;//今天
    LinearLayout mTomorrowHolder;//明天
    LinearLayout mAfterTomorrowHolder;//后天
    AqiBar mAqiBarToday;//今天AQI块
    AqiBar mAqiBarTomorrow;//明天AQI块
    AqiBar mAqiBarAfterTomorrow;//后天AQI块
    TextView mTvMore;//查看更多

    /**
     * Last Weather instance bound, compared by reference, so a new object with identical data
     * still triggers a redraw.
     */
    Weather mWeather;
    Logger mLogger = LoggerFactory.getLogger("AqiHolder");
    View mContentView;

    public AqiHolderSs(View itemView) {
        super(itemView);
        mContentView = itemView;
        initView(itemView);
    }


    /**
     * Pushes the fixed values 45, 345 and 145 into the three bars and hides the row on failure,
     * the same way setData does.
     */
    private void setTestData() {
        try {
            mAqiBarToday.update(45, ANIM_TIME);
            mAqiBarTomorrow.update(345, ANIM_TIME);
            mAqiBarAfterTomorrow.update(145, ANIM_TIME);

        } catch (Exception e) {
            mLogger.error("setAqiError:{}", e);
            mContentView.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        mTvMore = view.findViewById(R.id.tv_more);
        mAqiRoot = view.findViewById(R.id.aqi_root);
        mTodayHolder = view.findViewById(R.id.today_holder);
        mAqiBarToday = view.findViewById(R.id.aqi_bar_today);
        mTomorrowHolder = view.findViewById(R.id.tomorrow_holder);
        mAqiBarTomorrow = view.findViewById(R.id.aqi_bar_tomorrow);
        mAfterTomorrowHolder = view.findViewById(R.id.after_tomorrow_holder);
        mAqiBarAfterTomorrow = view.findViewById(R.id.aqi_bar_after_tomorrow);

        //点击更多
        mTvMore.setOnClickListener(new View.OnClickListener() {
            // The "more" link and the panel below both post the same AqiDetailEvent(0), so a
            // subscriber cannot tell which one was tapped.
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AqiDetailEvent(0));
            }
        });

        //点击AQI面板
        view.findViewById(R.id.aqi_days_holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AqiDetailEvent(0));
            }
        });

    }

    @Override
    public void setData(SsBaseWeatherHolder holder, int position, Weather weatherItem, SelectedCityEntity city) {
        if (weatherItem == null) {
            return;
        }
        int aqiToday = 0;
        int aqiTomorrow = 0;
        int aqiAfterTomorrow = 0;

        try {
            if (weatherItem == mWeather) {
                return;
            }

            this.mWeather = weatherItem;
            // A missing level anywhere in this chain throws and is caught below; the row is then
            // hidden.
            List<DailyBean.AirQualityBean.AqiBean> aqiList = weatherItem.getDaily().getAirQuality().getAqi();
            int realAqi = getRealAqi(weatherItem);
            aqiToday = WeatherUtil.getTodayAqiAdd(aqiList, 0);
            aqiTomorrow = WeatherUtil.getTodayAqiAdd(aqiList, 1);
            aqiAfterTomorrow = WeatherUtil.getTodayAqiAdd(aqiList, 2);

            // The realtime reading takes the place of the forecast for today: if getRealAqi yields
            // 62, the first bar shows 62 whatever entry 0 held. The value -1 means no reading, so
            // the forecast value stays.
            if (realAqi != -1) {
                aqiToday = realAqi;
            }

            mAqiBarToday.update(aqiToday, ANIM_TIME);
            mAqiBarTomorrow.update(aqiTomorrow, ANIM_TIME);
            mAqiBarAfterTomorrow.update(aqiAfterTomorrow, ANIM_TIME);
            mContentView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
            mLogger.error("setAqiError:", e);
            mContentView.setVisibility(View.GONE);
        }

    }


    /**
     * 获取实时的Aqi数据，失败时返回-1
     */
    private int getRealAqi(Weather weatherItem) {
        try {
            // A null anywhere in the realtime, air quality and aqi chain throws and is caught
            // below, giving -1. A string that does not parse falls back to the -1 default passed
            // to String2Int.
            String aqi = weatherItem.getRealtime().getAirQuality().getAqi().getChn();
            return ConvertUtil.String2Int(aqi, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

}
