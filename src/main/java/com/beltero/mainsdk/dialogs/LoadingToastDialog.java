/*
 * Keeps at most one wait dialog in a static field: show first dismisses any previous dialog, then
 * shows a new fragment that wraps a ProgressDialog.
 */
package com.beltero.mainsdk.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** One app-wide "locating" wait shown while a location fix runs; dismis() hides it. */
public class LoadingToastDialog extends DialogFragment {
    private static LoadingToastDialog sShowing;

    public static void show(FragmentManager fm) {
        dismis();
        sShowing = new LoadingToastDialog();
        sShowing.show(fm, "loading_toast");
    }

    public static void dismis() {
        // dismissAllowingStateLoss lets the dialog close even after the host has saved its state.
        if (sShowing != null) sShowing.dismissAllowingStateLoss();
        sShowing = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the system recreates the fragment, it does not go through show, so this line points
        // the static field at the new instance and dismis() can still close it.
        sShowing = this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setMessage("正在定位…");
        return dialog;
    }
}
