/*
 * Gson reads the content array into ContentBean objects. Both classes implement Serializable, and
 * Java serialization needs every nested field type to be Serializable as well, so a new field type
 * must be too.
 */
package com.elvedex.caiyundata.responses.weather;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The "alert" part of a Caiyun v2.5 weather result: the warnings in force.
 */
public class AlertBean implements Serializable {
    @SerializedName("content") private List<ContentBean> content;

    public List<ContentBean> getContent() { return content; }
    /**
     * Assigns the given list reference itself; no copy is made.
     */
    public void setContent(List<ContentBean> content) { this.content = content; }

    public static class ContentBean implements Serializable {
        @SerializedName("alertId") private String alertId;
        @SerializedName("title") private String title;
        @SerializedName("code") private String code;
        @SerializedName("status") private String status;
        @SerializedName("description") private String description;
        @SerializedName("source") private String source;
        @SerializedName("location") private String location;
        /**
         * A primitive long, so a missing key leaves 0 rather than null, and absence cannot be told
         * from zero.
         */
        @SerializedName("pubtimestamp") private long pubtimestamp;

        public String getAlertId() { return alertId; }
        public String getTitle() { return title; }
        public String getCode() { return code; }
        public String getStatus() { return status; }
        public String getDescription() { return description; }
        public String getSource() { return source; }
        public String getLocation() { return location; }
        public long getPubtimestamp() { return pubtimestamp; }
    }
}
