/*
 * Turns parsed forecast data (daily temperature, sky condition, humidity, air quality and alert
 * lists) into display text, spoken text, drawable resource ids and inflated alert views for a
 * weather screen. Static helpers find forecast entries by checking whether an entry's date string
 * contains a wanted date string, then hand those entries or indices to the instance methods. The
 * instance methods look condition codes up in three maps that the lazily built singleton loads
 * once from asset JSON files. Alert views share one dialog field, so opening an alert first
 * dismisses the dialog opened before it.
 */
package com.beltero.mainsdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.norbelix.ui.mainsdk.R;

import com.google.gson.Gson;
import com.elvedex.caiyundata.Global;
import com.elvedex.caiyundata.responses.weather.AlertBean;
import com.elvedex.caiyundata.responses.weather.DailyBean;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.ConvertUtil;
import com.elvedex.common.FileHelper;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.common.utils.UTCUtil;
import com.beltero.mainsdk.activitys.FeedBackActivity;
import com.beltero.mainsdk.dialogs.WeatherAlertDialog;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Callers reach the map-backed methods through create(); the static methods need no instance.
 */
public class WeatherUtil {

    /**
     * volatile makes a fully built instance visible to other threads once the double-checked
     * locking in create() publishes it.
     */
    private volatile static WeatherUtil instance;
    Logger mLogger = LoggerFactory.getLogger("WeatherUtil");
    /**
     * Maps a sky condition code to its full description; read by getHoleDayWeather,
     * getRealTimeWeather, skycon2weather, skycon2shortweather and getWeaBySkyCon.
     */
    private Map<String, String> mSkyCon;
    /**
     * Keyed by the first two characters of an alert code; getAlertTitle returns its value as the
     * alert title.
     */
    private Map<String, String> alertName;
    /**
     * Maps a sky condition code to a widget background name; getWidget11Icon falls back to a fixed
     * name for codes missing here.
     */
    private Map<String, String> mWidget11;

    /**
     * Reads the assets through BaseApplication.getInstance(), so the first create() call must come
     * after the application instance exists. Gson parses into a raw Map with no type checks, and a
     * missing or malformed asset either leaves a map null or makes the constructor throw.
     */
    private WeatherUtil() {
        Gson gson = new Gson();
        String skycon = FileHelper.readAssertResource(BaseApplication.getInstance(), "weatherdesc.json");
        mSkyCon = gson.fromJson(skycon, Map.class);

        String map = FileHelper.readAssertResource(BaseApplication.getInstance(), "alertName.json");
        alertName = gson.fromJson(map, Map.class);

        String wd = FileHelper.readAssertResource(BaseApplication.getInstance(), "widget11.json");
        mWidget11 = gson.fromJson(wd, Map.class);

    }

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from building two instances and reading the assets twice.
     */
    public static WeatherUtil create() {
        if (instance == null) {
            synchronized (WeatherUtil.class) {
                if (instance == null) {
                    instance = new WeatherUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Turns a pressure string into whole hectopascals; returns an empty string when the input is
     * null or not a number, because the BigDecimal constructor throws and the catch handles it.
     */
    public static String getQiYa(String pressure) {
        try {
            // Dividing by 100 always gives a terminating decimal, so divide() needs no rounding
            // mode. intValue() then truncates: "101325" gives 1013.25, which becomes "1013hPa".
            BigDecimal bg = new BigDecimal(pressure).divide(new BigDecimal("100"));
            return bg.intValue() + "hPa";
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Builds a diagnostic string of every saved city, the location history as JSON, the app
     * version and the device model and OS version. It returns an empty string when there are no
     * cities, and also when any step throws, since the exception is only printed.
     */
    public static String getFeedBackInfo() {
        String feedInfo = "";
        try {
            // Global.create().getCitys() is called again below instead of reusing a local, so both
            // calls must see the same list.
            if (AppHelper.checkCollection(Global.create().getCitys())) {
                Iterator<SelectedCityEntity> iterator = Global.create().getCitys().iterator();
                String cities = "";
                while (iterator.hasNext()) {
                    SelectedCityEntity next = iterator.next();
                    // Marks cities that come from positioning so the feedback can tell them from
                    // ones the user added by hand.
                    String isLoc = next.getIsLocation() ? "-定位" : "";

                    String lnglat = next.getLng() + "," + next.getLat();
                    String showAddress = next.getShowAddress();
                    String outer = next.getDistrict();
                    String city = next.getCity();
                    String citym = next.getProvince() + "-" + city + "-" + outer + "-" + lnglat + " (" + showAddress + isLoc + ")";
                    cities = cities + citym + ";   ";
                }
                String versionName = AppHelper.getVersionName(BaseApplication.getInstance());
                String rom = AppHelper.getSystemModel() + "  romVersion:" + AppHelper.getSystemVersion();
                // The location history is added only inside this branch, so a user with no saved
                // cities sends no history either.
                feedInfo = "城市列表" + cities + " 定位记录:" + new Gson().toJson(Global.create().getLocHis()) + "-appVersion:" + versionName + "-rom:" + rom;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return feedInfo;

    }

    public static void showFeedBack(FragmentActivity context) {
        FeedBackActivity.start(context);
    }

    /**
     * True when the first daily temperature entry is dated before midnight of the current day. It
     * is false when any of the four daily lists (temperature, wind, day sky, night sky) is missing
     * or empty, even if the temperature data alone would decide it.
     */
    public static boolean hasYesterday(Weather weather) {
        boolean has = false;
        if (weather != null && weather.getDaily() != null) {
            DailyBean daily = weather
                    .getDaily();
            List<DailyBean.TemperatureBean> temperature = daily.getTemperature();
            List<DailyBean.WindBean> wind = daily.getWind();
            List<DailyBean.SkyconBean> skycon08h20h = daily.getSkycon08h20h();
            List<DailyBean.SkyconBean> skycon20h32h = daily.getSkycon20h32h();
            if (AppHelper.checkCollection(temperature)
                    && AppHelper.checkCollection(wind)
                    && AppHelper.checkCollection(skycon08h20h)
                    && AppHelper.checkCollection(skycon20h32h)) {
                // Only the first entry is checked, which relies on the daily list being in date
                // order.
                String date = temperature.get(0).getDate();
                long second = UTCUtil.caiyunDate2Second(date);
                Calendar today0 = UTCUtil.createGMT8();
                today0.set(Calendar.HOUR_OF_DAY, 0);
                today0.set(Calendar.MINUTE, 0);
                today0.set(Calendar.SECOND, 0);
                today0.set(Calendar.MILLISECOND, 0);
                // Midnight of the current day, taken from the UTCUtil.createGMT8() calendar, in
                // epoch seconds to match what UTCUtil.caiyunDate2Second returns.
                long today0time = today0.getTimeInMillis() / 1000;
                if (second < today0time) {
                    has = true;
                }
            }
        }
        return has;

    }

    /**
     * Returns the first entry whose date contains TimeUtil.getTodayDate() as a substring, or null
     * when the list is empty or nothing matches. Entries with an empty date are skipped.
     */
    public static DailyBean.TemperatureBean getTodayTemp(List<DailyBean.TemperatureBean> temperature) {
        if (!(AppHelper.checkCollection(temperature))) {
            return null;
        }
        for (DailyBean.TemperatureBean item : temperature) {
            String date = item.getDate();
            String todayDate = TimeUtil.getTodayDate();
            if (!TextUtils.isEmpty(date)) {
                if (date.contains(todayDate)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Same matching as getTodayTemp but against TimeUtil.getYesterdayDate(); returns the first
     * matching entry or null.
     */
    public static DailyBean.TemperatureBean getYesterdayTemp(List<DailyBean.TemperatureBean> temperature) {
        if (!(AppHelper.checkCollection(temperature))) {
            return null;
        }
        for (DailyBean.TemperatureBean item : temperature) {
            String date = item.getDate();
            String todayDate = TimeUtil.getYesterdayDate();
            if (!TextUtils.isEmpty(date)) {
                if (date.contains(todayDate)) {
                    return item;
                }
            }
        }
        return null;
    }


    /**
     * Finds the entry for the date TimeUtil.getDateAdd gives for date shifted by add. It returns
     * null when the list, the date or the shifted date is empty, or when nothing matches.
     */
    public static DailyBean.TemperatureBean getDayThisDayTemp(List<DailyBean.TemperatureBean> temperature, String date, int add) {
        if (!(AppHelper.checkCollection(temperature))) {
            return null;
        }
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String dateAdd = TimeUtil.getDateAdd(date, add);
        if (TextUtils.isEmpty(dateAdd)) {
            return null;
        }
        DailyBean.TemperatureBean res = null;

        // Unlike getTodayTemp, the loop has no break, so when several entries match the last one
        // wins.
        for (DailyBean.TemperatureBean item : temperature) {
            String date2 = item.getDate();
            if (date2 != null) {
                if (date2.contains(dateAdd)) {
                    res = item;
                }
            }
        }
        return res;
    }

    public static String getTempDesc(String title, Weather weather) {
        return getTempDesc(title, title, weather);
    }

    /**
     * Compares the forecast for date with the entry for the date before it (add -1) and reports
     * whichever of the daily high and low changed more, in whole degrees. It returns null when
     * either entry cannot be found.
     */
    public static String getTempDesc(String date, String title, Weather weather) {
        if (date == null || weather == null) {
            return null;
        }

        if (weather.getDaily() == null) {
            return null;
        }
        if (!AppHelper.checkCollection(weather.getDaily().getTemperature())) {
            return null;
        }
        List<DailyBean.TemperatureBean> temperature = weather.getDaily().getTemperature();

        DailyBean.TemperatureBean temperatureBean1 = getDayThisDayTemp(temperature, date, 0);
        DailyBean.TemperatureBean temperatureBean2 = getDayThisDayTemp(temperature, date, -1);

        // Both days are needed for a difference, so a date that is the first one in the list
        // returns null.
        if (temperatureBean1 == null || temperatureBean2 == null) {
            return null;
        }

        int max1 = ConvertUtil.String2Int(temperatureBean1.getMax(), 0);
        int max2 = ConvertUtil.String2Int(temperatureBean2.getMax(), 0);
        int min1 = ConvertUtil.String2Int(temperatureBean1.getMin(), 0);
        int min2 = ConvertUtil.String2Int(temperatureBean2.getMin(), 0);
        // abs1 and abs3 are signed changes (this day minus the day before), and abs2 and abs4 are
        // their sizes. Unparsable temperatures count as 0.
        int abs1 = max1 - max2;
        int abs2 = Math.abs(abs1);
        int abs3 = min1 - min2;

        int abs4 = Math.abs(abs3);

        String today = TimeUtil.getTodayDate();
        String tommTitle = TimeUtil.getTodayAddDayDate(1);
        String theAfterTomTitle = TimeUtil.getTodayAddDayDate(2);

        // Matching here uses equals, not contains, so date must be in exactly the format TimeUtil
        // returns for the label to switch to today, tomorrow or the day after. Otherwise the
        // caller's title is kept.
        if (date.equals(today)) {
            title = "今天";
        } else if (date.equals(tommTitle)) {
            title = "明天";
        } else if (date.equals(theAfterTomTitle)) {
            title = "后天";
        }
        String shengjiang = "上升";
        // A tie goes to the low. Example: high 30 against 26 gives abs1 4, and low 20 against 19
        // gives abs3 1, so the result is "今天最高温上升4℃" when date is today. A change of 0 is reported
        // as a drop ("下降") of 0.
        if (abs2 > abs4) {
            if (abs1 <= 0) {
                shengjiang = "下降";
            }
            return title + "最高温" + shengjiang + abs2 + "℃";
        } else {
            if (abs3 <= 0) {
                shengjiang = "下降";
            }
            return title + "最低温" + shengjiang + abs4 + "℃";
        }
    }

    /**
     * Returns the national AQI average for the entry dated today shifted by add, truncated to int.
     * When no entry matches, value stays 0, so the first entry's AQI is returned. An empty list
     * returns 0.
     */
    public static int getTodayAqiAdd(List<DailyBean.AirQualityBean.AqiBean> aqiBeans, int add) {
        if (!AppHelper.checkCollection(aqiBeans)) {
            return 0;
        }
        String todayAddDayDate = TimeUtil.getTodayAddDayDate(add);
        int value = 0;
        for (int i = 0; i < aqiBeans.size(); i++) {
            DailyBean.AirQualityBean.AqiBean aqiBean = aqiBeans.get(i);
            String date = aqiBean.getDate();
            if (date != null) {
                if (date.contains(todayAddDayDate)) {
                    value = i;
                    break;
                }
            }
        }
        return (int) aqiBeans.get(value).getAvg().getChn();
    }

    /**
     * Returns the position of the first entry whose date contains today, searching the day sky
     * list when isSkycon is set and the humidity list otherwise. It returns 0 when weather or
     * daily is null, the chosen list is empty, or nothing matches.
     */
    public static int getDailyIndex(Weather weather, String today, boolean isSkycon) {
        int index = 0;
        if (weather != null && weather.getDaily() != null) {
            List<DailyBean.SkyconBean> skycon08h20h = weather
                    .getDaily().getSkycon08h20h();
            List<DailyBean.HumidityBean> humidity = weather
                    .getDaily().getHumidity();
            // Only the list that the isSkycon flag picks is checked, so a missing list that will
            // not be searched does not stop the call.
            if (!AppHelper.checkCollection(skycon08h20h)) {
                if (isSkycon) {
                    return 0;
                }
            }
            if (!AppHelper.checkCollection(humidity)) {
                if (!isSkycon) {
                    return 0;
                }
            }

            if (isSkycon) {
                for (int i = 0; i < skycon08h20h.size(); i++) {
                    DailyBean.SkyconBean skyconBean = skycon08h20h.get(i);
                    String date = skyconBean.getDate();
                    if (date != null) {
                        if (date.contains(today)) {
                            return i;
                        }
                    }
                }
            } else {
                for (int i = 0; i < humidity.size(); i++) {
                    DailyBean.HumidityBean humidityBean = humidity.get(i);
                    String date = humidityBean.getDate();
                    if (date != null) {
                        if (date.contains(today)) {
                            return i;
                        }
                    }
                }
            }
        }
        return index;
    }

    /**
     * Returns the humidity entry's date at index when AppHelper.checkCollection accepts the list
     * and the index. In every other case, null weather included, it returns
     * TimeUtil.getTodayAddDayDate(0).
     */
    public static String getDateUnexludeYesterday(Weather weather, int index) {
        if (weather != null && weather.getDaily() != null) {
            List<DailyBean.HumidityBean> humidity = weather
                    .getDaily().getHumidity();
            if (AppHelper.checkCollection(humidity, index)) {
                String date = humidity.get(index).getDate();
                return date;
            } else {
                return TimeUtil.getTodayAddDayDate(0);
            }
        }
        return TimeUtil.getTodayAddDayDate(0);
    }

    /**
     * True when any alert code starts with "01"; codes that are null are skipped, and the scan
     * stops at the first match.
     */
    public static boolean hasTyphoon(Weather weather) {
        boolean has = false;
        if (weather != null && weather.getAlert() != null && AppHelper.checkCollection(weather.getAlert().getContent())) {
            List<AlertBean.ContentBean> content = weather.getAlert().getContent();
            for (AlertBean.ContentBean cont : content) {
                String code = cont.getCode();
                if (code != null) {
                    if (code.startsWith("01")) {
                        has = true;
                        break;
                    }
                }
            }
        }
        return has;
    }

    /**
     * Builds an alert row with a fixed title and the blue icon. No click listener is attached,
     * unlike the rows from getAlertView.
     */
    public View getNavAlertView(Context context, LayoutInflater inflater) {
        final String titleStr;
        final int alertIconRes;
        View alertView = inflater.inflate(R.layout.warning_layout, null);
        TextView tvAlert = (TextView) alertView.findViewById(R.id.tv_alert);
        ImageView ivAlert = (ImageView) alertView.findViewById(R.id.iv_alert);
        alertIconRes = R.drawable.waring_blue_no;
        titleStr = "大风预警";
        tvAlert.setText(titleStr);
        ivAlert.setImageResource(alertIconRes);
        return alertView;
    }

    public View getAlertView(Fragment context, AlertBean.ContentBean alert, LayoutInflater inflater) {
        return getAlertView(context, alert, inflater, false);
    }

    /**
     * The alert dialog currently shown by one of the getAlertView rows; every row writes this one
     * field.
     */
    WeatherAlertDialog mDialog;

    /**
     * Setting the field to null only after dismiss() succeeds means a failed dismiss leaves the
     * reference in place, so a later call can try again.
     */
    public void dismissAlertDialog() {
        if (mDialog != null) {
            try {
                mDialog.dismiss();
                mDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isoverseas chooses the left-aligned layout. The row shows the bare title from getAlertTitle,
     * while the dialog opened by a click gets a title with the colour level added.
     */
    public View getAlertView(Fragment context, AlertBean.ContentBean alert, LayoutInflater inflater, boolean isoverseas) {
        final String titleStr;
        final int alertIconRes;
        // Inflating with a null parent leaves the layout's root LayoutParams unused until the
        // caller adds the view to a parent.
        View alertView = inflater.inflate(isoverseas ? R.layout.warning_layout_left : R.layout.warning_layout, null);
        TextView tvAlert = (TextView) alertView.findViewById(R.id.tv_alert);
        ImageView ivAlert = (ImageView) alertView.findViewById(R.id.iv_alert);
        // getAlertTitle is looked up before the null check below can matter, so a title missing
        // from alertName makes replace() throw. Alert codes must have at least four characters for
        // getAlertColor and getAlertImg.
        String title = getAlertTitle(alert);
        String alertTitleStr = title.replace("预警", "");
        String color = getAlertColor(alert);
        // The word "预警" is taken out and put back after the colour. A title "X预警" with code
        // characters 2–3 equal to "03" becomes "X橙色预警".
        titleStr = alertTitleStr + color + "预警";
        alertIconRes = getAlertImg(alert);
        tvAlert.setText(getAlertTitle(alert));
        ivAlert.setImageResource(alertIconRes);
        // The click dismisses any dialog still tracked in mDialog before showing a new one, so at
        // most one alert dialog is tracked at a time. It uses the fragment's child manager, which
        // throws if the fragment is no longer attached; the catch turns that into a printed stack
        // trace.
        alertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    mDialog = new WeatherAlertDialog();
                    mDialog.setData(titleStr, alertIconRes, alert.getDescription());
                    mDialog.show(context.getChildFragmentManager(), "weather_alert_city");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return alertView;
    }

    /**
     * Characters 2–3 of the alert code select the icon: "01" blue, "02" yellow, "03" orange, "04"
     * red. Any other value keeps the blue default.
     */
    private int getAlertImg(AlertBean.ContentBean alert) {
        String code = alert.getCode();
        String substring = code.substring(2, 4);
        int alertIconRes = R.drawable.waring_blue_no;
        switch (substring) {
            case "01": {
                alertIconRes = R.drawable.waring_blue_no;
            }
            break;
            case "02": {
                alertIconRes = R.drawable.waring_yellow_no;
            }
            break;
            case "03": {
                alertIconRes = R.drawable.waring_orage_no;
            }
            break;
            case "04": {
                alertIconRes = R.drawable.waring_red_no;
            }
            break;
        }
        return alertIconRes;
    }

    /**
     * Same code characters as getAlertImg, giving the colour word instead. Unknown values give an
     * empty string, so the composed title then has no colour.
     */
    private String getAlertColor(AlertBean.ContentBean alert) {
        String code = alert.getCode();
        String substring = code.substring(2, 4);
        String alertColor = "";
        switch (substring) {
            case "01": {
                alertColor = "蓝色";
            }
            break;
            case "02": {
                alertColor = "黄色";
            }
            break;
            case "03": {
                alertColor = "橙色";
            }
            break;
            case "04": {
                alertColor = "红色";
            }
            break;
        }
        return alertColor;
    }


    /**
     * Looks the first two characters of the code up in alertName. A null alert gives an empty
     * string, and a code missing from the map gives null.
     */
    private String getAlertTitle(AlertBean.ContentBean alert) {
        if (alert == null) {
            return "";
        }
        String code = alert.getCode();
        String substring = code.substring(0, 2);
        return alertName.get(substring);
    }


    /**
     * Maps the sky code of the day at index, as chosen by DailyBean.getTodaySkycon, to its
     * description. It returns null for codes missing from mSkyCon.
     */
    public String getHoleDayWeather(DailyBean daily, int index) {
        String value = daily.getTodaySkycon(index).getValue();
        return mSkyCon.get(value);
    }

    /**
     * Returns the raw sky code, not a description: the daytime code before 18:00 and the nighttime
     * code from 18:00 on, using the hour of the UTCUtil.createGMT8() calendar. Any exception, such
     * as a missing day, gives an empty string.
     */
    public String getDayWeatherIcon(DailyBean daily, int index) {
        try {
            String day_value = daily.getTodaySkyconDay(index).getValue();
            String night_value = daily.getTodaySkyconNight(index).getValue();
            String todaySkyconDay = day_value;
            Calendar today_now = UTCUtil.createGMT8();
            int todayHour = today_now.get(Calendar.HOUR_OF_DAY);
            // Example: at 19:30 todayHour is 19, so the night code is returned.
            if (todayHour >= 18) {
                todaySkyconDay = night_value;
            }
            return todaySkyconDay;
        } catch (Exception e) {
            mLogger.error("getDayWeather:", e);
            return "";
        }

    }

    /**
     * Combines the day and night codes into one description through getWeaBySkyCon; any exception,
     * including a code missing from the map, is logged and gives an empty string.
     */
    public String getDayWeather(DailyBean daily, int index) {
        try {
            String day_value = daily.getTodaySkyconDay(index).getValue();
            String night_value = daily.getTodaySkyconNight(index).getValue();
            return getWeaBySkyCon(day_value, night_value);
        } catch (Exception e) {
            mLogger.error("getDayWeather:", e);
            return "";
        }
    }

    public String getShortDayWeather(DailyBean daily, int index) {
        try {
            String day_value = daily.getTodaySkyconDay(index).getValue();
            String night_value = daily.getTodaySkyconNight(index).getValue();
            return getShortWeaBySkyCon(day_value, night_value);
        } catch (Exception e) {
            mLogger.error("getDayWeather:", e);
            return "";
        }
    }

    /**
     * Reads the day and night lists directly at index instead of through DailyBean's getters, so
     * an index out of range for either list is caught and gives an empty string.
     */
    public String getShortDayWeatherByIndex(DailyBean daily, int index) {
        try {
            List<DailyBean.SkyconBean> skycon8To20H = daily.getSkycon08h20h();
            List<DailyBean.SkyconBean> skycon20To32H = daily.getSkycon20h32h();
            String day_value = skycon8To20H.get(index).getValue();
            String night_value = skycon20To32H.get(index).getValue();
            return getShortWeaBySkyCon(day_value, night_value);
        } catch (Exception e) {
            mLogger.error("getShortDayWeatherByIndex:", e);
            return "";
        }
    }

    public String getDayTemp(DailyBean daily, int index) {
        DailyBean.TemperatureBean temperatureBean = daily.getTodayTemp(index);
        String max = temperatureBean.getMax();
        String min = temperatureBean.getMin();
        return getDayTemp(min, max);
    }

    /**
     * Unparsable values count as 0. For min "-3" and max "5" the result is "-3~5°".
     */
    public String getDayTemp(String min, String max) {
        int min_v = ConvertUtil.String2Int(min, 0);
        int max_v = ConvertUtil.String2Int(max, 0);

        return min_v + "~" + max_v + "°";
    }

    public String getDayTempVoice(DailyBean daily, int index) {
        try {
            DailyBean.TemperatureBean temperatureBean = daily.getTodayTemp(index);
            String max = temperatureBean.getMax();
            String min = temperatureBean.getMin();
            return getDayTempVoice(min, max);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Text for speech: a negative value is read as "零下" plus its size. For min "-3" and max "5"
     * the result is "零下3到5".
     */
    public String getDayTempVoice(String min, String max) {
        int min_v = ConvertUtil.String2Int(min, 0);
        int max_v = ConvertUtil.String2Int(max, 0);
        String min_str = min_v >= 0 ? min_v + "" : "零下" + Math.abs(min_v);
        String max_str = max_v >= 0 ? max_v + "" : "零下" + Math.abs(max_v);
        return min_str + "到" + max_str;
    }

    public String getRealTimeWeather(String value) {
        return mSkyCon.get(value);
    }

    /**
     * Sixteen compass sectors, starting at north and going clockwise in 22.5-degree steps; the
     * position comes from getWindDirectionIndex.
     */
    private static final String[] directArr = new String[]{
            "北",
            "东北偏北",
            "东北",
            "东北偏东",
            "东",
            "东南偏东",
            "东南",
            "东南偏南",
            "南",
            "西南偏南",
            "西南",
            "西南偏西",
            "西",
            "西北偏西",
            "西北",
            "西北偏北",
    };

    /**
     * Same sixteen positions, but the three sectors between each pair of main points all collapse
     * to the diagonal name, so a coarser label needs no separate index logic.
     */
    private static final String[] directArrShort = new String[]{
            "北",
            "东北",
            "东北",
            "东北",
            "东",
            "东南",
            "东南",
            "东南",
            "南",
            "西南",
            "西南",
            "西南",
            "西",
            "西北",
            "西北",
            "西北",
    };


    /**
     * Example: "45" falls in sector 2, so "东北" is returned; "30" falls in sector 1 and also gives
     * "东北" here, while getWindDirection gives "东北偏北".
     */
    public String getWindDirectionShort(String direct) {
        int temp = getWindDirectionIndex(direct);
        return directArrShort[temp];
    }

    public String getWindDirection(String direct) {
        int temp = getWindDirectionIndex(direct);
        return directArr[temp];
    }

    /**
     * Turns degrees into one of sixteen 22.5-degree sectors centred on north, for use as an index
     * into directArr or directArrShort. The string is parsed to an int first, so every comparison
     * works on whole degrees.
     */
    private int getWindDirectionIndex(String direct) {
        int temp = 0;
        int direct_v = ConvertUtil.String2Int(direct, 0);
        // North covers both ends of the circle, from 348.75 up to 360 and from 0 up to 11.25,
        // which is why it needs two ranges.
        if (348.75 <= direct_v && direct_v <= 360 || (0 <= direct_v && direct_v <= 11.25)) {
            temp = 0;//北
        } else if (11.25 < direct_v && direct_v <= 33.75) {
            temp = 1;//东北偏北
        } else if (33.75 < direct_v && direct_v <= 56.25) {
            temp = 2;//东北
        } else if (56.25 < direct_v && direct_v <= 78.75) {
            temp = 3;//东北偏东
        } else if (78.75 < direct_v && direct_v <= 101.25) {
            temp = 4;//东
        } else if (101.25 < direct_v && direct_v <= 123.75) {
            temp = 5;//东南偏东
        } else if (123.75 < direct_v && direct_v <= 146.25) {
            temp = 6;//东南
        } else if (146.25 < direct_v && direct_v <= 168.75) {
            temp = 7;//东南偏南
        } else if (168.75 < direct_v && direct_v <= 191.25) {
            temp = 8;//南
        } else if (191.25 < direct_v && direct_v <= 213.75) {
            temp = 9;//西南偏南
        } else if (213.75 < direct_v && direct_v <= 236.25) {
            temp = 10;//西南
        } else if (236.25 < direct_v && direct_v <= 258.75) {
            temp = 11;//西南偏西
        } else if (258.75 < direct_v && direct_v <= 281.25) {
            temp = 12;//西
        } else if (281.25 < direct_v && direct_v <= 303.75) {
            temp = 13;//西北偏西
        } else if (303.75 < direct_v && direct_v <= 326.25) {
            temp = 14;//西北
        } else if (326.25 < direct_v && direct_v < 348.75) {
            temp = 15;//西北偏北
        } else {
            // Values outside 0–360 are logged and fall back to index 0, so callers always get a
            // valid array position.
            mLogger.error("degrees[{}] 大于 360.0了", direct_v);
        }
        return temp;
    }

    /**
     * Maps a parsed speed to a level by upper limits tried in order, from "微风" below 1 up to "18级"
     * above 220. Example: 30 passes the 28 limit but not 38, so it gives "5级". Unparsable input
     * counts as 0, which gives "微风".
     */
    public String getWindLevel(String wind) {
        String level = "1级";
        int speed = ConvertUtil.String2Int(wind, 0);
        if (speed < 1) {
            level = "微风";
        } else if (speed <= 5) {
            level = "1级";
        } else if (speed <= 11) {
            level = "2级";
        } else if (speed <= 19) {
            level = "3级";
        } else if (speed <= 28) {
            level = "4级";
        } else if (speed <= 38) {
            level = "5级";
        } else if (speed <= 49) {
            level = "6级";
        } else if (speed <= 61) {
            level = "7级";
        } else if (speed <= 74) {
            level = "8级";
        } else if (speed <= 88) {
            level = "9级";
        } else if (speed <= 102) {
            level = "10级";
        } else if (speed <= 117) {
            level = "11级";
        } else if (speed <= 133) {
            level = "12级";
        } else if (speed <= 149) {
            level = "13级";
        } else if (speed <= 166) {
            level = "14级";
        } else if (speed <= 183) {
            level = "15级";
        } else if (speed <= 201) {
            level = "16级";
        } else if (speed <= 220) {
            level = "17级";
        } else {
            level = "18级";
        }
        return level;
    }

    /**
     * Expects a 0–1 fraction and truncates after scaling: "0.856" gives "85%". Unparsable input
     * gives "0%".
     */
    public String getHumidity(String humidity) {
        float humidity_v = ConvertUtil.String2Float(humidity, 0);
        return (int) (humidity_v * 100) + "%";
    }

    public String skycon2weather(String skycon) {
        return mSkyCon.get(skycon);
    }

    /**
     * Descriptions longer than three characters lose their first two characters, so a
     * four-character description keeps its last two. Those of three or fewer are returned whole,
     * and unknown codes give null.
     */
    public String skycon2shortweather(String skycon) {
        String origin = mSkyCon.get(skycon);
        if (!TextUtils.isEmpty(origin)) {
            if (origin.length() > 3) {
                return origin.substring(2, origin.length());
            }
        }
        return origin;
    }

    /**
     * Identical descriptions are shown once; otherwise they are joined with "转". Both codes must
     * be present in mSkyCon, since weather1 is dereferenced without a check.
     */
    public String getWeaBySkyCon(String skycon, String skycon2) {
        String weather1 = mSkyCon.get(skycon);
        String weather2 = mSkyCon.get(skycon2);
        if (weather1.equals(weather2)) {
            return weather1;
        } else {
            // When both sides contain "雾霾" and differ, only the first two characters of the first
            // are kept before "转", so that shared word is not repeated in full.
            if (weather1.contains("雾霾") && weather2.contains("雾霾")){
                if (weather1.length()>2) {
                    return weather1.substring(0,2) +"转" + weather2;
                }
            }
            return weather1 + "转" + weather2;
        }
    }


    /**
     * Like getWeaBySkyCon but with the shortened descriptions from skycon2shortweather, and
     * without the special case for "雾霾".
     */
    public String getShortWeaBySkyCon(String skycon, String skycon2) {
        String weather1 = skycon2shortweather(skycon);
        String weather2 = skycon2shortweather(skycon2);
        if (weather1.equals(weather2)) {
            return weather1;
        } else {
            return weather1 + "转" + weather2;
        }
    }

    /**
     * The index methods that take one value parse it to an int, with 0 for unparsable input, and
     * pick a good or bad drawable by a threshold. Here values up to 2 pick the favourable icon.
     */
    public int getIndexXc(String value) {
        int index_v = ConvertUtil.String2Int(value, 0);
        if (index_v <= 2) {
            return R.drawable.live_xiche_yes;
        } else {
            return R.drawable.live_xiche_no;
        }
    }

    public int getIndexZwx(String value) {
        int index_v = ConvertUtil.String2Int(value, 0);
        if (index_v <= 2) {
            return R.drawable.live_zwx_yes;
        } else {
            return R.drawable.live_zwx_no;
        }
    }

    public String getIndexZwx(String unknown, String title) {
        return "紫外线" + title;
    }

    public String getIndexCold(String unknown, String title) {
        return title + "感冒";
    }

    public String getIndexGuoMin(String unknown, String title) {
        return title + "过敏";
    }

    public String getIndexSport(String unknown, String title) {
        return title + "运动";
    }

    public String getIndexTravel(String unknown, String title) {
        return title.replace("一般", "较不宜") + "旅游";
    }

    public String getIndexLiangShai(String unknown, String title) {
        return title + "晾晒";
    }

    public String getIndexXc(String unknown, String title) {
        return title + "洗车";
    }


    public int getIndexCold(String value) {
        int index_v = ConvertUtil.String2Int(value, 0);
        if (index_v <= 2) {
            return R.drawable.live_cold_yes;
        } else {
            return R.drawable.live_cold_no;
        }

    }

    public int getIndexGuoMin(String value) {
        int index_v = ConvertUtil.String2Int(value, 0);
        if (index_v <= 2) {
            return R.drawable.live_gm_good;
        } else {
            return R.drawable.live_gm_bad;
        }
    }

    /**
     * Levels 1, 2, 3, 6 and 7 pick the hot icon. Every other value, 0 from unparsable input
     * included, picks the cool one.
     */
    public int getIndexShushidu(String value) {
        int index_v = ConvertUtil.String2Int(value, 0);
        if (index_v == 1 || index_v == 2 || index_v == 3 || index_v == 6 || index_v == 7) {
            return R.drawable.live_hot;

        } else {
            return R.drawable.live_cool;
        }
    }

    /**
     * Adds the prefix "天气" unless the title contains "刺骨".
     */
    public String getIndexShushiduTxt(String unknown, String title) {
        return (title != null && !title.contains("刺骨") ? "天气" : "") + title;
    }

    public int getIndexFishing(String value) {
        int index_v = ConvertUtil.String2Int(value, 0);
        if (index_v >= 3) {
            return R.drawable.live_finish_bad;
        } else {
            return R.drawable.live_finish_good;
        }
    }

    public String getIndexFishing(String other, String title) {
        return title + "钓鱼";
    }

    public int getIndexSport(String value) {
        int index_v = ConvertUtil.String2Int(value, 0);
        if (index_v >= 3) {
            return R.drawable.live_sport_bad;
        } else {
            return R.drawable.live_sport_good;
        }
    }

    /**
     * Fishing, sport and travel share the rule that 3 and above is bad. Drying clothes
     * (getIndexLiangShai) only turns bad at 4.
     */
    public int getIndexTravel(String value) {
        int index_v = ConvertUtil.String2Int(value, 0);
        if (index_v >= 3) {
            return R.drawable.live_travel_bad;
        } else {
            return R.drawable.live_travel_good;
        }
    }

    public int getIndexLiangShai(String value) {
        int index_v = ConvertUtil.String2Int(value, 0);
        if (index_v >= 4) {
            return R.drawable.live_liangshai_bad;
        } else {
            return R.drawable.live_liangshai_good;
        }
    }

    /**
     * Summarises the forecast in two parts, temperature then precipitation, joined by a space.
     * Yesterday's entry is left out of both parts, and a null daily gives an empty string.
     */
    public String getContitionTips(DailyBean daily) {
        if(daily==null){
            return "";
        }
        List<DailyBean.TemperatureBean> temperature = daily.getTemperature();
        String temp = "";
        String rain = "";
        int sum1 = 0, sum2 = 0;
        int zero_l = 0;
        int temp_l = 0;
        DailyBean.TemperatureBean last = null;

        int value = 0, value2 = 0;
        int aveLow = 0;
        int aveHigh = 0;
        int days = 0;
        // Each remaining day updates the counters: highs above 35, lows below 0, and day-to-day
        // changes of more than 5 degrees measured against the previous kept day.
        if (AppHelper.checkCollection(temperature)) {
            for (DailyBean.TemperatureBean item : temperature) {

                // Skipping the entry before last is updated means the first comparison starts from
                // today, not yesterday.
                String yesterdayDate = TimeUtil.getYesterdayDate();
                if (item != null) {
                    if (!TextUtils.isEmpty(item.getDate())) {
                        if (item.getDate().contains(yesterdayDate)) {
                            continue;
                        }
                    }
                }
                int low = ConvertUtil.String2Int(item.getMin(), 0);
                int high = ConvertUtil.String2Int(item.getMax(), 0);
                if (low < 0) {
                    zero_l++;
                    mLogger.debug("date:{} 0度以下低温天数：{}", item.getDate(), zero_l);
                }

                if (high > 35) {
                    temp_l++;
                }

                // Cooling is counted on the low falling by more than 5, and warming on the high
                // rising by more than 5. Example: lows 10 then 4 give lastlow - low = 6, so value
                // becomes 1.
                if (last != null) {
                    int lastlow = ConvertUtil.String2Int(last.getMin(), 0);
                    int lastHigh = ConvertUtil.String2Int(last.getMax(), 0);
                    if (lastlow - low > 5) {
                        value++;
                    }

                    if (high - lastHigh > 5) {
                        value2++;
                    }


                }
                last = item;
                sum1 += low;
                sum2 += high;
                days++;
            }
            // Integer division truncates toward zero. Lows 3, 4 and 4 sum to 11 and give an
            // average of 3.
            if (days > 0) {
                aveLow = sum1 / days;

                aveHigh = sum2 / days;
            }
        }


        // Only one temperature fact is reported, in a fixed order: sub-zero days, then days above
        // 35, then cooling, then warming, then the average range.
        if (zero_l > 0) {
            temp = zero_l + "天0℃以下低温";
        } else if (temp_l > 0) {
            temp = temp_l + "天35℃以上高温";
        } else if (value > 0) {
            temp = value + "天5℃以上降温";
        } else if (value2 > 0) {
            temp = value2 + "天5℃以上升温";
        } else {
            temp = "平均温度" + aveLow + "~" + aveHigh + "℃";
        }
        List<DailyBean.SkyconBean> skycon08h20h = daily.getSkycon08h20h();
        List<DailyBean.SkyconBean> skycon20h32h = daily.getSkycon20h32h();

        int yu = 0;
        int xue = 0;


        // Pairs day and night codes by position up to the shorter list, so a day with no night
        // entry is not counted.
        if (AppHelper.checkCollection(skycon08h20h) && AppHelper.checkCollection(skycon20h32h)) {
            int size = Math.min(skycon08h20h.size(), skycon20h32h.size());


            for (int i = 0; i < size; i++) {
                String yesterdayDate = TimeUtil.getYesterdayDate();
                DailyBean.SkyconBean skyconBean1 = daily.getSkycon08h20h().get(i);
                if (skyconBean1 != null) {
                    if (!TextUtils.isEmpty(skyconBean1.getDate())) {
                        if (skyconBean1.getDate().contains(yesterdayDate)) {
                            continue;
                        }
                    }
                }
                // Joins the short day and night descriptions. A day whose text contains "雪" counts
                // only as snow even if it also contains "雨", so no day is counted twice.
                String str_skycon = create().skycon2shortweather(daily.getSkycon08h20h().get(i).getValue()) + create().skycon2shortweather(daily.getSkycon20h32h().get(i).getValue());
                if (!TextUtils.isEmpty(str_skycon)) {
                    if (str_skycon.contains("雪")) {
                        xue++;
                    } else if (str_skycon.contains("雨")) {
                        yu++;
                    }
                }
            }
        }
        // yu + xue is added as ints before the string is joined, so 2 rainy days and 1 snowy day
        // give "3天有雨雪".
        if (yu > 0 && xue > 0) {
            rain = yu + xue + "天有雨雪";
        } else if (yu > 0) {
            rain = yu + "天有雨";
        } else if (xue > 0) {
            rain = xue + "天有雪";
        } else {
            rain = "不下雨";
        }

        return temp + " " + rain;
    }

    /**
     * The fallback keeps widgets supplied with a background name when the map is null or the code
     * is not in it.
     */
    public String getWidget11Icon(String skycon) {
        if (mWidget11 != null && mWidget11.containsKey(skycon)) {
            return mWidget11.get(skycon);
        }
        return "appwidget_weather_bg_cloudy_1x1";
    }

    /**
     * Bands are tried by upper limit: 120 fails the 50 and 100 limits and gives "轻度污染", and
     * anything above 500 gives "污染爆表". Zero and negative values give "优".
     */
    public String aqiValue2Desc(int dot) {
        String dot_ = "";
        if (dot <= 50) {
            dot_ = "优";
        } else if (dot <= 100) {
            dot_ = "良";
        } else if (dot <= 150) {
            dot_ = "轻度污染";
        } else if (dot <= 200) {
            dot_ = "中度污染";
        } else if (dot <= 300) {
            dot_ = "重度污染";
        } else if (dot <= 500) {
            dot_ = "严重污染";
        } else {
            dot_ = "污染爆表";
        }
        return dot_;
    }
}
