/*
 * Exercises the date picker dialog in both of its modes. The listener records the calendar and the
 * mode flag it receives. The tests press OK after setting a date, in some cases switching to lunar
 * mode first. The second test turns the day wheel by hand and checks that the returned calendar is
 * the matching solar date.
 */
package com.elvedex.calendar.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class PickViewDialogTest {

    /**
     * Written by the listeners; kept as fields so the anonymous class and the lambda can set them.
     */
    private Calendar picked;
    private Boolean gregorian;

    @Test
    public void okReturnsTheChosenDateInTheShownMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PickViewDialog dialog = new PickViewDialog(activity, new OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar, Dialog d, boolean isGregorian) {
                picked = calendar;
                gregorian = isGregorian;
                // Dismissing in the listener lets the same dialog be shown again and lets the
                // final isShowing check see it closed.
                d.dismiss();
            }
        });
        dialog.show();
        dialog.setDate(new GregorianCalendar(2024, Calendar.SEPTEMBER, 17));
        dialog.findViewById(R.id.tv_ok).performClick();
        // A freshly shown dialog is in Gregorian mode, so OK reports true.
        assertTrue(gregorian);
        assertEquals(new GregorianCalendar(2024, Calendar.SEPTEMBER, 17).getTimeInMillis(), picked.getTimeInMillis());

        dialog.show();
        // Switching to lunar mode keeps the chosen date; the lunar day of 17 September 2024 is not
        // 17, so a day of month of 17 afterwards shows the calendar still comes back in solar
        // terms.
        dialog.findViewById(R.id.lunar).performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
        // Lets pending main-looper work run before the mode and visibility are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(gregorian);
        assertEquals(17, picked.get(Calendar.DAY_OF_MONTH));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLunarDayTurnedInLunarModeComesBackAsItsSolarDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This listener only records the calendar and does not dismiss, so the dialog stays open.
        PickViewDialog dialog = new PickViewDialog(activity, (calendar, d, isGregorian) -> picked = calendar);
        dialog.show();
        dialog.setDate(new GregorianCalendar(2025, Calendar.JULY, 25));
        dialog.findViewById(R.id.lunar).performClick();
        // 2025-07-25 is the 1st of the leap sixth lunar month; the day is turned to the 3rd
        ViewGroup pickers = dialog.findViewById(R.id.calendar_view);
        // Index 1 of the picker group is the month wheel and index 2 the day wheel.
        NumberPicker month = (NumberPicker) pickers.getChildAt(1);
        NumberPicker day = (NumberPicker) pickers.getChildAt(2);
        assertEquals("闰六月", month.getDisplayedValues()[month.getValue()]);
        // setValue does not fire the change listener, so the group's onValueChange is then called
        // directly with old value 1 and new value 3.
        day.setValue(3);
        ((NumberPicker.OnValueChangeListener) pickers).onValueChange(day, 1, 3);
        dialog.findViewById(R.id.tv_ok).performClick();
        // Lunar day 3 of the same month is two days after lunar day 1 on 25 July, giving solar 27
        // July.
        assertEquals(new GregorianCalendar(2025, Calendar.JULY, 27).getTimeInMillis(), picked.getTimeInMillis());
    }
}
