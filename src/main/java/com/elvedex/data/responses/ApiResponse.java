package com.elvedex.data.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the calendar answers: code "0" means ok.
 */
public class ApiResponse<T> {
    @SerializedName("code") private String code;
    @SerializedName("data") private T data;

    public String getCode() { return code; }
    public T getData() { return data; }
}
