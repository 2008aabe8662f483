/*
 * Rewrites the User-Agent header of each outgoing request and records the server clock from each
 * response. The first intercept builds a device description (IMEI, brand, model, ROM, package
 * name, version name and code) and reuses it for later calls on the same instance. Once the
 * response arrives, its Date header and the request URL go to a shared single-thread executor.
 * That executor parses the date and hands it to Constants.setServerTime, so the response is
 * returned without waiting for this work.
 */
package com.elvedex.rpc.interceptor;

import android.text.TextUtils;

import com.elvedex.common.Constants;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.common.utils.AppHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 在请求头增加自定义参数
 */
public class HeaderInterceptor implements Interceptor {
    private static Logger logger = LoggerFactory.getLogger("HeaderInterceptor");
    private static final String HEADER_NAME_UUID = "X-HyWeatther-UUID";
    private static final String HEADER_NAME_Device = "X-HyWeatther-Device";
    private static final String HEADER_NAME_UserAgent = "User-Agent";
    private static final String HEADER_NAME_Date = "Date";
    /**
     * Static and single-threaded, so every date parse from any instance runs on one thread, one at
     * a time, which keeps use of the non-thread-safe SimpleDateFormat serial.
     */
    static ExecutorService mSinglePool = Executors.newSingleThreadExecutor();
    private String userAgent = null;
    private boolean initUserAgent = false;
    /**
     * Matches HTTP Date values made of day name, day, month, year, time and a literal GMT. The
     * constructor pins the zone to GMT, so the parsed instant does not depend on the device zone.
     */
    private SimpleDateFormat serverTimeFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);

    public HeaderInterceptor() {
        this.serverTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        BaseApplication application = BaseApplication.getInstance();
        Request origin = chain.request();
        String feedAgent = origin.header("feedAgent");
        // Built on the first intercept and then reused; the flag is per instance, so each
        // HeaderInterceptor computes the string once.
        if (!initUserAgent) {
            userAgent = "imei:" + AppHelper.getIMEI(application) +//设备唯一id
                    ",brand:" + AppHelper.getDeviceBrand() + //手机制造厂商
                    ",model:" + AppHelper.getSystemModel() + //手机型号
                    ",rom:" + AppHelper.getSystemVersion() + //手机rom版本
                    ",packageName:" + AppHelper.getPackageName(application) + //应用包名
                    ",versionName:" + AppHelper.getVersionName(application) + //版本名
                    ",versionCode:" + AppHelper.getVersionCode(application);//版本号
            initUserAgent = true;
        }
        Request.Builder builder = origin.newBuilder();
        // Any User-Agent already on the request is dropped first, so exactly one value is sent:
        // the caller's feedAgent header when it is non-empty, otherwise the cached device string.
        builder.removeHeader(HEADER_NAME_UserAgent);
        if (!TextUtils.isEmpty(feedAgent)) {
            builder.addHeader(HEADER_NAME_UserAgent, feedAgent);
        } else {
            builder.addHeader(HEADER_NAME_UserAgent, userAgent);
        }
        logger.info("intercept, replace userAgnet, and Add X-HyWeatther-UUID, X-HyWeatther-Device");


        Response response = chain.proceed(builder.build());
        // A missing Date header becomes an empty string, which the parse rejects; the task catches
        // and logs that exception, so the response is still returned.
        final String headerDate = response.header(HEADER_NAME_Date, "");
        final String url = origin.url().toString();
        mSinglePool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Constants.setServerTime(HeaderInterceptor.this.serverTimeFormat.parse(headerDate), url);
                } catch (Exception e) {
                    HeaderInterceptor.logger.error("save serverTime error:{},headerDate={}", e, headerDate);
                }

            }
        });
        return response;
    }
}
