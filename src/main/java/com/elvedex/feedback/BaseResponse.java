/*
 * Gson fills code, message and data from the JSON keys of the same names, and a key missing from
 * the reply leaves its field null.
 */
package com.elvedex.feedback;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the feedback server's answers: code "200" means ok.
 */
public class BaseResponse<T> {
    @SerializedName("code") private String code;
    @SerializedName("message") private String message;
    @SerializedName("data") private T data;

    public String getCode() { return code; }
    public String getMessage() { return message; }
    public T getData() { return data; }

    @Override
    public String toString() {
        return "BaseResponse{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
