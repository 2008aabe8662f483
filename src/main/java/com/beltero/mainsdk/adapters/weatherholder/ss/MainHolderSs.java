/*
 * Binds one city's weather to a full-screen page item: the live temperature drawn as digit images,
 * AQI, today's summary, wind and humidity, the next two days, alerts, a typhoon marker and a
 * minutely message. setData and setCache both feed the same set* helpers. setData also drives the
 * voice-playback icon, typhoon marker, alerts, message and ad group, and records the weather and
 * city that the speaker and message clicks later read. Clicks post events to the default EventBus
 * rather than navigating themselves. Each section binder catches its own exceptions, so a bad
 * field leaves only that section with its previous content.
 */
package com.beltero.mainsdk.adapters.weatherholder.ss;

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

public class MainHolderSs extends SsBaseWeatherHolder {

    static Logger mLogger = LoggerFactory.getLogger("MainHolderSs");
    /**
     * Weather last bound through setData; it is compared by identity to skip rebinding, and it is
     * the data the speaker click reads aloud.
     */
    Weather mWeather;
    /**
     * The voice icon and speaker visibility are refreshed before the null and identity checks, so
     * they track playback state even when the weather itself is not rebound.
     */
    @Override
    public void setData(SsBaseWeatherHolder holder,int position, Weather w, SelectedCityEntity city) {

        // The player marks what it is speaking with PLAYING_TAG; the animation runs only on the
        // page whose city short name matches that tag, and every other page is reset to the static
        // icon.
        if (city!=null && WeatherPlayer.PLAYING_TAG!=null
                && WeatherPlayer.PLAYING_TAG.equals(city.getShortname())) {
            mLogger.info("startAni city:{}",city.getShortname());
            startPlayerAnim();
        } else {
            stopPlayerAnim();
        }

        // Only a hidden speaker is re-evaluated, so support for the player can reveal the button
        // later but never hides it again here.
        if (speacher!=null && speacher.getVisibility()!=View.VISIBLE) {
            speacher.setVisibility(WeatherPlayer.get(fragment.getActivity()).isSupport()?View.VISIBLE:View.GONE);
        }

        if (w==null) {

            return;
        }
        // This is a reference comparison, not equals, so an equal but newly fetched Weather still
        // rebinds. mCity is assigned only past this point, so a new city passed with the same
        // Weather object is not recorded.
        if (w==mWeather) {
            //相同数据不再处理
            return;
        }

        mWeather = w;
        mCity = city;
        // The typhoon group is shown or hidden on every fresh bind, so a holder reused for another
        // city never keeps a stale marker.
        if (WeatherUtil.hasTyphoon(w)) {
            mTyphoonView.setVisibility(View.VISIBLE);
        } else {
            mTyphoonView.setVisibility(View.GONE);
        }

        RealtimeBean live = w.getRealtime();

        setRealTempWea(live);

        setAqi(live);

        setDayWea(w);

        setWindWetZwx(w);

        setTomorrow(w);

        setAfterTomorrow(w);

        setAlert(w);

        setRealMsg(w,city);

        mFbMini.load();
    }

    /**
     * Identity guard for setCache, kept apart from mWeather so that binding cached data does not
     * stop a later setData with the same object.
     */
    Weather mCache ;

    /**
     * Cached binding runs the same sequence of section binders as setData but leaves out the
     * typhoon marker, alerts, real-time message and ad load. It also leaves mWeather and mCity
     * untouched, so speaker and message clicks still use the last setData values.
     */
    @Override
    public void setCache(Weather w) {
         if (w == null) {

            return;
        }
        if (w == mCache) {
            //相同数据不再处理
            return;
        }

        mCache = w;


        RealtimeBean live = w.getRealtime();

        setRealTempWea(live);

        setAqi(live);

        setDayWea(w);

        setWindWetZwx(w);

        setTomorrow(w);

        setAfterTomorrow(w);

    }


    FbMiniGroup mFbMini;
    private RelativeLayout mTop;
    private ImageView mIvNum1;
    private ImageView mIvNum2;
    private ImageView mIvNegative;
    private TextView mTvRealTimeWea;
    private LinearLayout mAqi;
    private ImageView mIvAqiIcon;
    private TextView mTvAqiLevel;
    private TextView mTvWea;
    private TextView mTvTemp;
    private TextView mTvWind;
    private TextView mTvWet;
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
    private TextView mTvToday1;
    private View mVLine1;
    private View mVLine2;
    private TextView mTvTg;
    private LinearLayout mAlert;
    private FrameLayout mBxmAd;
    private RelativeLayout real_time;
    /**
     * Old alert views are removed first so rebinding does not stack them. One view is then added
     * per alert content entry, and none are added when the weather reports no alert.
     */
    private void setAlert(Weather w) {
        try {
            mAlert.removeAllViews();
            if (w.hasAlert()) {
                for (AlertBean.ContentBean bean : w.getAlert().getContent()) {
                    View v = WeatherUtil.create().getAlertView(fragment, bean, LayoutInflater.from(mAlert.getContext()),true);
                    mAlert.addView(v);
                }
            }
        } catch (Exception e) {

            mLogger.error("catch:" + e);

        }

    }

    /**
     * 后天天气
     */
    private void setAfterTomorrow(Weather w) {
        try {

            // Fills the rl_tomorrow block with day offset 2 and the label "day after tomorrow".
            // Clicking that block posts a detail event for the same offset, so both must move
            // together.
            mTvTom.setText("后天");
            mTvDateTom.setText(TimeUtil.getMMddToday(2));
            mTvWeaTom.setText(WeatherUtil.create().getShortDayWeather(w.getDaily(), 2));
            mTvTempTom.setText(WeatherUtil.create().getDayTemp(w.getDaily(), 2));
            int conditoionId = QtUtil.skyCon2ConditionID(w.getDaily().getTodaySkyconDay(2).getValue());

            int resid = WeatherIcons.getIconResId(conditoionId, false, true, true);
            mIvImageTom.setImageResource(resid);


        } catch (Exception e) {
            mLogger.error("catch:" + e);

        }

    }

    /**
     * 明天天气
     */
    private void setTomorrow(Weather w) {
        try {
            // Tomorrow (day offset 1) is written into the views named "today" inside rl_today.
            // That block's click posts offset 1, so it matches this data.
            mTvToday.setText("明天");
            mTvDateToday.setText(TimeUtil.getMMddToday(1));

            mTvTempToday.setText(WeatherUtil.create().getDayTemp(w.getDaily(), 1));
            String weaShort = WeatherUtil.create().getShortDayWeather(w.getDaily(), 1);

            mTvWeaToday.setText(weaShort);
            int conditionId = QtUtil.skyCon2ConditionID(w.getDaily().getTodaySkyconDay(1).getValue());
            int res = WeatherIcons.getIconResId(conditionId, false, true, true);
            mIvImageToday.setImageResource(res);


        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }
    }

    /**
     * Uses today's daily average wind direction and speed, mapped to words. For example, the
     * direction word plus "风" (wind) plus the level description gives the wind line, and humidity
     * gets a "湿度" prefix. The divider v_line1 is revealed only after both texts are set.
     */
    private void setWindWetZwx(Weather w) {
        try {
            String winDirectionCode;
            String winNumMax;
            String directionWord;
            String winLevelDesc;
            DailyBean daily = w.getDaily();
            DailyBean.WindBean windBean = daily.getTodayWind();
            winDirectionCode = windBean.getAvg().getDirection();
            winNumMax = windBean.getAvg().getSpeed();
            directionWord = WeatherUtil.create().getWindDirection(winDirectionCode);
            winLevelDesc = WeatherUtil.create().getWindLevel(winNumMax);
            String humidity = daily.getTodayHumidity().getAvg();
            String humidityDesc = WeatherUtil.create().getHumidity(humidity);
            mTvWind.setText(directionWord + "风" + winLevelDesc);
            mTvWet.setText("湿度" + humidityDesc);
            mVLine1.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }
    }

    /**
     * Day offset 0 is today. mTvToday1 is made visible only once this succeeds, so a failed bind
     * leaves it in its layout state.
     */
    private void setDayWea(Weather w) {
        try {
            w.getDaily();
            WeatherUtil.create().getDayWeatherIcon(w.getDaily(), 0);
            mTvWea.setText(WeatherUtil.create().getDayWeather(w.getDaily(), 0));
            mTvTemp.setText(WeatherUtil.create().getDayTemp(w.getDaily(), 0));
            mTvToday1.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }
    }


    /**
     * The AQI text is the Chinese AQI parsed to an int with 0 as the fallback argument, then
     * turned back into a string. The same number is later used as the icon level.
     */
    private void setAqi(RealtimeBean realtimeBean) {

        try {
            String aqiLevel="";
            String chnAqi = ""+ConvertUtil.String2Int(realtimeBean.getAirQuality().getAqi().getChn(),0);
            aqiLevel = realtimeBean.getAirQuality().getDescription().getChn();
            // A one-character description gets the "空气" (air) prefix. For example, "优" becomes
            // "空气优", while longer descriptions are shown unchanged.
            if ( aqiLevel.length() == 1) {
                aqiLevel = "空气"+aqiLevel;
            }

            mTvAqiValue.setText(chnAqi);
            mTvAqiLevel.setText(aqiLevel);

            int iA = ConvertUtil.String2Int(chnAqi,0);

            // The numeric AQI becomes the drawable level, so a level-aware drawable in iv_aqi_icon
            // picks its look from the raw value, for example level 75 for an AQI of 75.
            mIvAqiIcon.setImageLevel(iA);
            mIvAqiIcon.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            mLogger.info("" + e);
        }
    }



    /**
     * The absolute temperature is drawn as one or two digit images looked up by resource name,
     * with a separate minus image. Example: "-7" gives the minus visible, bit 7 and decade 0, so
     * temp_1 is hidden and temp_2 shows weather_condition_temp_7. "23" gives decade 2 and bit 3.
     */
    private void setRealTempWea(RealtimeBean realtimeBean) {
        try {
            int intTemp;
            int bit;
            int decade;
            String realTimeWea;
            String temp = realtimeBean.getTemperature();
            intTemp = ConvertUtil.String2Int(temp, 0);
            mIvNegative.setVisibility(intTemp<0? View.VISIBLE: View.GONE);
            intTemp = intTemp<0 ? 0-intTemp : intTemp;
            bit = intTemp%10;
            // Only the last two digits are rendered: 105 gives decade 0 and bit 5.
            decade = intTemp%100/10;
            String bitId = "weather_condition_temp_"+bit;
            mIvNum2.setImageResource(ResourceManager.getIdentifyDrawableId(bitId));
            if (decade>0) {
                String decadeId = "weather_condition_temp_"+decade;
                mIvNum1.setImageResource(ResourceManager.getIdentifyDrawableId(decadeId));
                mIvNum1.setVisibility(View.VISIBLE);
            } else {
                mIvNum1.setVisibility(View.GONE);
            }
            mTvSsd.setVisibility(View.VISIBLE);
            realTimeWea = WeatherUtil.create().getRealTimeWeather(realtimeBean.getSkycon());
            mTvRealTimeWea.setText(realTimeWea);
            String tempgan = realtimeBean.getApparentTemperature();
            // The feels-like text and its divider v_line2 appear only when an apparent temperature
            // is present. The value is parsed to an int, with 0 as the fallback argument, and
            // suffixed with the degree Celsius sign.
            if (!TextUtils.isEmpty(tempgan)) {
                mVLine2.setVisibility(View.VISIBLE);
                int felTemp = ConvertUtil.String2Int(tempgan,0);
                mTvTg.setText("体感" + felTemp+"\u2103");
            } else {
                mVLine2.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            mLogger.error("catch:" + e);
        }

    }


    /**
     * Host fragment, used for its activity as context for the player, layout sizing, TTS start and
     * alert views.
     */
    Fragment fragment;
    /**
     * A failure inside initViews is logged and the holder is still built, with any fields not yet
     * assigned left null.
     */
    public MainHolderSs(View itemView,Fragment fragment) {
        super(itemView);
        this.fragment = fragment;
        try {
            initViews(itemView);
        } catch (Exception ex) {

            mLogger.error("initView error:{}",ex);
        }
    }

    private View mTyphoonView;

    VisibilityImageView speacher;
    private void initViews(View itemView) {
        mFbMini = itemView.findViewById(R.id.fb_ad);

        mTyphoonView = itemView.findViewById(R.id.typhoon_group);
        mTyphoonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        real_time = (RelativeLayout)itemView.findViewById(R.id.real_time);

        // Each page is sized to the screen height minus 162 dp, so it fills the space left under
        // the surrounding chrome.
        int height = UIUtils.getScreenHeight() - ConvertUtil.dip2px(fragment.getActivity(), 162);

        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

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
        speacher.setVisibility(WeatherPlayer.get(fragment.getActivity()).isSupport()?View.VISIBLE:View.GONE);
        // When the speaker becomes visible again, its animation is synced with whether the player
        // is currently playing.
        speacher.setVisibilityNotifier(new VisibilityImageView.VisibilityNotifier(){
            @Override
            public void onVisibility() {
                WeatherPlayer player = WeatherPlayer.get(fragment.getActivity());
                mLogger.info("onVisibility is called ,player.isPlaying()={}",player.isPlaying());
                if (player.isPlaying()) {
                    startPlayerAnim();
                } else {
                    stopPlayerAnim();
                }
            }

            @Override
            public void onInVisibility() {

            }
        });

        // The rl_today block shows tomorrow's data (see setTomorrow), hence offset 1 here and
        // offset 2 for rl_tomorrow.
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
        // The date is computed at click time and shared by the five views below, like the day
        // and tomorrow blocks.
        View.OnClickListener detail = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new WeatherDetailEvent(TimeUtil.getTodayAddDayDate(0)));
            }
        };
        mTvWea.setOnClickListener(detail);

        real_time.setOnClickListener(detail);

        itemView.findViewById(R.id.wind_wet_zwx).setOnClickListener(detail);

        mTvToday1.setOnClickListener(detail);

        mTvTemp.setOnClickListener(detail);

        speacher.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Nothing happens until setData has recorded a city. The spoken text combines the
                // city short name with mWeather, the last weather bound through setData.
                if (mCity!=null) {
                    String readText = SpeacherUtil.getSpeachText(mCity.getShortname(),mWeather);
                    HomeActivity.startPlayerTTS(fragment.getActivity(),
                            readText, mCity!=null ? mCity.getShortname():"",
                            new HomeActivity.playerTTsCallback(){
                        @Override
                        public void onResult(boolean result) {
                            // A successful start with no network only shows a "check network
                            // connection" toast. The animation starts whatever the result.
                            if (result) {
                                if (!AppHelper.isNetWorkAvailable(fragment.getActivity())) {
                                    ToastUtils.show("请检查网络连接");
                                }
                            }
                            startPlayerAnim();
                        }
                    });
                }

            }
        });

        mTvRealMsg = itemView.findViewById(R.id.tv_real_msg);
        mTvRealMsg.requestFocus();

        mTvRealMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The real-time detail opens when location permission is granted or the city is
                // not the located one; otherwise a permission request is posted. This dereferences
                // mCity, so it relies on setData having set it.
                if (AppHelper.checkLoctionPermission() || !mCity.getIsLocation()) {
                    EventBus.getDefault().post(new RealTimeWeatherEvent(mTvRealMsg.getText().toString(), mCity));
                } else {
                    EventBus.getDefault().post(new RequestLocationPermissionEvent());
                }
            }
        });


    }


    /**
     * voice_anim must be an animation-list resource because the drawable is cast to
     * AnimationDrawable. It is set again on each call so the cast holds even after stopPlayerAnim
     * swapped in the static image.
     */
    private void startPlayerAnim(){
        //  设置帧动画
        speacher.setImageResource(R.drawable.voice_anim);
        AnimationDrawable animationDrawable =  (AnimationDrawable)speacher.getDrawable();
        animationDrawable.start();
    }
    /**
     * The animation drawable is reinstalled and stopped before the static voice_img_2 replaces it,
     * leaving the button idle.
     */
    private void stopPlayerAnim(){
        speacher.setImageResource(R.drawable.voice_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) speacher.getDrawable();
        animationDrawable.stop();
        speacher.setImageResource(R.drawable.voice_img_2);
    }
    private ImageView mTvSsd;
    private TextView mTvAqiValue;
    MarqueeTextView mTvRealMsg;

    SelectedCityEntity mCity;
    /**
     * For a located city with a non-empty minutely description, the description is shown in white
     * if location permission is granted, or a red prompt asking for authorization if not. Any
     * other city, or an empty description, shows "雷达降水图-" (radar precipitation map) followed by
     * the city's short address.
     */
    private void setRealMsg(Weather w,SelectedCityEntity city) {


        // Hides the message when weather, minutely data or city is missing.
        if (w==null || w.getMinutely()==null || city == null) {
            mTvRealMsg.setVisibility(View.GONE);
            return;
        }

        String msg = w.getMinutely().getDescription();
        if (!TextUtils.isEmpty(msg) && city.getIsLocation()) {
            if (AppHelper.checkLoctionPermission()) {
                // Color is set in every branch, so a rebound holder never keeps the warning color.
                mTvRealMsg.setTextColor(Color.rgb(255,255,255));
                mTvRealMsg.setText("" + msg);
            } else {
                mTvRealMsg.setText("无法看定位地天气，请授权");
                mTvRealMsg.setTextColor(Color.rgb(199,84,80));
            }
        } else {
            mTvRealMsg.setTextColor(Color.rgb(255,255,255));
            mTvRealMsg.setText("雷达降水图-"+city.getShortAddress());
        }
        if (mTvRealMsg.getVisibility()!= View.VISIBLE) {
            mTvRealMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a detail event for a date fixed at construction, unlike the listeners in initViews
     * that compute the date when clicked.
     */
    private static class WeatherDetailClick implements View.OnClickListener {


        String mDate;
        public WeatherDetailClick(String date) {
            super();
            mDate = date;
        }
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new WeatherDetailEvent(mDate));
        }
    }
}
