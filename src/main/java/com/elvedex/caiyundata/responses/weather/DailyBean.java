/*
 * Each per-day list holds entries tagged with a date string, and the getTodayX methods pick an
 * entry by matching that text against today's date plus an offset, not by list position. ofDay
 * does the scan for every Dated type and isToday builds the date to match, so list order does not
 * matter to these lookups. getDayCount works differently: it counts by position and bounds the
 * rows a caller can read by index across the three row lists. Every nested class here implements
 * Serializable, as the outer one does.
 */
package com.elvedex.caiyundata.responses.weather;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The "daily" part of a Caiyun v2.5 weather result: parallel lists with one entry a day, plus the
 * per-day life index items (qlifeIndexDate).
 */
public class DailyBean implements Serializable {
    @SerializedName("astro") private List<AstroBean> astro;
    @SerializedName("temperature") private List<TemperatureBean> temperature;
    @SerializedName("skycon") private List<SkyconBean> skycon;
    @SerializedName("skycon_08h_20h") private List<SkyconBean> skycon08h20h;
    @SerializedName("skycon_20h_32h") private List<SkyconBean> skycon20h32h;
    @SerializedName("wind") private List<WindBean> wind;
    @SerializedName("humidity") private List<HumidityBean> humidity;
    @SerializedName("pressure") private List<PressureBean> pressure;
    @SerializedName("visibility") private List<VisibilityBean> visibility;
    @SerializedName("air_quality") private AirQualityBean airQuality;
    @SerializedName("life_index") private LifeIndexBean lifeIndex;
    @SerializedName("qlifeIndexDate") private List<QLiefIndexDate> qlifeIndexDate;

    /**
     * True when date (any text holding "yyyy-MM-dd") is today plus offset days.
     */
    public static boolean isToday(String date, int offset) {
        // A null date never matches, so ofDay skips undated entries.
        if (date == null) return false;
        Calendar c = Calendar.getInstance();
        // Offsets roll over month and year ends, so the last day of a month plus 1 gives the first
        // of the next, and a negative offset reaches back. The device's default time zone decides
        // what today is.
        c.add(Calendar.DAY_OF_MONTH, offset);
        // contains rather than equals lets a date that carries a time and zone suffix still match;
        // the fixed locale keeps the output independent of the device's locale.
        return date.contains(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime()));
    }

    /**
     * Days that every row list (skycon 08h-20h, 20h-32h and temperature) covers.
     */
    public int getDayCount() {
        // The coarse skycon list and the other lists do not count; if any of the three is null the
        // count is 0.
        if (skycon08h20h == null || skycon20h32h == null || temperature == null) return 0;
        // For example, 15 temperatures with 15 day and 14 night skycons give 14.
        return Math.min(temperature.size(), Math.min(skycon08h20h.size(), skycon20h32h.size()));
    }

    /**
     * The AQI entry of today plus offset days, or null.
     */
    public AirQualityBean.AqiBean getTodayApi(int offset) {
        // A null aqi list inside airQuality is handled by ofDay, which also returns null.
        return airQuality == null ? null : ofDay(airQuality.getAqi(), offset);
    }

    /**
     * The entry of today plus offset days in a list of dated entries, or null.
     */
    static <T extends Dated> T ofDay(List<T> list, int offset) {
        // A missing list yields null rather than throwing.
        if (list == null) return null;
        for (T item : list) {
            // The first match wins, so a duplicate date later in the list is never returned.
            if (isToday(item.getDate(), offset)) return item;
        }
        // Also null when the offset falls outside the listed dates, e.g. offset 1 on a list whose
        // last entry is today.
        return null;
    }

    /**
     * Offset 0 is today, 1 tomorrow and -1 yesterday; the three skycon getters differ only in the
     * list they scan.
     */
    public SkyconBean getTodaySkycon(int offset) { return ofDay(skycon, offset); }
    public SkyconBean getTodaySkyconDay(int offset) { return ofDay(skycon08h20h, offset); }
    public SkyconBean getTodaySkyconNight(int offset) { return ofDay(skycon20h32h, offset); }
    public TemperatureBean getTodayTemp(int offset) { return ofDay(temperature, offset); }
    public WindBean getTodayWind() { return ofDay(wind, 0); }
    public HumidityBean getTodayHumidity() { return ofDay(humidity, 0); }

    /**
     * Package-private contract that lets one generic ofDay serve every dated entry type; a new
     * per-day type must implement it to use the lookups.
     */
    interface Dated {
        String getDate();
    }

    public List<AstroBean> getAstro() { return astro; }
    /**
     * Getters return the lists Gson built, not copies, so changes made through them alter this
     * bean.
     */
    public List<TemperatureBean> getTemperature() { return temperature; }
    public List<SkyconBean> getSkycon() { return skycon; }
    public List<SkyconBean> getSkycon08h20h() { return skycon08h20h; }
    public List<SkyconBean> getSkycon20h32h() { return skycon20h32h; }
    public List<WindBean> getWind() { return wind; }
    public List<HumidityBean> getHumidity() { return humidity; }
    public List<PressureBean> getPressure() { return pressure; }
    public List<VisibilityBean> getVisibility() { return visibility; }
    public AirQualityBean getAirQuality() { return airQuality; }
    public LifeIndexBean getLifeIndex() { return lifeIndex; }
    public List<QLiefIndexDate> getQlifeIndexDate() { return qlifeIndexDate; }

    public static class AstroBean implements Serializable, Dated {
        @SerializedName("date") private String date;
        /**
         * Sunrise and sunset are nested objects whose time field holds the text.
         */
        @SerializedName("sunrise") private TimeBean sunrise;
        @SerializedName("sunset") private TimeBean sunset;
        public String getDate() { return date; }
        public TimeBean getSunrise() { return sunrise; }
        public TimeBean getSunset() { return sunset; }

        public static class TimeBean implements Serializable {
            @SerializedName("time") private String time;
            public String getTime() { return time; }
        }
    }

    public static class TemperatureBean implements Serializable, Dated {
        @SerializedName("date") private String date;
        /**
         * Temperatures are kept as strings; setMax and setMin replace them in place.
         */
        @SerializedName("max") private String max;
        @SerializedName("min") private String min;
        @SerializedName("avg") private String avg;
        public String getDate() { return date; }
        public String getMax() { return max; }
        public void setMax(String max) { this.max = max; }
        public String getMin() { return min; }
        public void setMin(String min) { this.min = min; }
        public String getAvg() { return avg; }
    }

    public static class SkyconBean implements Serializable, Dated {
        @SerializedName("date") private String date;
        @SerializedName("value") private String value;
        public String getDate() { return date; }
        public String getValue() { return value; }
    }

    public static class WindBean implements Serializable, Dated {
        @SerializedName("date") private String date;
        @SerializedName("max") private SpeedBean max;
        @SerializedName("min") private SpeedBean min;
        @SerializedName("avg") private SpeedBean avg;
        public String getDate() { return date; }
        public SpeedBean getMax() { return max; }
        public SpeedBean getMin() { return min; }
        public SpeedBean getAvg() { return avg; }

        public static class SpeedBean implements Serializable {
            @SerializedName("speed") private String speed;
            @SerializedName("direction") private String direction;
            public String getSpeed() { return speed; }
            public String getDirection() { return direction; }
        }
    }

    public static class HumidityBean implements Serializable, Dated {
        @SerializedName("date") private String date;
        @SerializedName("max") private String max;
        @SerializedName("min") private String min;
        @SerializedName("avg") private String avg;
        public String getDate() { return date; }
        public String getMax() { return max; }
        public String getMin() { return min; }
        public String getAvg() { return avg; }
    }

    /**
     * Pressure and visibility reuse the date, max, min and avg layout and are Dated through
     * HumidityBean, so ofDay works on them too.
     */
    public static class PressureBean extends HumidityBean {
    }

    public static class VisibilityBean extends HumidityBean {
    }

    public static class AirQualityBean implements Serializable {
        @SerializedName("aqi") private List<AqiBean> aqi;
        public List<AqiBean> getAqi() { return aqi; }

        public static class AqiBean implements Serializable, Dated {
            @SerializedName("date") private String date;
            @SerializedName("max") private ValueBean max;
            @SerializedName("avg") private ValueBean avg;
            @SerializedName("min") private ValueBean min;
            public String getDate() { return date; }
            public ValueBean getMax() { return max; }
            public ValueBean getAvg() { return avg; }
            public ValueBean getMin() { return min; }

            public static class ValueBean implements Serializable {
                /**
                 * Primitive doubles: a missing key reads as 0, unlike HourlyBean's string AQI
                 * values.
                 */
                @SerializedName("chn") private double chn;
                @SerializedName("usa") private double usa;
                public double getChn() { return chn; }
                public double getUsa() { return usa; }
            }
        }
    }

    public static class LifeIndexBean implements Serializable {
        @SerializedName("ultraviolet") private List<UltravioletBean> ultraviolet;
        @SerializedName("carWashing") private List<CarWashingBean> carWashing;
        @SerializedName("comfort") private List<ComfortBean> comfort;
        @SerializedName("coldRisk") private List<ColdRiskBean> coldRisk;
        public List<UltravioletBean> getUltraviolet() { return ultraviolet; }
        public List<CarWashingBean> getCarWashing() { return carWashing; }
        public List<ComfortBean> getComfort() { return comfort; }
        public List<ColdRiskBean> getColdRisk() { return coldRisk; }
        /**
         * The outer static ofDay is reachable from this nested static class.
         */
        public UltravioletBean getTodayUltraviolet() { return ofDay(ultraviolet, 0); }

        /**
         * Shared layout for the four index kinds; the empty subclasses only give each list its own
         * element type.
         */
        public static class IndexBean implements Serializable, Dated {
            @SerializedName("date") private String date;
            @SerializedName("index") private String index;
            @SerializedName("desc") private String desc;
            public String getDate() { return date; }
            public String getIndex() { return index; }
            public String getDesc() { return desc; }
        }

        public static class UltravioletBean extends IndexBean {
        }

        public static class CarWashingBean extends IndexBean {
        }

        public static class ComfortBean extends IndexBean {
        }

        public static class ColdRiskBean extends IndexBean {
        }
    }
}
