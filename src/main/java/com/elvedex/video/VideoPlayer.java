/*
 * Wraps a VideoView built in the constructor and routes its error and completion events, and the
 * full-screen button's clicks, to the optional listeners the caller sets. setContainer places the
 * views: the video fills the container, and a bar with the back and full-screen buttons sits over
 * its top edge. It must be called only once, because the same views can't be given a second
 * parent. The stopped flag is true until play runs, and becomes true again on an error, on
 * completion or on release; isPlaying asks the VideoView directly instead. setLandscape only
 * relabels the button; the toggleOrientation listener does the actual rotation.
 */
package com.elvedex.video;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/** The weather video player: an Android VideoView with a back and a full-screen button, in the given container. */
public class VideoPlayer {
    public interface PlayerListener {
        void toggleOrientation();

        void onBackButtonClick();
    }

    public interface ErrorListener {
        void onError();
    }

    public interface CompletionListener {
        void onComplete();
    }

    private final Context context;
    private final VideoView videoView;
    private final Button rotateButton;
    private PlayerListener playerListener;
    private ErrorListener errorListener;
    private CompletionListener completionListener;
    /**
     * Starts true because nothing has been played yet.
     */
    private boolean stopped = true;

    public VideoPlayer(Context context) {
        this.context = context;
        videoView = new VideoView(context);
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and doesn't also raise completion.
        videoView.setOnErrorListener((mp, what, extra) -> {
            stopped = true;
            if (errorListener != null) errorListener.onError();
            return true;
        });
        videoView.setOnCompletionListener(mp -> {
            stopped = true;
            if (completionListener != null) completionListener.onComplete();
        });
        rotateButton = new Button(context);
        rotateButton.setText("全屏");
        rotateButton.setOnClickListener(v -> {
            if (playerListener != null) playerListener.toggleOrientation();
        });
    }

    public void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    public void setContainer(RelativeLayout container) {
        // MATCH_PARENT on both axes plus CENTER_IN_PARENT keeps the video centred in the whole
        // container.
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(videoView, videoParams);
        Button back = new Button(context);
        back.setText("返回");
        back.setOnClickListener(v -> {
            if (playerListener != null) playerListener.onBackButtonClick();
        });
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(back);
        bar.addView(rotateButton);
        // Added after the video so it draws above it; with no rules, RelativeLayout puts it at the
        // top-left corner.
        container.addView(bar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setLandscape(boolean landscape) {
        // The caller reports the orientation here so the label matches it.
        rotateButton.setText(landscape ? "退出全屏" : "全屏");
    }

    public void play(String url) {
        // stopped is cleared before starting, so a failure to open goes through the error listener
        // and sets it back to true.
        stopped = false;
        // A null url becomes an empty string because Uri.parse can't take null.
        videoView.setVideoURI(Uri.parse(url == null ? "" : url));
        videoView.start();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * stopped is left unchanged, so a paused video reports isStopped false and isPlaying false.
     */
    public void pause() {
        videoView.pause();
    }

    public void release() {
        // After stopPlayback the media player is released, and play has to be called again to show
        // any video.
        stopped = true;
        videoView.stopPlayback();
    }
}
