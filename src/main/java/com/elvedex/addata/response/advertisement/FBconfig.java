/*
 * Models the feature config JSON that AdConfigModel stores in Global after a successful fetch.
 * Gson fills each field from the key in its SerializedName annotation, so several Java names
 * differ from their keys; for example, fbData comes from uri_data and fbOpen from fb_open. Flags
 * are kept as strings and weights as boxed Doubles, and each nested FbDataDTO entry holds an icon
 * and a URL.
 */
package com.elvedex.addata.response.advertisement;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FBconfig {

    /**
     * Any key missing from the JSON leaves its field null, so every getter may return null.
     */
    @SerializedName("miniid")
    private String miniid;

    @SerializedName("minipath")
    private String minipath;

    /**
     * The open flags are strings, not booleans, so callers compare their text rather than test
     * them directly.
     */
    @SerializedName("miniopen")
    private String miniopen;

    @SerializedName("miniicon")
    private String miniicon;

    @SerializedName("tab_4")
    @Deprecated
    private String tab4;

    @SerializedName("tab_450")
    private String tab_450;

    @SerializedName("fb_open")
    private String fbOpen;

    /**
     * bxm_open maps to bxmOpen. As with fb_open, its meaning rests on the string the server sends.
     */
    @SerializedName("bxm_open")
    private String bxmOpen;

    @SerializedName("radar")
    private String radar;

    /**
     * typhoonurl and radar are taken as raw strings, and nothing here checks their format.
     */
    @SerializedName("typhoonurl")
    private String typhoonurl;

    @SerializedName("newSplashOpen")
    private String newSplashOpen;

    /**
     * Weights are boxed Doubles, so a missing key yields null, and unboxing it throws
     * NullPointerException.
     */
    @SerializedName("newSplashSingleWeight")
    private Double newSplashSingleWeight;

    @SerializedName("newInsertOpen460")
    private String newInsertOpen460;

    @SerializedName("insertAdWeight460")
    private Double insertAdWeight460;

    @SerializedName("bdNewsWeight")
    private Double bdNewsWeight;

    @SerializedName("cpuOpen")
    private String cpuOpen;

    /**
     * The JSON key uri_data fills this list: an empty array gives an empty list and a missing key
     * gives null.
     */
    @SerializedName("uri_data")
    private List<FbDataDTO> fbData;

    @SerializedName("tab4Open")
    private String tab4Open;

    public Double getBdNewsWeight() {
        return bdNewsWeight;
    }

    public void setBdNewsWeight(Double bdNewsWeight) {
        this.bdNewsWeight = bdNewsWeight;
    }

    public String getMiniid() {
        return miniid;
    }

    public void setMiniid(String miniid) {
        this.miniid = miniid;
    }

    public String getMinipath() {
        return minipath;
    }

    public void setMinipath(String minipath) {
        this.minipath = minipath;
    }

    public String getMiniopen() {
        return miniopen;
    }

    public void setMiniopen(String miniopen) {
        this.miniopen = miniopen;
    }

    public String getMiniicon() {
        return miniicon;
    }

    public void setMiniicon(String miniicon) {
        this.miniicon = miniicon;
    }

    /**
     * The deprecation is on the field and this getter, so reading tab_4 warns at compile time
     * while calling setTab4 does not.
     */
    @Deprecated
    public String getTab4() {
        return tab4;
    }

    public void setTab4(String tab4) {
        this.tab4 = tab4;
    }

    public String getTab_450() {
        return tab_450;
    }

    public void setTab_450(String tab_450) {
        this.tab_450 = tab_450;
    }

    public String getFbOpen() {
        return fbOpen;
    }

    public void setFbOpen(String fbOpen) {
        this.fbOpen = fbOpen;
    }

    public String getBxmOpen() {
        return bxmOpen;
    }

    public void setBxmOpen(String bxmOpen) {
        this.bxmOpen = bxmOpen;
    }

    /**
     * Returns the parsed list itself, not a copy.
     */
    public List<FbDataDTO> getFbData() {
        return fbData;
    }

    public void setFbData(List<FbDataDTO> fbData) {
        this.fbData = fbData;
    }

    public String getCpuOpen() {
        return cpuOpen;
    }

    public void setCpuOpen(String cpuOpen) {
        this.cpuOpen = cpuOpen;
    }

    public String getTab4Open() {
        return tab4Open;
    }

    public void setTab4Open(String tab4Open) {
        this.tab4Open = tab4Open;
    }

    public String getRadar() {
        return radar;
    }

    public void setRadar(String radar) {
        this.radar = radar;
    }

    public String getTyphoonurl() {
        return typhoonurl;
    }

    public void setTyphoonurl(String typhoonurl) {
        this.typhoonurl = typhoonurl;
    }

    public String getNewSplashOpen() {
        return newSplashOpen;
    }

    public void setNewSplashOpen(String newSplashOpen) {
        this.newSplashOpen = newSplashOpen;
    }

    public Double getNewSplashSingleWeight() {
        return newSplashSingleWeight;
    }

    public void setNewSplashSingleWeight(Double newSplashSingleWeight) {
        this.newSplashSingleWeight = newSplashSingleWeight;
    }

    public String getNewInsertOpen460() {
        return newInsertOpen460;
    }

    public void setNewInsertOpen460(String newInsertOpen460) {
        this.newInsertOpen460 = newInsertOpen460;
    }

    public Double getInsertAdWeight460() {
        return insertAdWeight460;
    }

    public void setInsertAdWeight460(Double insertAdWeight460) {
        this.insertAdWeight460 = insertAdWeight460;
    }

    /**
     * One entry of uri_data, pairing an icon from fb_icon with a URL from fb_url.
     */
    public static class FbDataDTO {
        @SerializedName("fb_icon")
        private String fbIcon;
        @SerializedName("fb_url")
        private String fbUrl;

        public String getFbIcon() {
            return fbIcon;
        }

        public void setFbIcon(String fbIcon) {
            this.fbIcon = fbIcon;
        }

        public String getFbUrl() {
            return fbUrl;
        }

        public void setFbUrl(String fbUrl) {
            this.fbUrl = fbUrl;
        }
    }
}
