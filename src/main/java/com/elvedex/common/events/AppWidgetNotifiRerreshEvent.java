package com.elvedex.common.events;

/** The weather of cityId was refreshed: widgets and the notification of that city redraw. */
public class AppWidgetNotifiRerreshEvent {
    public String cityId;

    public AppWidgetNotifiRerreshEvent(String cityId) {
        this.cityId = cityId;
    }
}
