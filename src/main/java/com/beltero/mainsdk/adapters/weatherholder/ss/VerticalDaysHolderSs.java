/*
 * Shows a vertical multi-day forecast list with a title switch and a widget button. setData builds
 * an anonymous SimpleListWeaAdapter over the Weather's DailyBean. That adapter reads each day's
 * sky condition and temperature from index-aligned lists. It also registers a selection listener
 * that posts a WeatherDetailEvent with the chosen day's date on the default EventBus. Binding the
 * same Weather object again only resets the title switch.
 */
package com.beltero.mainsdk.adapters.weatherholder.ss;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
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

public class VerticalDaysHolderSs extends SsBaseWeatherHolder {
    static Logger mLogger = LoggerFactory.getLogger("VerticalDaysHolder");
    ListWeaView mListWeaView;
    Weather mWeather;
    Weather mCache;
    Fragment mFragment;
    DaysTitleSwitch titleSwitch;
    public VerticalDaysHolderSs(@NonNull View itemView, Fragment fragment) {
        super(itemView);
        mFragment=fragment;
        initViews(itemView);
    }

    @Override
    public void setData(SsBaseWeatherHolder holder, int position, Weather mWeather, SelectedCityEntity selectedCity) {
        mLogger.info("setData");
        // Runs before the null and identity checks, so the switch is reset on every bind.
        titleSwitch.reset();
        // Clearing the stored reference ensures the next non-null Weather passes the identity
        // check and rebuilds the adapter.
        if(mWeather==null){
            mListWeaView.setVisibility(View.GONE);
            this.mWeather=null;
            return;
        }
        if(mWeather==this.mWeather)return;
        this.mWeather=mWeather;
        // getWeaAdapter returns null when daily data is missing or has no days, and that null is
        // what is passed to setAdapter here.
        mListWeaView.setAdapter(getWeaAdapter());

        mListWeaView.setSelectedListener(new ListWeaView.SelectListener() {
            @Override
            public void onSelected(int selectedIndex) {
                try {
                    // Reads the date by selectedIndex from the skycon08h20h list; any exception,
                    // such as an out-of-range index, is printed and no event is posted.
                    EventBus.getDefault().post(new WeatherDetailEvent(VerticalDaysHolderSs.this.mWeather.getDaily().getSkycon08h20h().get(selectedIndex).getDate()));

                }catch (Exception  e){
                    e.printStackTrace();
                }
            }
        });

        mListWeaView.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter captures dailyBean, so later rebinding builds a new adapter. Each per-position
     * method assumes the skycon and temperature lists hold at least getDayCount entries and line
     * up by index.
     */
    private ListWeaAdapter getWeaAdapter() {
        DailyBean dailyBean=mWeather.getDaily();
        if(dailyBean==null)return null;
        if(dailyBean.getDayCount()<=0)return null;
            mLogger.info("getWeaAdapter");
        return new SimpleListWeaAdapter() {
            @Override
            public boolean hasYesterday() {
                return WeatherUtil.hasYesterday(mWeather);
            }

            @Override
            public int getTotalCount() {
                if(dailyBean==null)return 0;
                if(dailyBean.getDayCount()<=0)return 0;
                return dailyBean.getDayCount();
            }

            @Override
            public String getWeek(int position) {
                // The week label and the weekend check come from the skycon08h20h dates, while
                // getDate uses the temperature list's dates.
                return UTCUtil.get15ItemDate2(dailyBean.getSkycon08h20h().get(position).getDate());
            }

            @Override
            public String getDate(int position) {

                return  dailyBean.getTemperature().get(position).getDate();
            }

            @Override
            public boolean isWeekEnd(int position) {
                String s = UTCUtil.get15ItemDate(dailyBean.getSkycon08h20h().get(position).getDate(), UTCUtil.item15Date,true);
                // A label containing "周六", "周日" or "今天" counts as highlighted, so today is styled
                // like a weekend day.
                if (!TextUtils.isEmpty(s) && (s.contains("周六") || s.contains("周日") || s.contains("今天"))) {
                    return true;
                } else {
                    return false;
                }
            }


            @Override
            public String getWea(int position) {
                String skycon08h20h=dailyBean.getSkycon08h20h().get(position).getValue();
                String skycon20h32h=dailyBean.getSkycon20h32h().get(position).getValue();
                WeatherUtil weatherUtil= WeatherUtil.create();
                // Combines the day's skycon08h20h and skycon20h32h values into one weather
                // description.
                return  weatherUtil.getWeaBySkyCon(skycon08h20h,skycon20h32h);
            }

            @Override
            public int getWeaImgId(int position) {
                String skycon08h20h=dailyBean.getSkycon08h20h().get(position).getValue();
                // The icon is chosen from the skycon08h20h value alone, after converting it to a
                // condition id.
                int id= WeatherIcons.getIconResId(QtUtil.skyCon2ConditionID(skycon08h20h),false,true,true);
                return id;
            }

            @Override
            public String getTemp(int position) {
                // Minimum and maximum are converted with default 0; for example, min "12" and max
                // "25" give "12~25°".
                return ConvertUtil.String2Int(dailyBean.getTemperature().get(position).getMin(),0)+
                        "~"+ConvertUtil.String2Int(dailyBean.getTemperature().get(position).getMax(),0)+
                        "°";
            }
        };
    }

    @Override
    public void setCache(Weather mCache) {
        mLogger.info("setCache");
        // Ignores null and the already stored reference.
        if(mCache==null||mCache==this.mCache)return;
        this.mCache=mCache;
    }


    private void initViews(@NonNull View itemView) {
        mLogger.info("initViews");
        titleSwitch =itemView.findViewById(R.id.title_switch);
        titleSwitch.showSwitch(true);
        mListWeaView=itemView.findViewById(R.id.lst_wea);
        // mFragment is assigned in the constructor before initViews runs, which this getActivity
        // call depends on.
        AutoWidgetListener autoWidgetListener=new AutoWidgetListener(mFragment.getActivity());
        View view = itemView.findViewById(R.id.btn_widget);
        view.setOnClickListener(autoWidgetListener);
    }
}
