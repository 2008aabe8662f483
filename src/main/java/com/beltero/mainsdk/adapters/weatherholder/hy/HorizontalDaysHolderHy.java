/*
 * Binds a horizontally scrolling day strip. Each new Weather object is converted by QtUtil into
 * the view's data, and picking an item posts a WeatherDetailEvent for that day's date. The title
 * switch is reset on every bind, and a cache Weather can be passed in through setCache.
 */
package com.beltero.mainsdk.adapters.weatherholder.hy;

import android.view.View;

import androidx.fragment.app.Fragment;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.DailyBean;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.views.qtview.HorizontalDaysView;
import com.beltero.mainsdk.adapters.weatherholder.utils.QtUtil;
import com.beltero.mainsdk.events.WeatherDetailEvent;
import com.beltero.mainsdk.utils.WeatherUtil;
import com.beltero.mainsdk.views.DaysTitleSwitch;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: 横向天气
 */
public class HorizontalDaysHolderHy extends HyBaseWeatherHolder {
    DaysTitleSwitch titleSwitch;
    HorizontalDaysView mQtDaysView;
    static Logger mLogger = LoggerFactory.getLogger("HorizontalDaysHolder");
    Weather mWeather, mCache;
    Fragment mFragment;

    public HorizontalDaysHolderHy(View itemView, Fragment fragment) {
        super(itemView);
        this.mFragment = fragment;
        initViews(itemView);
    }

    @Override
    public void setData(HyBaseWeatherHolder holder, int position, Weather weather, SelectedCityEntity city) {
        // Runs before the null and identity checks, so even a skipped bind resets the switch.
        titleSwitch.reset();
        if (weather == null) {
            return;
        }
        // The same object is already shown, so the data and the listener set below are kept.
        if (weather == mWeather) {
            return;
        }
        mWeather = weather;
        mQtDaysView.setData(WeatherUtil.hasYesterday(mWeather), QtUtil.convertDays(mWeather));
        mQtDaysView.setSelectedListener(new HorizontalDaysView.SelectListener() {
            @Override
            public void onSelected(int i) {
                try {
                    // When the data includes yesterday, view item i maps to daily index i - 1, so
                    // item 1 is daily 0. The listener reads mWeather at tap time, so it follows
                    // the most recently bound weather.
                    EventBus.getDefault()
                            .post(new WeatherDetailEvent(mWeather.getDaily().getSkycon08h20h()
                                    .get(WeatherUtil.hasYesterday(mWeather) ? (i - 1) : i).getDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void setCache(Weather cache) {
        // Stores only a non-null cache that differs by identity from the one already held.
        if (cache == null || cache == mCache) {
            return;
        }
        mCache = cache;
    }

    private void initViews(View itemView) {
        mQtDaysView = (HorizontalDaysView) itemView.findViewById(R.id.qt_days_view);
        titleSwitch = (DaysTitleSwitch) itemView.findViewById(R.id.title_switch);
        titleSwitch.showSwitch(true);
    }

}
