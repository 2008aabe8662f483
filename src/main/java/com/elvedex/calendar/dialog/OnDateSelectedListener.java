/*
 * Receives the picked date, its dialog and whether Gregorian mode was on.
 */
package com.elvedex.calendar.dialog;

import android.app.Dialog;

import java.util.Calendar;

public interface OnDateSelectedListener {

    void onDateSelected(Calendar calendar, Dialog dialog, boolean isGregorian);
}
