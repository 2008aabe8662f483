/*
 * Shows air-quality bars for today, tomorrow and the day after. setData reads the daily AQI list
 * once per Weather object and prefers the realtime Chinese AQI for today, falling back to the
 * daily value. It then animates the three AqiBar views. Any exception while binding hides the
 * whole row, and a successful bind makes it visible again. A tap on the more link or on the days
 * area posts an AqiDetailEvent with 0 on the default EventBus.
 */
package com.beltero.mainsdk.adapters.weatherholder;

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

public class AqiHolder extends BaseWeatherHolder {
    /**
     * Animation time passed to every AqiBar.update call.
     */
    private static final  int ANIM_TIME=500;
    Logger mLogger= LoggerFactory.getLogger("AqiHolder");
    TextView mTvMore;
    AqiBar mAqiBarToday;
    AqiBar mAqiBarTomorrow;
    AqiBar mAqiBarAfterTomorrow;
    LinearLayout mAqiRoot;
    LinearLayout mTodayHolder;
    LinearLayout mTomorrowHolder;
    LinearLayout mAfterTomorrowHolder;
    View mContentView;
    /**
     * The last Weather bound; if the same object comes in again, setData returns without
     * redrawing.
     */
    Weather mWeather;

    public AqiHolder(View itemView) {
        super(itemView);
        mContentView=itemView;
        initView(itemView);

    }

/**
 * Feeds the fixed values 45, 345 and 145 to the three bars and hides the row if an update throws.
 */
private void setTestData(){

        try {
            mAqiBarToday.update(45,ANIM_TIME);
            mAqiBarTomorrow.update(345,ANIM_TIME);
            mAqiBarAfterTomorrow.update(145,ANIM_TIME);
        }catch (Exception e){
            mLogger.error("setAqiError:{}",e);
            mContentView.setVisibility(View.GONE);
        }
    }
    private void initView(View itemView) {
        mTvMore=itemView.findViewById(R.id.tv_more);
        mAqiRoot=itemView.findViewById(R.id.aqi_root);
        mTodayHolder=itemView.findViewById(R.id.today_holder);
        mAqiBarToday=itemView.findViewById(R.id.aqi_bar_today);
        mTomorrowHolder=itemView.findViewById(R.id.tomorrow_holder);
        mAqiBarTomorrow=itemView.findViewById(R.id.aqi_bar_tomorrow);
        mAfterTomorrowHolder=itemView.findViewById(R.id.after_tomorrow_holder);
        mAqiBarAfterTomorrow=itemView.findViewById(R.id.aqi_bar_after_tomorrow);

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
    public void setData(BaseWeatherHolder holder, int index, Weather weather, SelectedCityEntity city) {
        if (weather == null)
        {
            return;
        }
        try {
            // The comparison is by reference, so a new Weather object with equal content is still
            // redrawn.
            if(weather == mWeather)
                return;
            mWeather = weather;
            // A null anywhere in this chain throws and is caught below, which hides the row.
            // mWeather is already set by then, so the same object is not retried.
            List<DailyBean.AirQualityBean.AqiBean> aqis=weather.getDaily().getAirQuality().getAqi();

            int realAqi=getRealAqi(weather);
            // Offsets 0, 1 and 2 select the three days shown from the daily AQI list.
            int todayAqi= WeatherUtil.getTodayAqiAdd(aqis,0);
            int tomorrowAqi= WeatherUtil.getTodayAqiAdd(aqis,1);
            int afterTomorrowAqi= WeatherUtil.getTodayAqiAdd(aqis,2);
            // Example: if the realtime chn value cannot be converted, getRealAqi returns -1, so
            // today's bar shows todayAqi, the daily entry at offset 0.
            if (realAqi==-1){
                realAqi=todayAqi;
            }
            mAqiBarToday.update(realAqi,ANIM_TIME);
                mAqiBarTomorrow.update(tomorrowAqi,ANIM_TIME);
            mAqiBarAfterTomorrow.update(afterTomorrowAqi,ANIM_TIME);
            // Restores visibility in case an earlier failed bind set the row to GONE.
            mContentView.setVisibility(View.VISIBLE);
        }catch (Exception e){
            mLogger.info("setAqiError:",e);
            mContentView.setVisibility(View.GONE);

        }

    }

    /**
     * Returns -1 when any link of the realtime chain throws and, through the -1 fallback given to
     * String2Int, when the string does not convert. Callers therefore have one sentinel to check.
     */
    private int getRealAqi(Weather weather) {
        try {
            String aqi =weather.getRealtime().getAirQuality().getAqi().getChn();
            return ConvertUtil.String2Int(aqi,-1);
        }catch (Exception e){
            return -1;
        }
    }
}
