/*
 * Image-only variant: inflates a layout that holds just an ad image and a close button into a
 * full-width, wrap-content FrameLayout, and exposes both views.
 */
package com.dorvanor.sdk.express;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dorvanor.sdk.R;
import com.syrifen.sdk.AdConfig;

class ExpressImageView extends FrameLayout {
    private int layoutWidth = 0;
    private int layoutHeight = 0;
    private final int type;
    private AdConfig adInfo;

    private ImageView closeButton;
    private ImageView adImage;

    ExpressImageView(@NonNull Context context, AdConfig adInfo, int type) {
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
        // Uses the sizes initSize set beforehand, so the frame spans the parent's width and takes
        // its height from the image content.
        setLayoutParams(new ViewGroup.LayoutParams(layoutWidth, layoutHeight));
        View expressView = LayoutInflater.from(getContext()).inflate(R.layout.wgs_native_express_view_only_image, this);
        adImage = expressView.findViewById(R.id.bxm_iv_express_ad);
        closeButton = expressView.findViewById(R.id.bxm_iv_express_close);

        // The close button stays visible unless a non-null config reports skippable.
        if (adInfo!=null&&adInfo.isSkippable()) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the image slot the caller loads the creative into; it is null if the layout lacks
     * the id.
     */
    public ImageView getAdImage() {
        return adImage;
    }

    public ImageView getCloseButton() {
        return closeButton;
    }
}
