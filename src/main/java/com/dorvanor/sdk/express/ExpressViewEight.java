/*
 * Three-image variant: inflates layout eight into a full-width, wrap-content FrameLayout and
 * exposes three image slots, a title, a subtitle and a close button for the caller to fill.
 */
package com.dorvanor.sdk.express;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvanor.sdk.R;
import com.syrifen.sdk.AdConfig;

import java.util.Arrays;
import java.util.List;

class ExpressViewEight extends FrameLayout {
    private int layoutWidth = 0;
    private int layoutHeight = 0;
    private AdConfig adInfo;

    private TextView titleView;
    private TextView subtitleView;
    private ImageView closeButton;
    private ImageView adImage1;
    private ImageView adImage2;
    private ImageView adImage3;

    ExpressViewEight(@NonNull Context context, AdConfig adInfo) {
        super(context);
        this.adInfo = adInfo;
      
				// initSize must run before initViews, because the layout params built there read
				// the sizes it sets.
				initSize();
        initViews();
    }

    private void initSize() {
        layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void initViews() {
        setLayoutParams(new ViewGroup.LayoutParams(layoutWidth, layoutHeight));
				LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Passing this as root attaches the inflated views to this frame and returns the frame
        // itself, so the lookups below search these children.
        View expressView = layoutInflater.inflate(R.layout.wgs_native_express_view_eight, this);

        // The three slots map to fixed ids, ad1 to ad3, in the order the caller receives them.
        adImage1 = expressView.findViewById(R.id.bxm_iv_express_ad1);
        adImage2 = expressView.findViewById(R.id.bxm_iv_express_ad2);
        adImage3 = expressView.findViewById(R.id.bxm_iv_express_ad3);
        closeButton = expressView.findViewById(R.id.bxm_iv_express_close);
        titleView = expressView.findViewById(R.id.bxm_tv_express_title);
        subtitleView = expressView.findViewById(R.id.bxm_tv_express_subtitle);

        // Hidden for skippable configs; a null config leaves the close button visible.
        if (adInfo!=null&&adInfo.isSkippable()) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list is fixed-size with three entries in the order ad1, ad2, ad3, so add or remove
     * throws UnsupportedOperationException; an entry is null if the layout lacks its id.
     */
    public List<ImageView> getImages() {
        return Arrays.asList(adImage1, adImage2, adImage3);
    }

    public ImageView getCloseButton() {
        return closeButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }
}
