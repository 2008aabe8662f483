/*
 * Tells the user that location access was refused and offers a button to close the dialog. When
 * showSetting is true, it also offers a button to the app's system settings page.
 */
package com.beltero.mainsdk.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** Location was refused: says so, and for a permanent refusal offers the app's settings page. */
public class LocationPermissionDeniedDialog extends DialogFragment {
    private boolean mShowSetting;

    public static void show(FragmentManager fm, boolean showSetting) {
        LocationPermissionDeniedDialog dialog = new LocationPermissionDeniedDialog();
        // This is a plain field, not a fragment argument, so a fragment recreated by the system
        // starts with it false and loses the settings button.
        dialog.mShowSetting = showSetting;
        dialog.show(fm, "permission_denied");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle("未获得定位权限")
                .setMessage("无法定位当前城市，您可以手动添加城市，或在设置中开启定位权限。")
                .setNegativeButton("知道了", null);
        if (mShowSetting) {
            // Opens the app's own details screen, using a package: URI built from this app's
            // package name.
            builder.setPositiveButton("去设置", (d, w) -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().getPackageName(), null))));
        }
        return builder.create();
    }
}
