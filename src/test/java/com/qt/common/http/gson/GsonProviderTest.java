/*
 * Shows that the Gson from GsonProvider reads ServerTime's time from a JSON number or a numeric
 * string, and turns an empty string or null into 0.
 */
package com.qt.common.http.gson;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.qt.common.http.servertime.ServerTime;
import org.junit.Test;

public class GsonProviderTest {

    @Test
    public void serverTimeReadsFromANumberOrAStringAndEmptyAsZero() {
        Gson gson = GsonProvider.INSTANCE.buildGson();
        assertEquals(1700000000000L, gson.fromJson("{\"time\":1700000000000}", ServerTime.class).getTime());
        assertEquals(1700000000000L, gson.fromJson("{\"time\":\"1700000000000\"}", ServerTime.class).getTime());
        assertEquals(0L, gson.fromJson("{\"time\":\"\"}", ServerTime.class).getTime());
        assertEquals(0L, gson.fromJson("{\"time\":null}", ServerTime.class).getTime());
    }
}
