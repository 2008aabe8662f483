package com.elvedex.common.events;

/** The saved city list changed; with isJump the pager goes to the city cityID. */
public class ModifyCityEvent {
    private final String cityID;
    private final boolean isJump;
    private final boolean isLocation;

    public ModifyCityEvent(boolean isJump) {
        this(null, isJump, false);
    }

    /** A city was added: the pager jumps to it. */
    public ModifyCityEvent(String cityID) {
        this(cityID, true, false);
    }

    public ModifyCityEvent(String cityID, boolean isJump, boolean isLocation) {
        this.cityID = cityID;
        this.isJump = isJump;
        this.isLocation = isLocation;
    }

    public String getCityID() {
        return cityID;
    }

    public boolean isJump() {
        return isJump;
    }

    public boolean isLocation() {
        return isLocation;
    }
}
