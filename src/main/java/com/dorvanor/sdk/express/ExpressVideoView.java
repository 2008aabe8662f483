/*
 * Video variant of the express ad container: inflates layout one or two depending on type and
 * exposes the video player, image, close button, title and subtitle. getPercent measures how much
 * of the view currently shows on screen from its global visible rectangle, for callers deciding on
 * playback or exposure.
 */
package com.dorvanor.sdk.express;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvanor.sdk.R;
import com.syrifen.sdk.AdConfig;
import com.syrifen.sdk.third.jcvideo.JCVideoPlayerStandard;

public class ExpressVideoView extends FrameLayout {
    private int layoutWidth = 0;
    private int layoutHeight = 0;
    private final int type;
    private AdConfig adInfo;

    private TextView titleView;
    private TextView subtitleView;
    private JCVideoPlayerStandard videoView;
    private ImageView closeButton;
    private ImageView adImage;
    boolean playable = true;
    int flag;
    public ExpressVideoView(@NonNull Context context, AdConfig adInfo, int type) {
        super(context);
        this.adInfo = adInfo;
        this.type = type;

        initSize();
        initViews();
    }

    private void initSize() {
        layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void initViews() {
        setLayoutParams(new ViewGroup.LayoutParams(layoutWidth, layoutHeight));
        // A type of 1 selects layout one; any other value uses layout two.
        View expressView = LayoutInflater.from(getContext()).inflate(type == 1 ? R.layout.wgs_native_express_view_one : R.layout.wgs_native_express_view_two, this);

        // Both the player and the image are looked up, so either may be null when the inflated
        // layout contains only one of them.
        videoView = expressView.findViewById(R.id.bxm_video_player);
        adImage = expressView.findViewById(R.id.bxm_iv_express_ad);

        closeButton = expressView.findViewById(R.id.bxm_iv_express_close);
        titleView = expressView.findViewById(R.id.bxm_tv_express_title);
        subtitleView = expressView.findViewById(R.id.bxm_tv_express_subtitle);

        // Skippable configs hide the close button; a null config keeps it shown.
        if (adInfo!=null&&adInfo.isSkippable()) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    public ImageView getIvExpressAd() {
        return adImage;
    }

    public ImageView getIvExpressClose() {
        return closeButton;
    }

    // visible share of the view in percent, or -1 when it is off screen
    public int getPercent() {
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        // Counts the view as on screen only when its visible top lies below the screen's top edge
        // and its left edge starts before the display width; a view whose visible part starts
        // exactly at y = 0 therefore returns -1.
        if (rect.top > 0 && rect.left < width) {
            // Visible area over full area, scaled to percent and truncated: a 1080×300 view with
            // 1080×150 visible gives 100 × 0.5 = 50.
            int s = (int) (100 * ((double) (rect.width() * rect.height()) / (getWidth() * getHeight())));

            return s;
        } else {
            return -1;
        }
    }


    public TextView getTvExpressSubTitle() {
        return subtitleView;
    }

    public TextView getTvExpressTitle() {
        return titleView;
    }

    /**
     * Exposes the player found in the layout so the caller can set up and control playback.
     */
    public JCVideoPlayerStandard getVideoView() {
        return videoView;
    }
}
