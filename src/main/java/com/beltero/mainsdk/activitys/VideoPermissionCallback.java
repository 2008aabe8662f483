/*
 * Handles both answers to a permission dialog shown before opening VideoPlayerActivity with a
 * video URL and a back URL. Cancel opens the player directly. Confirm first requests
 * write-external-storage access through VideoStoragePermissionListener, which opens the player
 * whatever the result. Both paths first set the saved VIDEO_CHECK_PERMISSION flag to true.
 */
package com.beltero.mainsdk.activitys;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.PermissionUtils;
import com.elvedex.common.SaveData;
import com.elvedex.video.VideoPlayerActivity;
import com.beltero.mainsdk.dialogs.PermissionDialog;

class VideoPermissionCallback implements PermissionDialog.PermissionDialogListener {
    final FragmentActivity activity;
    final String videoUrl;
    final String backUrl;

    VideoPermissionCallback(FragmentActivity activity, String videoUrl, String backUrl) {
        this.activity = activity;
        this.videoUrl = videoUrl;
        this.backUrl = backUrl;
    }

    @Override
    public void onCancel() {
        SaveData.putBoolean("VIDEO_CHECK_PERMISSION", true);
        VideoPlayerActivity.start(activity, videoUrl, backUrl);

    }

    @Override
    public void onConfirm() {
        SaveData.putBoolean("VIDEO_CHECK_PERMISSION", true);
        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(new VideoStoragePermissionListener(this)).request();
    }
}
