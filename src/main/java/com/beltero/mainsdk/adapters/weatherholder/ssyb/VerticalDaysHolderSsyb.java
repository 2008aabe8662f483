/*
 * Shows the multi-day forecast as a vertical list and reports which day the user selects. setData
 * binds a Weather object to a ListWeaView through an anonymous SimpleListWeaAdapter that reads
 * each day's values from the DailyBean by position. It also registers a listener that posts a
 * WeatherDetailEvent with the selected day's date on the EventBus. The adapter uses the same index
 * in the temperature list and both skycon lists, so those lists must line up day by day. The title
 * switch is reset on every call, and rebinding is skipped for a repeated Weather instance.
 */
package com.beltero.mainsdk.adapters.weatherholder.ssyb;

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
import com.beltero.mainsdk.adapters.listeners.AutoWidgetListener;
import com.beltero.mainsdk.adapters.weatherholder.utils.QtUtil;
import com.beltero.mainsdk.events.WeatherDetailEvent;
import com.beltero.mainsdk.utils.WeatherUtil;
import com.beltero.mainsdk.views.DaysTitleSwitch;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VerticalDaysHolderSsyb extends SsybBaseWeatherHolder {
    /**
     * mCache is set only through setCache; mWeather holds the instance the list is currently bound
     * to.
     */
    Weather mWeather, mCache;
    ListWeaView mListWeaView;
    DaysTitleSwitch titleSwitch;
    Fragment mFragment;

    public VerticalDaysHolderSsyb(View itemView, Fragment fragment) {
        super(itemView);
        mFragment = fragment;
        initViews(itemView);
    }

    @Override
    public void setData(SsybBaseWeatherHolder holder, int pos, Weather w, SelectedCityEntity city) {
        mLogger.info("setData");
        // The reset runs before the early returns, so even a repeated or null Weather resets the
        // switch.
        titleSwitch.reset();
        if (w == null) {
            mListWeaView.setVisibility(View.GONE);
            // Clearing the field means the next non-null Weather always rebinds, even if it is the
            // object shown before.
            mWeather = null;
            return;
        }
        if (w == mWeather)
            return;
        mWeather = w;
        mListWeaView.setAdapter(getWeaAdapter());
        mListWeaView.setSelectedListener(new ListWeaView.SelectListener() {
            @Override
            public void onSelected(int posselect) {
                try {
                    // The selected position is mapped to the date at the same index in the 08h20h
                    // skycon list. Missing data or an out-of-range position is caught and only
                    // logged.
                    EventBus.getDefault().post(new WeatherDetailEvent(mWeather.getDaily()
                            .getSkycon08h20h().get(posselect).getDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mListWeaView.setVisibility(View.VISIBLE);
    }

    /**
     * One static logger is shared by every instance of this holder.
     */
    static Logger mLogger = LoggerFactory.getLogger("VerticalDaysHolder");

    /**
     * Returns null when there is no daily data or the day count is zero or less. The DailyBean is
     * captured as final, so the adapter keeps reading that object even if mWeather later changes.
     */
    private ListWeaAdapter getWeaAdapter() {
        final DailyBean dailyBean = mWeather.getDaily();
        if (dailyBean == null)
            return null;
        else if (dailyBean != null && dailyBean.getDayCount() <= 0)
            return null;
        mLogger.info("getWeaAdapter");
        return new SimpleListWeaAdapter() {
            @Override
            public int getTotalCount() {
                if (dailyBean != null && dailyBean.getDayCount() > 0) {
                    return dailyBean.getDayCount();
                }
                return 0;
            }

            @Override
            public String getWeek(int posi) {
                // The week label comes from the skycon date, while getDate reads the temperature
                // list at the same position.
                return (UTCUtil.get15ItemDate2(dailyBean.getSkycon08h20h().get(posi).getDate()));
            }

            @Override
            public String getDate(int posi) {
                return dailyBean.getTemperature().get(posi).getDate();
            }

            @Override
            public boolean isWeekEnd(int posi) {
                String day = dailyBean.getSkycon08h20h().get(posi).getDate();
                String week = UTCUtil.get15ItemDate(day, UTCUtil.item15Date, true);
                boolean end = false;
                // A day counts as a weekend when its label contains the Saturday, Sunday or today
                // marker, so today is highlighted like a weekend.
                if (!TextUtils.isEmpty(week) && (week.contains("周六") || week.contains("周日") || week.contains("今天"))) {
                    end = true;
                }
                return end;
            }

            @Override
            public String getWea(int posi) {
                String w08 = dailyBean.getSkycon08h20h().get(posi).getValue(), w20 =
                        dailyBean.getSkycon20h32h().get(posi).getValue();
                // The day's text merges the 08h20h value with the 20h32h value at the same
                // position.
                String wea = WeatherUtil.create().getWeaBySkyCon(w08, w20);
                return wea;
            }

            @Override
            public int getWeaImgId(int posi) {
                // The icon uses only the 08h20h value, mapped to a condition ID and then to a
                // drawable.
                int skycon = QtUtil.skyCon2ConditionID(dailyBean.getSkycon08h20h().get(posi)
                        .getValue());
                return WeatherIcons.getIconResId(skycon, false, true, true);
            }

            @Override
            public String getTemp(int posi) {
                // Min and max are converted to ints with 0 passed as the fallback; for example,
                // "12" and "20" yield "12~20°".
                String min = ConvertUtil.String2Int(dailyBean.getTemperature().get(posi)
                        .getMin(), 0)
                        + "~" + ConvertUtil.String2Int(dailyBean.getTemperature()
                        .get(posi).getMax(), 0) + "°";
                return min;
            }

            @Override
            public boolean hasYesterday() {
                // Reads the mWeather field at call time, unlike the other methods, which use the
                // captured DailyBean.
                return WeatherUtil.hasYesterday(mWeather);
            }
        };
    }

    @Override
    public void setCache(Weather weather) {
        mLogger.info("setCache");
        // A null or identical Weather leaves the existing cache unchanged.
        if (weather != null && weather != mCache) {
            mCache = weather;
        }
    }


    private void initViews(View itemView) {
        mLogger.info("initViews");
        titleSwitch = itemView.findViewById(R.id.title_switch);
        titleSwitch.showSwitch(true);
        mListWeaView = itemView.findViewById(R.id.lst_wea);
        // The constructor sets mFragment before calling initViews, so getActivity can be used
        // here; the listener keeps the activity it got at construction.
        itemView.findViewById(R.id.btn_widget).setOnClickListener(new AutoWidgetListener
                (mFragment.getActivity
                        ()));
    }
}
