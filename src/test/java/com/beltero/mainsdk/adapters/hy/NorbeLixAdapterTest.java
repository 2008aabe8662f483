/*
 * Checks two things in the home-page adapter under Robolectric. First, the holder type it reports
 * for position 3 follows the last choice made on a DaysTitleSwitch, and that choice outlives both
 * the switch and the adapter that saw it. Second, each listed sky condition maps to non-empty
 * words and to real icon resources in two flag combinations.
 */
package com.beltero.mainsdk.adapters.hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beltero.mainsdk.adapters.weatherholder.hy.HyBaseWeatherHolder;
import com.beltero.mainsdk.adapters.weatherholder.utils.QtUtil;
import com.beltero.mainsdk.utils.WeatherUtil;
import com.beltero.mainsdk.views.DaysTitleSwitch;
import com.elvedex.views.constant.WeatherIcons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NorbeLixAdapterTest {

    /** The 15-day row follows the trend/list switch, and a page built again keeps the choice. */
    @Test
    public void daysRowKeepsTheSwitchAcrossARestart() {
        // The activity is only a context for the switch. Each adapter is built fresh with null, so
        // the type it reports for position 3 can only come from state kept outside any adapter
        // instance.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DaysTitleSwitch titleSwitch = new DaysTitleSwitch(activity);
        assertEquals(HyBaseWeatherHolder.Type_Hor_Days, new NorbeLixAdapter(null).getItemViewType(3));

        // Child 2 is the list option. A brand-new adapter must now report the vertical type, and a
        // newly built switch must show child 2 selected, so the choice is stored rather than held
        // by this switch.
        titleSwitch.getChildAt(2).performClick(); // 列表
        assertEquals(HyBaseWeatherHolder.Type_Ver_Days, new NorbeLixAdapter(null).getItemViewType(3));
        assertTrue(new DaysTitleSwitch(activity).getChildAt(2).isSelected());

        // Child 1 is the trend option, so the stored choice is left at the horizontal type it
        // started from.
        titleSwitch.getChildAt(1).performClick(); // 趋势
        assertEquals(HyBaseWeatherHolder.Type_Hor_Days, new NorbeLixAdapter(null).getItemViewType(3));
    }

    /** Every sky condition the server sends has its words and a weather icon. */
    @Test
    public void everySkyconHasItsTextAndIcon() {
        // Each name is checked on its own, and it doubles as the assertion message so a failure
        // names the condition.
        String[] skycons = {"CLEAR_DAY", "CLEAR_NIGHT", "PARTLY_CLOUDY_DAY", "PARTLY_CLOUDY_NIGHT", "CLOUDY",
                "LIGHT_HAZE", "MODERATE_HAZE", "HEAVY_HAZE", "LIGHT_RAIN", "MODERATE_RAIN", "HEAVY_RAIN",
                "STORM_RAIN", "FOG", "LIGHT_SNOW", "MODERATE_SNOW", "HEAVY_SNOW", "STORM_SNOW", "DUST", "SAND",
                "WIND", "THUNDER_SHOWER", "HAIL", "SLEET"};
        for (String skycon : skycons) {
            assertTrue(skycon, WeatherUtil.create().getRealTimeWeather(skycon).length() > 0);
            int code = QtUtil.skyCon2ConditionID(skycon);
            // A resource id of 0 means no icon was found, so both flag combinations must give a
            // non-zero id for every code the skycon maps to.
            assertNotEquals(skycon, 0, WeatherIcons.getIconResId(code, false, true, true));
            assertNotEquals(skycon, 0, WeatherIcons.getIconResId(code, true, false, false));
        }
    }
}
