/*
 * Registers base URLs with RPCApiFactory for AdConfigApi and RadarApi, one URL for each
 * environment mode. The config interface uses a separate test host, while the radar interface uses
 * one host for all modes.
 */
package com.elvedex.addata;

import com.elvedex.rpc.ApiConfig;
import com.elvedex.rpc.RPCApiFactory;

public class AdRPCManager {

    public static void initRPCApi() {
        RPCApiFactory.addConfig(ApiConfig.config(AdConfigApi.class)
                .mainBaseUrl("https://config.storage.example")
                .testBaseUrl("https://test.storage.example")
                .preOnlineBaseUrl("https://config.storage.example")
                .build());
        RPCApiFactory.addConfig(ApiConfig.config(RadarApi.class)
                .mainBaseUrl("https://radar.storage.example")
                .testBaseUrl("https://radar.storage.example")
                .preOnlineBaseUrl("https://radar.storage.example")
                .build());
    }
}
