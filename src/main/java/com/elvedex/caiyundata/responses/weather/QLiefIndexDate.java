/*
 * Gson-mapped holder that pairs a date string with the list of QLiefIndexItem entries found under
 * the JSON fields "date" and "item".
 */
package com.elvedex.caiyundata.responses.weather;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QLiefIndexDate {
    @SerializedName("date")
    private String date;
    @SerializedName("item") private List<QLiefIndexItem> item;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<QLiefIndexItem> getItem() {
        return item;
    }

    public void setItem(List<QLiefIndexItem> item) {
        this.item = item;
    }
}
