package com.elvedex.calendar.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class PickViewDialogTest {
    private Calendar picked;
    private Boolean pickedGregorian;

    private PickViewDialog showDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PickViewDialog dialog = new PickViewDialog(activity, (calendar, d, isGregorian) -> {
            picked = calendar;
            pickedGregorian = isGregorian;
        });
        dialog.show();
        dialog.setDate(new GregorianCalendar(2025, Calendar.JULY, 25));
        return dialog;
    }

    @Test
    public void solarTabGivesThePickedGregorianDay() {
        PickViewDialog dialog = showDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(pickedGregorian);
        assertEquals(25, picked.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.JULY, picked.get(Calendar.MONTH));
    }

    @Test
    public void lunarTabPicksALunarDayAndGivesItsSolarDate() {
        PickViewDialog dialog = showDialog();
        dialog.findViewById(R.id.lunar).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lunar_indication).getVisibility());
        // 2025-07-25 is the 1st of the leap sixth lunar month; the user turns the day to the 3rd
        ViewGroup pickers = dialog.findViewById(R.id.calendar_view);
        NumberPicker month = (NumberPicker) pickers.getChildAt(1);
        NumberPicker day = (NumberPicker) pickers.getChildAt(2);
        assertEquals("闰六月", month.getDisplayedValues()[month.getValue()]);
        day.setValue(3);
        ((NumberPicker.OnValueChangeListener) pickers).onValueChange(day, 1, 3);
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(pickedGregorian);
        assertEquals(27, picked.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.JULY, picked.get(Calendar.MONTH));
    }
}
