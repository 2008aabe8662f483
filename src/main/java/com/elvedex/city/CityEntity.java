/*
 * Plain holder of one city row; CityEntityDao fills the ten table columns through the setters by
 * cursor position, and SelectedCityEntity.fromCityEntity copies them out.
 */
package com.elvedex.city;

/**
 * One row of the citys table of city_201201.db. shortname and address are not columns: they are
 * set only for a located place.
 */
public class CityEntity {
    /**
     * Every column, coordinates included, is kept as the string read from the cursor, so lat and
     * lng must be parsed before use.
     */
    private String code;
    private String cityId;
    private String city;
    private String pyname;
    private String district;
    private String lat;
    private String lng;
    private String province;
    private String timezone;
    private String apicityid;
    /**
     * Never filled by the DAO; fromCityEntity falls back to district when shortname is empty.
     */
    private String shortname;
    private String address;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getCityId() { return cityId; }
    public void setCityId(String cityId) { this.cityId = cityId; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getPyname() { return pyname; }
    public void setPyname(String pyname) { this.pyname = pyname; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }
    public String getLng() { return lng; }
    public void setLng(String lng) { this.lng = lng; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getTimezone() { return timezone; }
    public void setTimezone(String timezone) { this.timezone = timezone; }
    public String getApicityid() { return apicityid; }
    public void setApicityid(String apicityid) { this.apicityid = apicityid; }
    public String getShortname() { return shortname; }
    public void setShortname(String shortname) { this.shortname = shortname; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }

    /**
     * Null fields print as the text "null": province A, city B, no district and cityId 7 give
     * A.B.null(7).
     */
    @Override
    public String toString() {
        return province + "." + city + "." + district + "(" + cityId + ")";
    }
}
