/*
 * Gson fills each field from the key named in its annotation, so a missing key leaves that field
 * null; the class exposes getters only, and each reply reads the same msg and time keys as the
 * message itself.
 */
package com.elvedex.caiyundata.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One feedback message with its pictures ("|"-joined URLs) and the replies to it.
 */
public class FeedBackResponse {
    @SerializedName("msg") private String msg;
    @SerializedName("picUrls") private String picUrls;
    @SerializedName("time") private String time;
    /**
     * The annotation value, not the field name, must match the JSON key.
     */
    @SerializedName("replay") private List<ReplayDTO> replay;

    public String getMsg() { return msg; }
    public String getPicUrls() { return picUrls; }
    public String getTime() { return time; }
    public List<ReplayDTO> getReplay() { return replay; }

    public static class ReplayDTO {
        @SerializedName("msg") private String msg;
        @SerializedName("time") private String time;
        @SerializedName("user") private String user;

        public String getMsg() { return msg; }
        public String getTime() { return time; }
        public String getUser() { return user; }
    }
}
