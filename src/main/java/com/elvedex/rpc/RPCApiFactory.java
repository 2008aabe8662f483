/*
 * Keeps a registry of ApiConfig by interface class and a cache of built services keyed by
 * interface name plus base URL. Switching between main and test therefore builds a second service
 * instead of reusing the first. All services share one lazily built OkHttpClient with the header
 * interceptor, a 15 s connect timeout and a 20 s read timeout.
 */
package com.elvedex.rpc;

import android.os.Handler;
import android.os.Looper;

import com.elvedex.rpc.interceptor.HeaderInterceptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates Retrofit services for the API interfaces registered with addConfig, on the main or the
 * test base URL (useDebugApi). The system property "api.base", when set, replaces every
 * registered base URL, so all APIs reach one server. Callbacks run on the main thread, as
 * Retrofit does on a device.
 */
public class RPCApiFactory {
    public static final String API_BASE_PROPERTY = "api.base";
    static Logger mLogger = LoggerFactory.getLogger("RPCApiFactory");
    private static final Map<Class<?>, ApiConfig> CONFIGS = new ConcurrentHashMap<>();
    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();
    private static volatile boolean mDebug = false;
    private static OkHttpClient mClient;

    public static void addConfig(ApiConfig config) {
        CONFIGS.put(config.api, config);
    }

    public static void useDebugApi(boolean debug) {
        mDebug = debug;
    }

    /**
     * The system property wins first, then the test URL when mDebug is set, else the main URL. A
     * URL left unset in the chosen slot comes back null, and create then throws on it.
     */
    static String baseUrl(Class<?> api) {
        String base = System.getProperty(API_BASE_PROPERTY);
        if (base != null && !base.isEmpty()) {
            return base;
        }
        ApiConfig config = CONFIGS.get(api);
        if (config == null) {
            throw new IllegalStateException("no ApiConfig for " + api.getName());
        }
        return mDebug ? config.testBaseUrl : config.mainBaseUrl;
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> api) {
        String base = baseUrl(api);
        // For example, Api on base B gives the key "com.elvedex.Api@B". Toggling useDebugApi
        // changes B, so each environment keeps its own instance.
        String key = api.getName() + "@" + base;
        Object service = SERVICES.get(key);
        if (service == null) {
            mLogger.info("create {} on {}", api.getSimpleName(), base);
            service = new Retrofit.Builder()
                    .baseUrl(base.endsWith("/") ? base : base + "/")
                    .client(client())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(api);
            SERVICES.put(key, service);
        }
        return (T) service;
    }

    /**
     * synchronized so concurrent first calls share one client and one connection pool.
     */
    public static synchronized OkHttpClient client() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor())
                    .build();
        }
        return mClient;
    }
}
