package com.beltero.mainsdk.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.beltero.mainsdk.widgets.notification.NotificationUtil;
import com.elvedex.common.SaveData;

/**
 * Asks to allow notifications (blocked by the system) for the resident weather notification; it
 * is recorded as shown, so it is offered once. The settings open for a result, which the
 * activity reads on return.
 */
public class NotificationDialog extends DialogFragment {
    public static boolean showing;

    public static void show(FragmentManager fm) {
        showing = true;
        SaveData.putBoolean("has_show_notification_dialog", true);
        new NotificationDialog().show(fm, "notification_dialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setTitle("开启通知")
                .setMessage("开启通知后，可在通知栏随时查看天气和预警。")
                .setNegativeButton("暂不", null)
                .setPositiveButton("去开启", (d, w) -> NotificationUtil.openNotificationSettingsForApp(requireActivity())).create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
    }
}
