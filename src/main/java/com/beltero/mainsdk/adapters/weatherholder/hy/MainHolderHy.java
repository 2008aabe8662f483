/*
 * Binds one city's Weather onto a full weather card. The card shows the current temperature drawn
 * as digit images, air quality, today's summary, wind and humidity, two forecast days, alert views
 * and a short real-time message. The constructor looks up every view once and wires clicks that
 * post EventBus events or start text-to-speech playback. setData and setCache feed the same chain
 * of setters, each wrapped in its own try/catch, so a missing field leaves only its own section
 * unchanged. setData also stores mWeather and mCity, which the speaker and message click handlers
 * read later.
 */
package com.beltero.mainsdk.adapters.weatherholder.hy;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.norbelix.module.tts.WeatherPlayer;
import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.AlertBean;
import com.elvedex.caiyundata.responses.weather.DailyBean;
import com.elvedex.caiyundata.responses.weather.RealtimeBean;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.ConvertUtil;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.views.FbMiniGroup;
import com.elvedex.views.MarqueeTextView;
import com.elvedex.views.constant.WeatherIcons;
import com.beltero.mainsdk.activitys.HomeActivity;
import com.beltero.mainsdk.adapters.weatherholder.utils.QtUtil;
import com.beltero.mainsdk.events.AqiDetailEvent;
import com.beltero.mainsdk.events.RealTimeWeatherEvent;
import com.beltero.mainsdk.events.RequestLocationPermissionEvent;
import com.beltero.mainsdk.events.WeatherDetailEvent;
import com.beltero.mainsdk.utils.SpeacherUtil;
import com.beltero.mainsdk.utils.TimeUtil;
import com.beltero.mainsdk.utils.WeatherUtil;
import com.beltero.mainsdk.views.VisibilityImageView;
import com.qt.common.resource.ResourceManager;
import com.qt.common.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;

public class MainHolderHy extends HyBaseWeatherHolder {
    /**
     * Static, so one logger serves every instance; each setter logs its caught exception here
     * instead of rethrowing it.
     */
    static Logger mLogger = LoggerFactory.getLogger("MainHolderHy");
    FbMiniGroup mFbMini;
    // 台风图标
    private View mTyphoonView;

    private RelativeLayout real_time;
    private TextView mTvRealTimeWea;
    private ImageView mIvNum1;
    private ImageView mIvNum2;
    private ImageView mIvNegative;
    private ImageView mTvSsd;
    private RelativeLayout mTop;
    private ImageView mIvAqiIcon;
    private TextView mTvAqiValue;
    private TextView mTvAqiLevel;
    private TextView mTvWea;
    private TextView mTvTemp;
    private LinearLayout mAlert;
    private TextView mTvWind;
    private TextView mTvWet;
    private TextView mTvTg;
    private View mVLine1;
    private View mVLine2;
    /**
     * Last objects passed to setCache and setData, compared by reference so that rebinding the
     * same object is skipped.
     */
    Weather mCache;
    Weather mWeather;
    private RelativeLayout mRlToday;
    private RelativeLayout mRlTomorrow;
    VisibilityImageView speacher;
    SelectedCityEntity mCity;
    private TextView mTvToday;
    private TextView mTvTom;
    private TextView mTvDateToday;
    private TextView mTvTempToday;
    private ImageView mIvImageToday;
    private TextView mTvWeaToday;
    private TextView mTvToday1;
    private TextView mTvDateTom;
    private TextView mTvTempTom;
    private ImageView mIvImageTom;
    private TextView mTvWeaTom;
    MarqueeTextView mTvRealMsg;
    private FrameLayout mBxmAd;
    private LinearLayout mAqi;

    /**
     * Supplies the Activity for the player support check, the TTS call and the screen-height
     * sizing in initViews.
     */
    Fragment fragment;

    public MainHolderHy(View itemView, Fragment fragment) {
        super(itemView);
        // Must be assigned before initViews, which calls fragment.getActivity() to size the item
        // view.
        this.fragment = fragment;
        initViews(itemView);
    }

    @Override
    public void setData(HyBaseWeatherHolder holder, int position, Weather weather, SelectedCityEntity city) {

        // Runs before the null and same-object checks, so the speaker animation follows
        // WeatherPlayer.PLAYING_TAG on every bind and animates only when the tag equals this
        // city's short name.
        if (city != null && WeatherPlayer.PLAYING_TAG != null && WeatherPlayer.PLAYING_TAG.equals(city.getShortname())) {
            mLogger.info("startAni city:{}", city.getShortname());
            startPlayerAnim();
        } else {
            stopPlayerAnim();
        }
        // The speaker button stays visible only when the player reports support for the hosting
        // Activity.
        speacher.setVisibility(WeatherPlayer.get(fragment.getActivity()).isSupport() ? View.VISIBLE : View.GONE);

        if (weather == null) return;
        // Reference comparison: passing the same Weather object again returns here, leaving mCity
        // and all views as they were even if a different city is passed.
        if (weather == this.mWeather) {
            return;
        }
        mWeather = weather;
        mCity = city;
        if (WeatherUtil.hasTyphoon(weather)) {
            mTyphoonView.setVisibility(View.VISIBLE);
         } else {
            mTyphoonView.setVisibility(View.GONE);
        }

        // Each setter reads only the given data and writes its own views, so a failure in one does
        // not stop the ones after it.
        RealtimeBean realtimeBean = weather.getRealtime();
        setRealTempWea(realtimeBean);
        setAqi(realtimeBean);
        setDayWea(weather);
        setWindWetZwx(weather);
        setTomorrow(weather);
        setAfterTomorrow(weather);
        setAlert(weather);
        setRealMsg(weather, city);
    }

    @Override
    public void setCache(Weather cache) {
        // Skips null and the cache already bound. It leaves mWeather, mCity, the typhoon icon,
        // alerts and the real-time message alone. It writes the same views setData fills, so
        // whichever of the two runs last decides what is shown.
        if(cache == null || cache == this.mCache) return;
        this.mCache = cache;
        RealtimeBean realtimeBean = mCache.getRealtime();
        setRealTempWea(realtimeBean);
        setAqi(realtimeBean);
        setDayWea(mCache);
        setWindWetZwx(mCache);
        setTomorrow(mCache);
        setAfterTomorrow(mCache);
    }

    private void setAlert(Weather weather) {
        try {
            // Cleared first so that repeated binds do not stack alert views; if creating one view
            // throws, the views already added in this pass stay.
            mAlert.removeAllViews();
            if (weather.hasAlert()) {
                List<AlertBean.ContentBean> content = weather.getAlert().getContent();
                for (AlertBean.ContentBean contentBean : content) {
                    View view = WeatherUtil.create().getAlertView(fragment,contentBean,LayoutInflater.from(mAlert.getContext()));
                    mAlert.addView(view);
                }
            }
        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }

    }

    private void setAfterTomorrow(Weather weather) {
        try {
            // The views named Tom show day index 2, the day after tomorrow, which matches the +2
            // date posted when mRlTomorrow is clicked.
            mTvTom.setText("后天");
            mTvDateTom.setText(TimeUtil.getMMddToday(2));
            mTvWeaTom.setText(WeatherUtil.create().getShortDayWeather(weather.getDaily(), 2));
            mTvTempTom.setText(WeatherUtil.create().getDayTemp(weather.getDaily(), 2));
            // The daily skycon for index 2 is mapped to a condition id, then to a drawable
            // resource id for the icon.
            int weaCode = QtUtil.skyCon2ConditionID(weather.getDaily().getTodaySkyconDay(2).getValue());
            int id = WeatherIcons.getIconResId(weaCode, false, true, true);
            mIvImageTom.setImageResource(id);
        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }
    }

    private void setTomorrow(Weather weather) {

        try {
            // The views named Today hold day index 1, tomorrow; mRlToday's click posts the +1 date
            // to match.
            mTvToday.setText("明天");
            mTvDateToday.setText(TimeUtil.getMMddToday(1));
            mTvTempToday.setText(WeatherUtil.create().getDayTemp(weather.getDaily(), 1));
            String text = WeatherUtil.create().getShortDayWeather(weather.getDaily(), 1);
            mTvWeaToday.setText(text);
            int weaCode = QtUtil.skyCon2ConditionID(weather.getDaily().getTodaySkyconDay(1).getValue());
            int id = WeatherIcons.getIconResId(weaCode, false, true, true);
            mIvImageToday.setImageResource(id);
        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }

    }

    private void setWindWetZwx(Weather weather) {
        try {
            DailyBean dailyBean = weather.getDaily();
            DailyBean.WindBean windBean = dailyBean.getTodayWind();
            String windAgv = windBean.getAvg().getDirection();
            String windDesc = windBean.getAvg().getSpeed();
            String wind = WeatherUtil.create().getWindDirection(windAgv);
            String windLevel = WeatherUtil.create().getWindLevel(windDesc);
            String humidity = dailyBean.getTodayHumidity().getAvg();
            String hum = WeatherUtil.create().getHumidity(humidity);
            // Direction and level are joined around "风", and humidity gets the "湿度" prefix.
            mTvWind.setText(wind + "风" + windLevel);
            mTvWet.setText( "湿度"+hum);
            // Reached only if every lookup above succeeded, so the separator appears only together
            // with wind and humidity text.
            mVLine1.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }
    }

    private void setDayWea(Weather weather) {

        try {
            weather.getDaily();
            WeatherUtil.create().getDayWeatherIcon(weather.getDaily(),0);
            // Index 0 is today; mTvToday1 becomes visible only after both texts were set without
            // an exception.
            mTvWea.setText(WeatherUtil.create().getDayWeather(weather.getDaily(),0));
            mTvTemp.setText(WeatherUtil.create().getDayTemp(weather.getDaily(),0));
            mTvToday1.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }
    }

    private void setAqi(RealtimeBean realtimeBean) {
        try {
            // Parsing to int and back normalises the value, so a missing or non-numeric AQI shows
            // as "0".
            String aqi = "" + ConvertUtil.String2Int(realtimeBean.getAirQuality().getAqi().getChn(), 0);
            String tv = realtimeBean.getAirQuality().getDescription().getChn();
            // A one-character description X is shown as "空气X"; longer descriptions are shown
            // unchanged.
            if (tv.length() == 1) {
                tv = "空气" + tv;
            }
            mTvAqiValue.setText(aqi);
            mTvAqiLevel.setText(tv);
            // The image level is the AQI number itself, so 85 gives level 85 and the drawable
            // picks its state from that value.
            mIvAqiIcon.setImageLevel(ConvertUtil.String2Int(aqi, 0));
            mIvAqiIcon.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Unlike the other setters, this failure is logged at info level.
            mLogger.info("" + e);
        }
    }

    private void setRealTempWea(RealtimeBean realtimeBean) {

        try {
            // A missing or non-numeric temperature falls back to 0.
            int temp0 = ConvertUtil.String2Int(realtimeBean.getTemperature(), 0);
            mIvNegative.setVisibility(temp0 < 0 ? View.VISIBLE : View.GONE);
            // The sign is carried by mIvNegative and the magnitude is split into digits. For
            // example, "-12" makes the minus visible, with bit1 = 2 and bit2 = 1, drawn as
            // weather_condition_temp_1 followed by weather_condition_temp_2.
            temp0 = temp0 < 0 ? 0 - temp0 : temp0;
            int bit1 = temp0 % 10;
            int bit2 = temp0 % 100 / 10;
            String tempJ = "weather_condition_temp_" + bit1;

            mIvNum2.setImageResource(ResourceManager.getIdentifyDrawableId(tempJ));
            // A tens digit of 0 hides mIvNum1, so 7 shows one image; only the ones and tens digits
            // are ever drawn.
            if (bit2 > 0) {
                tempJ = "weather_condition_temp_" + bit2;
                mIvNum1.setImageResource(ResourceManager.getIdentifyDrawableId(tempJ));
                mIvNum1.setVisibility(View.VISIBLE);
            } else {
                mIvNum1.setVisibility(View.GONE);
            }
            mTvSsd.setVisibility(View.VISIBLE);
            String weaStr = WeatherUtil.create().getRealTimeWeather(realtimeBean.getSkycon());

            mTvRealTimeWea.setText(weaStr);

            // The feels-like value is parsed to an integer with default 0 and shown as "体感N℃"; its
            // separator line is hidden when the value is empty.
            if(!TextUtils.isEmpty(realtimeBean.getApparentTemperature())){
                mVLine2.setVisibility(View.VISIBLE);
                mTvTg.setText("体感" + ConvertUtil.String2Int(realtimeBean.getApparentTemperature(), 0) + "℃");
            }else{
                mVLine2.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }

    }

    private void initViews(View itemView) {

        mFbMini = itemView.findViewById(R.id.fb_ad);
        mTyphoonView = itemView.findViewById(R.id.typhoon_group);
        mTyphoonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        real_time = itemView.findViewById(R.id.real_time);
        // Each card is as tall as the screen minus 162 dp, converted to pixels for the current
        // display.
        int height = UIUtils.getScreenHeight() - ConvertUtil.dip2px(fragment.getActivity(),162f);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
        mBxmAd = itemView.findViewById(R.id.bxm_ad);
        mVLine1 = itemView.findViewById(R.id.v_line1);
        mVLine2 = itemView.findViewById(R.id.v_line2);
        mTop = itemView.findViewById(R.id.top);
        mIvNum1 = itemView.findViewById(R.id.temp_1);
        mIvNum2 = itemView.findViewById(R.id.temp_2);
        mIvNegative = itemView.findViewById(R.id.temp_negative);
        mTvRealTimeWea = itemView.findViewById(R.id.tv_real_time_wea);
        mTvSsd = itemView.findViewById(R.id.tv_ssd);
        mAqi = itemView.findViewById(R.id.aqi);
        // Tapping the AQI area posts AqiDetailEvent(0).
        mAqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AqiDetailEvent(0));
            }
        });

        mIvAqiIcon = itemView.findViewById(R.id.iv_aqi_icon);
        mTvAqiValue = itemView.findViewById(R.id.tv_aqi_value);
        mTvAqiLevel = itemView.findViewById(R.id.tv_aqi_level);
        mTvWea = itemView.findViewById(R.id.tv_wea);
        mTvTemp = itemView.findViewById(R.id.tv_temp);
        mTvToday1 = itemView.findViewById(R.id.tv_today1);
        mAlert = itemView.findViewById(R.id.alert);
        mTvWind = itemView.findViewById(R.id.tv_wind);
        mTvWet = itemView.findViewById(R.id.tv_wet);
        mTvTg = itemView.findViewById(R.id.tv_tg);
        mRlToday = itemView.findViewById(R.id.rl_today);
        mTvToday = itemView.findViewById(R.id.tv_today);
        mTvDateToday = itemView.findViewById(R.id.tv_date_today);
        mTvTempToday = itemView.findViewById(R.id.tv_temp_today);
        mIvImageToday = itemView.findViewById(R.id.iv_image_today);
        mTvWeaToday = itemView.findViewById(R.id.tv_wea_today);
        mRlTomorrow = itemView.findViewById(R.id.rl_tomorrow);
        mTvTom = itemView.findViewById(R.id.tv_tom);
        mTvDateTom = itemView.findViewById(R.id.tv_date_tom);
        mTvTempTom = itemView.findViewById(R.id.tv_temp_tom);
        mIvImageTom = itemView.findViewById(R.id.iv_image_tom);
        mTvWeaTom = itemView.findViewById(R.id.tv_wea_tom);
        speacher = itemView.findViewById(R.id.speacher);
        speacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until setData has bound a city. The speech text is built from the
                // city short name and the last bound mWeather, and the completion callback starts
                // the speaker animation.
                if (mCity != null) {
                    HomeActivity.startPlayerTTS(fragment.getActivity(), SpeacherUtil.getSpeachText(mCity.getShortname(), mWeather), mCity.getShortname(), result -> startPlayerAnim());
                }
            }
        });


        // Dates are computed at click time as today plus 1 or plus 2 days, matching the forecast
        // index shown in each block.
        mRlToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new WeatherDetailEvent(TimeUtil.getTodayAddDayDate(1)));
            }
        });
        mRlTomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new WeatherDetailEvent(TimeUtil.getTodayAddDayDate(2)));
            }
        });
        // These views compute their date at click time, like the two forecast blocks above.
        View.OnClickListener clickToday = v -> EventBus.getDefault().post(new WeatherDetailEvent(TimeUtil.getTodayAddDayDate(0)));
        // All of these open today's detail, at offset 0.
        mTvWea.setOnClickListener(clickToday);
        real_time.setOnClickListener(clickToday);
        itemView.findViewById(R.id.wind_wet_zwx).setOnClickListener(clickToday);
        mTvToday1.setOnClickListener(clickToday);
        mTvTemp.setOnClickListener(clickToday);

        mTvRealMsg = itemView.findViewById(R.id.tv_real_msg);
        mTvRealMsg.requestFocus();
        mTvRealMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the message text with the city when location permission is granted or the
                // city is not a located one; otherwise it asks for permission first.
                if(AppHelper.checkLoctionPermission() || !mCity.getIsLocation()){
                    EventBus.getDefault().post(new RealTimeWeatherEvent(mTvRealMsg.getText().toString(),mCity));
                }else{
                    EventBus.getDefault().post(new RequestLocationPermissionEvent());
                }
            }
        });
    }

    /**
     * The cast needs voice_anim to resolve to an AnimationDrawable; the drawable is set again
     * before it starts.
     */
    private void startPlayerAnim() {
        speacher.setImageResource(R.drawable.voice_anim);
        AnimationDrawable drawable = (AnimationDrawable) speacher.getDrawable();
        drawable.start();
    }

    /**
     * The animated drawable is set and stopped before switching to the static voice_img_2, so the
     * speaker always rests on the static image.
     */
    private void stopPlayerAnim() {
        speacher.setImageResource(R.drawable.voice_anim);
        AnimationDrawable drawable = (AnimationDrawable) speacher.getDrawable();
        drawable.stop();
        speacher.setImageResource(R.drawable.voice_img_2);
    }




    private void setRealMsg(Weather mData, SelectedCityEntity city) {
        // With no minutely data the message is hidden, while a null city further down returns
        // without touching visibility.
        if (mData == null || mData.getMinutely() == null) {
            mTvRealMsg.setVisibility(View.GONE);
            return;
        } else {
            /**
             * 0 显示实时天气预报：{api_minutely.desc}
             * 1 显示实时天气预报，但是无定位权限时，显示：{无法看定位地天气，请授权}
             * 2 显示雷达降水图，当前城市：{city:province:shortname} 切不支持实时天气
             */
            if (city == null) return;

            String desc = mData.getMinutely().getDescription();
            // Cities that are not located, or have an empty description, show the radar text with
            // the short address in white.
            if (TextUtils.isEmpty(desc) || !city.getIsLocation()) {
                mTvRealMsg.setTextColor(Color.rgb(255, 255, 255));
                mTvRealMsg.setText("雷达降水图"+"-"+city.getShortAddress());
            } else {
                // For a located city, the description shows only when permission is granted;
                // without it, a red prompt asks the user to grant it.
                if (AppHelper.checkLoctionPermission()) {
                    // The colour is set on every branch because the permission branch switches it
                    // to red.
                    mTvRealMsg.setTextColor(Color.rgb(255, 255, 255));
                    mTvRealMsg.setText("" + desc);
                } else {
                    mTvRealMsg.setText("无法看定位地天气，请授权");
                    mTvRealMsg.setTextColor(Color.rgb(199, 84, 80));//#C75450

                }
            }
            // Every path that reaches here has set text, so the view is made visible.
            if (mTvRealMsg.getVisibility() != View.VISIBLE) {
                mTvRealMsg.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Posts a WeatherDetailEvent for the date fixed at construction, unlike the lambdas above,
     * which compute the date at click time.
     */
    private static class WeatherDetailClick implements View.OnClickListener {
        String mDate;

        public WeatherDetailClick(String date) {
            mDate = date;
        }

        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new WeatherDetailEvent(mDate));
        }
    }
}
