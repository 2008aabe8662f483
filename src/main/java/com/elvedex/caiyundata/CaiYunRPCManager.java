/*
 * Registers base URLs for six Retrofit interfaces with RPCApiFactory. Each one gets a main, a test
 * and a pre-online URL through the same ApiConfig builder chain.
 */
package com.elvedex.caiyundata;

import com.elvedex.rpc.ApiConfig;
import com.elvedex.rpc.RPCApiFactory;

public class CaiYunRPCManager {
    public static void initRPCApi(){
        // TeldaLinApi and FeedBackApi share one host in all three environments.
        RPCApiFactory.addConfig(ApiConfig.config(TeldaLinApi.class)
                .mainBaseUrl("http://api.weather-one.example:8080")
                .testBaseUrl("http://api.weather-one.example:8080")
                .preOnlineBaseUrl("http://api.weather-one.example:8080")
                .build()
        );

        // BaiMiaoApi and BaiYouApi point their test URL at the TeldaLinApi host, while their main
        // and pre-online URLs use each one's own host. Changing that shared host therefore moves
        // the test traffic of four interfaces.
        RPCApiFactory.addConfig(ApiConfig.config(BaiMiaoApi.class)
                .mainBaseUrl("http://api.weather-two.example:8080")
                .testBaseUrl("http://api.weather-one.example:8080")
                .preOnlineBaseUrl("http://api.weather-two.example:8080")
                .build()
        );

        RPCApiFactory.addConfig(ApiConfig.config(BaiYouApi.class)
                .mainBaseUrl("http://api.weather-three.example:8080")
                .testBaseUrl("http://api.weather-one.example:8080")
                .preOnlineBaseUrl("http://api.weather-three.example:8080")
                .build()
        );

        // CaiYunApi and AitianqiApi use a single host for every environment, so the environment
        // choice does not change where their requests go.
        RPCApiFactory.addConfig(ApiConfig.config(CaiYunApi.class)
                .mainBaseUrl("https://api.caiyunapp.com")
                .testBaseUrl("https://api.caiyunapp.com")
                .preOnlineBaseUrl("https://api.caiyunapp.com")
                .build()
        );

        RPCApiFactory.addConfig(ApiConfig.config(AitianqiApi.class)
                .mainBaseUrl("http://www.aitianqi.com")
                .testBaseUrl("http://www.aitianqi.com")
                .preOnlineBaseUrl("http://www.aitianqi.com")
                .build()
        );
        RPCApiFactory.addConfig(ApiConfig.config(FeedBackApi.class)
                .mainBaseUrl("http://api.weather-one.example:8080")
                .testBaseUrl("http://api.weather-one.example:8080")
                .preOnlineBaseUrl("http://api.weather-one.example:8080")
                .build()
        );
    }
}
