package com.elvedex.location;

import com.elvedex.city.CityEntity;

/**
 * A location fix: its coordinates, and the names and id of the nearest city of the city database.
 * Posted on EventBus when a single location succeeds.
 */
public class HyLocation {
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String cityId;

    public HyLocation(double latitude, double longitude, CityEntity nearest) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = nearest.getProvince();
        this.city = nearest.getCity();
        this.district = nearest.getDistrict();
        this.cityId = nearest.getCityId();
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getCityId() { return cityId; }

    /**
     * The street of the fix; no geocoder fills it, so it is empty.
     */
    public String getHyStreet() { return ""; }
}
