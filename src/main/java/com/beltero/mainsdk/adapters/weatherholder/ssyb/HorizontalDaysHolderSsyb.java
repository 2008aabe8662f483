/*
 * Binds the multi-day forecast strip: setData hands the days built by QtUtil.convertDays to a
 * HorizontalDaysView, telling it whether the data includes yesterday, and registers a listener
 * that turns a tapped position into a WeatherDetailEvent carrying that day's date. The title
 * switch is reset on each bind, and the widget button's clicks go to an AutoWidgetListener built
 * from the hosting fragment's activity.
 */
package com.beltero.mainsdk.adapters.weatherholder.ssyb;

import android.view.View;

import androidx.fragment.app.Fragment;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.DailyBean;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.views.qtview.HorizontalDaysView;
import com.beltero.mainsdk.adapters.listeners.AutoWidgetListener;
import com.beltero.mainsdk.adapters.weatherholder.utils.QtUtil;
import com.beltero.mainsdk.events.WeatherDetailEvent;
import com.beltero.mainsdk.utils.WeatherUtil;
import com.beltero.mainsdk.views.DaysTitleSwitch;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HorizontalDaysHolderSsyb extends SsybBaseWeatherHolder {
    HorizontalDaysView mQtDaysView;
    Weather mWeather;
    Weather mCache;
    static Logger mLogger = LoggerFactory.getLogger("HorizontalDaysHolder");

    DaysTitleSwitch titleSwitch;

    Fragment mFragment;

    public HorizontalDaysHolderSsyb(View itemView, Fragment fragment) {
        super(itemView);
        // mFragment must be set before initViews, which reads it to build the widget button
        // listener.
        mFragment = fragment;
        initViews(itemView);
    }

    @Override
    public void setData(SsybBaseWeatherHolder aqiHolder, int position, Weather weather,
                        SelectedCityEntity cityEntity) {
        // Reset runs before the null and same-object checks, so it happens on every bind.
        titleSwitch.reset();
        if (weather == null) {
            return;
        }
        if (weather == mWeather) {
            return;
        }
        mWeather = weather;
        boolean hasYesterday = WeatherUtil.hasYesterday(mWeather);
        mLogger.info("是否有昨日：{}", hasYesterday);
        mQtDaysView.setData(hasYesterday, QtUtil.convertDays(mWeather));
        mQtDaysView.setSelectedListener(new HorizontalDaysView.SelectListener() {
            @Override
            public void onSelected(int pos) {
                try {
                    // With yesterday present the strip has one extra leading day, so pos shifts by
                    // one: tapping pos 2 reads skycon entry 1. mWeather is read at tap time, not
                    // when the listener was set; an index out of range throws, is printed, and no
                    // event posts.
                    EventBus.getDefault().post(new WeatherDetailEvent(mWeather.getDaily().getSkycon08h20h()
                            .get(WeatherUtil.hasYesterday(mWeather) ? pos - 1 : pos).getDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void setCache(Weather weather) {
        if (weather != null && weather != mCache) {
            mCache = weather;
        }

    }

    private void initViews(View itemView) {
        mQtDaysView = itemView.findViewById(R.id.qt_days_view);
        titleSwitch = itemView.findViewById(R.id.title_switch);
        titleSwitch.showSwitch(true);
        itemView.findViewById(R.id.btn_widget).setOnClickListener(new AutoWidgetListener(mFragment.getActivity()));

    }
}
