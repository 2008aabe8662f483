/*
 * Binds a weather response to a card with a scrolling status message, a multi-day forecast list
 * and a toggle button, all wired to EventBus. setData installs a click listener on the message,
 * stores the weather, sets the message text and colour, and builds a list adapter that reads the
 * daily data index by index. Picking a day posts the date of that day, read from the currently
 * stored weather. Tapping the message posts either a location-permission request or the message
 * text with its city. The button writes a saved flag and then posts a title event. setCache only
 * records the weather it is given.
 */
package com.beltero.mainsdk.adapters.weatherholder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.DailyBean;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.ConvertUtil;
import com.elvedex.common.SaveData;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.common.utils.UTCUtil;
import com.elvedex.views.MarqueeTextView;
import com.elvedex.views.WeatherHoursView.ListWeaView;
import com.elvedex.views.adapter.ListWeaAdapter;
import com.elvedex.views.adapter.SimpleListWeaAdapter;
import com.elvedex.views.constant.WeatherIcons;
import com.beltero.mainsdk.adapters.weatherholder.utils.QtUtil;
import com.beltero.mainsdk.events.DaysTitleEvent;
import com.beltero.mainsdk.events.RealTimeWeatherEvent;
import com.beltero.mainsdk.events.RequestLocationPermissionEvent;
import com.beltero.mainsdk.events.WeatherDetailEvent;
import com.beltero.mainsdk.utils.WeatherUtil;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("ALL")
public class
VerticalDaysHolder extends BaseWeatherHolder {
    static Logger mLogger = LoggerFactory.getLogger("VerticalDaysHolder");
    MarqueeTextView mTvRealMsg;
    /**
     * The message's original colours, captured in initViews before any setTextColor, so the
     * default state can be restored after a blue or red state.
     */
    ColorStateList mDefaultMsgColors;
    Button btnQst;
    ListWeaView mListWeaView;
    Weather mWeather;
    /**
     * Last weather passed to setCache, compared by reference to skip repeats.
     */
    Weather mCache;

    public VerticalDaysHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    @Override
    public void setData(BaseWeatherHolder baseWeatherHolder, final int position, final Weather weather, final SelectedCityEntity cityEntity) {
        mLogger.info("setData");
        // Clearing mWeather means the next non-null weather always passes the reference check
        // below and rebinds.
        if (weather == null) {
            mListWeaView.setVisibility(View.GONE);
            mWeather = null;

            return;
        }

        if (weather == mWeather)
            return;
        // The listener is replaced on every rebind, so it always uses the cityEntity of the latest
        // bind. Only a location city without permission triggers the permission request.
        mTvRealMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!AppHelper.checkLoctionPermission() && cityEntity.getIsLocation()) {
                    EventBus.getDefault().post(new RequestLocationPermissionEvent());
                } else {
                    EventBus.getDefault().post(new RealTimeWeatherEvent(mTvRealMsg.getText().toString(), cityEntity));
                }

            }
        });
        // Must be set before getWeaAdapter and the selection listener run, since both read
        // mWeather.
        mWeather = weather;
        setRealMsg(weather, cityEntity);
        // getWeaAdapter returns null when daily data is missing or has nine or fewer days, yet the
        // list is still made visible below.
        mListWeaView.setAdapter(getWeaAdapter());
        mListWeaView.setSelectedListener(new ListWeaView.SelectListener() {
            @Override
            public void onSelected(int index) {
                try {
                    // The index is looked up in skycon08h20h of the weather stored at tap time; a
                    // missing list or an out-of-range index is caught and printed.
                    EventBus.getDefault().post(new WeatherDetailEvent(mWeather.getDaily().getSkycon08h20h().get(index).getDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mListWeaView.setVisibility(View.VISIBLE);

    }

    private ListWeaAdapter getWeaAdapter() {
        final DailyBean dailyBean = mWeather.getDaily();
        // More than nine days are required: dayCount 9 gives null, 10 gives an adapter.
        if (dailyBean == null || dailyBean.getDayCount() <= 9) {
            return null;
        }
        mLogger.info("getWeaAdapter");
        SimpleListWeaAdapter adapter = new SimpleListWeaAdapter() {
            @Override
            public boolean hasYesterday() {
                return WeatherUtil.hasYesterday(mWeather);
            }

            @Override
            public int getTotalCount() {
                // The count comes from skycon, while the other methods index skycon08h20h,
                // skycon20h32h and temperature, so those lists need at least as many entries.
                if (dailyBean == null || dailyBean.getSkycon() == null || dailyBean.getSkycon().size() == 0)
                    return 0;
                return dailyBean.getSkycon().size();
            }

            @Override
            public String getWeek(int index) {
                return UTCUtil.get15ItemDate2(dailyBean.getSkycon08h20h().get(index).getDate());
            }

            @Override
            public String getDate(int index) {
                return dailyBean.getTemperature().get(index).getDate();
            }

            @Override
            public boolean isWeekEnd(int index) {
                String temp = UTCUtil.get15ItemDate(dailyBean.getSkycon08h20h().get(index).getDate(), UTCUtil.item15Date, true);
                // A day is highlighted when its formatted date contains either weekend marker or
                // the marker for today.
                return !TextUtils.isEmpty(temp) && (temp.contains("周六") || temp.contains("周日") || temp.contains("今天"));
            }

            @Override
            public String getWea(int index) {
                String skyCon8h20h = dailyBean.getSkycon08h20h().get(index).getValue();
                String skyCon20h32h = dailyBean.getSkycon20h32h().get(index).getValue();

                // The label combines the daytime and night-time sky conditions of the same day.
                return WeatherUtil.create().getWeaBySkyCon(skyCon8h20h, skyCon20h32h);
            }

            @Override
            public int getWeaImgId(int index) {
                // The icon uses only the daytime condition.
                int resourceId = WeatherIcons.getIconResId(QtUtil.skyCon2ConditionID(dailyBean.getSkycon08h20h().get(index).getValue()), false, true, true);
                return resourceId;
            }

            @Override
            public String getTemp(int index) {
                // A value that cannot be converted becomes 0; min "12" and max "20" give "12~20°".
                return ConvertUtil.String2Int(dailyBean.getTemperature().get(index).getMin(), 0) + "~"
                        + ConvertUtil.String2Int(dailyBean.getTemperature().get(index).getMax(), 0) + "°";
            }

        };
        return adapter;
    }

    @Override
    public void setCache(Weather weather) {
        mLogger.info("setCache");
        if (weather == null)
            return;
        if (weather == mCache)
            return;
        mCache = weather;

    }

    private void setRealMsg(Weather weather, SelectedCityEntity cityEntity) {
        // Without minutely data or a city, the message is hidden.
        if (weather == null || weather.getMinutely() == null || cityEntity == null) {
            mTvRealMsg.setVisibility(View.GONE);
            return;
        }

        String description = weather.getMinutely().getDescription();
        // A non-location city, or an empty description, shows a fixed radar prefix plus the city's
        // short address in the default colours.
        if (TextUtils.isEmpty(description) || !cityEntity.getIsLocation()) {
            mTvRealMsg.setTextColor(mDefaultMsgColors);
            mTvRealMsg.setText("雷达降水图-" + cityEntity.getShortAddress());
        } else {
            // A location city with a description shows it in blue when permission is granted;
            // otherwise it shows a red prompt asking for permission.
            if (AppHelper.checkLoctionPermission()) {
                mTvRealMsg.setTextColor(Color.rgb(71, 145, 255));
                mTvRealMsg.setText("" + description);
            } else {
                mTvRealMsg.setText("无法看定位地天气，请授权");
                mTvRealMsg.setTextColor(Color.rgb(199, 84, 80));
            }

        }
        if (mTvRealMsg.getVisibility() != View.VISIBLE)
            mTvRealMsg.setVisibility(View.VISIBLE);
    }

    private void initViews(View itemView) {
        mLogger.info("initViews");
        mTvRealMsg = (MarqueeTextView) itemView.findViewById(R.id.tv_real_msg);
        mDefaultMsgColors = mTvRealMsg.getTextColors();
        mTvRealMsg.requestFocus();

        mListWeaView = (ListWeaView) itemView.findViewById(R.id.lst_wea);
        btnQst = (Button) itemView.findViewById(R.id.btn_qst);
        btnQst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before the event is posted, so it is already stored when
                // subscribers receive DaysTitleEvent.
                SaveData.putBoolean("QU_SHI_SWITCH", true);
                EventBus.getDefault().post(new DaysTitleEvent());
            }
        });

    }

}
