/*
 * Handles both answers to a permission dialog shown before text-to-speech playback, after first
 * setting the saved VIDEO_CHECK_PERMISSION flag to true. Cancel calls HomeActivity.playTts at
 * once. Confirm requests write-external-storage access and passes the result to
 * TtsStoragePermissionListener, which reads this object's fields and makes the same playTts call.
 */
package com.beltero.mainsdk.activitys;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.PermissionUtils;
import com.elvedex.common.SaveData;
import com.beltero.mainsdk.dialogs.PermissionDialog;

class TtsPermissionCallback implements PermissionDialog.PermissionDialogListener {
    /**
     * These fields are package-visible because TtsStoragePermissionListener reads them once the
     * permission request returns.
     */
    final FragmentActivity activity;
    final String first;
    final String second;
    final HomeActivity.ResultCallback resultCallback;

    TtsPermissionCallback(
            FragmentActivity activity, String title, String content, HomeActivity.ResultCallback resultCallback) {
        this.activity = activity;
        this.first = title;
        this.second = content;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onCancel() {
        SaveData.putBoolean("VIDEO_CHECK_PERMISSION", true);
        HomeActivity.playTts(activity, first, second, resultCallback);
    }

    @Override
    public void onConfirm() {
        SaveData.putBoolean("VIDEO_CHECK_PERMISSION", true);
        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new TtsStoragePermissionListener(this))
                .request();
    }
}
