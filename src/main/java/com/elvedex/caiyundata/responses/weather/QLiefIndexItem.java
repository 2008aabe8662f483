/*
 * Holds one life-index entry as Gson fills it from JSON; each field is a string with only a
 * getter, so the object is read-only after parsing.
 */
package com.elvedex.caiyundata.responses.weather;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One life-index entry of a day (QLiefIndexDate.item).
 */
public class QLiefIndexItem implements Serializable {
    /**
     * A key missing from the JSON leaves its field null, so callers check before use.
     */
    @SerializedName("text") private String text;
    @SerializedName("type") private String type;
    @SerializedName("level") private String level;
    @SerializedName("category") private String category;
    @SerializedName("yi") private String yi;
    @SerializedName("ji") private String ji;

    public String getText() { return text; }
    public String getType() { return type; }
    public String getLevel() { return level; }
    public String getCategory() { return category; }
    public String getYi() { return yi; }
    public String getJi() { return ji; }
}
