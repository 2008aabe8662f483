/*
 * Checks that the ad config, the feature config and the app token are fetched from the local test
 * server and persisted. Three requests start together. The test waits until the model's live data
 * and all three SaveData keys are filled, then reads the parsed results back through Global and
 * through the stored JSON strings.
 */
package com.elvedex.addata;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elvedex.caiyundata.Global;
import com.elvedex.common.SaveData;
import com.elvedex.common.base.BaseApplication;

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
public class AdConfigModelTest {

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped after it, so every test talks to a fresh server.
        TestServer.start();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void configsAndTokenAreFetchedAndStored() throws Exception {
        AdConfigModel model = new AdConfigModel();
        model.getAdConfig();
        model.getFbConfig();
        new AppKeyModel().getAppKey();
        // The requests can finish in any order, so the wait covers all four results, not just the
        // first.
        TestServer.await(() -> model.adConfigData.getValue() != null && SaveData.getString("fbconfig", null) != null
                && SaveData.getString("advertiseConfig", null) != null && SaveData.getString("caiyun_app_token", null) != null);
        assertNotNull(Global.create().getAdvertiseConfig("ad_kaiping").getConfig().get(0).getOrder1());
        // The flag comes from the fetched feature config, whose stored text is checked next for
        // the same setting.
        assertTrue(Global.create().isRadarOpen());
        assertTrue(SaveData.getString("fbconfig", "").contains("\"radar\":\"open\""));
        assertTrue(SaveData.getString("advertiseConfig", "").contains("ad_exit_app"));
        assertNotEquals("", SaveData.getString("caiyun_app_token", ""));
    }
}
