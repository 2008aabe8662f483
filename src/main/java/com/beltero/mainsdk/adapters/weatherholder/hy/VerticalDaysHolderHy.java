/*
 * Shows a vertical list of daily forecasts in a ListWeaView. setData resets the title switch,
 * hides the list when there is no Weather and skips a rebind for the same instance. It then
 * installs an adapter that reads each row from parallel daily lists in the DailyBean. Selecting a
 * row posts a WeatherDetailEvent on the default EventBus carrying that day's date. setCache
 * separately keeps the latest non-null Weather in mCache.
 */
package com.beltero.mainsdk.adapters.weatherholder.hy;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.DailyBean;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.ConvertUtil;
import com.elvedex.common.utils.UTCUtil;
import com.elvedex.views.WeatherHoursView.ListWeaView;
import com.elvedex.views.adapter.ListWeaAdapter;
import com.elvedex.views.adapter.SimpleListWeaAdapter;
import com.elvedex.views.constant.WeatherIcons;
import com.beltero.mainsdk.adapters.weatherholder.utils.QtUtil;
import com.beltero.mainsdk.events.WeatherDetailEvent;
import com.beltero.mainsdk.utils.WeatherUtil;
import com.beltero.mainsdk.views.DaysTitleSwitch;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VerticalDaysHolderHy extends HyBaseWeatherHolder {
    DaysTitleSwitch titleSwitch;
    /**
     * The logger is static, so all instances share it.
     */
    static Logger mLogger= LoggerFactory.getLogger("VerticalDaysHolder");
    ListWeaView mListWeaView;
    Fragment mFragment;


    public VerticalDaysHolderHy(View itemView, Fragment fragment) {
        super(itemView);
        mFragment=fragment;
        initViews(itemView);
    }

    Weather mWeather;

    /**
     * The title switch is reset before any check, so this runs on every bind, including null and
     * repeated ones.
     */
    @Override
    public void setData(HyBaseWeatherHolder forHolder, int position, Weather mWeather, SelectedCityEntity item) {
        mLogger.info("setData");
        titleSwitch.reset();
        if (mWeather == null) {
            mListWeaView.setVisibility(View.GONE);
            // Clearing the reference means the next non-null Weather is always rebuilt, even if it
            // is the previous instance.
            this.mWeather = null;
            return;
        }
        if (mWeather == this.mWeather) {
            return;
        }
        this.mWeather = mWeather;
        // getWeaAdapter returns null when the daily data is missing or has no days.
        mListWeaView.setAdapter(getWeaAdapter());
        mListWeaView.setSelectedListener(new ListWeaView.SelectListener() {
            @Override
            public void onSelected(int position) {
                try {
                    // The listener reads mWeather when the row is tapped, not when it is bound.
                    // Row position indexes skycon08h20h, and on any exception the trace is printed
                    // and no event is posted.
                    EventBus.getDefault().post(new WeatherDetailEvent(VerticalDaysHolderHy.this.mWeather.getDaily().getSkycon08h20h().get(position).getDate()));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        mListWeaView.setVisibility(View.VISIBLE);
    }

    private ListWeaAdapter getWeaAdapter() {
        DailyBean dailyBean = mWeather.getDaily();
        if (dailyBean == null) {
            return null;
        }
        if (dailyBean.getDayCount() <= 0) {
            return null;
        }
        mLogger.info("getWeaAdapter");
        // The adapter captures this bind's DailyBean. Each row index reads the same position from
        // skycon08h20h, skycon20h32h and temperature, so those lists must be at least
        // getDayCount() long.
        SimpleListWeaAdapter adapter = new SimpleListWeaAdapter() {

            @Override
            public boolean hasYesterday() {
                return WeatherUtil.hasYesterday(VerticalDaysHolderHy.this.mWeather);
            }

            @Override
            public int getTotalCount() {
                if (dailyBean == null || dailyBean.getDayCount() <= 0) {
                    return 0;
                }
                return dailyBean.getDayCount();
            }

            @Override
            public String getWeek(int date) {
                return UTCUtil.get15ItemDate2(dailyBean.getSkycon08h20h().get(date).getDate());
            }

            @Override
            public String getDate(int date) {
                return dailyBean.getTemperature().get(date).getDate();
            }

            @Override
            public boolean isWeekEnd(int date) {
                // Saturday, Sunday and the today label all count as highlighted days.
                String dayZh = UTCUtil.get15ItemDate(dailyBean.getSkycon08h20h().get(date).getDate(), UTCUtil.item15Date,true);
                return !TextUtils.isEmpty(dayZh)&&(dayZh.contains("周六") || dayZh.contains("周日")||dayZh.contains("今天"));
            }

            @Override
            public String getWea(int date) {
                String skycon = dailyBean.getSkycon08h20h().get(date).getValue();
                // The daytime and night sky codes are combined into one description.
                String skycon2 = dailyBean.getSkycon20h32h().get(date).getValue();
                return WeatherUtil.create().getWeaBySkyCon(skycon, skycon2);
            }

            @Override
            public int getWeaImgId(int date) {
                String skycon = dailyBean.getSkycon08h20h().get(date).getValue();
                // The icon comes from the daytime sky code only.
                return WeatherIcons.getIconResId(QtUtil.skyCon2ConditionID(skycon), false, true, true);
            }

            @Override
            public String getTemp(int date) {
                // For example, a min of 3 and a max of 12 give "3~12°".
                return ConvertUtil.String2Int(dailyBean.getTemperature().get(date).getMin(), 0)
                        + "~" + ConvertUtil.String2Int(dailyBean.getTemperature().get(date).getMax(), 0) + "°";
            }
        };
        return adapter;
    }


    @Override
    public void setCache(Weather mWeather) {
        mLogger.info("setCache");
        // Only a non-null Weather that is a different instance replaces the cached one.
        if (mWeather != null && mWeather != this.mCache) {
            this.mCache = mWeather;
        }
    }

    Weather mCache;

    private void initViews(View view) {
        mLogger.info("initViews");
        titleSwitch = (DaysTitleSwitch) view.findViewById(R.id.title_switch);
        // The switch is made visible once, when the views are bound.
        titleSwitch.showSwitch(true);
        mListWeaView = (ListWeaView) view.findViewById(R.id.lst_wea);

    }

}
