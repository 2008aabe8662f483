/*
 * Gson fills both fields by key; T comes from the caller's declared type, and absent keys leave
 * null.
 */
package com.elvedex.caiyundata.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of a weather answer: {"status":"ok"|"failed","result":{...}}.
 */
public class CaiYunApiBase<T> {
    @SerializedName("status") private String status;
    @SerializedName("result") private T result;

    public String getStatus() { return status; }
    public T getResult() { return result; }
}
