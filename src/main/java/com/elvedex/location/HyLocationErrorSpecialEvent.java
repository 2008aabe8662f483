package com.elvedex.location;

/**
 * Posted when a location requested under a tag fails.
 */
public class HyLocationErrorSpecialEvent {
    private final String tag;

    public HyLocationErrorSpecialEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() { return tag; }
}
