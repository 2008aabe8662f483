package com.beltero.mainsdk.events;

/** The page list reached (or left) its last row. */
public class TitleShowEvent {
    private final boolean isLastItem;

    public TitleShowEvent(boolean isLastItem) {
        this.isLastItem = isLastItem;
    }

    public boolean isLastItem() {
        return isLastItem;
    }
}
