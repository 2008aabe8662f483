/*
 * Shows a forty-day forecast detail page for the city that the hosting activity reports as
 * current. setData reads that city's weather from the Global cache and fills the calendar pager,
 * curve and tips; when nothing is cached, it asks WhiteWeatherModel to fetch. The model's
 * observers write successful results into the Global cache and call setData again. Picking a day
 * in the calendar pager, or the default pick in refreshFortyViewPager, runs selectDetail, which
 * fills the day card, life indices, lunar almanac, hourly trend and title for that date. The
 * fields indexIncludeYest and mCurrentSelected carry the day to select between doBundle, setData
 * and refreshFortyViewPager.
 */
package com.beltero.mainsdk.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.norbelix.module.bugly.ExceptionReporter;
import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.Global;
import com.elvedex.caiyundata.responses.weather.DailyBean;
import com.elvedex.caiyundata.responses.weather.HourlyBean;
import com.elvedex.caiyundata.responses.weather.QLiefIndexDate;
import com.elvedex.caiyundata.responses.weather.QLiefIndexItem;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.Constants;
import com.elvedex.common.ConvertUtil;
import com.elvedex.common.HyStatusBarUtil;
import com.elvedex.common.ToastCompat;
import com.elvedex.common.base.BaseFragment;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.common.utils.UTCUtil;
import com.elvedex.entity.YjEntity;
import com.elvedex.lunar.LunarDate;
import com.elvedex.lunar.LunarHelper;
import com.elvedex.models.WhiteWeatherModel;
import com.elvedex.views.ADGroup;
import com.elvedex.views.CirclePageIndicator;
import com.elvedex.views.TitleView;
import com.elvedex.views.constant.AqiLevels;
import com.elvedex.views.constant.WeatherIcons;
import com.elvedex.views.entity.DailyWeather;
import com.elvedex.views.entity.WeatherEntity;
import com.elvedex.views.forty.FortyCurveView;
import com.elvedex.views.forty.FortyWeatherViewPager;
import com.elvedex.views.forty.FortyWeatherWeekHeadView;
import com.elvedex.views.forty.convert.ForecastCalendarConverter;
import com.elvedex.views.qtview.HorizontalTrendView;
import com.beltero.mainsdk.activitys.HomeActivity;
import com.beltero.mainsdk.adapters.weatherholder.utils.QtUtil;
import com.beltero.mainsdk.utils.TimeUtil;
import com.beltero.mainsdk.utils.WeatherUtil;
import com.beltero.mainsdk.views.IndexItemView;
import com.beltero.mainsdk.views.NetView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Pair;
import listener.OnSelectedListener;
import model.DayItem;
import model.WeekItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Must be hosted by HomeActivity, because setData, doBundle and the retry in noNet cast
 * getActivity() to it to read the current city.
 */
public class TabDetailFragment extends BaseFragment {
    private static Logger logger = LoggerFactory.getLogger("TabDetailFragment");
    private static final int AD_DELAY = 10 * 1000;
    public static final String TAG = "TabDetailFragment";
    public static final String DATE_INDEX = "DATE_INDEX";
    SelectedCityEntity mCityEntity;
    Weather mWeather;
    /**
     * The yyyy-MM-dd key used for matching a selected day against daily entries. checkDate and
     * getSelectDrawDayItem compare by substring, so the entries' date strings only need to contain
     * this text.
     */
    SimpleDateFormat sdf = UTCUtil.createSdf("yyyy-MM-dd");
    /**
     * Static and shared by every instance; it produces titles such as "3月5日" from a Calendar or
     * Date.
     */
    static SimpleDateFormat indexFormat = UTCUtil.createSdf("M月d日");
    private SmartRefreshLayout mSmartRefresh;
    /**
     * 114dp converted to pixels in initView; the scroll listener uses it as the unit for every
     * threshold that moves the week header.
     */
    int weekViewHeight;
    private TextView txt_today_temp, txt_today_desc;
    TextView mLiveIndexTitleTextView;
    TextView mLunarIndexItemLifeLunarTextView, mLunarIndexItemLifeLunarYiView, mLunarIndexItemLifeLunarJiView;
    View mFortyHours;
    LinearLayout mTodayIndex0, mTodayIndex, mTodayIndex2, mLunarGrop;
    TextView mTextTips;
    private NestedScrollView mScrollview;
    private ViewStub mViewStub;
    private NetView mNetErrorView;
    private TitleView mTitleView;
    private ADGroup mADTop;
    private FortyWeatherWeekHeadView mHeadView;
    private CirclePageIndicator mIndicator;
    private FortyWeatherViewPager mFortyViewPager;
    private ADGroup mADBottom;
    private TextView mTvHoursTitle;
    private HorizontalTrendView mQtHoursView;
    private TextView mFortyWdcConditionView;
    private TextView mFortyWdcTemperatureView;
    private TextView mFortyWdcAqiView;
    private TextView mFortyWdcZwxName;
    private TextView mFortyWdcZwxValue;
    private TextView mFortyWdcShiduName;
    private TextView mFortyWdcShiduValue;
    private TextView mFortyDetailWind;
    private TextView mFortyWdcQyName;
    private TextView mFortyWdcQyValue;
    private TextView mFortyWdcRcName;
    private TextView mFortyWdcRcValue;
    private TextView mFortyWdcRlName;
    private TextView mFortyWdcRlValue;
    private TextView mFortyWdcNjdName;
    private TextView mFortyWdcNjdValue;
    private WhiteWeatherModel mViewModel;
    private FortyCurveView mFortyView;
    private IndexItemView index0, index1, index2, index3, index4, index5, index6, index7, index8;
    private LinearLayout layoutIndex0;
    private ImageView mFortyWdcImageView;

    public static BaseFragment newInstance() {
        BaseFragment tabFragment = new TabDetailFragment();
        return tabFragment;
    }

    @Override
    public String myTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the returned view is attached by the fragment machinery
        // rather than by this call.
        View view = inflater.inflate(R.layout.tb_detail_fragment, null);
        // The four steps run in this order because initDateSelect and initScroll use views that
        // initView looks up. A failure in any step is reported and the partly set-up view is still
        // returned.
        try {
            initView(view);//初始化布局
            initTitle(view);//初始化标题
            initDateSelect();//日期选择
            initScroll();//初始化滑动
        }catch (Exception e){
            ExceptionReporter.reportMessage("TabDetailFragment create exception:"+e.getMessage());
        }
        return view;
    }

    private void initDateSelect() {
        // Each tap on a calendar day becomes two date strings, yyyy-MM-dd for matching and M月d日
        // for display, plus the calendar, all passed to selectDetail.
        mFortyViewPager.setSelectedListener(new OnSelectedListener() {
            @Override
            public void onSelected(DayItem drawDayItem) {
                try {
                    // The forecast time is in seconds, so it is multiplied by 1000 before going
                    // into the GMT+8 calendar that both formats read.
                    long time = drawDayItem.getForecast().getTime();
                    Calendar calendar1 = UTCUtil.createGMT8();
                    calendar1.setTimeInMillis(time * 1000);
                    String dateStr = sdf.format(calendar1.getTime());
                    String dateStr2 = indexFormat.format(calendar1.getTime());
                    logger.info("select date:{}", dateStr);
                    selectDetail(dateStr, dateStr2, calendar1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Daily-list index of the day to select first. It is 1 when the lists start with yesterday, so
     * that it points at today, and 0 otherwise; doBundle can instead set it to a requested date.
     * refreshFortyViewPager and setFirstItemTitle read it.
     */
    int indexIncludeYest = 0;
    int index = 0;
    /**
     * Fills everything that depends on the selected day. It returns early on an empty date or when
     * no daily data is loaded. The day card, life indices and lunar almanac are filled before the
     * hourly section, so a missing day/night list only skips the hourly trend and title update.
     */
    private void selectDetail(String date, String date2, Calendar calendar) {
        if (TextUtils.isEmpty(date))
            return;
        if (mWeather == null || mWeather.getDaily() == null)
            return;
        logger.info("selectDetail,date:{}", date);

        //填充选择日期的天气情况
        setWeatherCard(date, calendar);

        //填充选择日期的指数和天气小贴士
        setLifeIndex(date, date2);

        //公历自动转换农历
        setLunarDate(date, calendar);
        //设置小时天气
        List<DailyBean.SkyconBean> skyconBeanList = mWeather.getDaily().getSkycon08h20h();
        if (!AppHelper.checkCollection(skyconBeanList))
            return;
        // Stays 0 when no entry matches, so the hourly section then falls back to the first day.
        int finalIndex = 0;
        for (int i = 0; i < skyconBeanList.size(); i++) {
            DailyBean.SkyconBean sBean = skyconBeanList.get(i);
            if (checkDate(sBean.getDate(), date)) {
                finalIndex = i;
                break;
            }
        }
        // setHours counts days from today while the daily list may start with yesterday. For
        // example, a match at index 3 with yesterday present becomes day 2.
        if(WeatherUtil.hasYesterday(mWeather)){
            finalIndex = finalIndex -1;
        }
        logger.info("setHours from  selectDetail day:{}", finalIndex);
        setHours(mWeather, finalIndex);
        //设置页面title上的文字
        mTitleView.setTitle(indexFormat.format(calendar.getTime()) + " " + mCityEntity.getShortAddress());
    }

    /**
     * Substring match, so a longer date string that includes the selected day still matches; a
     * null entry date never matches.
     */
    private boolean checkDate(String datestr, String date) {
        return datestr != null && datestr.contains(date);
    }

    /**
     * 填充选择日期的天气情况
     */
    private void setWeatherCard(String date, Calendar calendar) {
        // Shows weather, temperature, wind, AQI, humidity, UV, pressure, sunrise/sunset and
        // visibility for one day. The day/night list index and, separately, the index found in the
        // AQI and humidity lists decide which entry each row reads. A row whose data is missing is
        // hidden or left as it was.
        List<DailyBean.SkyconBean> list = mWeather.getDaily().getSkycon08h20h();
        if (!AppHelper.checkCollection(list))
            return;
        DailyBean.SkyconBean sBean = null;
        int skyCon8Index = -1;
        for (int i = 0; i < list.size(); i++) {
            sBean = list.get(i);
            if (checkDate(sBean.getDate(), date)) {
                skyCon8Index = i;
                break;
            }
        }
        if (sBean == null)
            return;
        // The icon is picked from the last entry the loop read; when nothing matched, the method
        // returns at the next check before any view changes.
        int weatherId = QtUtil.skyCon2ConditionID(sBean.getValue());
        //设置图标
        int weatherImageID = WeatherIcons.getIconResId(weatherId, true, true, true);
        if (skyCon8Index == -1) {
            return;
        }
        // The condition text is looked up by the same day/night index in the full daily data.
        String shortDayWeather = WeatherUtil.create().getShortDayWeatherByIndex(mWeather.getDaily(), skyCon8Index);
        mFortyWdcImageView.setImageResource(weatherImageID);
        mFortyWdcConditionView.setText(shortDayWeather);
        //设置温度
        List<DailyBean.TemperatureBean> temp = mWeather.getDaily().getTemperature();
        if (AppHelper.checkCollection(temp, skyCon8Index)) {
            String tempMin = temp.get(skyCon8Index).getMin();
            String tempMax = temp.get(skyCon8Index).getMax();
            // Both ends go through ConvertUtil.String2Int with 0 as the default. For example, min
            // "3" and max "11" give "3~11℃".
            String temperature = ConvertUtil.String2Int(tempMin, 0) + "~" + ConvertUtil.String2Int(tempMax, 0) + "℃";
            mFortyWdcTemperatureView.setText(temperature);
        }

        //设置风
        List<DailyBean.WindBean> windArr = mWeather.getDaily().getWind();
        if (AppHelper.checkCollection(windArr, skyCon8Index)) {
            String windDir = windArr.get(skyCon8Index).getAvg().getDirection();
            String windSpeed = windArr.get(skyCon8Index).getAvg().getSpeed();
            // Both direction and speed must be present; otherwise the wind line is hidden rather
            // than showing half a value.
            if (TextUtils.isEmpty(windDir) || TextUtils.isEmpty(windSpeed)) {
                mFortyDetailWind.setVisibility(View.GONE);
            } else {
                String windDirection = WeatherUtil.create().getWindDirectionShort(windDir);
                String windLevel = WeatherUtil.create().getWindLevel(windSpeed);
                // For example, a short direction and a level from WeatherUtil are joined as
                // direction + "风 " + level.
                mFortyDetailWind.setText(windDirection + "风 " + windLevel);
                mFortyDetailWind.setVisibility(View.VISIBLE);
            }
        } else {
            mFortyDetailWind.setVisibility(View.GONE);
        }

        //设置空气质量
        List<DailyBean.AirQualityBean.AqiBean> aqiArr = mWeather.getDaily().getAirQuality().getAqi();
        if (!AppHelper.checkCollection(aqiArr))
            aqiArr = new ArrayList<>();
        // The loop does not break, so if several AQI entries contain the date, the last one is
        // used.
        int currentIndex = -1;
        for (int i = 0; i < aqiArr.size(); i++) {
            DailyBean.AirQualityBean.AqiBean sBean2 = aqiArr.get(i);
            if (checkDate(sBean2.getDate(), date)) {
                currentIndex = i;
            }
        }
        if (currentIndex == -1 || !AppHelper.checkCollection(aqiArr, currentIndex)) {
            mFortyWdcAqiView.setVisibility(View.GONE);
        } else {
            int aqi;
            // When the matching AQI entry is today's, the realtime AQI is shown instead of
            // that day's average. A realtime value that cannot be parsed shows as 0.
            if (currentIndex == (WeatherUtil.hasYesterday(mWeather) ? 1 : 0)) {
                aqi = ConvertUtil.String2Int(mWeather.getRealtime().getAirQuality().getAqi().getChn(), 0);
            } else {
                aqi = (int) aqiArr.get(currentIndex).getAvg().getChn();
            }
            // The background shape and the description prefix both come from the same AQI value,
            // so the label text and its colour stay consistent.
            int bgRes = AqiLevels.getShapeByAqi(AqiLevels.getAqiLevel(aqi));

            mFortyWdcAqiView.setText(AqiLevels.getDescription(aqi, false) + aqi);
            mFortyWdcAqiView.setBackgroundResource(bgRes);
            mFortyWdcAqiView.setVisibility(View.VISIBLE);
        }

        //设置湿度
        List<DailyBean.HumidityBean> shiduArr = mWeather.getDaily().getHumidity();
        // currentIndex carries over from the AQI search. A humidity entry whose date contains the
        // selected day overwrites it, the last such entry winning. The UV, pressure and visibility
        // rows then read this same index.
        for (int i = 0; i < shiduArr.size(); i++) {
            DailyBean.HumidityBean sBean2 = shiduArr.get(i);
            if (checkDate(sBean2.getDate(), date)) {
                currentIndex = i;
            }
        }
        if (currentIndex >= 0 && AppHelper.checkCollection(shiduArr, currentIndex)) {
            // The average humidity is a fraction scaled to percent and truncated, so "0.65" shows
            // as 65%. A value that String2Double cannot read uses its default of 0.
            int shidu = (int) (ConvertUtil.String2Double(shiduArr.get(currentIndex).getAvg(), 0) * 100);
            mFortyWdcShiduValue.setText(shidu + "%");
            mFortyWdcShiduName.setVisibility(View.VISIBLE);
            mFortyWdcShiduValue.setVisibility(View.VISIBLE);
        } else {
            mFortyWdcShiduName.setVisibility(View.GONE);
            mFortyWdcShiduValue.setVisibility(View.GONE);
        }

        //设置紫外线
        List<DailyBean.LifeIndexBean.UltravioletBean> zwxArr = mWeather.getDaily().getLifeIndex().getUltraviolet();
        // UV uses the index found for AQI and humidity, not the day/night index, so it relies on
        // the lists being aligned by day.
        if (currentIndex >= 0 && AppHelper.checkCollection(zwxArr, currentIndex)) {
            String desc = zwxArr.get(currentIndex).getDesc();
            mFortyWdcZwxValue.setText(desc);
            mFortyWdcZwxValue.setVisibility(View.VISIBLE);
            mFortyWdcZwxName.setVisibility(View.VISIBLE);
        } else {
            mFortyWdcZwxValue.setVisibility(View.GONE);
            mFortyWdcZwxName.setVisibility(View.GONE);
        }
        //设置气压
        List<DailyBean.PressureBean> qyArr = mWeather.getDaily().getPressure();
        // The pressure row shows WeatherUtil.getQiYa's conversion of the average, turned into
        // text.
        if (currentIndex >= 0 && AppHelper.checkCollection(qyArr, currentIndex)) {
            String qy = mWeather.getDaily().getPressure().get(currentIndex).getAvg();
            mFortyWdcQyValue.setText(WeatherUtil.getQiYa(qy) + "");
            mFortyWdcQyValue.setVisibility(View.VISIBLE);
            mFortyWdcQyName.setVisibility(View.VISIBLE);
        } else {
            mFortyWdcQyName.setVisibility(View.GONE);
            mFortyWdcQyValue.setVisibility(View.GONE);
        }
        //设置日出，日落
        logger.info("====>计算日出日落时间：skyCon8Index:{}", skyCon8Index);
        // Start empty, so the computed fallback below runs whenever the astro list has no entry
        // for this day.
        String riseTime = "";
        String setTime = "";
        List<DailyBean.AstroBean> astroArr = mWeather.getDaily().getAstro();
        if (AppHelper.checkCollection(astroArr)) {
            //只取第一条日出日落数据，不匹配时按经纬度计算
            DailyBean.AstroBean sBean3 = astroArr.get(0);
            String date3 = sBean3.getDate();
            if (date3 != null && date3.contains(date)) {
                logger.info("date:{}, 日出：{}", date, sBean3.getSunrise().getTime());
                logger.info("date:{},日落：{}", date, sBean3.getSunset().getTime());
                riseTime = sBean3.getSunrise().getTime();
                setTime = sBean3.getSunset().getTime();
            }
        }
        // The fallback runs only when the list gave no sunrise and a city is known; it uses the
        // city's longitude and latitude with the selected calendar. Without a city, both fields
        // are set to empty text.
        if (TextUtils.isEmpty(riseTime)&&mCityEntity!=null) {
            riseTime = TimeUtil.getSunRiseTime(mCityEntity.getLng(),mCityEntity.getLat(),calendar);
            setTime = TimeUtil.getSunSetTime(mCityEntity.getLng(),mCityEntity.getLat(),calendar);
            logger.info("计算日出：" + riseTime);
            logger.info("计算日落：" + setTime);
        }
        mFortyWdcRcValue.setText(riseTime);
        mFortyWdcRlValue.setText(setTime);
        //设置能见度
        if (currentIndex >= 0 && AppHelper.checkCollection(mWeather.getDaily().getVisibility(), currentIndex)) {
            // The average visibility is shown with a "km" suffix appended to whatever text getAvg
            // returns.
            String njd = mWeather.getDaily().getVisibility().get(currentIndex).getAvg() + "km";
            mFortyWdcNjdValue.setText(njd);
            mFortyWdcNjdValue.setVisibility(View.VISIBLE);
            mFortyWdcNjdName.setVisibility(View.VISIBLE);
        } else {
            mFortyWdcNjdValue.setVisibility(View.GONE);
            mFortyWdcNjdName.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the life-index grid from the entry whose date equals the selected yyyy-MM-dd exactly,
     * not by substring. All three rows are hidden when the date is empty, no data is loaded, or no
     * matching non-empty entry exists. Any exception is printed and the views are left as they
     * were.
     */
    private void setLifeIndex(String date, String date2) {
        try {
            if (TextUtils.isEmpty(date) || mWeather == null || mWeather.getDaily() == null
                    || !AppHelper.checkCollection(mWeather.getDaily().getQlifeIndexDate())) {
                mTodayIndex0.setVisibility(View.GONE);
                mTodayIndex.setVisibility(View.GONE);
                mTodayIndex2.setVisibility(View.GONE);
                return;
            }
            List<QLiefIndexDate> dateList = mWeather.getDaily().getQlifeIndexDate();
            QLiefIndexDate sBean = null;
            for (QLiefIndexDate tempClazz : dateList) {
                if (date.equals(tempClazz.getDate())) {
                    sBean = tempClazz;
                    break;
                }
            }
            if (sBean == null || !AppHelper.checkCollection(sBean.getItem())) {
                mTodayIndex0.setVisibility(View.GONE);
                mTodayIndex.setVisibility(View.GONE);
                mTodayIndex2.setVisibility(View.GONE);
                return;
            }
            // A first item with text switches to the full layout: that text becomes the
            // description, a temperature note is added, and up to nine items fill slots 0 to 8
            // across all three rows.
            QLiefIndexItem bFirst = sBean.getItem().get(0);
            if (bFirst.getText() != null) {
                txt_today_desc.setText(bFirst.getText());
                //对气温进行描述
                String tdesc = WeatherUtil.getTempDesc(date, date2, mWeather);
                if (TextUtils.isEmpty(tdesc)) {
                    txt_today_temp.setVisibility(View.GONE);
                } else {
                    txt_today_temp.setText(tdesc);
                    txt_today_temp.setVisibility(View.VISIBLE);
                }

                setLiveIndex(sBean.getItem(), index0, 0);
                setLiveIndex(sBean.getItem(), index1, 1);
                setLiveIndex(sBean.getItem(), index2, 2);
                setLiveIndex(sBean.getItem(), index3, 3);
                setLiveIndex(sBean.getItem(), index4, 4);
                setLiveIndex(sBean.getItem(), index5, 5);
                setLiveIndex(sBean.getItem(), index6, 6);
                setLiveIndex(sBean.getItem(), index7, 7);
                setLiveIndex(sBean.getItem(), index8, 8);

                mTodayIndex0.setVisibility(View.VISIBLE);
                mTodayIndex.setVisibility(View.VISIBLE);
                mTodayIndex2.setVisibility(View.VISIBLE);
            } else {
                // Without descriptive text, only four items are shown, in slots 1 to 4 of the
                // middle row, and the other two rows are hidden.
                setLiveIndex(sBean.getItem(), index1, 0);
                setLiveIndex(sBean.getItem(), index2, 1);
                setLiveIndex(sBean.getItem(), index3, 2);
                setLiveIndex(sBean.getItem(), index4, 3);

                mTodayIndex0.setVisibility(View.GONE);
                mTodayIndex.setVisibility(View.VISIBLE);
                mTodayIndex2.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills one slot from the item at the given position. A slot with no item becomes INVISIBLE
     * rather than GONE, so it keeps its space and the rest of the row does not shift.
     */
    private void setLiveIndex(List<QLiefIndexItem> iArr, IndexItemView indexView, int index) {
        if (AppHelper.checkCollection(iArr, index) && indexView != null) {
            indexView.setVisibility(View.VISIBLE);
            QLiefIndexItem iBean = iArr.get(index);
            indexView.setData(iBean.getType(), iBean.getLevel(), iBean.getCategory());
        } else {
            if (indexView != null) {
                indexView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 公历自动转换农历
     */
    private void setLunarDate(String date, Calendar calendar) {
        // Shows the lunar date, the almanac good and bad activities, and the life-index heading
        // for the selected day. Any exception is printed and leaves the earlier text in place.
        try {
            Calendar gmtCalendar = UTCUtil.createGMT8();
            String todayStr = sdf.format(gmtCalendar.getTime());
            String lunarString = LunarDate.getNormalLunarDateString(LunarHelper.calculateLunarDate(calendar));

            mLunarIndexItemLifeLunarTextView.setText(lunarString);
            // Today is taken from a GMT+8 calendar in the same yyyy-MM-dd form, so the heading
            // says "今天生活指数" only when the selected day equals that date; other days show
            // "M月d日生活指数".
            if (todayStr != null && todayStr.equals(date)) {
                mLiveIndexTitleTextView.setText("今天生活指数");
            } else {
                mLiveIndexTitleTextView.setText(indexFormat.format(calendar.getTime()) + "生活指数");
            }
            YjEntity entity = TimeUtil.getYJ(calendar);
            // Defaults used when TimeUtil.getYJ returns null or an empty field.
            String yi = "诸事不宜";
            String ji = "无";
            if (entity != null) {
                if (!TextUtils.isEmpty(entity.getYi())) {
                    yi = entity.getYi();
                }
                if (!TextUtils.isEmpty(entity.getJi())) {
                    ji = entity.getJi();
                }
            }
            // Dots separating activities are turned into spaces for display.
            yi = yi.replace(".", " ");
            ji = ji.replace(".", " ");
            mLunarIndexItemLifeLunarYiView.setText(yi);
            mLunarIndexItemLifeLunarJiView.setText(ji);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化滚动view
     */
    private void initScroll() {
        // View.setOnScrollChangeListener exists from API 23 onward, so on older devices the week
        // header never moves and the indicator never hides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (mHeadView == null && mHeadView == null)
                        return;
                    // All offsets equal weekViewHeight (h). The header stays put while scrollY ≤
                    // h, then follows the scroll up to 2h. For example, with h = 342 px, scrollY
                    // 500 gives a translation of −158, and scrollY 1100 is capped at −684.
                    int dayViewPager = weekViewHeight;
                    int curveView = weekViewHeight;
                    int weekHeadView = weekViewHeight * 1;
                    int tipsView = weekViewHeight;
                    int sum1 = dayViewPager + curveView;
                    int y = scrollY - weekHeadView;
                    if (scrollY - tipsView <= 0) {
                        mHeadView.setTranslationY(0);
                    } else if (y <= 0) {
                        mHeadView.setTranslationY(0);
                    } else if (y < sum1) {
                        mHeadView.setTranslationY(-y);
                    } else {
                        mHeadView.setTranslationY(-sum1);
                    }

                    // The page indicator is hidden once the scroll reaches h − 1 pixels and shown
                    // again above that. The visibility checks avoid resetting a value that is
                    // already set.
                    if (scrollY >= weekViewHeight - 1) {
                        if (mIndicator.getVisibility() != View.INVISIBLE) {
                            mIndicator.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (mIndicator.getVisibility() != View.VISIBLE) {
                            mIndicator.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initModel must run before setData, because setData can call loadWeather, which uses
        // mViewModel.
        super.onViewCreated(view, savedInstanceState);
        initModel();//初始化ViewModel
        initAdView();//初始化广告位
        logger.info("onVIewCreated......");
        // The arguments are read before setData so that a date passed in DATE_INDEX sets
        // indexIncludeYest before the pager picks its default day.
        doBundle(getArguments());
        setData(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        logger.info("onHidden:{}", hidden);
        // Each time the page is shown again, the arguments and the cached weather are re-read, so
        // a new city or date chosen elsewhere appears. Scrolling back to the top happens on both
        // hide and show.
        if (!hidden) {
            doBundle(getArguments());
            setData(true);
        }
        scrollTop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(View view) {
        mFortyHours = view.findViewById(R.id.forty_hours);
        mTextTips = (TextView) view.findViewById(R.id.forty_forecast_description_text_view);
        // 114dp converted to pixels for this device; initScroll's thresholds are multiples of it.
        weekViewHeight = ConvertUtil.dip2px(getActivity(), 114);
        mFortyViewPager = (FortyWeatherViewPager) view.findViewById(R.id.forty_weather_calendar_view_pager);
        mIndicator = (CirclePageIndicator) view.findViewById(R.id.forty_weather_calendar_indicator);
        // Binds the indicator to the calendar pager so its dots follow the week pages.
        mIndicator.setViewPager(mFortyViewPager);

        mHeadView = view.findViewById(R.id.forty_weather_week_head_view);

        mADTop = view.findViewById(R.id.ad_top);
        mADBottom = view.findViewById(R.id.ad_bottom);

        mScrollview = view.findViewById(R.id.scroll_view);
        mViewStub = view.findViewById(R.id.net_error);
        // The error view is created from the ViewStub lazily, by loadWeather or noNet. A ViewStub
        // can only be inflated once, so both callers check for null first.
        mNetErrorView = null;
        mTitleView = view.findViewById(R.id.title_view);
        // The back arrow forwards to the activity's back handling.
        mTitleView.setLeftMenu(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mQtHoursView = view.findViewById(R.id.qt_hours_view);
        mTvHoursTitle = view.findViewById(R.id.hours_root);

        mFortyWdcImageView = view.findViewById(R.id.forty_wdc_image_view);
        mFortyWdcConditionView = view.findViewById(R.id.forty_wdc_condition_view);
        mFortyWdcTemperatureView = view.findViewById(R.id.forty_wdc_temperature_view);
        mFortyDetailWind = view.findViewById(R.id.forty_detail_wind);
        mFortyWdcAqiView = view.findViewById(R.id.forty_wdc_aqi_view);
        mFortyWdcShiduName = view.findViewById(R.id.forty_wdc_shidu_name);
        mFortyWdcShiduValue = view.findViewById(R.id.forty_wdc_shidu_value);
        mFortyWdcZwxName = view.findViewById(R.id.forty_wdc_zwx_name);
        mFortyWdcZwxValue = view.findViewById(R.id.forty_wdc_zwx_value);
        mFortyWdcQyName = view.findViewById(R.id.forty_wdc_qy_name);
        mFortyWdcQyValue = view.findViewById(R.id.forty_wdc_qy_value);
        mFortyWdcRcName = view.findViewById(R.id.forty_wdc_rc_name);
        mFortyWdcRcValue = view.findViewById(R.id.forty_wdc_rc_value);
        mFortyWdcRlName = view.findViewById(R.id.forty_wdc_rl_name);
        mFortyWdcRlValue = view.findViewById(R.id.forty_wdc_rl_value);
        mFortyWdcNjdName = view.findViewById(R.id.forty_wdc_njd_name);
        mFortyWdcNjdValue = view.findViewById(R.id.forty_wdc_njd_value);

        mFortyView = view.findViewById(R.id.forty_forecast_curve_view);

        mLiveIndexTitleTextView = view.findViewById(R.id.live_index_title_text_view);
        mLunarIndexItemLifeLunarTextView = view.findViewById(R.id.lunar_index_item_life_lunar_text_view);
        mLunarIndexItemLifeLunarYiView = view.findViewById(R.id.lunar_index_item_life_lunar_yi_view);
        mLunarIndexItemLifeLunarJiView = view.findViewById(R.id.lunar_index_item_life_lunar_ji_view);
        mTodayIndex0 = view.findViewById(R.id.layout_index_0);
        mTodayIndex = view.findViewById(R.id.live_today);
        mTodayIndex2 = view.findViewById(R.id.live_today2);
        mLunarGrop = view.findViewById(R.id.lunar_index_item_container_view);

        //下拉刷新
        mSmartRefresh = view.findViewById(R.id.smart_refresh);
        // Content is disabled while refreshing or loading, so it cannot be touched mid-update. The
        // observers in initModel end the refresh with finishRefresh.
        mSmartRefresh.setDisableContentWhenLoading(true);
        mSmartRefresh.setDisableContentWhenRefresh(true);

        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull refresh passes false, so the full-page loading view is not shown over
                // content the user is already seeing.
                loadWeather(false);
            }
        });


        // layoutIndex0 and mTodayIndex0 are looked up with the same id.
        layoutIndex0 = view.findViewById(R.id.layout_index_0);
        index0 = view.findViewById(R.id.index_0);
        index1 = view.findViewById(R.id.index_1);
        index2 = view.findViewById(R.id.index_2);
        index3 = view.findViewById(R.id.index_3);
        index4 = view.findViewById(R.id.index_4);
        index5 = view.findViewById(R.id.index_5);
        index6 = view.findViewById(R.id.index_6);
        index7 = view.findViewById(R.id.index_7);
        index8 = view.findViewById(R.id.index_8);
        txt_today_temp = view.findViewById(R.id.txt_today_temp);
        txt_today_desc = view.findViewById(R.id.txt_today_desc);
    }

    private void initModel() {
        // Scoped to this fragment, so the model and its LiveData survive view re-creation. The
        // observers below use the view lifecycle, so they stop when the view is destroyed.
        mViewModel = new ViewModelProvider(this).get(WhiteWeatherModel.class);
        mViewModel.weatherData.observe(getViewLifecycleOwner(), new Observer<Weather>() {
            @Override
            public void onChanged(Weather weather) {
                logger.info("getWeather onNotify，weather:{}", weather);
                if (weather != null) {
                    // Recomputed on every fresh result so the default selection points at today
                    // whether or not yesterday leads the daily lists.
                    if (WeatherUtil.hasYesterday(weather)) {
                        indexIncludeYest = 1;
                    } else {
                        indexIncludeYest = 0;
                    }
                    index = 0;
                    // A result without realtime data counts as a failure. The cached weather is
                    // redrawn if there is any, otherwise the error page is shown, and the pull
                    // refresh ends unsuccessfully.
                    if (weather.getRealtime() == null) {
                        if (mWeather == null) {
                            noNet(false);
                        } else {
                            setData(false);
                        }
                        mSmartRefresh.finishRefresh(false);
                        return;
                    }

                    // The result goes into the Global cache before setData, because setData reads
                    // the weather from that cache rather than from this parameter.
                    Global.create().setWeather(weather, mCityEntity);
                    setData(false);
                    mSmartRefresh.finishRefresh(true);
                } else {
                    logger.info("weather is null");
                    ToastCompat.show(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_SHORT);
                    if (mWeather == null) {
                        noNet(false);
                    } else {
                        setData(false);
                    }
                    mSmartRefresh.finishRefresh(false);
                }
            }
        });
        // Any error code first shows the error page, then redraws from cache when cached weather
        // exists. Only code 1 also shows the network toast.
        mViewModel.errorCodeData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                noNet(false);
                if (integer == 1) {
                    ToastCompat.show(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_SHORT);
                }
                mSmartRefresh.finishRefresh(false);
                if (mWeather == null) {
                    noNet(false);
                } else {
                    setData(false);
                }

            }
        });
    }

    /**
     * Reloads the current city and its cached weather. With a cache, it fills the title and
     * calendar and hides the error page. Without one, it starts a fetch with the loading page and
     * sets the title from the server time. The argument is not read inside this method.
     */
    private void setData(boolean loadFirst) {
        logger.info("================setData=======================");
        SelectedCityEntity cityEntity = ((HomeActivity) getActivity()).getCurrentCity();
        if (cityEntity == null)
            return;
        mCityEntity = cityEntity;
        mWeather = Global.create().getCacheWeather(mCityEntity);
        if (cityEntity == null) {
            logger.info("currentCity is null");
            return;
        }
        if (mWeather != null) {
            setFirstItemTitle();
            refreshFortyViewPager();
            if (mNetErrorView != null && mNetErrorView.getVisibility() != View.GONE) {
                mNetErrorView.setVisibility(View.GONE);
                logger.info("setCacheWeatherData------");
            }

        } else {
            loadWeather(true);
            setFirstItemTitle();
        }
    }

    /**
     * Requests weather for mCityEntity and does nothing when no city is set. With true, the lazily
     * created error view is shown in its loading state until an observer replaces it.
     */
    private void loadWeather(boolean isHideRefreshView) {
        if (mCityEntity == null)
            return;

        if (isHideRefreshView) {
            if (mNetErrorView == null) {
                mNetErrorView = (NetView) mViewStub.inflate();// 整个页面加载错误
                mNetErrorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logger.info("net error click");
                        loadWeather(true);
                    }
                });
            }
            mNetErrorView.showLoading();
            mNetErrorView.setVisibility(View.VISIBLE);
        }
        //开始数据请求
        mViewModel.getWhiteWeather(mCityEntity);
    }

    /**
     * Titles the page with the date of the default day's entry, at index indexIncludeYest, plus
     * the city's short address. caiyunDate2Second2's seconds are scaled to milliseconds. The
     * server time is used when no such entry or date exists.
     */
    private void setFirstItemTitle() {
        if (mWeather != null && mWeather.getDaily() != null && AppHelper.checkCollection(mWeather.getDaily().getSkycon08h20h())) {
            String date = mWeather.getDaily().getSkycon08h20h().get(indexIncludeYest).getDate();
            if (!TextUtils.isEmpty(date)) {
                long second = UTCUtil.caiyunDate2Second2(date) * 1000L;
                Date date1 = new Date(second);
                mTitleView.setTitle(indexFormat.format(date1) + " " + mCityEntity.getShortAddress());
                return;
            }
        }
        mTitleView.setTitle(indexFormat.format(Constants.getServerTime()) + " " + mCityEntity.getShortAddress());
    }

    /**
     * Shows the full-page error view. With true and a known city, it shows loading and starts a
     * fetch straight away; otherwise it shows the network-error state. Every caller in this class
     * passes false.
     */
    private void noNet(boolean isHideRefreshView) {
        if (mNetErrorView == null) {
            mNetErrorView = (NetView) mViewStub.inflate();
            mNetErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logger.info("net error click");
                    mNetErrorView.showLoading();
                    // A tap on the error view shows loading, then waits 700 ms before fetching. If
                    // no city was set yet, it is read from the activity at that moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //点击重试
                            if (mCityEntity == null) {
                                mCityEntity = ((HomeActivity) getActivity()).getCurrentCity();
                            }
                            if (mCityEntity != null) {
                                mViewModel.getWhiteWeather(mCityEntity);
                            }
                        }
                    }, 700);
                }
            });
        }

        logger.info("show Net error");

        mNetErrorView.setVisibility(View.VISIBLE);

        if (isHideRefreshView && mCityEntity != null) {
            mNetErrorView.showLoading();
            mViewModel.getWhiteWeather(mCityEntity);
        } else {
            mNetErrorView.showNetError();
        }
    }

    /**
     * Applies the fragment arguments. When DATE_INDEX is present, that date sets both indices
     * through WeatherUtil.getDailyIndex, with and without counting yesterday. Otherwise the
     * default of today is used. Either branch also loads the current city and its cached weather;
     * with no arguments, nothing changes.
     */
    private void doBundle(Bundle arg) {
        if (arg != null) {
            if (arg.containsKey(DATE_INDEX)) {
                String dateStr = arg.getString(DATE_INDEX);
                logger.info("doBundle dateStr:{}", dateStr);
                // The key is removed after use, so a later onHiddenChanged falls back to today
                // instead of jumping to the same date again.
                arg.remove(DATE_INDEX);
                SelectedCityEntity cityEntity = ((HomeActivity) getActivity()).getCurrentCity();
                if (cityEntity == null)
                    return;
                mCityEntity = cityEntity;
                mWeather = Global.create().getCacheWeather(mCityEntity);
                indexIncludeYest = WeatherUtil.getDailyIndex(mWeather, dateStr, true);
                index = WeatherUtil.getDailyIndex(mWeather, dateStr, false);
            }else{
                SelectedCityEntity cityEntity = ((HomeActivity) getActivity()).getCurrentCity();
                if (cityEntity == null)
                    return;
                mCityEntity = cityEntity;
                mWeather = Global.create().getCacheWeather(mCityEntity);
                if (WeatherUtil.hasYesterday(mWeather)) {
                    indexIncludeYest = 1;
                } else {
                    indexIncludeYest = 0;
                }
                index = 0;
            }
        }
    }

    /**
     * Returns the scroll view to the top and gives the calendar pager focus, without touch-mode
     * focus.
     */
    private void scrollTop() {
        if (mScrollview != null)
            mScrollview.scrollTo(0, 0);
        if (mFortyViewPager != null) {
            mFortyViewPager.setFocusable(true);
            mFortyViewPager.setFocusableInTouchMode(false);
            mFortyViewPager.requestFocus();
        }
    }

    /**
     * Pads the content by the status bar height so the page starts below the status bar.
     */
    private void initTitle(View mRootview) {
        int statusBarHeight = HyStatusBarUtil.getStatusBarHeight(getActivity());
        View contentview = mRootview.findViewById(R.id.content_view);
        contentview.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * The calendar day to select. refreshFortyViewPager overwrites it on every refresh and falls
     * back to the converter's default day when the lookup finds nothing.
     */
    DayItem mCurrentSelected;
    int lastShowIndex = -1;

    private void initAdView() {
        //顶部广告
        mADTop.loadAd("ad_info_lr_40days_1");
        //底部广告
        mADBottom.loadAd("ad_info_big_40days_2");
    }

    /**
     * Replaces the bottom ad content with v, or hides the slot when v is null. A View can have
     * only one parent, so v is first detached by clearing its old parent, which removes every
     * child of that parent.
     */
    private void setBottomAd(View v) {
        mADBottom.removeAllViews();
        if (v != null) {
            try {
                ViewGroup parent = (ViewGroup) v.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mADBottom.addView(v);
            if (mADBottom.getVisibility() != View.VISIBLE)
                mADBottom.setVisibility(View.VISIBLE);
        } else {
            if (mADBottom.getVisibility() != View.GONE)
                mADBottom.setVisibility(View.GONE);
        }
    }

    private void setTopAd(View v) {
    }

    /**
     * Shows the 24-hour trend for a day counted from today (0 = today). The whole section is
     * hidden when there is no hourly data or the list check at selectedDay × 24 fails.
     */
    private void setHours(Weather weather, int selectedDay) {
        if (weather != null && weather.getHourly() != null && AppHelper.checkCollection(weather.getHourly().getSkycon(), selectedDay * 24)) {
            mFortyHours.setVisibility(View.VISIBLE);
            int startHour = 24 * selectedDay;
            // For later days, the start is shifted back by the value caiyunDateJustHH reads from
            // the first hourly entry. For example, day 2 with a value of 14 gives hours 34 to 58.
            if (selectedDay != 0) {
                int date = UTCUtil.caiyunDateJustHH(weather.getHourly().getSkycon().get(0).getDatetime());
                startHour = startHour - date;
            }
            int endHour = startHour + 24;
            //检查小时数据是否覆盖所选的24小时
            HourlyBean hourlyBean = weather.getHourly();
            // The trend is drawn only if the hourly list also passes the check at endHour and
            // temperatures exist. Otherwise only the title below is updated and the trend keeps
            // its earlier content.
            if (AppHelper.checkCollection(hourlyBean.getSkycon(), endHour) && AppHelper.checkCollection(hourlyBean.getTemperature())) {
                mTvHoursTitle.setVisibility(View.VISIBLE);
                mQtHoursView.setVisibility(View.VISIBLE);
                mQtHoursView.setWeatherData(QtUtil.convertHours(weather, startHour, endHour));
            }

            String title = "";
            if (selectedDay == 0) {
                title = "未来24小时天气";
            } else {
                title = "小时天气";
                // Later days take their title from that day's astro entry; selectedDay counts from
                // today, the astro list from yesterday when it is included. If there is no such
                // entry, the generic "小时天气" stays.
                int astroIndex = WeatherUtil.hasYesterday(weather) ? selectedDay + 1 : selectedDay;
                if (AppHelper.checkCollection(weather.getDaily().getAstro(), astroIndex)) {
                    String date = weather.getDaily().getAstro().get(astroIndex).getDate();
                    title = UTCUtil.get15ItemDate(date, UTCUtil.createSdf("M月d日"), false) + "小时天气";
                }
            }
            mTvHoursTitle.setText(title);
        } else {
            mFortyHours.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the calendar pager, curve and tips from mWeather, then selects a day and fills its
     * details through selectDetail. Nothing happens when there is no daily data.
     */
    private void refreshFortyViewPager() {
        if (mWeather == null || mWeather.getDaily() == null || mWeather.getDaily().getDayCount() <= 0) {
            logger.info("not set 40");
            return;
        }

        DailyBean daily = mWeather.getDaily();
        //取最小数值
        int dayCount = Math.min(daily.getSkycon08h20h().size(), daily.getTemperature().size());
        dayCount = Math.min(dayCount, daily.getSkycon20h32h().size());

        List<DailyWeather> dailyWeathers = new ArrayList<>();
        ArrayList<WeatherEntity> hourWeathers = new ArrayList<>();
        int netCount = 0;
        // Yesterday's entry, when present, is left out so the calendar and curve start at today.
        if (WeatherUtil.hasYesterday(mWeather)) {
            netCount = 1;
        }
        for (int i = netCount; i < dayCount; i++) {
            DailyWeather sBean = new DailyWeather();
            // Temperatures are parsed as floats and truncated, so "12.7" shows as 12; unreadable
            // values use the default 0.
            sBean.setTempDay((int) ConvertUtil.String2Float(daily.getTemperature().get(i).getMax(), 0f) + "");
            sBean.setTempNight((int) ConvertUtil.String2Float(daily.getTemperature().get(i).getMin(), 0f) + "");
            sBean.setConditionIdDay(QtUtil.skyCon2ConditionID(daily.getSkycon08h20h().get(i).getValue()) + "");
            sBean.setConditionIdNight(QtUtil.skyCon2ConditionID(daily.getSkycon20h32h().get(i).getValue()) + "");
            sBean.setConditionDay(WeatherUtil.create().skycon2shortweather(daily.getSkycon08h20h().get(i).getValue()));
            sBean.setConditionNight(WeatherUtil.create().skycon2shortweather(daily.getSkycon20h32h().get(i).getValue()));
            sBean.setTime(UTCUtil.caiyunDate2Second2(daily.getTemperature().get(i).getDate()));
            // Snow takes precedence over rain: 2 if either half-day condition contains 雪,
            // otherwise 1 for 雨. Other days keep DailyWeather's default.
            if (!TextUtils.isEmpty(sBean.getConditionDay()) && !TextUtils.isEmpty(sBean.getConditionNight())) {
                if (sBean.getConditionDay().contains("雪") || sBean.getConditionNight().contains("雪")) {
                    sBean.setRainSnow(2);
                } else if (sBean.getConditionDay().contains("雨") || sBean.getConditionNight().contains("雨")) {
                    sBean.setRainSnow(1);
                }
            }
            dailyWeathers.add(sBean);
        }

        // The converter returns the week grid and a default day; the hourly list passed in is
        // empty.
        Pair<List<WeekItem>, DayItem> pair = ForecastCalendarConverter.INSTANCE.buildWeekGrid(dailyWeathers, hourWeathers);
        List<WeekItem> weekItems = pair.component1();
        if (indexIncludeYest >= 0) {
            mCurrentSelected = getSelectDrawDayItem(weekItems, indexIncludeYest);
            lastShowIndex = indexIncludeYest;
        }

        // Falls back to the converter's default day when the date lookup found no matching
        // calendar cell.
        if (mCurrentSelected == null) {
            mCurrentSelected = pair.component2();
        }

        // Data is set before the adapters are notified and the pager scrolls, so it scrolls to a
        // week that already contains mCurrentSelected.
        mFortyViewPager.setData(weekItems, mCurrentSelected);
        mFortyViewPager.notifyAdaptersChanged();
        //默认选中
        mFortyViewPager.scrollToWeek(mCurrentSelected);

        try {
            logger.info("手动调用setDetail,indexIncludeYest={},参数{},{}", indexIncludeYest, sdf.format(mCurrentSelected.getCalendar().getTime()), mCurrentSelected.getCalendar());
            // Selection is applied here directly rather than through the pager's listener, so the
            // details match the default day on first show and after every refresh.
            selectDetail(sdf.format(mCurrentSelected.getCalendar().getTime()), indexFormat.format(mCurrentSelected.getCalendar().getTime()), mCurrentSelected.getCalendar());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String contitionTips = WeatherUtil.create().getContitionTips(mWeather.getDaily());
        mFortyView.setFortyWeatherData(dailyWeathers);
        mTextTips.setText(contitionTips);
    }

    /**
     * 根据日期获取默认的选择对象
     */
    private DayItem getSelectDrawDayItem(List<WeekItem> weekItems, int index) {
        // Takes the date of the day/night entry at index and returns the calendar cell whose
        // yyyy-MM-dd text appears in that date. It returns null when the index has no entry, the
        // date is empty, or no cell matches.
        String dateStr = null;
        if (mWeather != null && mWeather.getDaily() != null && AppHelper.checkCollection(mWeather.getDaily().getSkycon08h20h(), index)) {
            dateStr = mWeather.getDaily().getSkycon08h20h().get(index).getDate();
        }
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }

        if (AppHelper.checkCollection(weekItems)) {
            DayItem drawDayItem = null;
            int len = -1;
            // break leaves only the inner loop, so if a later week also holds the date, that cell
            // replaces the earlier match.
            for (WeekItem weekItem : weekItems) {
                if (weekItem.getDays() != null && weekItem.getDays().length > 0) {
                    len = weekItem.getDays().length;
                    for (int i = 0; i < len; i++) {
                        Calendar calendar = weekItem.getDays()[i].getCalendar();
                        if (dateStr.contains(sdf.format(calendar.getTime()))) {
                            drawDayItem = weekItem.getDays()[i];
                            break;
                        }
                    }
                }
            }
            return drawDayItem;
        }
        return null;
    }

}
