/*
 * Tests the weather fetch of WhiteWeatherModel and its fallback between backends. Each test starts
 * the local test server and a second HTTP server that answers every request with a failed status
 * and counts the calls. pointAt reroutes one API class to a chosen base URL through RPCApiFactory.
 * The tests show that a good answer is cached both in Global and in SaveData. They also show that
 * a failed TeldaLinApi answer moves on to BaiYouApi, and that two failures move on to CaiYunApi,
 * which needs the stored app token.
 */
package com.elvedex.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elvedex.addata.AppKeyModel;
import com.elvedex.caiyundata.BaiYouApi;
import com.elvedex.caiyundata.Global;
import com.elvedex.caiyundata.TeldaLinApi;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.CityEntity;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.SaveData;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.rpc.ApiConfig;
import com.elvedex.rpc.RPCApiFactory;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import localserver.ApiServer;
import localserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WhiteWeatherModelTest {
    String base;
    HttpServer failing;
    /**
     * Requests served by the failing backend; the fallback tests use it to count how many backends
     * were tried before one answered.
     */
    final AtomicInteger failedCalls = new AtomicInteger();
    /**
     * Set by onSuccess; reset to null before a repeated fetch so an earlier result does not end
     * the wait.
     */
    final AtomicReference<Weather> result = new AtomicReference<>();
    /**
     * Number of onFail calls so far.
     */
    final AtomicInteger failures = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        base = TestServer.start();
        // a backend that answers every request with status "failed"
        failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", ex -> {
            failedCalls.incrementAndGet();
            byte[] body = "{\"status\":\"failed\"}".getBytes(StandardCharsets.UTF_8);
            // Status 200 with a failed body, so the client gets a well-formed answer that reports
            // failure rather than an HTTP error.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        failing.start();
    }

    @After
    public void tearDown() {
        // stop(0) shuts the failing server down without waiting for open exchanges.
        failing.stop(0);
        ApiServer.stop();
    }

    /**
     * Builds a Beijing city in which only the district and the coordinates vary; the ids stay the
     * same.
     */
    static SelectedCityEntity city(String district, String lng, String lat) {
        CityEntity e = new CityEntity();
        e.setProvince("北京");
        e.setCity("北京");
        e.setDistrict(district);
        e.setCityId("101010100");
        e.setApicityid("101010100");
        e.setLng(lng);
        e.setLat(lat);
        return SelectedCityEntity.fromCityEntity(e, false);
    }

    /**
     * Starts a fetch and blocks until either callback has run; the callbacks only record into the
     * shared fields.
     */
    void fetch(SelectedCityEntity city) throws InterruptedException {
        WhiteWeatherModel.create(new WhiteWeatherModel.CallBack() {
            @Override
            public void onSuccess(Weather weather) {
                result.set(weather);
            }

            @Override
            public void onFail() {
                failures.incrementAndGet();
            }
        }).getWhiteWeather(city);
        TestServer.await(() -> result.get() != null || failures.get() > 0);
    }

    static void pointAt(Class<?> api, String url) {
        // The same URL is set as the main, test and pre-online base, so whichever of these is in
        // use reaches it.
        RPCApiFactory.addConfig(ApiConfig.config(api).mainBaseUrl(url).testBaseUrl(url).preOnlineBaseUrl(url).build());
    }

    @Test
    public void weatherIsFetchedAndCachedPerCity() throws Exception {
        SelectedCityEntity city = city("东城", "116.41", "39.92");
        fetch(city);
        Weather weather = result.get();
        assertNotNull(weather);
        assertNotNull(weather.getRealtime().getSkycon());
        // The local server's answer is expected to hold 16 days of daily data and 48 hourly
        // temperatures.
        assertEquals(16, weather.getDaily().getDayCount());
        assertNotNull(weather.getDaily().getTodayTemp(0));
        assertEquals(48, weather.getHourly().getTemperature().size());
        // The cache holds the very object that was passed to onSuccess.
        assertSame(weather, Global.create().getCacheWeather(city));
        // The write to SaveData can land after the callback, so it is awaited on its own, under
        // the key genKey gives for the city.
        TestServer.await(() -> SaveData.getString(city.genKey(), null) != null);
        assertTrue(SaveData.getString(city.genKey(), "").contains("\"realtime\""));
    }

    @Test
    public void failedPrimaryBackendFallsOverToTheBackup() throws Exception {
        // Cleared so that the addresses set by pointAt decide where each API goes.
        System.clearProperty(RPCApiFactory.API_BASE_PROPERTY);
        pointAt(TeldaLinApi.class, "http://127.0.0.1:" + failing.getAddress().getPort());
        pointAt(BaiYouApi.class, base);
        fetch(city("东城", "116.41", "39.92"));
        // Exactly one request reached the failing server: the primary was tried once and the
        // backup then answered.
        assertEquals(1, failedCalls.get());
        assertNotNull(result.get());
    }

    @Test
    public void bothBackendsFailedFallsToCaiyunWithTheStoredToken() throws Exception {
        // A token must be stored first, since the last fallback reads it.
        new AppKeyModel().getAppKey();
        TestServer.await(() -> SaveData.getString("caiyun_app_token", null) != null);
        System.clearProperty(RPCApiFactory.API_BASE_PROPERTY);
        String failingUrl = "http://127.0.0.1:" + failing.getAddress().getPort();
        pointAt(TeldaLinApi.class, failingUrl);
        pointAt(BaiYouApi.class, failingUrl);
        pointAt(com.elvedex.caiyundata.CaiYunApi.class, base);
        fetch(city("东城", "116.41", "39.92"));
        // TeldaLinApi and BaiYouApi each hit the failing server once before CaiYunApi on the local
        // server answered.
        assertEquals(2, failedCalls.get());
        assertNotNull(result.get());

        // without a valid token Caiyun answers "failed" too and the fetch fails
        SaveData.putString("caiyun_app_token", "YOUR_CAIYUN_TOKEN");
        // Cleared so the wait in fetch ends on this fetch's outcome rather than on the first
        // result.
        result.set(null);
        fetch(city("东城", "116.41", "39.92"));
        // Only this second fetch failed, since the first one succeeded.
        assertEquals(1, failures.get());
    }
}
