package com.elvedex.location;

/**
 * Posted when a location requested under a tag succeeds.
 */
public class HyLocationSpecialTag {
    private final HyLocation location;
    private final String tag;

    public HyLocationSpecialTag(HyLocation location, String tag) {
        this.location = location;
        this.tag = tag;
    }

    public HyLocation getLocation() { return location; }
    public String getTag() { return tag; }
}
