// Stand-in for the bxm ad SDK (com.dorvanor/com.syrifen): the video ad's player, over Android's VideoView.
package com.syrifen.sdk.third.jcvideo;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dorvanor.sdk.common.AdVideoBuriedPoint;

public class JCVideoPlayerSimple extends FrameLayout {
    private final VideoView videoView;
    private VideoPlayerListener listener;
    private MediaPlayer player;
    private String url;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (listener != null && videoView.isPlaying()) listener.onProgress(videoView.getDuration(), videoView.getCurrentPosition());
            postDelayed(this, 1000);
        }
    };

    public JCVideoPlayerSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(mp -> player = mp);
        videoView.setOnCompletionListener(mp -> {
            removeCallbacks(progress);
            if (listener != null) listener.onComplete();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) listener.onError(what, extra);
            return true;
        });
    }

    public void setJcVideoListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void setJcBuriedPoint(AdVideoBuriedPoint buriedPoint) {
    }

    public int getCurrentVolume() {
        return ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setUp(String url, int screen, String title) {
        this.url = url;
    }

    public void prepareVideo() {
        if (TextUtils.isEmpty(url)) return;
        videoView.setVideoPath(url);
        videoView.start();
        post(progress);
    }

    public void setSound(boolean on) {
        if (player != null) player.setVolume(on ? 1f : 0f, on ? 1f : 0f);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progress);
        super.onDetachedFromWindow();
    }
}
