/*
 * Root weather model that Gson fills from JSON sections for alert, realtime, minutely, hourly and
 * daily data, plus a primary string, a forecast keypoint and a lastTime stamp. Most accessors
 * return fields directly. getDaily is different: it reads the realtime temperature and rewrites
 * today's daily min and max in place before returning the daily bean. Because the class is
 * Serializable, its nested beans must also be serializable for Java serialization to succeed.
 */
package com.elvedex.caiyundata.responses.weather;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.elvedex.common.ConvertUtil;
import com.elvedex.common.utils.AppHelper;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class Weather implements Serializable {
  @SerializedName("alert")
  private AlertBean alert;
  @SerializedName("realtime")
  private RealtimeBean realtime;
  @SerializedName("minutely")
  private MinutelyBean minutely;
  @SerializedName("hourly")
  private HourlyBean hourly;
  @SerializedName("daily")
  private DailyBean daily;
  @SerializedName("primary")
  private String primary;

  @SerializedName("forecast_keypoint")
  private String forecastKeypoint;

  /**
   * Stays 0 when the JSON omits lastTime, and changes only through setLastTime.
   */
  @SerializedName("lastTime")
  private long lastTime = 0L;

  public static String getNengjiandu(String value) {
    return value + "km";
  }

  public AlertBean getAlert() {
    return alert;
  }

  public void setAlert(AlertBean alert) {
    this.alert = alert;
  }

  public RealtimeBean getRealtime() {
    return realtime;
  }

  public void setRealtime(RealtimeBean realtime) {
    this.realtime = realtime;
  }

  public MinutelyBean getMinutely() {
    return minutely;
  }

  public void setMinutely(MinutelyBean minutely) {
    this.minutely = minutely;
  }

  public HourlyBean getHourly() {
    return hourly;
  }

  public void setHourly(HourlyBean hourly) {
    this.hourly = hourly;
  }

  /**
   * Widens today's min/max range so it includes the current realtime temperature.
   */
  public DailyBean getDaily() {
    String currentTemperature = realtime != null ? realtime.getTemperature() : null;
    // Skips the adjustment when there is no realtime temperature, no daily bean, or
    // checkCollection rejects the temperature list.
    if (!TextUtils.isEmpty(currentTemperature) && daily != null && AppHelper.checkCollection(daily.getTemperature())) {
      for (DailyBean.TemperatureBean temperatureBean : daily.getTemperature()) {
        if (DailyBean.isToday(temperatureBean.getDate(), 0)) {
          int minT = ConvertUtil.String2Int(temperatureBean.getMin(), 0);
          int maxT = ConvertUtil.String2Int(temperatureBean.getMax(), 0);
          // If the current temperature cannot be parsed, it falls back to minT and the range is
          // unchanged. For example, min 20, max 28 and current 31 give min 20 and max 31.
          int curTemp = ConvertUtil.String2Int(currentTemperature, minT);
          minT = Math.min(curTemp, minT);
          maxT = Math.max(curTemp, maxT);
          // Writes back into the stored bean, so the daily data itself changes and repeated calls
          // give the same result.
          temperatureBean.setMin(minT + "");
          temperatureBean.setMax(maxT + "");
          // Only the first entry dated today is adjusted.
          break;
        }
      }
    }
    return daily;
  }

  public void setDaily(DailyBean daily) {
    this.daily = daily;
  }

  public String getPrimary() {
    return primary;
  }

  public void setPrimary(String primary) {
    this.primary = primary;
  }

  public String getForecastKeypoint() {
    return forecastKeypoint;
  }

  public void setForecastKeypoint(String forecastKeypoint) {
    this.forecastKeypoint = forecastKeypoint;
  }

  public boolean hasAlert() {
    return getAlert() != null && AppHelper.checkCollection(getAlert().getContent());
  }

  public void setLastTime(long lastTime) {
    this.lastTime = lastTime;
  }

  public long getLastTime() {
    return this.lastTime;
  }
}
