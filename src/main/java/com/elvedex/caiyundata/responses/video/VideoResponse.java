/*
 * Holds up to three video entries, keyed as HD, normal and back, which Gson maps from JSON fields
 * of the same names. Each entry pairs a title with a URL, and the outer class only stores and
 * returns them.
 */
package com.elvedex.caiyundata.responses.video;

import com.google.gson.annotations.SerializedName;

public class VideoResponse {
    @SerializedName("videoHD")
    VideoEntity videoHD;

    @SerializedName("videoNormal")
    VideoEntity videoNormal;

    @SerializedName("videoBack")
    VideoEntity videoBack;

    public VideoEntity getVideoHD() {
        return videoHD;
    }

    public void setVideoHD(VideoEntity videoHD) {
        this.videoHD = videoHD;
    }

    public VideoEntity getVideoNormal() {
        return videoNormal;
    }

    public void setVideoNormal(VideoEntity videoNormal) {
        this.videoNormal = videoNormal;
    }

    public VideoEntity getVideoBack() {
        return videoBack;
    }

    public void setVideoBack(VideoEntity videoBack) {
        this.videoBack = videoBack;
    }

    /**
     * Its only constructor takes the URL, so code that builds an entry keeps the fixed default
     * title and sets just the URL.
     */
    public static class VideoEntity {
        @SerializedName("title")
        String title = "央视天气预报";

        @SerializedName("url")
        String url;

        public VideoEntity(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
