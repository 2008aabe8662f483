package com.elvedex.addata.response.radar;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The radar list: observed frame URLs, optional forecast frame URLs, and the frames' bounds as
 * left-bottom lng, lat, right-top lng, lat.
 */
public class RadarRes {
    @SerializedName("images") private List<String> images;
    @SerializedName("images_forcast") private List<String> imagesForcast;
    @SerializedName("lnglat") private List<Double> lnglat;

    public List<String> getImages() { return images; }
    public List<String> getImagesForcast() { return imagesForcast; }
    public List<Double> getLnglat() { return lnglat; }
}
