package com.elvedex.data.responses;

/**
 * Payload of a CalendarApi answer; WeatherModel hands it on unread.
 */
public class YunShiInfo {
}
