/*
 * Binds the horizontal days strip and the real-time message line. setData skips a null or already
 * bound Weather, stores the weather and city, fills the message, and passes yesterday presence and
 * the converted days to HorizontalDaysView. A day tap maps the control index back to the daily
 * list and posts a WeatherDetailEvent with that date. A message tap posts a permission request or
 * a RealTimeWeatherEvent, and the list button posts a DaysTitleEvent. mWeather and mCity are
 * shared between binding and these listeners.
 */
package com.beltero.mainsdk.adapters.weatherholder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.SaveData;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.views.MarqueeTextView;
import com.elvedex.views.qtview.HorizontalDaysView;
import com.beltero.mainsdk.adapters.weatherholder.utils.QtUtil;
import com.beltero.mainsdk.events.DaysTitleEvent;
import com.beltero.mainsdk.events.RealTimeWeatherEvent;
import com.beltero.mainsdk.events.RequestLocationPermissionEvent;
import com.beltero.mainsdk.events.WeatherDetailEvent;
import com.beltero.mainsdk.utils.WeatherUtil;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HorDaysHolder extends BaseWeatherHolder {
    static Logger mLogger = LoggerFactory.getLogger("DaysHolder");
    HorizontalDaysView mQtDaysView;
    MarqueeTextView mTvRealMsg;
    Button btnLiebiao;
    Weather mWeather;
    Weather mCache;
    SelectedCityEntity mCity;
    /**
     * The layout's text colours, captured before any change so the blue or red colouring can be
     * undone.
     */
    private ColorStateList mDefaultRealMsgColors;

    public HorDaysHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }


    /**
     * 设置数据
     * @param holder
     */
    @Override
    public void setData(BaseWeatherHolder holder, int index, Weather weather, SelectedCityEntity city) {
        if (weather == null)
        {
            return;
        }
        boolean isSame=weather == mWeather;
        if(isSame)
            return;
        mWeather = weather;
        // Kept for the message click listener, which reads mCity at tap time.
        mCity = city;
        setRealMsg(weather,city);

            mQtDaysView.setData(WeatherUtil.hasYesterday(weather),QtUtil.convertDays(weather));
            // The listener is replaced on each new bind and reads mWeather when tapped, so it
            // always uses the latest bound data.
            mQtDaysView.setSelectedListener(new HorizontalDaysView.SelectListener() {
                @Override
                public void onSelected(int dayControlIndex) {
                    try {
                        int index=dayControlIndex;
                        // With a yesterday column the strip has one extra leading day, so control
                        // index 3 maps to daily entry 2. Any exception from the lookup is caught
                        // and printed, and nothing is posted.
                        if (WeatherUtil.hasYesterday(mWeather)){
                            index=dayControlIndex-1;
                        }
                      String date= mWeather.getDaily().getSkycon08h20h().get(index).getDate();
                        EventBus.getDefault().post(new WeatherDetailEvent(date));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


    }
    /**
     *  天气实况
     */
    private void setRealMsg(Weather weather, SelectedCityEntity city) {

        // Without minutely data or a city, the message is hidden.
        if (weather == null || weather.getMinutely() == null || city == null) {
            mTvRealMsg.setVisibility(View.GONE);
        } else {
            String realMsg = weather.getMinutely().getDescription();
            // Blue description text appears only for a location city with a non-empty minutely
            // description and granted location permission. Without permission, the red prompt
            // replaces it.
            if (!TextUtils.isEmpty(realMsg) && city.getIsLocation()) {
                if (AppHelper.checkLoctionPermission()) {
                    mTvRealMsg.setTextColor(Color.rgb(71, 145, 255));
                    mTvRealMsg.setText(""+realMsg);
                } else {
                    mTvRealMsg.setText("无法看定位地天气，请授权");
                    mTvRealMsg.setTextColor(Color.rgb(199, 84, 80));
                }
            } else {
                // Other cities, or an empty description, get the default colours and a radar label
                // with the city's short address.
                mTvRealMsg.setTextColor(mDefaultRealMsgColors);
                mTvRealMsg.setText("雷达降水图-" + city.getShortAddress());
            }
            // Shows the line again if an earlier bind hid it.
            if (mTvRealMsg.getVisibility() != View.VISIBLE) {
                mTvRealMsg.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void setCache(Weather weather) {
        // A null or the same cached object leaves mCache unchanged.
        boolean isSame=(weather == null||weather == mCache);
        if(isSame) {
            return;
        }
        this.mCache = weather;

    }
    private void initViews(View itemView) {


        mQtDaysView = (HorizontalDaysView)itemView.findViewById(R.id.qt_days_view);
        mTvRealMsg = itemView.findViewById(R.id.tv_real_msg);
        mDefaultRealMsgColors = mTvRealMsg.getTextColors();

        mTvRealMsg.requestFocus();



        mTvRealMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A location city without permission asks for permission instead of opening
                // real-time weather. Otherwise the event carries the text currently shown.
                if (!AppHelper.checkLoctionPermission() && mCity.getIsLocation()) {
                    EventBus.getDefault().post(new RequestLocationPermissionEvent());
                } else {
                    EventBus.getDefault().post(new RealTimeWeatherEvent(""+mTvRealMsg.getText().toString(), mCity));
                }
            }
        });


        btnLiebiao=itemView.findViewById(R.id.btn_liebiao);
        btnLiebiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes false to the QU_SHI_SWITCH setting before posting the event.
                SaveData.putBoolean("QU_SHI_SWITCH",false);
                EventBus.getDefault().post(new DaysTitleEvent());
            }
        });
    }
}
