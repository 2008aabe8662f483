/*
 * Models the current-conditions object that Gson fills from JSON, with nested static classes for
 * wind, air quality and the life indices. Every measured value is kept as a string, so callers
 * convert it themselves, for example with ConvertUtil.String2Double, which falls back to a default
 * for null or non-numeric text. Only temperature and skycon have setters, so only they can be
 * changed after parsing. The nested beans are Serializable like the outer class, which lets the
 * whole tree be serialized together.
 */
package com.elvedex.caiyundata.responses.weather;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "realtime" part of a Caiyun v2.5 weather result.
 */
public class RealtimeBean implements Serializable {
    /**
     * Kept as text rather than a number: a missing key leaves it null, and a value such as "23.6"
     * must be parsed by the caller.
     */
    @SerializedName("temperature") private String temperature;
    @SerializedName("apparent_temperature") private String apparentTemperature;
    @SerializedName("humidity") private String humidity;
    @SerializedName("skycon") private String skycon;
    @SerializedName("visibility") private String visibility;
    @SerializedName("pressure") private String pressure;
    /**
     * Nested objects stay null when the JSON lacks them, so a chain such as
     * getAirQuality().getAqi().getChn() needs a null check at each step.
     */
    @SerializedName("wind") private WindBean wind;
    @SerializedName("air_quality") private AirQualityBean airQuality;
    @SerializedName("life_index") private LifeIndexBean lifeIndex;

    public String getTemperature() { return temperature; }
    public void setTemperature(String temperature) { this.temperature = temperature; }
    public String getApparentTemperature() { return apparentTemperature; }
    public String getHumidity() { return humidity; }
    public String getSkycon() { return skycon; }
    public void setSkycon(String skycon) { this.skycon = skycon; }
    public String getVisibility() { return visibility; }
    public String getPressure() { return pressure; }
    public WindBean getWind() { return wind; }
    public AirQualityBean getAirQuality() { return airQuality; }
    public LifeIndexBean getLifeIndex() { return lifeIndex; }

    public static class WindBean implements Serializable {
        @SerializedName("speed") private String speed;
        @SerializedName("direction") private String direction;
        public String getSpeed() { return speed; }
        public String getDirection() { return direction; }
    }

    public static class AirQualityBean implements Serializable {
        @SerializedName("pm25") private String pm25;
        @SerializedName("pm10") private String pm10;
        @SerializedName("o3") private String o3;
        @SerializedName("so2") private String so2;
        @SerializedName("no2") private String no2;
        @SerializedName("co") private String co;
        @SerializedName("aqi") private AqiBean aqi;
        @SerializedName("description") private DescriptionBean description;

        public String getPm25() { return pm25; }
        public String getPm10() { return pm10; }
        public String getO3() { return o3; }
        public String getSo2() { return so2; }
        public String getNo2() { return no2; }
        public String getCo() { return co; }
        public AqiBean getAqi() { return aqi; }
        public DescriptionBean getDescription() { return description; }

        /**
         * AqiBean and DescriptionBean have the same shape, one value under chn and one under usa,
         * but are separate classes, so one cannot stand in for the other.
         */
        public static class AqiBean implements Serializable {
            @SerializedName("chn") private String chn;
            @SerializedName("usa") private String usa;
            public String getChn() { return chn; }
            public String getUsa() { return usa; }
        }

        public static class DescriptionBean implements Serializable {
            @SerializedName("chn") private String chn;
            @SerializedName("usa") private String usa;
            public String getChn() { return chn; }
            public String getUsa() { return usa; }
        }
    }

    public static class LifeIndexBean implements Serializable {
        @SerializedName("ultraviolet") private IndexBean ultraviolet;
        @SerializedName("comfort") private IndexBean comfort;
        public IndexBean getUltraviolet() { return ultraviolet; }
        public IndexBean getComfort() { return comfort; }

        /**
         * ultraviolet and comfort share this shape: an index value plus a desc text.
         */
        public static class IndexBean implements Serializable {
            @SerializedName("index") private String index;
            @SerializedName("desc") private String desc;
            public String getIndex() { return index; }
            public String getDesc() { return desc; }
        }
    }
}
