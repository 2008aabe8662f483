package com.beltero.mainsdk.events;

import java.io.Serializable;

/** A push opened the app: the city and, for an alert, its colour, title and message. */
public class PushNotificationEvent implements Serializable {
    public String mCityId;
    public String mIsAlert;
    public String mAlertColor;
    public String mAlertTitle;
    public String mAlertMessage;

    public PushNotificationEvent(String cityId, String isAlert, String alertColor, String alertTitle, String alertMessage) {
        mCityId = cityId;
        mIsAlert = isAlert;
        mAlertColor = alertColor;
        mAlertTitle = alertTitle;
        mAlertMessage = alertMessage;
    }
}
