package com.elvedex.caiyundata.responses.weather;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The "minutely" part of a Caiyun v2.5 weather result: the next two hours of precipitation.
 */
public class MinutelyBean implements Serializable {
    @SerializedName("description") private String description;
    @SerializedName("precipitation_2h") private List<Double> precipitation2h;

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public List<Double> getPrecipitation2h() { return precipitation2h; }
}
