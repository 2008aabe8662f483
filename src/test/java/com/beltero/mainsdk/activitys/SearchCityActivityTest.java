/*
 * Tests the search box of SearchCityActivity over the prepared city database. Typing part of a
 * name lists the matching districts, and tapping one adds it to Global and closes the screen.
 * Clearing a search that found nothing empties the list and hides the no-result view. Results
 * arrive asynchronously, so both tests wait with AddCityActivityTest.settle.
 */
package com.beltero.mainsdk.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.Global;
import com.elvedex.city.CityEntity;
import com.elvedex.common.AssetsDBManager;
import com.elvedex.common.SaveData;
import com.elvedex.common.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SearchCityActivityTest {
    private SearchCityActivity activity;

    @Before
    public void openTheSearch() throws Exception {
        // The cache and city database are opened before the activity starts, since its search
        // queries them.
        SaveData.open(RuntimeEnvironment.getApplication(), "HY_CALENDAR_CACHE");
        AssetsDBManager.getManager().initAssertDB("city_201201.db", "DB_STATUS_WEATHER_201201");
        activity = Robolectric.setupActivity(SearchCityActivity.class);
    }

    @Test
    public void findsACityByPartOfItsNameAndAddsTheTappedOne() throws Exception {
        ListView results = activity.findViewById(R.id.lst_result);
        ((EditText) activity.findViewById(R.id.ed_search)).setText("浦");
        // 浦 matches exactly two districts in this database.
        AddCityActivityTest.settle(() -> results.getAdapter().getCount() == 2);
        // 浦东 (Shanghai) and 浦口 (Nanjing)
        int row = "浦口".equals(((CityEntity) results.getAdapter().getItem(0)).getDistrict()) ? 0 : 1;
        // performItemClick calls the list's item listener directly, so no row views need to be
        // laid out.
        results.performItemClick(null, row, row);
        assertEquals("101190107", Global.create().getCitys().get(0).getCityId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearingASearchWithNoMatchesHidesTheNoResultView() throws Exception {
        View noResult = activity.findViewById(R.id.llSearchNoResult);
        ((EditText) activity.findViewById(R.id.ed_search)).setText("火星");
        // 火星 matches nothing, so the no-result view turns visible.
        AddCityActivityTest.settle(() -> noResult.getVisibility() == View.VISIBLE);
        // Clearing must hide that view again and leave the result adapter empty.
        activity.findViewById(R.id.iv_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, noResult.getVisibility());
        assertEquals(0, ((ListView) activity.findViewById(R.id.lst_result)).getAdapter().getCount());
    }
}
