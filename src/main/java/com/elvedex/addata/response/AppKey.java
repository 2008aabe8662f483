package com.elvedex.addata.response;

import com.google.gson.annotations.SerializedName;

/**
 * The shared Caiyun app token file: {"token":"..."}.
 */
public class AppKey {
    @SerializedName("token") private String token;

    public String getToken() { return token; }
}
