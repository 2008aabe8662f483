package com.elvedex.caiyundata.responses.push;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the weather backends' other answers: code 0 means ok.
 */
public class OppoResponse<T> {
    @SerializedName("code") private int code;
    @SerializedName("message") private String message;
    @SerializedName("data") private T data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public T getData() { return data; }
}
