/*
 * Receives the storage permission result requested by VideoPermissionCallback.onConfirm and opens
 * VideoPlayerActivity with that callback's activity, video URL and back URL.
 */
package com.beltero.mainsdk.activitys;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.PermissionUtils;
import com.elvedex.video.VideoPlayerActivity;

import annotations.NonNullParam;

import java.util.List;

class VideoStoragePermissionListener implements PermissionUtils.FullCallback {
    final VideoPermissionCallback callback;

    VideoStoragePermissionListener(VideoPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGranted(@NonNull @NonNullParam List<String> list) {
        VideoPlayerActivity.start(callback.activity, callback.videoUrl, callback.backUrl);
    }

    /**
     * A denial opens the player exactly as a grant does, so the request never blocks playback, and
     * neither denied list is consulted.
     */
    @Override
    public void onDenied(@NonNull @NonNullParam List<String> list, @NonNull @NonNullParam List<String> list1) {
        VideoPlayerActivity.start(callback.activity, callback.videoUrl, callback.backUrl);
    }
}
