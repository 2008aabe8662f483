/*
 * Callers fill the fields through setData before showing; onCreateDialog reads them once into an
 * alert whose single button only dismisses it, since its listener is null.
 */
package com.beltero.mainsdk.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** A weather alert: its title with the level icon, and the full alert text. */
public class WeatherAlertDialog extends DialogFragment {
    private String mTitle;
    private int mIcon;
    private String mMessage;

    /**
     * Values set after the dialog is created are not shown.
     */
    public void setData(String title, int icon, String message) {
        mTitle = title;
        mIcon = icon;
        mMessage = message;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setTitle(mTitle).setIcon(mIcon).setMessage(mMessage)
                .setPositiveButton("知道了", null).create();
    }
}
