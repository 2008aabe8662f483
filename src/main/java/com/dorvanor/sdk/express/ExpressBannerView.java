/*
 * Inflates one of two banner layouts into a full-width FrameLayout of fixed height, and exposes
 * its image, close button, title and subtitle for the owning ad view to fill and wire up.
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
import com.dorvanor.sdk.util.DisplayUtils;
import com.syrifen.sdk.AdConfig;

class ExpressBannerView extends FrameLayout {
    private int layoutWidth = 0;
    private int layoutHeight = 0;
    /**
     * A value of 3 selects layout three; any other value falls back to layout four.
     */
    private final int type;
    private AdConfig adInfo;

    private TextView titleView;
    private TextView subtitleView;
    private ImageView closeButton;
    private ImageView adImage;

    ExpressBannerView(@NonNull Context context, AdConfig adInfo, int type) {
        super(context);
        this.adInfo = adInfo;
        this.type = type;

        initSize();
        initViews();
    }

    private void initSize() {
        layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        // Fixes the height at 120dp converted to pixels for the device, so at a density of 3 the
        // banner is 360 px tall.
        layoutHeight = DisplayUtils.dpToPx(getContext(), 120.0F);
    }

    private void initViews() {
        // The params must come from initSize, which runs first; inflating with this as root
        // attaches the layout's views directly to this frame.
        setLayoutParams(new ViewGroup.LayoutParams(layoutWidth, layoutHeight));
        View expressView = LayoutInflater.from(getContext()).inflate(type == 3 ? R.layout.wgs_native_express_view_three : R.layout.wgs_native_express_view_four, this);

        adImage = expressView.findViewById(R.id.bxm_iv_express_ad);
        closeButton = expressView.findViewById(R.id.bxm_iv_express_close);
        titleView = expressView.findViewById(R.id.bxm_tv_express_title);
        subtitleView = expressView.findViewById(R.id.bxm_tv_express_subtitle);

                // A skippable config hides the close button, while a null config or a
                // non-skippable one leaves it visible.
                if (adInfo!=null&&adInfo.isSkippable()) {
                    closeButton.setVisibility(View.GONE);
                } else {
                    closeButton.setVisibility(View.VISIBLE);
                }
                }

                /**
                 * Each getter returns the view found during inflation, which is null if the chosen
                 * layout lacks that id.
                 */
                public ImageView getAdImage() {
                    return adImage;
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
