/*
 * Single-image container whose layout depends on type: 7 picks layout five, 8 picks layout six,
 * and any other value picks layout seven. The title view is looked up only for types 7 and 8, so
 * callers must check getTitleView for null before using it on other types.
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

class ExpressViewMulti extends FrameLayout {
    private int layoutWidth = 0;
    private int layoutHeight = 0;
    private final int type;
    private AdConfig adInfo;

    private TextView titleView;
    private TextView subtitleView;
    private ImageView closeButton;
    private ImageView adImage;

    ExpressViewMulti(@NonNull Context context, AdConfig adInfo, int type) {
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
        // getLayoutRes reads type, which the constructor assigns before initViews runs.
        View expressView = LayoutInflater.from(getContext()).inflate(getLayoutRes(), this);

        adImage = expressView.findViewById(R.id.bxm_iv_express_ad);
        closeButton = expressView.findViewById(R.id.bxm_iv_express_close);
        subtitleView = expressView.findViewById(R.id.bxm_tv_express_subtitle);

        // only the layouts of types 7 and 8 carry a title
        if (type == 7 || type == 8) {
            titleView = expressView.findViewById(R.id.bxm_tv_express_title);
        }

        // A non-null skippable config hides the close button; otherwise it is shown.
        if (adInfo!=null&&adInfo.isSkippable()) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Falls through to layout seven for every unmatched value, so type 5 or 0 both produce it.
     */
    private int getLayoutRes() {
        if (type == 7) {
            return R.layout.wgs_native_express_view_five;
        }
        if (type == 8) {
            return R.layout.wgs_native_express_view_six;
        }
        return R.layout.wgs_native_express_view_seven;
    }

    public ImageView getAdImage() {
        return adImage;
    }

    public ImageView getCloseButton() {
        return closeButton;
    }

    /**
     * Null for any type other than 7 or 8, because the lookup is skipped for those.
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Looked up for every type, so it is present whenever the chosen layout has the subtitle id.
     */
    public TextView getSubtitleView() {
        return subtitleView;
    }
}
