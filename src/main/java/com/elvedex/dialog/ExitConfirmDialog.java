/*
 * A confirmation DialogFragment. The static show() builds it, stores the listener and the stopped
 * flag in fields, and shows it under the tag ExitConfirmDialog. onCreateDialog then picks the
 * message and the negative label from stopped. The positive button calls onExit and the negative
 * button calls onCancel.
 */
package com.elvedex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** Asks whether to leave the video; "继续观看" goes on (replays when the video had stopped). */
public class ExitConfirmDialog extends DialogFragment {
    public interface ExitConfirmListener {
        void onExit();

        void onCancel();
    }

    private ExitConfirmListener listener;
    /**
     * True when the video has ended; it switches both the message and the negative label to the
     * replay wording.
     */
    private boolean stopped;

    public static ExitConfirmDialog show(FragmentManager manager, ExitConfirmListener listener, boolean stopped) {
        ExitConfirmDialog dialog = new ExitConfirmDialog();
        // Both fields are set before show(), so onCreateDialog, which runs later, reads them.
        dialog.listener = listener;
        dialog.stopped = stopped;
        dialog.show(manager, "ExitConfirmDialog");
        return dialog;
    }

    /** The dialog keeps its place and size in both orientations. */
    public void setLandscape(boolean landscape) {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(stopped ? "视频已播放结束，是否退出？" : "是否退出视频播放？")
                .setPositiveButton("退出", (d, w) -> listener.onExit())
                .setNegativeButton(stopped ? "重新播放" : "继续观看", (d, w) -> listener.onCancel())
                .create();
    }
}
