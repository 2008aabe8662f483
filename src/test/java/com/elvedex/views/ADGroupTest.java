/*
 * Robolectric test that runs an ADGroup ad row through the platform order set for one slot. It
 * opens the shared store, maps the slot to a code and installs an advertising config whose single
 * entry orders four platforms. It then loads the slot and pumps the main looper through
 * TestServer.await until sdkIndex reaches 5.
 */
package com.elvedex.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.elvedex.adconfig.AdvertiseCodeHelper;
import com.elvedex.addata.response.advertisement.AdvertiseConfig;
import com.elvedex.caiyundata.Global;
import com.elvedex.common.SaveData;
import com.elvedex.common.advertise.AdCodeMap;
import com.elvedex.common.base.BaseApplication;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ADGroupTest {
    /** A page's ad row walks the slot's four platforms, each answers no fill, and the row still shows. */
    @Test
    public void waterfallEndsInNoFillAndRowStays() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SaveData.open(activity, "HY_CALENDAR_CACHE");
        AdCodeMap codes = new AdCodeMap();
        codes.put("ad_info_lr_index_1", "945001");
        AdvertiseCodeHelper.updateAppidCode(codes);
        Global.create().setAdvertiseConfig(new Gson().fromJson("{\"ad_info_lr_index_1\":{\"name\":\"ad_info_lr_index_1\",\"config\":"
                + "[{\"order1\":\"Tencent\",\"order2\":\"pangolin\",\"order3\":\"baidu\",\"order4\":\"ks\",\"weight\":1.0}]}}", AdvertiseConfig.class));
        ADGroup group = new ADGroup(activity);
        activity.setContentView(group);

        group.loadAd("ad_info_lr_index_1");
        // await returns after about 10 s even if sdkIndex never reaches 5, so a stalled platform
        // order shows up as the first assertEquals failing, not as a hung test.
        TestServer.await(() -> group.sdkIndex == 5);

        assertEquals(5, group.sdkIndex);
        // No platform filled, so the container holds no ad view, yet the group itself stays
        // visible and attached to the window.
        assertEquals(0, group.adContainer.getChildCount());
        assertEquals(View.VISIBLE, group.getVisibility());
        assertTrue(group.isShown());
    }
}
