/*
 * Inflates layout nine, which holds an ad image, an icon, a title, a subtitle, an action label and
 * a close button, into a full-width, wrap-content FrameLayout. Each view is exposed through a
 * getter for the caller to fill with ad content and attach listeners.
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

class ExpressViewNine extends FrameLayout {
    private int layoutWidth = 0;
    private int layoutHeight = 0;
    private AdConfig adInfo;

    private TextView titleView;
    private TextView subtitleView;
    private ImageView closeButton;
    private ImageView adImage;
    private ImageView iconView;
    /**
     * A TextView used as the call-to-action label, so callers set its text and click handling
     * directly.
     */
    private TextView actionButton;

    ExpressViewNine(@NonNull Context context, AdConfig adInfo) {
        super(context);
        this.adInfo = adInfo;

        initSize();
        initViews();
    }

    private void initSize() {
        layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void initViews() {
        setLayoutParams(new ViewGroup.LayoutParams(layoutWidth, layoutHeight));
        // With this as root, the inflated views become children of this frame and the lookups
        // below search them.
        View expressView = LayoutInflater.from(getContext()).inflate(R.layout.wgs_native_express_view_nine, this);

        adImage = expressView.findViewById(R.id.bxm_iv_express_ad);
        closeButton = expressView.findViewById(R.id.bxm_iv_express_close);
        titleView = expressView.findViewById(R.id.bxm_tv_express_title);
        iconView = expressView.findViewById(R.id.bxm_iv_express_icon);
        subtitleView = expressView.findViewById(R.id.bxm_tv_express_subtitle);
        actionButton = expressView.findViewById(R.id.bxm_tv_ad_btn);

        // Only a non-null, skippable config hides the close button.
        if (adInfo!=null&&adInfo.isSkippable()) {
        closeButton.setVisibility(View.GONE);
        } else {
        closeButton.setVisibility(View.VISIBLE);
        }

        }

        public ImageView getAdImage() {
        return adImage;
        }

        public ImageView getCloseButton() {
        return closeButton;
        }

        public TextView getTitleView() {
        return titleView;
        }

			/**
			 * Returns the small icon image, separate from the main ad image; it is null if the
			 * layout lacks the id.
			 */
			public ImageView getIconView() {
				return iconView;
			}

			public TextView getSubtitleView() {
        return subtitleView;
        }

        /**
         * Callers attach their own click handling, since none is set here.
         */
        public TextView getActionButton() {
        return actionButton;
        }
        }
