/*
 * Shows air quality for today, tomorrow and the day after as three AqiBar views, and posts an
 * AqiDetailEvent when the user taps the section. The constructor finds the views and wires the
 * taps; setData reads the daily AQI list, prefers the realtime value for today through getRealAqi,
 * and hides the whole item if any step throws. A weather object identical by reference to the last
 * one is skipped, so a rebind with unchanged data does not restart the bars.
 */
package com.beltero.mainsdk.adapters.weatherholder.ssyb;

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

/**
 * @Title: AqiHolderSsyb
 * @Description: 空气质量一个holder
 */
public class AqiHolderSsyb extends SsybBaseWeatherHolder {
    AqiBar mAqiBarToday;
    AqiBar mAqiBarTomorrow;
    AqiBar mAqiBarAfterTomorrow;
    LinearLayout mAqiRoot;
    LinearLayout mTodayHolder;
    LinearLayout mTomorrowHolder;
    LinearLayout mAfterTomorrowHolder;
    TextView mTvMore;

    Logger mLogger = LoggerFactory.getLogger("AqiHolder");
    /**
     * Second argument of every AqiBar.update call, shared so the three bars move in step.
     */
    private static final int ANIM_TIME = 500;

    View mContentView;
    Weather mWeather;

    public AqiHolderSsyb(View itemView) {
        super(itemView);
        mContentView = itemView;
        initView(itemView);
    }

    private void setTestData() {
        try {
            int aqi0 = 45;
            int aqi1 = 345;
            int aqi2 = 145;
            mAqiBarToday.update(aqi0, ANIM_TIME);
            mAqiBarTomorrow.update(aqi1, ANIM_TIME);
            mAqiBarAfterTomorrow.update(aqi2, ANIM_TIME);

        } catch (Exception e) {
            mLogger.error("setAqiError:{}", e);
            mContentView.setVisibility(View.GONE);
        }
    }

    private void initView(View itemView) {
        mTvMore = itemView.findViewById(R.id.tv_more);
        mAqiRoot = itemView.findViewById(R.id.aqi_root);

        mTodayHolder = itemView.findViewById(R.id.today_holder);
        mAqiBarToday = itemView.findViewById(R.id.aqi_bar_today);

        mTomorrowHolder = itemView.findViewById(R.id.tomorrow_holder);
        mAqiBarTomorrow = itemView.findViewById(R.id.aqi_bar_tomorrow);

        mAfterTomorrowHolder = itemView.findViewById(R.id.after_tomorrow_holder);
        mAqiBarAfterTomorrow = itemView.findViewById(R.id.aqi_bar_after_tomorrow);
        // Both the more label and the days row post the same AqiDetailEvent(0) on the default
        // EventBus; the subscriber decides what opens.
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AqiDetailEvent(0));
            }
        });
        itemView.findViewById(R.id.aqi_days_holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AqiDetailEvent(0));
            }
        });
    }

    @Override
    public void setData(SsybBaseWeatherHolder aqiHolder, int position, Weather weather,
                        SelectedCityEntity cityEntity) {
        if (weather == null) {
            return;
        }
        try {
            // mWeather is assigned before parsing, so an object that failed once and hid the item
            // returns here when passed again and the item stays hidden.
            if (weather == mWeather) {
                return;
            }
            mWeather = weather;
            List<DailyBean.AirQualityBean.AqiBean> aqi = mWeather.getDaily().getAirQuality().getAqi();
            int realAqi = getRealAqi(mWeather);
            // Offsets 0, 1 and 2 into the daily list feed today's fallback, tomorrow's bar and the
            // day-after bar.
            int aqi0 = WeatherUtil.getTodayAqiAdd(aqi, 0);
            int aqi1 = WeatherUtil.getTodayAqiAdd(aqi, 1);
            int aqi2 = WeatherUtil.getTodayAqiAdd(aqi, 2);
            // A -1 from getRealAqi means no realtime reading was obtained; today's bar then uses
            // the daily value, e.g. realtime missing and aqi0 of 45 shows 45.
            if (realAqi == -1) {
                realAqi = aqi0;
            }
            mAqiBarToday.update(realAqi, ANIM_TIME);
            mAqiBarTomorrow.update(aqi1, ANIM_TIME);
            mAqiBarAfterTomorrow.update(aqi2, ANIM_TIME);
            // Set visible again because an earlier failed call may have hidden the item.
            mContentView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
            mLogger.error("setAqiError:", e);
            mContentView.setVisibility(View.GONE);
        }
    }

    private int getRealAqi(Weather weather) {
        try {
            // Any exception along this chain, such as a missing realtime or air quality block,
            // ends in the -1 return below; -1 is also the default handed to String2Int.
            int aqi = ConvertUtil.String2Int(weather.getRealtime().getAirQuality().getAqi().getChn(), -1);
            return aqi;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return -1;
    }

}
