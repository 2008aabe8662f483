/*
 * Renders one city's weather into a large card: the current temperature drawn from digit images,
 * air quality, today's summary, wind and humidity, the next two days, alerts, and a scrolling
 * real-time message. The constructor sizes the card and wires click listeners that post EventBus
 * events for detail screens. setData fills every panel from a fresh Weather bean, and setCache
 * fills the same panels except alerts, typhoon, message and ad from a cached bean. Each of the two
 * keeps its own last bean (mWeather, mCache) and skips a bean that is the same reference. A
 * speaker icon starts text-to-speech through HomeActivity and switches between an animated and a
 * still image.
 */
package com.beltero.mainsdk.adapters.weatherholder.ssyb;

import android.annotation.SuppressLint;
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

import com.hjq.toast.ToastUtils;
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

public class MainHolderSsyb extends SsybBaseWeatherHolder {
    static Logger mLogger = LoggerFactory.getLogger("MainHolderSsyb");
    private RelativeLayout mTop;
    private TextView mTvTemp;
    private TextView mTvToday1;
    private TextView mTvWea;
    private TextView mTvWet;
    private TextView mTvWind;
    private FrameLayout mBxmAd;
    private ImageView mIvAqiIcon;
    private TextView mTvAqiValue;
    private TextView mTvAqiLevel;
    private TextView mTvToday;
    private TextView mTvDateToday;
    private TextView mTvTempToday;
    private TextView mTvWeaToday;
    private ImageView mIvImageToday;
    private TextView mTvTom;
    private TextView mTvDateTom;
    private TextView mTvTempTom;
    private TextView mTvWeaTom;
    private ImageView mIvImageTom;

    Fragment fragment;
    private ImageView mIvNum1;
    private ImageView mTvSsd;
    private ImageView mIvNum2;
    private ImageView mIvNegative;
    private TextView mTvRealTimeWea;
    private TextView mTvTg;
    private View mVLine1;
    private View mVLine2;

    private RelativeLayout real_time;
    private LinearLayout mAqi;
    private LinearLayout mAlert;
    VisibilityImageView speacher;
    private RelativeLayout mRlToday;
    private RelativeLayout mRlTomorrow;

    private View mTyphoonView;

    /**
     * Last bean applied by setCache; it is compared by reference only, so a new object with equal
     * contents is rendered again.
     */
    Weather mCache;
    /**
     * Last bean applied by setData; the speaker click also reads it to build the spoken text.
     */
    Weather mWeather;
    /**
     * Stays null until setData first gets a new, non-null bean, so the speaker click does nothing
     * before that.
     */
    SelectedCityEntity mCity;

    FbMiniGroup mFbMini;

    public MainHolderSsyb(View view, Fragment fragment) {
        super(view);
        // Must be assigned before initViews, which calls fragment.getActivity() for sizing and for
        // the player lookup.
        this.fragment = fragment;

        initViews(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setData(SsybBaseWeatherHolder holder, int position, Weather bean, SelectedCityEntity city) {

        // Runs before the bean checks so a rebound holder updates its speaker icon even when the
        // data is unchanged: it animates only when the player's PLAYING_TAG equals this city's
        // short name, and otherwise shows the still image.
        if (city!=null && WeatherPlayer.PLAYING_TAG!=null && WeatherPlayer.PLAYING_TAG.equals(city.getShortname())) {
            mLogger.info("startAni city:{}", city.getShortname());
            startPlayerAnim();
        } else {
            stopPlayerAnim();
        }


        // Support is checked again only while the icon is hidden; once visible, it is not hidden
        // again here.
        if (speacher!=null && speacher.getVisibility()!=View.VISIBLE) {
            speacher.setVisibility(WeatherPlayer.get(fragment.getActivity()).isSupport()?View.VISIBLE:View.GONE);
        }

        if (bean == null) {
            return;
        }
        // Reference check: binding the same object twice does no work, but any other object is
        // rendered in full.
        if (bean == mWeather) {
            return;
        }

        mWeather = bean;
        mCity = city;
        if (WeatherUtil.hasTyphoon(bean)) {
            mTyphoonView.setVisibility(View.VISIBLE);
        } else {
            mTyphoonView.setVisibility(View.GONE);
        }

        // Each setter below catches its own exceptions, so a missing section in the bean leaves
        // the other panels filled.
        RealtimeBean realtime = bean.getRealtime();
        setRealTempWea(realtime);
        setAqi(realtime);
        setDayWea(bean);
        setWindWetZwx(bean);

        setTomorrow(bean);
        setAfterTomorrow(bean);
        setAlert(bean);

        setRealMsg(bean, city);

        // The ad group loads only after a new bean has been bound, never on the early returns
        // above.
        mFbMini.load();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setCache(Weather cache) {
        if (cache == null) {
            return;
        }
        // Tracked apart from mWeather, so a cache render does not stop a later setData from
        // rendering.
        if (cache == mCache) {
            return;
        }
        mCache = cache;
        RealtimeBean realtime = cache.getRealtime();
        setRealTempWea(realtime);
        setAqi(realtime);
        setDayWea(mCache);
        setWindWetZwx(mCache);
        setTomorrow(mCache);
        setAfterTomorrow(mCache);
    }


    private void setAlert(Weather bean) {
        try {
            // Clears first so repeated binds do not stack alert views; one view is then added per
            // content entry, and a failure midway keeps the views added so far.
            mAlert.removeAllViews();
            if (bean.hasAlert()) {
                List<AlertBean.ContentBean> content = bean.getAlert().getContent();
                for (AlertBean.ContentBean alertBean : content) {
                    View view = WeatherUtil.create().getAlertView(fragment,alertBean, LayoutInflater.from(mAlert.getContext()));
                    mAlert.addView(view);
                }
            }
        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setAfterTomorrow(Weather weaSki) {
        try {
            // Day index 2 is the day after tomorrow. Note the naming: the mTv*Tom views show day
            // 2, and the rl_tomorrow row that holds them posts a detail event for today plus 2.
            mTvTom.setText("后天");
            mTvDateTom.setText(TimeUtil.getMMddToday(2));
            mTvWeaTom.setText(WeatherUtil.create().getShortDayWeather(weaSki.getDaily(),2));
            mTvTempTom.setText(WeatherUtil.create().getDayTemp(weaSki.getDaily(),2));
            // The day-2 skycon value is mapped to a condition ID and then to an icon resource ID.
            int dayWeatherIconResourceId = WeatherIcons.getIconResId(QtUtil.skyCon2ConditionID(weaSki.getDaily().getTodaySkyconDay(2).getValue()), false, true, true);
            mIvImageTom.setImageResource(dayWeatherIconResourceId);
        } catch (Exception e) {
            e.printStackTrace();
            mLogger.error("catch:" + e);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setTomorrow(Weather weaSki) {
        try {
            // Day index 1 is tomorrow, shown in the views named mTv*Today; the rl_today row that
            // holds them posts a detail event for today plus 1.
            mTvToday.setText("明天");
            mTvDateToday.setText(TimeUtil.getMMddToday(1));
            mTvTempToday.setText(WeatherUtil.create().getDayTemp(weaSki.getDaily(),1));
            String shortDayWeather = WeatherUtil.create().getShortDayWeather(weaSki.getDaily(),1);
            mTvWeaToday.setText(shortDayWeather);
            int weatherIconResourceId = WeatherIcons.getIconResId(QtUtil.skyCon2ConditionID(weaSki.getDaily().getTodaySkyconDay(1).getValue()), false, true, true);
            mIvImageToday.setImageResource(weatherIconResourceId);
        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setWindWetZwx(Weather weaSki) {
        try {
            DailyBean daily = weaSki.getDaily();
            DailyBean.WindBean todayWind = daily.getTodayWind();
            // Uses today's average wind and humidity from the daily forecast, not the real-time
            // values.
            String direction = todayWind.getAvg().getDirection();
            String speed = todayWind.getAvg().getSpeed();
            String windDirection = WeatherUtil.create().getWindDirection(direction);
            String windLevel = WeatherUtil.create().getWindLevel(speed);

            String avg = daily.getTodayHumidity().getAvg();
            String humidity = WeatherUtil.create().getHumidity(avg);


            // The wind text is the direction, then "风", then the level; the humidity text is "湿度"
            // followed by the formatted value.
            mTvWind.setText(windDirection + "风" + windLevel);
            mTvWet.setText("湿度" + humidity);

            // The divider is shown only when both texts above were set without an exception;
            // otherwise it keeps its earlier state.
            mVLine1.setVisibility(View.VISIBLE);


        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }
    }

    private void setDayWea(Weather bean) {
        try {
            DailyBean daily = bean.getDaily();
            String dayWeatherIcon = WeatherUtil.create().getDayWeatherIcon(bean.getDaily(), 0);
            // Index 0 is today; the weather text and the temperature range come from the daily
            // forecast.
            String dayWeather = WeatherUtil.create().getDayWeather(bean.getDaily(),0);
            mTvWea.setText(dayWeather);
            String dayTemp = WeatherUtil.create().getDayTemp(bean.getDaily(),0);
            mTvTemp.setText(dayTemp);
            // The label is shown only after today's text and temperature were set without an
            // exception.
            mTvToday1.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }
    }

    private void setAqi(RealtimeBean realtime) {
        try {
            String aqi = realtime.getAirQuality().getAqi().getChn();
            // The AQI string is parsed with 0 as the fallback, so "75" shows as 75, and text that
            // will not parse shows as 0.
            int aqiChinese = ConvertUtil.String2Int(aqi, 0);
            String aqi_icon = "" + aqiChinese;

            String description = realtime.getAirQuality().getDescription().getChn();
            // A one-character level gets the prefix "空气", so "良" becomes "空气良"; longer
            // descriptions are shown as they are.
            if (description.length() == 1) {
                description = "空气" + description;
            }

            mTvAqiValue.setText(aqi_icon);
            mTvAqiLevel.setText(description);
            // The drawable's level is set to the AQI number, so the image can vary with the index.
            mIvAqiIcon.setImageLevel(ConvertUtil.String2Int(aqi_icon, 0));
            mIvAqiIcon.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Failures here are logged at info level, unlike the other setters, which log at
            // error.
            mLogger.info("" + e);
        }
    }

    private void setRealTempWea(RealtimeBean realtime) {
        try {
            // The parse falls back to 0, which then draws "0" with no minus sign.
            int temp = ConvertUtil.String2Int(realtime.getTemperature(),0);
            mIvNegative.setVisibility(temp<0?View.VISIBLE:View.GONE);

            // The sign is shown by its own image, so the digits are computed from the absolute
            // value.
            if (temp<0) {
                temp = 0-temp;
            }
            // Example: -15 shows the minus sign, then units = 5 and tens = 15 % 100 / 10 = 1,
            // which gives weather_condition_temp_1 followed by weather_condition_temp_5.
            int units =temp % 10;
            int tens =  temp % 100 / 10;

            String unitsName = "weather_condition_temp_" +units;
            // The drawable ID is looked up by name at runtime, so a weather_condition_temp_0 to
            // weather_condition_temp_9 image must exist for each digit.
            mIvNum2.setImageResource(ResourceManager.getIdentifyDrawableId(unitsName));
            // A single-digit temperature such as 7 has tens = 0, so the tens image is hidden and
            // only one digit is drawn.
            if (tens>0) {
                String tensName = "weather_condition_temp_" +tens;
                mIvNum1.setImageResource(ResourceManager.getIdentifyDrawableId(tensName));
                mIvNum1.setVisibility(View.VISIBLE);
            } else {
                mIvNum1.setVisibility(View.GONE);
            }
            mTvSsd.setVisibility(View.VISIBLE);

            mTvRealTimeWea.setText(WeatherUtil.create().getRealTimeWeather(realtime.getSkycon()));

            // The "feels like" text and its divider appear only when an apparent temperature is
            // present; the value is parsed to an int with 0 as the fallback.
            if (!TextUtils.isEmpty(realtime.getApparentTemperature())) {
                mVLine2.setVisibility(View.VISIBLE);
                mTvTg.setText("体感" + ConvertUtil.String2Int(realtime.getApparentTemperature(),0) + "℃");
            } else {
                mVLine2.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }
    }


    private void initViews(View view) {
        mFbMini = view.findViewById(R.id.fb_ad);
        mTyphoonView = view.findViewById(R.id.typhoon_group);

        real_time = view.findViewById(R.id.real_time);
        // The card height is the screen height minus 162dp converted to pixels; for example, a
        // 2000px screen where 162dp is 486px gives a height of 1514px.
        int screenHeight = UIUtils.getScreenHeight();
        int px = ConvertUtil.dip2px(fragment.getActivity(), 162.0F);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - px);
        view.setLayoutParams(layoutParams);
        mBxmAd = view.findViewById(R.id.bxm_ad);
        mVLine1 = view.findViewById(R.id.v_line1);
        mVLine2 = view.findViewById(R.id.v_line2);
        mTop = view.findViewById(R.id.top);
        mIvNum1 = view.findViewById(R.id.temp_1);
        mIvNum2 = view.findViewById(R.id.temp_2);
        mIvNegative = view.findViewById(R.id.temp_negative);
        mTvRealTimeWea = view.findViewById(R.id.tv_real_time_wea);
        mTvSsd = view.findViewById(R.id.tv_ssd);
        mAqi = view.findViewById(R.id.aqi);
        // Any tap on the air-quality block posts AqiDetailEvent with 0.
        mAqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new AqiDetailEvent(0));
            }
        });
        mIvAqiIcon = view.findViewById(R.id.iv_aqi_icon);
        mTvAqiValue = view.findViewById(R.id.tv_aqi_value);
        mTvAqiLevel = view.findViewById(R.id.tv_aqi_level);
        mTvWea = view.findViewById(R.id.tv_wea);
        mTvTemp = view.findViewById(R.id.tv_temp);
        mTvToday1 = view.findViewById(R.id.tv_today1);
        mAlert = view.findViewById(R.id.alert);
        mTvWind = view.findViewById(R.id.tv_wind);
        mTvWet = view.findViewById(R.id.tv_wet);
        mTvTg = view.findViewById(R.id.tv_tg);
        mRlToday = view.findViewById(R.id.rl_today);
        mTvToday = view.findViewById(R.id.tv_today);
        mTvDateToday = view.findViewById(R.id.tv_date_today);
        mTvTempToday = view.findViewById(R.id.tv_temp_today);
        mIvImageToday = view.findViewById(R.id.iv_image_today);
        mTvWeaToday = view.findViewById(R.id.tv_wea_today);


        mRlTomorrow = view.findViewById(R.id.rl_tomorrow);
        mTvTom = view.findViewById(R.id.tv_tom);
        mTvDateTom = view.findViewById(R.id.tv_date_tom);
        mTvTempTom = view.findViewById(R.id.tv_temp_tom);
        mIvImageTom = view.findViewById(R.id.iv_image_tom);
        mTvWeaTom = view.findViewById(R.id.tv_wea_tom);

        speacher = view.findViewById(R.id.speacher);
        speacher.setVisibility(WeatherPlayer.get(fragment.getActivity()).isSupport()?View.VISIBLE:View.GONE);
        // When the speaker becomes visible, its animation is matched to whether the player is
        // playing right now; becoming invisible needs no work.
        speacher.setVisibilityNotifier(new VisibilityImageView.VisibilityNotifier() {
            @Override
            public void onVisibility() {
                WeatherPlayer player = WeatherPlayer.get(fragment.getActivity());
                mLogger.info("onVisibility is called ,player.isPlaying()={}", player.isPlaying());
                if (player.isPlaying()) {
                    startPlayerAnim();
                } else { // 恢复静止
                    stopPlayerAnim();
                }
            }

            @Override
            public void onInVisibility() {
            }
        });
        mRlToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new WeatherDetailEvent(TimeUtil.getTodayAddDayDate(1)));
            }
        });
        mRlTomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new WeatherDetailEvent(TimeUtil.getTodayAddDayDate(2)));
            }
        });
        // One shared listener for all of today's areas; each of them opens the detail view for
        // today plus 0 days.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new WeatherDetailEvent(TimeUtil.getTodayAddDayDate(0)));
            }
        };
        mTvWea.setOnClickListener(click);
        real_time.setOnClickListener(click);
        view.findViewById(R.id.wind_wet_zwx).setOnClickListener(click);
        mTvToday1.setOnClickListener(click);
        mTvTemp.setOnClickListener(click);

        speacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The speaker only works after a city has been bound; the callback starts the
                // animation whether or not playback succeeded, and shows a network toast only when
                // it succeeded with no network.
                if (mCity != null) {
                    String txt = SpeacherUtil.getSpeachText(mCity.getShortname(), mWeather);
                    HomeActivity.startPlayerTTS(fragment.getActivity(), txt, mCity != null ? mCity.getShortname() : "", new HomeActivity.playerTTsCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success && !AppHelper.isNetWorkAvailable(fragment.getActivity())) {
                                ToastUtils.show("请检查网络连接");
                            }
                            startPlayerAnim();
                        }
                    });
                }
            }
        });


        // Found through itemView from the base holder; the field is declared further down, next to
        // setRealMsg.
        mTvRealMsg = itemView.findViewById(R.id.tv_real_msg);
        mTvRealMsg.requestFocus();

        mTvRealMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a location city without location permission, a tap asks for permission and
                // so matches the red prompt from setRealMsg; otherwise it opens real-time weather
                // with the shown text and the city.
                if (!AppHelper.checkLoctionPermission() && mCity.getIsLocation()) {
                    EventBus.getDefault().post(new RequestLocationPermissionEvent());
                } else {
                    EventBus.getDefault().post(new RealTimeWeatherEvent(mTvRealMsg.getText().toString(),mCity));
                }
            }
        });

        mTyphoonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * The drawable is set again before the cast, so the icon holds the frame animation even after
     * stopPlayerAnim has put the still image in place; it starts only if not already running.
     */
    private void startPlayerAnim() {
        speacher.setImageResource(R.drawable.voice_anim);
        AnimationDrawable drawable = (AnimationDrawable) speacher.getDrawable();
        if (drawable != null && !drawable.isRunning()) {
            drawable.start();
        }
    }

    /**
     * The animation is stopped before it is swapped out, and the still image voice_img_2 is left
     * in place.
     */
    private void stopPlayerAnim() {
        speacher.setImageResource(R.drawable.voice_anim);
        AnimationDrawable drawable = (AnimationDrawable) speacher.getDrawable();
        if (drawable != null && drawable.isRunning()) {
            drawable.stop();
        }
        speacher.setImageResource(R.drawable.voice_img_2);
    }


    /**
     * Assigned in initViews and filled by setRealMsg at the end of setData.
     */
    MarqueeTextView mTvRealMsg;
    /**
     * 设置实时天气提示
     */
    private void setRealMsg(Weather bean, SelectedCityEntity city) {

        // Without minute data or a city, the message is hidden.
        if (bean==null || bean.getMinutely()==null || city==null) {
            mTvRealMsg.setVisibility(View.GONE);
            return;
        }
        String description = bean.getMinutely().getDescription();
        // A location city with a minute description shows it in white when location permission is
        // granted, and a red prompt otherwise. Any other case, such as a non-location city or an
        // empty description, shows "雷达降水图-" plus the short address.
        if (!TextUtils.isEmpty(description) && city.getIsLocation()) {
            if (AppHelper.checkLoctionPermission()) {
                mTvRealMsg.setTextColor(Color.rgb(255,255,255));
                mTvRealMsg.setText(""+description);
            } else {
                mTvRealMsg.setText("无法看定位地天气，请授权");
                mTvRealMsg.setTextColor(Color.rgb(199,84,80));
            }
        } else {
            mTvRealMsg.setTextColor(Color.rgb(255,255,255));
            mTvRealMsg.setText("雷达降水图-"+ city.getShortAddress());
        }

        // Shows the message again after an earlier bind may have hidden it for missing data.
        if (mTvRealMsg.getVisibility() != View.VISIBLE) {
            mTvRealMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps a date string given when it is built and posts it in a WeatherDetailEvent on every
     * click.
     */
    private static class WeatherDetailClick implements View.OnClickListener {
        String mDate;

        public WeatherDetailClick(String date) {
            this.mDate = date;
        }

        @Override
        public void onClick(View view) {
            EventBus.getDefault().post(new WeatherDetailEvent(mDate));
        }
    }

}
