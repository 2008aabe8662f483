/*
 * Receives the storage permission result requested by TtsPermissionCallback.onConfirm and starts
 * text-to-speech playback using that callback's activity, strings and result callback.
 */
package com.beltero.mainsdk.activitys;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.PermissionUtils;

import annotations.NonNullParam;

import java.util.List;

class TtsStoragePermissionListener implements PermissionUtils.FullCallback {
    final TtsPermissionCallback callback;

    TtsStoragePermissionListener(TtsPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGranted(@NonNull @NonNullParam List<String> list) {
        HomeActivity.playTts(callback.activity, callback.first, callback.second, callback.resultCallback);
    }

    /**
     * A denial plays the audio just as a grant does, so the request never blocks playback, and
     * neither denied list is consulted.
     */
    @Override
    public void onDenied(@NonNull @NonNullParam List<String> list, @NonNull @NonNullParam List<String> list1) {
        HomeActivity.playTts(callback.activity, callback.first, callback.second, callback.resultCallback);
    }
}
