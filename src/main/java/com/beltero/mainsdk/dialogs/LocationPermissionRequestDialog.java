/*
 * Callers get the dialog through the static show, which sets the flags and callback on a new
 * instance, displays it and stamps the time in SaveData; onCreateDialog later builds the text from
 * those flags. needShowPermissionDialog reads the same stamp, so checking it before show limits
 * the dialog to one showing per 24 hours.
 */
package com.beltero.mainsdk.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.elvedex.common.SaveData;

/**
 * Explains why the app asks for location, storage and phone-state before the system request;
 * the caller requests them on allow. It is not offered again within a day of the last showing.
 */
public class LocationPermissionRequestDialog extends DialogFragment {
    /**
     * Holds the epoch millis of the last showing; an absent key reads as 0, so the first check
     * passes.
     */
    private static final String LAST_SHOWN = "permission_dialog_time";
    private boolean mGps, mStorage, mPhone;
    private CallBack mCallBack;

    public interface CallBack {
        void onAllowed();

        void onDenied();
    }

    public static boolean needShowPermissionDialog() {
        // 86,400,000 ms must be strictly exceeded: shown at 08:00, a check at exactly 08:00 the
        // next day still returns false.
        return System.currentTimeMillis() - SaveData.getLong(LAST_SHOWN, 0L) > 24 * 60 * 60 * 1000L;
    }

    public static void show(FragmentManager fm, boolean gps, boolean storage, boolean phone, CallBack callBack) {
        LocationPermissionRequestDialog dialog = new LocationPermissionRequestDialog();
        dialog.mGps = gps;
        dialog.mStorage = storage;
        dialog.mPhone = phone;
        dialog.mCallBack = callBack;
        dialog.setCancelable(false);
        dialog.show(fm, "permission_request");
        // Stamped on display, not on the user's answer.
        SaveData.putLong(LAST_SHOWN, System.currentTimeMillis());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        StringBuilder msg = new StringBuilder("为了给您提供更好的服务，需要以下权限：");
        if (mGps) msg.append("\n位置：获取所在城市的天气");
        if (mStorage) msg.append("\n存储：缓存天气动画与图片");
        if (mPhone) msg.append("\n电话状态：识别设备，保障账号安全");
        return new AlertDialog.Builder(requireContext()).setTitle("权限申请").setMessage(msg)
                .setPositiveButton("允许", (d, w) -> {
                    if (mCallBack != null) mCallBack.onAllowed();
                })
                .setNegativeButton("拒绝", (d, w) -> {
                    if (mCallBack != null) mCallBack.onDenied();
                }).create();
    }
}
