/*
 * Drives the home weather page fragment against a local test server under Robolectric. Each test
 * hosts a NorbeLixFragment for a Beijing city in a fresh FragmentActivity, then uses the await
 * helper, which moves the main looper on with real time, until the shared Global cache holds a new
 * Weather for that city. Rows are read by scrolling the recycler view to a position and waiting
 * for its view holder. The tests cover the first load, pull to refresh, spoken weather, the stored
 * 15-day view choice, the error view with retry, and an ad row that gets no fill. pointApisAt sets
 * the API base system property and re-initialises the RPC api, so a test that sends requests
 * elsewhere points them back at base before it retries.
 */
package com.beltero.mainsdk.fragments.hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltero.mainsdk.adapters.weatherholder.hy.HorizontalDaysHolderHy;
import com.beltero.mainsdk.adapters.weatherholder.hy.VerticalDaysHolderHy;
import com.beltero.mainsdk.utils.WeatherUtil;
import com.beltero.mainsdk.views.DaysTitleSwitch;
import com.beltero.mainsdk.views.NetView;
import com.elvedex.caiyundata.CaiYunRPCManager;
import com.elvedex.caiyundata.Global;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.CityEntity;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.rpc.RPCApiFactory;
import com.elvedex.views.ADGroup;
import com.elvedex.addata.response.advertisement.AdvertiseConfig;
import com.elvedex.common.SaveData;
import com.elvedex.adconfig.AdvertiseCodeHelper;
import com.elvedex.common.advertise.AdCodeMap;
import com.google.gson.Gson;

import cn.norbelix.module.tts.WeatherPlayer;
import cn.norbelix.ui.mainsdk.R;
import localserver.ApiServer;
import localserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NorbeLixFragmentTest {
    /**
     * base is the URL returned by TestServer.start. It is kept so the error test can point the
     * APIs back at the server.
     */
    String base;
    /**
     * city is the city each page is built for and whose cache entry loaded() waits on. A test may
     * replace it before open().
     */
    SelectedCityEntity city;
    /**
     * controller is set by each open() call. It is kept so a test can pause, stop and destroy the
     * activity before opening a new page.
     */
    ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        base = TestServer.start();
        city = city("东城", "116.41", "39.92");
    }

    /**
     * Only district and coordinates vary; province, city and both ids are fixed.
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

    @After
    public void tearDown() {
        // The server is stopped after every test, and setUp starts it again for the next one.
        ApiServer.stop();
    }

    NorbeLixFragment open() throws Exception {
        // Each call builds a new activity, so a page opened after a restart shares no views with
        // the first one.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        NorbeLixFragment page = (NorbeLixFragment) NorbeLixFragment.newInstance(city);
        // commitNow makes the fragment's view available as soon as open returns, which list and
        // row depend on.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    static RecyclerView list(NorbeLixFragment page) {
        return page.getView().findViewById(R.id.recy_view);
    }

    static View row(NorbeLixFragment page, int position) throws InterruptedException {
        RecyclerView list = list(page);
        // A position only has a view holder once the list has laid it out, so the list scrolls
        // first and then waits. If the 20 s wait runs out, the lookup below returns null and
        // dereferencing it fails the test.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void pointApisAt(String url) {
        // The property is set before initRPCApi so the re-initialised api uses the new base.
        System.setProperty(RPCApiFactory.API_BASE_PROPERTY, url);
        CaiYunRPCManager.initRPCApi();
    }

    Weather loaded(Weather previous) throws InterruptedException {
        // Passing null accepts any cached weather, while passing an earlier Weather waits for a
        // different object. The check is identity, not equality, so any newly stored object counts
        // as a fresh fetch.
        await(() -> Global.create().getCacheWeather(city) != null && Global.create().getCacheWeather(city) != previous);
        return Global.create().getCacheWeather(city);
    }

    /** The page fetches its city's weather on first show and its main card shows the server's values. */
    @Test
    public void pageLoadsAndShowsTheServersWeather() throws Exception {
        NorbeLixFragment page = open();
        Weather weather = loaded(null);
        assertNotNull(weather);
        View card = row(page, 0);
        // The card's holder can exist before its text is bound, so the test also waits for the
        // weather words.
        await(() -> text(card, R.id.tv_real_time_wea).length() > 0);

        assertEquals(WeatherUtil.create().getRealTimeWeather(weather.getRealtime().getSkycon()), text(card, R.id.tv_real_time_wea));
        // The temperature is truncated and made positive, and its ones digit picks the drawable.
        // So -7.6 becomes 7 and expects weather_condition_temp_7.
        int temp = Math.abs((int) Float.parseFloat(weather.getRealtime().getTemperature()));
        int ones = shadowOf(((ImageView) card.findViewById(R.id.temp_2)).getDrawable()).getCreatedFromResId();
        assertEquals(page.getResources().getIdentifier("weather_condition_temp_" + (temp % 10), "drawable", page.getContext().getPackageName()), ones);
        // The expected AQI is the realtime chn value truncated to an int.
        assertEquals(String.valueOf((int) Float.parseFloat(weather.getRealtime().getAirQuality().getAqi().getChn())), text(card, R.id.tv_aqi_value));
        // The card's second line is for tomorrow, which is daily index 1, formatted by the same
        // WeatherUtil call the page uses.
        assertEquals("明天", text(card, R.id.tv_today));
        assertEquals(WeatherUtil.create().getDayTemp(weather.getDaily(), 1), text(card, R.id.tv_temp_today));
        assertTrue(text(card, R.id.tv_wet).startsWith("湿度"));
    }

    /** A user's pull on the refresh layout fetches the weather again. */
    @Test
    public void pullToRefreshFetchesAgain() throws Exception {
        NorbeLixFragment page = open();
        Weather first = loaded(null);
        SwipeRefreshLayout layout = page.getView().findViewById(R.id.smart_refresh);
        // The test waits for the first load's indicator to clear, so the final isRefreshing check
        // can only pass once the second fetch has ended.
        await(() -> !layout.isRefreshing());
        // The page's listener is read from SwipeRefreshLayout's private mListener field. It is
        // then called directly with the layout already refreshing, the state a user's pull would
        // leave it in.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();

        // Passing first makes loaded wait for a different Weather object, which only a new fetch
        // can store.
        Weather second = loaded(first);
        assertNotSame(first, second);
        await(() -> !layout.isRefreshing());
        assertEquals(false, layout.isRefreshing());
    }

    /** Once speech is ready the main card shows its speaker, and a tap speaks the city's weather. */
    @Test
    public void speakerSpeaksTheCitysWeather() throws Exception {
        // Chinese speech is made available and the storage permission granted before the page
        // opens.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NorbeLixFragment page = open();
        loaded(null);
        // WeatherPlayer's private engine is read by reflection so that its shadow's init listener
        // can be fired with SUCCESS. Idling the looper then lets the page react and show the
        // speaker.
        Field tts = WeatherPlayer.class.getDeclaredField("mTts");
        tts.setAccessible(true);
        TextToSpeech engine = (TextToSpeech) tts.get(WeatherPlayer.get(page.getContext()));
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        View speaker = row(page, 0).findViewById(R.id.speacher);
        assertEquals(View.VISIBLE, speaker.getVisibility());

        speaker.performClick();
        // The spoken text must contain the city's short name, and PLAYING_TAG is left set to that
        // name after the tap.
        assertTrue(shadowOf(engine).getLastSpokenText().contains(city.getShortname()));
        assertEquals(city.getShortname(), WeatherPlayer.PLAYING_TAG);
    }

    /** Choosing the list on the 15-day row is kept: a restarted page shows the vertical list, dated MM/dd. */
    @Test
    public void daysSwitchIsKeptAcrossARestart() throws Exception {
        NorbeLixFragment page = open();
        Weather weather = loaded(null);
        RecyclerView list = list(page);
        // Row 3 starts with the horizontal holder. Clicking child 2 of its switch must make the
        // list rebind row 3 with the vertical holder.
        DaysTitleSwitch titleSwitch = row(page, 3).findViewById(R.id.title_switch);
        assertTrue(list.findViewHolderForAdapterPosition(3) instanceof HorizontalDaysHolderHy);
        titleSwitch.getChildAt(2).performClick();
        await(() -> list.findViewHolderForAdapterPosition(3) instanceof VerticalDaysHolderHy);
        assertTrue(list.findViewHolderForAdapterPosition(3) instanceof VerticalDaysHolderHy);
        // Daily dates begin as yyyy-MM-dd, so characters 5–7 and 8–10 are month and day. For
        // example, month 03 and day 07 are expected as "03/07".
        String raw = weather.getDaily().getTemperature().get(1).getDate();
        // List child 1 is compared with daily entry 1, and inside that row, child 1 holds the date
        // text.
        ViewGroup day = (ViewGroup) ((ViewGroup) row(page, 3).findViewById(R.id.lst_wea)).getChildAt(1);
        assertEquals(raw.substring(5, 7) + "/" + raw.substring(8, 10), ((TextView) day.getChildAt(1)).getText().toString());

        // The whole activity is torn down first. Row 3 of the new page can only come out vertical
        // if the switch choice was stored outside the first page.
        controller.pause().stop().destroy();
        NorbeLixFragment restarted = open();
        row(restarted, 3);
        assertTrue(list(restarted).findViewHolderForAdapterPosition(3) instanceof VerticalDaysHolderHy);
    }

    /** An error answer with nothing cached shows the net-error view; its retry loads the page. */
    @Test
    public void errorShowsNetErrorViewAndRetryLoads() throws Exception {
        // a city this test JVM has not cached yet
        city = city("西城", "116.37", "39.91");
        // Requests go to port 1 on the local machine, so the fetch fails, and with no cached
        // weather the page must show its error view.
        pointApisAt("http://127.0.0.1:1");
        NorbeLixFragment page = open();
        await(() -> netView(page) != null && netView(page).getVisibility() == View.VISIBLE);
        NetView error = netView(page);
        assertEquals(View.VISIBLE, error.getVisibility());

        // The APIs point back at the test server before the retry tap, so the fetch that click
        // starts can succeed.
        pointApisAt(base);
        error.performClick();
        assertNotNull(loaded(null));
        // The test waits for both conditions: the error view hidden and the card's weather words
        // bound.
        await(() -> error.getVisibility() == View.GONE && text(cardOf(page), R.id.tv_real_time_wea).length() > 0);
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(text(cardOf(page), R.id.tv_real_time_wea).length() > 0);
    }

    /** The mid ad row walks its slot's platforms, each answers no fill, and the page's rows still show. */
    @Test
    public void adRowEndsInNoFillAndThePageStillShows() throws Exception {
        // The install time is set eight days back: 8 × 24 × 3600 × 1000 ms, computed as a long
        // because the last factor is 1000L.
        SaveData.putLong("install_time", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        // The slot gets a code, and its config lists four platforms in order with weight 1.0,
        // giving the ad row four platforms to try.
        AdCodeMap codes = new AdCodeMap();
        codes.put("ad_info_lr_index_1", "945001");
        AdvertiseCodeHelper.updateAppidCode(codes);
        Global.create().setAdvertiseConfig(new Gson().fromJson("{\"ad_info_lr_index_1\":{\"name\":\"ad_info_lr_index_1\",\"config\":"
                + "[{\"order1\":\"Tencent\",\"order2\":\"pangolin\",\"order3\":\"baidu\",\"order4\":\"ks\",\"weight\":1.0}]}}", AdvertiseConfig.class));
        NorbeLixFragment page = open();
        loaded(null);
        // Row 2 is the ad row, and its item view is itself the ADGroup.
        ADGroup ad = (ADGroup) row(page, 2);
        // The test waits until the waterfall has moved past its fourth platform.
        await(() -> platformsTried(ad) == 5);

        assertEquals(5, platformsTried(ad));
        // No ad view was added to the group. Rows 1 and 5 still show content, so the failed ads
        // left the rest of the page alone.
        assertEquals(0, ((ViewGroup) ad.findViewById(R.id.ad_group)).getChildCount());
        assertTrue(text(row(page, 1), R.id.tv_sunrise).length() > 0);
        assertTrue(row(page, 5).findViewById(R.id.index_1).getVisibility() != View.GONE);
    }

    /** Runs the main looper, its clock moving on with the real one, until the condition holds (20 s at most). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 400 rounds of 50 ms looper time plus a 50 ms real sleep, and stops
        // as soon as done holds. If done never holds it returns quietly, and the caller's next
        // assertion is what fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The ad group's waterfall position: 5 once its four platforms have all been tried. */
    static int platformsTried(ADGroup ad) {
        try {
            // sdkIndex is a private field read by reflection. Any reflection failure becomes an
            // AssertionError, so callers need not handle a checked exception.
            Field index = ADGroup.class.getDeclaredField("sdkIndex");
            index.setAccessible(true);
            return index.getInt(ad);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static NetView netView(NorbeLixFragment page) {
        return findNetView(page.getView());
    }

    /**
     * Depth-first search in child order that returns the first NetView, or null when the tree has
     * none. The error test's await tolerates null until the view is added.
     */
    static NetView findNetView(View v) {
        if (v instanceof NetView) return (NetView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                NetView n = findNetView(g.getChildAt(i));
                if (n != null) return n;
            }
        }
        return null;
    }

    static View cardOf(NorbeLixFragment page) {
        // Unlike row, there is no scroll or wait, so holder 0 must already be bound; the error
        // test calls this only inside or after its final wait.
        return list(page).findViewHolderForAdapterPosition(0).itemView;
    }
}
