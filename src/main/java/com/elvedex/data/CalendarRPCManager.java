/*
 * Registers CalendarApi with RPCApiFactory, giving the same base URL to the main, test and
 * pre-online environments, so every environment reaches one server.
 */
package com.elvedex.data;

import com.elvedex.rpc.ApiConfig;
import com.elvedex.rpc.RPCApiFactory;

public class CalendarRPCManager {
    public static void initRPCApi() {
        RPCApiFactory.addConfig(ApiConfig.config(CalendarApi.class)
                .mainBaseUrl("http://api.calendar.example")
                .testBaseUrl("http://api.calendar.example")
                .preOnlineBaseUrl("http://api.calendar.example")
                .build());
    }
}
