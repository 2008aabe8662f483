/*
 * Binds a horizontal multi-day forecast strip and turns a tap on a day into a WeatherDetailEvent
 * carrying that day's date. setData resets the title switch on every bind. For a new non-null
 * Weather it then gives the view a yesterday flag plus the days converted by QtUtil, and installs
 * a selection listener. The listener reads the 08h–20h skycon list of the Weather that is current
 * when the tap happens. The fragment must be set before initViews, because the widget button's
 * listener is built from its activity.
 */
package com.beltero.mainsdk.adapters.weatherholder.ss;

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

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 横向多日天气趋势
 */
public class HorizontalDaysHolderSs extends SsBaseWeatherHolder {

    static Logger mLogger = LoggerFactory.getLogger("HorizontalDaysHolder");
    Weather mWeather;
    Weather mCache;//缓存数据
    HorizontalDaysView mQtDaysView;
    Fragment mFragment;
    DaysTitleSwitch titleSwitch;//标题切换

    public HorizontalDaysHolderSs(View itemView, Fragment fragment) {
        super(itemView);
        mFragment = fragment;
        initViews(itemView);
    }

    @Override
    public void setData(SsBaseWeatherHolder holder, int position, Weather weatherItem, SelectedCityEntity city) {
        // Runs before the null and same-instance checks, so the switch goes back to its initial
        // state even when the data is left as it is.
        titleSwitch.reset();//重新初始化为初始状态
        if (weatherItem == null) {

            return;
        }
        if (weatherItem == mWeather) {
            return;
        }

        this.mWeather = weatherItem;
        mQtDaysView.setData(WeatherUtil.hasYesterday(mWeather), QtUtil.convertDays(mWeather));
        mQtDaysView.setSelectedListener(new HorizontalDaysView.SelectListener() {
            @Override
            public void onSelected(int pos) {
                try {
                    List<DailyBean.SkyconBean> list = mWeather.getDaily().getSkycon08h20h();
                    // With a yesterday column, view position 1 maps to list index 0. Tapping
                    // yesterday (position 0) gives -1, list.get throws, and the catch posts
                    // nothing.
                    pos = WeatherUtil.hasYesterday(mWeather) ? pos - 1 : pos;
                    String date = list.get(pos).getDate();

                    // 跳转到指定天的天气详情
                    EventBus.getDefault().post(new WeatherDetailEvent(date));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void setCache(Weather weather) {
        if (weather == null || weather == mCache) {
            return;
        }
        this.mCache = weather;
    }

    private void initViews(View itemView) {
        mQtDaysView = itemView.findViewById(R.id.qt_days_view);
        titleSwitch = itemView.findViewById(R.id.title_switch);
        titleSwitch.showSwitch(true);//显示切换
        //天气插件
        itemView.findViewById(R.id.btn_widget).setOnClickListener(new AutoWidgetListener(mFragment.getActivity()));
    }
}
