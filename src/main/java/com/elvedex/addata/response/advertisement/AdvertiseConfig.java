/*
 * Models the advertising config JSON that Gson fills in when AdConfigModel receives it. Each field
 * is one ad slot, matched by the key in its SerializedName annotation. Each slot holds a Config
 * with a name and a list of ConfigOrder entries, and each entry carries four order strings and a
 * weight. The object is stored in Global and posted through adConfigData, and the class has no
 * logic beyond getters and setters.
 */
package com.elvedex.addata.response.advertisement;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A plain holder for twelve slot fields, with no validation when parsed.
 */
public class AdvertiseConfig {

    /**
     * Gson matches on the annotation value, so a field can be renamed freely, but changing the
     * string breaks the mapping to its JSON key. A key absent from the file leaves its field null.
     */
    @SerializedName("ad_kaiping")
    private Config ad_kaiping;

    @SerializedName("ad_baping")
    private Config ad_baping;

    @SerializedName("ad_exit_app")
    private Config ad_exit_app;

    @SerializedName("ad_exit_video")
    private Config ad_exit_video;

    @SerializedName("ad_info_big_40days_2")
    private Config ad_info_big_40days_2;

    @SerializedName("ad_info_big_air_2")
    private Config ad_info_big_air_2;

    @SerializedName("ad_info_big_index_3")
    private Config ad_info_big_index_3;

    @SerializedName("ad_info_lr_40days_1")
    private Config ad_info_lr_40days_1;

    @SerializedName("ad_info_lr_air_1")
    private Config ad_info_lr_air_1;

    @SerializedName("ad_info_lr_index_1")
    private Config ad_info_lr_index_1;

    @SerializedName("ad_info_three_index_2")
    private Config ad_info_three_index_2;

    /**
     * This is the last slot key. A new slot needs its own field with a SerializedName, plus a
     * getter and setter, as the others have.
     */
    @SerializedName("ad_reward_video_bxm")
    private Config ad_reward_video_bxm;

    /**
     * Every getter can return null when its slot is missing from the JSON, so callers must check
     * before reading name or config.
     */
    public Config getAd_kaiping() {
        return ad_kaiping;
    }

    public void setAd_kaiping(Config ad_kaiping) {
        this.ad_kaiping = ad_kaiping;
    }

    public Config getAd_baping() {
        return ad_baping;
    }

    public void setAd_baping(Config ad_baping) {
        this.ad_baping = ad_baping;
    }

    public Config getAd_exit_app() {
        return ad_exit_app;
    }

    public void setAd_exit_app(Config ad_exit_app) {
        this.ad_exit_app = ad_exit_app;
    }

    public Config getAd_exit_video() {
        return ad_exit_video;
    }

    public void setAd_exit_video(Config ad_exit_video) {
        this.ad_exit_video = ad_exit_video;
    }

    public Config getAd_info_lr_index_1() {
        return ad_info_lr_index_1;
    }

    public void setAd_info_lr_index_1(Config ad_info_lr_index_1) {
        this.ad_info_lr_index_1 = ad_info_lr_index_1;
    }

    public Config getAd_info_three_index_2() {
        return ad_info_three_index_2;
    }

    public void setAd_info_three_index_2(Config ad_info_three_index_2) {
        this.ad_info_three_index_2 = ad_info_three_index_2;
    }

    public Config getAd_info_big_index_3() {
        return ad_info_big_index_3;
    }

    public void setAd_info_big_index_3(Config ad_info_big_index_3) {
        this.ad_info_big_index_3 = ad_info_big_index_3;
    }

    public Config getAd_info_lr_40days_1() {
        return ad_info_lr_40days_1;
    }

    public void setAd_info_lr_40days_1(Config ad_info_lr_40days_1) {
        this.ad_info_lr_40days_1 = ad_info_lr_40days_1;
    }

    public Config getAd_info_big_40days_2() {
        return ad_info_big_40days_2;
    }

    public void setAd_info_big_40days_2(Config ad_info_big_40days_2) {
        this.ad_info_big_40days_2 = ad_info_big_40days_2;
    }

    public Config getAd_info_lr_air_1() {
        return ad_info_lr_air_1;
    }

    public void setAd_info_lr_air_1(Config ad_info_lr_air_1) {
        this.ad_info_lr_air_1 = ad_info_lr_air_1;
    }

    public Config getAd_info_big_air_2() {
        return ad_info_big_air_2;
    }

    public void setAd_info_big_air_2(Config ad_info_big_air_2) {
        this.ad_info_big_air_2 = ad_info_big_air_2;
    }

    public Config getAd_reward_video_bxm() {
        return ad_reward_video_bxm;
    }

    public void setAd_reward_video_bxm(Config ad_reward_video_bxm) {
        this.ad_reward_video_bxm = ad_reward_video_bxm;
    }

    /**
     * One ad slot, where name labels it and config lists its ConfigOrder entries; either may be
     * null if the JSON omits it.
     */
    public static class Config {
        @SerializedName("name")
        private String name;
        @SerializedName("config")
        private List<ConfigOrder> config;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the list as parsed: an empty JSON array gives an empty list and a missing key
         * gives null.
         */
        public List<ConfigOrder> getConfig() {
            return config;
        }

        public void setConfig(List<ConfigOrder> config) {
            this.config = config;
        }

        /**
         * One entry of a slot's config list, holding four order strings and a weight; Gson leaves
         * any missing key as null.
         */
        public static class ConfigOrder {
            @SerializedName("order1")
            private String order1;

            @SerializedName("order2")
            private String order2;

            @SerializedName("order3")
            private String order3;

            @SerializedName("order4")
            private String order4;

            /**
             * This is a boxed Double, so a missing weight stays null, and unboxing it into a
             * double throws NullPointerException.
             */
            @SerializedName("weight")
            private Double weight;

            public String getOrder4() {
                return order4;
            }

            public void setOrder4(String order4) {
                this.order4 = order4;
            }

            public String getOrder3() {
                return order3;
            }

            public void setOrder3(String order3) {
                this.order3 = order3;
            }

            public Double getWeight() {
                return weight;
            }

            public void setWeight(Double weight) {
                this.weight = weight;
            }

            public String getOrder1() {
                return order1;
            }

            public void setOrder1(String order1) {
                this.order1 = order1;
            }

            public String getOrder2() {
                return order2;
            }

            public void setOrder2(String order2) {
                this.order2 = order2;
            }
        }

    }
}
