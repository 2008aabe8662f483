/*
 * Unlike the daily part, entries here carry a full datetime and no lookup helpers exist, so
 * callers read the lists by position. The nested classes share names with DailyBean's but are
 * distinct types, and every value, AQI included, is a string.
 */
package com.elvedex.caiyundata.responses.weather;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The "hourly" part of a Caiyun v2.5 weather result: one entry an hour, in time order.
 */
public class HourlyBean implements Serializable {
    /**
     * A single string for the whole part, unlike the per-hour lists.
     */
    @SerializedName("description") private String description;
    /**
     * Nothing here makes the skycon, temperature and wind lists the same length, so an index valid
     * in one list can be out of range in another.
     */
    @SerializedName("skycon") private List<SkyconBean> skycon;
    @SerializedName("temperature") private List<TemperatureBean> temperature;
    @SerializedName("wind") private List<WindBean> wind;
    @SerializedName("air_quality") private AirQualityBean airQuality;

    public String getDescription() { return description; }
    public List<SkyconBean> getSkycon() { return skycon; }
    public List<TemperatureBean> getTemperature() { return temperature; }
    public List<WindBean> getWind() { return wind; }
    public AirQualityBean getAirQuality() { return airQuality; }

    public static class SkyconBean implements Serializable {
        @SerializedName("datetime") private String datetime;
        @SerializedName("value") private String value;
        public String getDatetime() { return datetime; }
        public String getValue() { return value; }
    }

    public static class TemperatureBean implements Serializable {
        @SerializedName("datetime") private String datetime;
        @SerializedName("value") private String value;
        public String getDatetime() { return datetime; }
        public String getValue() { return value; }
    }

    /**
     * Speed and direction sit directly on each hourly entry, not inside max, min and avg as in the
     * daily wind.
     */
    public static class WindBean implements Serializable {
        @SerializedName("datetime") private String datetime;
        @SerializedName("speed") private String speed;
        @SerializedName("direction") private String direction;
        public String getDatetime() { return datetime; }
        public String getSpeed() { return speed; }
        public String getDirection() { return direction; }
    }

    public static class AirQualityBean implements Serializable {
        @SerializedName("aqi") private List<AqiBean> aqi;
        public List<AqiBean> getAqi() { return aqi; }

        public static class AqiBean implements Serializable {
            @SerializedName("datetime") private String datetime;
            /**
             * Each hourly AQI entry wraps its value in a nested object holding both scales.
             */
            @SerializedName("value") private ValueBean value;
            public String getDatetime() { return datetime; }
            public ValueBean getValue() { return value; }

            public static class ValueBean implements Serializable {
                /**
                 * Strings here, so numeric use needs parsing; a missing key is null, not 0.
                 */
                @SerializedName("chn") private String chn;
                @SerializedName("usa") private String usa;
                public String getChn() { return chn; }
                public String getUsa() { return usa; }
            }
        }
    }
}
