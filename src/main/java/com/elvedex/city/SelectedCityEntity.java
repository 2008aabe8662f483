/*
 * Holds one entry of the user's city list, built from a database row by fromCityEntity. Province,
 * city, district and isLocation drive equals, hashCode and genKey together, so changing one, for
 * instance through setDistrict, changes both list matching and the cache key. Display names fall
 * back from shortname to district.
 */
package com.elvedex.city;

import android.text.TextUtils;

import java.util.Objects;

/**
 * A city in the user's list (Global, saved as JSON under city_cache). Two entries are the same city
 * when province, city, district and the location flag match, so a located place and a saved copy
 * of it stay apart.
 */
public class SelectedCityEntity implements java.io.Serializable {
    private String province;
    private String city;
    private String district;
    private String shortname;
    private String address;
    private String lat;
    private String lng;
    private String cityId;
    private String apicityid;
    private boolean isLocation;
    private boolean widgetCity;

    public static SelectedCityEntity fromCityEntity(CityEntity entity, boolean isLocation) {
        // A null row gives a null result rather than an exception, so callers must check it.
        if (entity == null) {
            return null;
        }
        SelectedCityEntity c = new SelectedCityEntity();
        c.province = entity.getProvince();
        c.city = entity.getCity();
        c.district = entity.getDistrict();
        // An empty or null shortname is replaced by the district at copy time, so plain table rows
        // still carry a display name.
        c.shortname = TextUtils.isEmpty(entity.getShortname()) ? entity.getDistrict() : entity.getShortname();
        c.address = entity.getAddress();
        c.lat = entity.getLat();
        c.lng = entity.getLng();
        c.cityId = entity.getCityId();
        c.apicityid = entity.getApicityid();
        c.isLocation = isLocation;
        return c;
    }

    /**
     * Key of this city's cached weather.
     */
    public String genKey() {
        // For province A, city B, district C this gives A_B_C, or A_B_C_location for a located
        // place; a null part appears as "null".
        return province + "_" + city + "_" + district + (isLocation ? "_location" : "");
    }

    public String getShortAddress() {
        return TextUtils.isEmpty(shortname) ? district : shortname;
    }

    /**
     * A located place also shows its street.
     */
    public String getShowAddress() {
        // Shortname X with address Y gives "X Y" for a located place; otherwise only the short
        // name.
        return isLocation && !TextUtils.isEmpty(address) ? getShortAddress() + " " + address : getShortAddress();
    }

    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getShortname() { return shortname; }
    public String getAddress() { return address; }
    public void setDistrict(String district) { this.district = district; }
    public void setShortname(String shortname) { this.shortname = shortname; }
    public void setAddress(String address) { this.address = address; }
    public String getLat() { return lat; }
    public String getLng() { return lng; }
    public String getCityId() { return cityId; }
    public void setCityId(String cityId) { this.cityId = cityId; }
    public String getApicityid() { return apicityid; }
    public boolean getIsLocation() { return isLocation; }
    public boolean isWidgetCity() { return widgetCity; }
    public void setWidgetCity(boolean widgetCity) { this.widgetCity = widgetCity; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SelectedCityEntity)) return false;
        SelectedCityEntity that = (SelectedCityEntity) o;
        // widgetCity, names, address, coordinates and ids are left out, so entries differing only
        // in them are equal.
        return isLocation == that.isLocation && Objects.equals(province, that.province)
                && Objects.equals(city, that.city) && Objects.equals(district, that.district);
    }

    @Override
    public int hashCode() {
        return Objects.hash(province, city, district, isLocation);
    }
}
