/*
 * Renders the main weather card for one city: realtime temperature and sky, air quality, today's
 * forecast, wind/humidity/UV, two forecast rows for the next days, a typhoon flag, alerts and a
 * speaker button for spoken weather. The constructor looks up views and wires click listeners that
 * post EventBus events carrying either an AQI request or a forecast date. setData always first
 * syncs the speaker animation with WeatherPlayer, then stops on a null or already-rendered Weather
 * before filling each section. setCache fills the same sections except typhoon and alerts from a
 * cached Weather tracked separately. Each section setter catches and logs its own exceptions, so
 * one malformed part does not block the others.
 */
package com.beltero.mainsdk.adapters.weatherholder;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.norbelix.module.tts.WeatherPlayer;
import cn.norbelix.ui.mainsdk.R;

import com.hjq.toast.ToastUtils;
import com.elvedex.caiyundata.responses.weather.AlertBean;
import com.elvedex.caiyundata.responses.weather.DailyBean;
import com.elvedex.caiyundata.responses.weather.RealtimeBean;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.ConvertUtil;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.views.FbMiniGroup;
import com.beltero.mainsdk.activitys.HomeActivity;
import com.beltero.mainsdk.events.AqiDetailEvent;
import com.beltero.mainsdk.events.WeatherDetailEvent;
import com.beltero.mainsdk.utils.IconUtil;
import com.beltero.mainsdk.utils.SpeacherUtil;
import com.beltero.mainsdk.utils.TimeUtil;
import com.beltero.mainsdk.utils.WeatherUtil;
import com.beltero.mainsdk.views.VisibilityImageView;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认信息，展示指定城市的当前信息
 */
public class MainHolder extends BaseWeatherHolder {

    static Logger mLogger = LoggerFactory.getLogger("MainHolder");
    private FrameLayout mBxmAd;
    private View mVLine1;
    private View mVLine2;
    private RelativeLayout mTop;
    private TextView mTvFellTemp;
    private TextView mTvRealTimeWea;
    private TextView mTvSsd;
    private LinearLayout mAqi;
    private ImageView mIvAqiIcon;
    private TextView mTvAqiValue;
    private TextView mTvAqiLevel;
    private ImageView mIvWeaIcon;
    private TextView mTvWea;
    private TextView mTvTemp;
    private View mTyphoonView;
    private LinearLayout mAlert;
    private TextView mTvWind;
    private TextView mTvWet;
    private TextView mTvZwx;
    private RelativeLayout mRlToday;
    private TextView mTvToday;
    private TextView mTvDateToday;
    private TextView mTvTempToday;
    private ImageView mIvImageToday;
    private TextView mTvWeaToday;
    private RelativeLayout mRlTomorrow;
    private TextView mTvTom;
    private TextView mTvDateTom;
    private TextView mTvTempTom;
    private ImageView mIvImageTom;
    private TextView mTvWeaTom;


    /**
     * Reloaded at the end of every accepted setData call, but not from setCache.
     */
    FbMiniGroup mFbMini;
    /**
     * mWeather and mCache are tracked separately, so rendering a cached object never blocks the
     * later setData with fresh data, and speech text is always built from mWeather.
     */
    Weather mWeather;
    Weather mCache;
    VisibilityImageView speacher;
    /**
     * Supplies the Activity for WeatherPlayer, TTS playback and alert views; it must be assigned
     * before initViews runs, which the constructor does.
     */
    Fragment fragment;
    /**
     * Only set when setData accepts a new Weather, so the speaker click does nothing until real
     * data has been bound.
     */
    SelectedCityEntity mCity;

    public MainHolder(View itemView,Fragment fragment) {
        super(itemView);
        this.fragment = fragment;
        initViews(itemView);
    }


    /**
     * 数据设置
     *
     * @param weather
     */
    @Override
    public void setData(BaseWeatherHolder holder, int type, Weather weather, SelectedCityEntity selectedCity) {
        // 当前城市正在播报时保持语音动画，否则停止

        if (selectedCity != null && WeatherPlayer.PLAYING_TAG!=null && WeatherPlayer.PLAYING_TAG.equals(selectedCity.getShortname())){
            // Runs before the null and same-instance checks, so every rebind refreshes the speaker
            // animation even when the weather itself is unchanged. Only playback tagged with this
            // city's short name animates.
            mLogger.info("startAni city:{}",selectedCity.getShortname());
            startPlayerAnim();
        }else{
            stopPlayerAnim();
        }
        if (speacher!=null){
            // Visibility is only re-evaluated while the speaker is hidden; once visible it is not
            // hidden again here.
            if (speacher.getVisibility() != View.VISIBLE) {
                speacher.setVisibility(WeatherPlayer.get(fragment.getActivity()).isSupport()?View.VISIBLE:View.GONE);
            }
        }
        if (weather == null) {
            return;
        }
        if (weather == mWeather) {
            return;
        }
        mWeather = weather;
        // The city is recorded only together with a new Weather; a different city passed with the
        // same Weather instance is ignored by the early return above.
        mCity = selectedCity;

        if (WeatherUtil.hasTyphoon(weather)) {
            mTyphoonView.setVisibility(View.VISIBLE);
        } else {
            mTyphoonView.setVisibility(View.GONE);
        }
        // Each setter below has its own try/catch, so their order matters only for what is visible
        // if the app stops midway, not for correctness.
        RealtimeBean realtime = weather.getRealtime();
        setRealTempWea(realtime);
        setAqi(realtime);
        setDayWea(weather);
        setWindWetZwx(weather);
        setTomorrow(weather);
        setAfterTomorrow(weather);
        setAlert(weather);
        mFbMini.load();

    }

    @Override
    public void setCache(Weather weather) {
        // Unlike setData this skips the typhoon flag, alerts, ad loading and speaker state, and
        // does not touch mWeather or mCity.
        if (weather != null) {
            if (weather == mCache) {
                return;
            }
            mCache = weather;
            RealtimeBean realtime = weather.getRealtime();
            setRealTempWea(realtime);
            setAqi(realtime);
            setDayWea(mCache);
            setWindWetZwx(mCache);
            setTomorrow(mCache);
            setAfterTomorrow(mCache);
        }
    }


    private void setAlert(Weather weather) {
        try {
            // Cleared first so each rebind replaces, rather than appends to, the previous alerts.
            // If one alert view fails, views added before it stay.
            mAlert.removeAllViews();
            if (weather.hasAlert()) {
                for (AlertBean.ContentBean content : weather.getAlert().getContent()) {
                    View itemView = WeatherUtil.create().getAlertView(fragment, content, LayoutInflater.from(mAlert.getContext()));
                    mAlert.addView(itemView);
                }
            }
        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }

    }

    /**
     * Fills the second forecast row (mRlTomorrow) with day +2 from the daily block. The shown date
     * uses getMMddToday, while the click event carries the getTodayAddDayDate value.
     */
    private void setAfterTomorrow(Weather weather) {
        try {
            mTvTom.setText("后天");
            mTvDateTom.setText(TimeUtil.getMMddToday(2));
            mRlTomorrow.setOnClickListener(new WeatherDetailClick(TimeUtil.getTodayAddDayDate(2)));
            mTvWeaTom.setText(WeatherUtil.create().getHoleDayWeather(weather.getDaily(), 2));
            mTvTempTom.setText(WeatherUtil.create().getDayTemp(weather.getDaily(), 2));
            String tomIcon = weather.getDaily().getTodaySkycon(2).getValue();
            mIvImageTom.setImageResource(IconUtil.create().getDrawableId(tomIcon));

        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }

    }

    /**
     * Fills the first forecast row (mRlToday) with day +1. The fields named "today" hold
     * tomorrow's data here, matching the "明天" label.
     */
    private void setTomorrow(Weather weather) {
        try {
            mTvToday.setText("明天");
            mTvDateToday.setText(TimeUtil.getMMddToday(1));
            mRlToday.setOnClickListener(new WeatherDetailClick(TimeUtil.getTodayAddDayDate(1)));
            mTvWeaToday.setText(WeatherUtil.create().getHoleDayWeather(weather.getDaily(), 1));
            mTvTempToday.setText(WeatherUtil.create().getDayTemp(weather.getDaily(), 1));
            String todayIcon = weather.getDaily().getTodaySkycon(1).getValue();
            mIvImageToday.setImageResource(IconUtil.create().getDrawableId(todayIcon));

        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }

    }

    /**
     * Wind text is direction + "风" + level, both converted by WeatherUtil from the daily average.
     * Humidity is "湿度" plus the converted average.
     */
    private void setWindWetZwx(Weather weather) {

        try {
            DailyBean daily = weather.getDaily();
            DailyBean.WindBean windBean = daily.getTodayWind();

            String windDirection= windBean.getAvg().getDirection();
            String windSpeed= windBean.getAvg().getSpeed();
            windDirection = WeatherUtil.create().getWindDirection(windDirection);
            windSpeed = WeatherUtil.create().getWindLevel(windSpeed);
            String wet = daily.getTodayHumidity().getAvg();
            wet = WeatherUtil.create().getHumidity(wet);


            mTvWind.setText(windDirection+"风"+windSpeed);
            mTvWet.setText("湿度"+wet);
            // Reached only if the wind and humidity lookups above did not throw, so the first
            // divider appears only when those texts were written.
            mVLine1.setVisibility(View.VISIBLE);
            if (daily != null) {
                if (daily.getLifeIndex() != null) {
                    DailyBean.LifeIndexBean.UltravioletBean realtime = daily.getLifeIndex().getTodayUltraviolet();
                    // The inner try keeps a UV failure from discarding the wind and humidity text
                    // already set. The second divider is shown only when the UV text succeeds.
                    try {
                        String zwx= realtime.getDesc();
                        // The provider's "无" is displayed as "极弱", giving "紫外线极弱".
                        if ("无".equals(zwx)){
                            zwx = "极弱";
                        }
                        mTvZwx.setText("紫外线"+zwx);
                        mVLine2.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        mLogger.error("catch:" + e);
                    }
                }
            }
        } catch (Exception e) {
            mLogger.error("catch:" + e);

        }

    }


    private void setDayWea(Weather weather) {
        // 日天气
        try {
            weather.getDaily();
            // Listeners are rebuilt with day 0 on every bind, so the main block always opens the
            // current day's detail as of the last render.
            WeatherDetailClick dayClick = new WeatherDetailClick(TimeUtil.getTodayAddDayDate(0));
            mIvWeaIcon.setOnClickListener(dayClick);
            mTvWea.setOnClickListener(dayClick);
            mTvTemp.setOnClickListener(dayClick);
            String skycon = WeatherUtil.create().getDayWeatherIcon(weather.getDaily(),0);
            mIvWeaIcon.setImageResource(IconUtil.create().getDrawableId(skycon));
            mTvWea.setText(WeatherUtil.create().getDayWeather(weather.getDaily(),0));
            mTvTemp.setText(WeatherUtil.create().getDayTemp(weather.getDaily(),0));

        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }


    }

    private void setAqi(RealtimeBean aqi) {
        try {
            // A missing or non-numeric AQI string falls back to 0 via String2Int, so the value
            // shows "0" rather than failing.
            String aqiStr = "" + ConvertUtil.String2Int(aqi.getAirQuality().getAqi().getChn(), 0);
            String level = aqi.getAirQuality().getDescription().getChn();
            // Single-character grades get a prefix, e.g. "优" becomes "空气优"; longer descriptions
            // are shown as is.
            if (level.length()==1){
                level = "空气"+level;
            }
            mTvAqiValue.setText(aqiStr);
            mTvAqiLevel.setText(level);

            // The same integer drives the icon drawable's level, letting the icon change with the
            // AQI value, and the icon only becomes visible once parsing succeeded.
            mIvAqiIcon.setImageLevel(ConvertUtil.String2Int(aqiStr, 0));
            mIvAqiIcon.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            mLogger.info("" + e);
        }
    }

    private void setRealTempWea(RealtimeBean realtimeBean) {

        try {
            // Temperature is shown as the integer String2Int produces, defaulting to 0.
            mTvFellTemp.setText(ConvertUtil.String2Int(realtimeBean.getTemperature(),0)+"");
            mTvSsd.setVisibility(View.VISIBLE);
            mTvRealTimeWea.setText(WeatherUtil.create().getRealTimeWeather(realtimeBean.getSkycon()));

        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }
    }

    private void initViews(View view) {
        mFbMini = view.findViewById(R.id.fb_ad);
        mTyphoonView = view.findViewById(R.id.typhoon_group);
        // The typhoon group gets a listener with an empty body.
        mTyphoonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mBxmAd = (FrameLayout) view.findViewById(R.id.bxm_ad);
        mVLine1 = (View) view.findViewById(R.id.v_line1);
        mVLine2 = (View) view.findViewById(R.id.v_line2);
        mTop = (RelativeLayout) view.findViewById(R.id.top);
        mTvFellTemp = (TextView) view.findViewById(R.id.tv_fell_temp);
        mTvRealTimeWea = (TextView) view.findViewById(R.id.tv_real_time_wea);
        mTvSsd = (TextView) view.findViewById(R.id.tv_ssd);
        mAqi = (LinearLayout) view.findViewById(R.id.aqi);
        // Tapping the AQI block posts an AqiDetailEvent with argument 0 for another component to
        // handle.
        mAqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AqiDetailEvent(0));
            }
        });
        mIvAqiIcon = (ImageView) view.findViewById(R.id.iv_aqi_icon);
        mTvAqiValue = (TextView) view.findViewById(R.id.tv_aqi_value);
        mTvAqiLevel = (TextView) view.findViewById(R.id.tv_aqi_level);
        mIvWeaIcon = (ImageView) view.findViewById(R.id.iv_wea_icon);
        mTvWea = (TextView) view.findViewById(R.id.tv_wea);
        mTvTemp = (TextView) view.findViewById(R.id.tv_temp);
        mAlert = (LinearLayout) view.findViewById(R.id.alert);
        mTvWind = (TextView) view.findViewById(R.id.tv_wind);
        mTvWet = (TextView) view.findViewById(R.id.tv_wet);
        mTvZwx = (TextView) view.findViewById(R.id.tv_zwx);
        mRlToday = (RelativeLayout) view.findViewById(R.id.rl_today);
        mTvToday = (TextView) view.findViewById(R.id.tv_today);
        mTvDateToday = (TextView) view.findViewById(R.id.tv_date_today);
        mTvTempToday = (TextView) view.findViewById(R.id.tv_temp_today);
        mIvImageToday = (ImageView) view.findViewById(R.id.iv_image_today);
        mTvWeaToday = (TextView) view.findViewById(R.id.tv_wea_today);
        mRlTomorrow = (RelativeLayout) view.findViewById(R.id.rl_tomorrow);
        mTvTom = (TextView) view.findViewById(R.id.tv_tom);
        mTvDateTom = (TextView) view.findViewById(R.id.tv_date_tom);
        mTvTempTom = (TextView) view.findViewById(R.id.tv_temp_tom);
        mIvImageTom = (ImageView) view.findViewById(R.id.iv_image_tom);
        mTvWeaTom = (TextView) view.findViewById(R.id.tv_wea_tom);

        speacher = (VisibilityImageView) view.findViewById(R.id.speacher);
        // When the speaker becomes visible, its animation follows WeatherPlayer.isPlaying() for
        // any playback. This differs from setData, which checks whether the playing tag matches
        // this city.
        speacher.setVisibilityNotifier(new VisibilityImageView.VisibilityNotifier() {
            @Override
            public void onVisibility() {

                WeatherPlayer weatherPlayer =  WeatherPlayer.get(fragment.getActivity());

                mLogger.info("onVisibility is called ,player.isPlaying()={}",weatherPlayer.isPlaying());

                if (weatherPlayer.isPlaying()) {
                    startPlayerAnim();
                } else {
                    stopPlayerAnim();
                }
            }

            @Override
            public void onInVisibility() {

            }
        });

        // Initial speaker visibility depends on whether WeatherPlayer reports support on this
        // Activity.
        speacher.setVisibility(WeatherPlayer.get(fragment.getActivity()).isSupport()?View.VISIBLE:View.GONE);

        // Dates are computed when the holder is built and again whenever the rows are drawn. The rl_today row opens day +1,
        // rl_tomorrow opens day +2, and the main block opens day 0, matching the labels set in
        // setTomorrow and setAfterTomorrow.
        mRlToday.setOnClickListener(new WeatherDetailClick(TimeUtil.getTodayAddDayDate(1)));
        mRlTomorrow.setOnClickListener(new WeatherDetailClick(TimeUtil.getTodayAddDayDate(2)));
        WeatherDetailClick dayWeatherClick = new WeatherDetailClick(TimeUtil.getTodayAddDayDate(0));
        mIvWeaIcon.setOnClickListener(dayWeatherClick);
        mTvWea.setOnClickListener(dayWeatherClick);
        mTvTemp.setOnClickListener(dayWeatherClick);


        // The click needs mCity, so it has no effect before the first accepted setData. The speech
        // text combines the city short name with mWeather.
        speacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCity != null) {
                    String ttText = SpeacherUtil.getSpeachText(mCity.getShortname(), mWeather);
                    HomeActivity.startPlayerTTS(fragment.getActivity(), ttText, mCity != null ? mCity.getShortname() : "", new HomeActivity.playerTTsCallback() {
                        @Override
                        public void onResult(boolean result) {
                            // The network toast appears only when playback reported success while
                            // no network is available. The animation starts in every callback,
                            // whatever the result.
                            if (result && !AppHelper.isNetWorkAvailable(fragment.getActivity())) {
                                ToastUtils.show("请检查网络连接");
                            }
                            startPlayerAnim();
                        }
                    });
                }
            }
        });

    }



    /**
     * 设置声音动画效果
     */
    private void startPlayerAnim() {
        // The animation resource is reloaded on each start, and the cast requires voice_anim to
        // inflate as an AnimationDrawable.
        speacher.setImageResource(R.drawable.voice_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) speacher.getDrawable();
        animationDrawable.start();
    }

    /**
     * The animation is stopped and then swapped for the static voice_img_2 image, so the idle
     * speaker shows a fixed icon rather than a paused frame.
     */
    private void stopPlayerAnim() {
        speacher.setImageResource(R.drawable.voice_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) speacher.getDrawable();
        animationDrawable.stop();
        speacher.setImageResource(R.drawable.voice_img_2);
    }


    /**
     * Being a static nested class, it keeps no reference to the holder. It captures one date
     * string at creation and posts it in a WeatherDetailEvent on each click.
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
