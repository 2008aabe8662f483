package com.beltero.mainsdk.events;

/** Opens the air quality page at the given day. */
public class AqiDetailEvent {
    private final int index;

    public AqiDetailEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
