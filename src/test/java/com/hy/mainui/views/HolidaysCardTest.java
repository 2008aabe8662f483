/*
 * Robolectric test of HolidaysCard's clicks. It fills the first two holiday slots, one named and
 * one with a blank name, and leaves two null. Clicking the blank slot starts nothing. The named
 * slot starts WebActivity with a url extra made of the url_jieri string plus the holiday name, and
 * that intent is then used to build WebActivity, whose web view must load the same url.
 */
package com.hy.mainui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elvedex.WebActivity;
import com.teldalin.hycalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HolidaysCardTest {

    @Test
    public void aHolidayOpensItsPageAndABlankOneDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HolidaysCard card = new HolidaysCard(activity);
        HolidaysCard.HolidayInfo spring = new HolidaysCard.HolidayInfo.HolidayInfoBuilder().holidayName("春节").day("17").month("2月").build();
        // A name of a single space counts as blank, so its slot ignores clicks.
        HolidaysCard.HolidayInfo blank = new HolidaysCard.HolidayInfo.HolidayInfoBuilder().holidayName(" ").build();
        card.setHolidays(spring, blank, null, null);

        card.findViewById(R.id.holiday_2).performClick();
        // Checked first so that the intent read next can only come from holiday_1;
        // getNextStartedActivity removes each intent it returns.
        assertNull(shadowOf(activity).getNextStartedActivity());

        card.findViewById(R.id.holiday_1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(activity.getString(R.string.url_jieri) + "春节", page.getStringExtra("url"));

        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        // The WebView sits one level down: web_container's first child is a frame, and the WebView
        // is that frame's first child.
        ViewGroup frame = (ViewGroup) ((ViewGroup) web.findViewById(R.id.web_container)).getChildAt(0);
        WebView view = (WebView) frame.getChildAt(0);
        assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
    }
}
