/*
 * A RelativeLayout holding a start GIF view, an end GIF view and, when the placement's notify
 * config gives ad type 1, a close button aligned to the end view's top right. With a positive
 * style, the end view and close button start hidden and appear through showEndView, which is
 * called by the start view's show-over listener or by the controller. Style 7 aligns the end
 * view's right edge with the start view, and style 8 pins it to the parent's bottom right. With
 * style 0 the end view is shown at once with FIT_XY scaling.
 */
package com.dorvanor.sdk.gif;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvanor.sdk.R;
import com.dorvanor.sdk.util.ScreenClickTracker;
import com.syrifen.sdk.AdConfig;
import com.syrifen.sdk.third.report.notify.AdNotifyInfo;
import com.syrifen.sdk.third.report.notify.ReportManager;
import com.syrifen.sdk.third.report.screen.view.ScreenGifView;

public class GifAdLayout extends RelativeLayout {

    private ScreenGifView gifStartView;
    private ScreenGifView gifEndView;
    private ImageView adCloseView;
    /**
     * Taken from ReportManager's notify config for the placement id. It stays 0 when the config,
     * the notify info, adBean or the placement id is missing.
     */
    private int adType;
    private final int style;
    private ScreenClickTracker.ScreenClickPointProvider screenClickPoint;
    /**
     * These fixed ids let the RelativeLayout rules below refer to the start and end views.
     */
    private final static int START_VIEW_ID = 1012;
    private final static int END_VIEW_ID = 1013;

    public GifAdLayout(Context context, AdConfig adBean, int style) {
        super(context);
        if (adBean != null && adBean.getPlacementId() != null) {
            adType = queryAdType(adBean.getPlacementId());
        }
        this.style = style;
        // adType and style must be set before this call, because they decide the padding, the
        // close button and the initial visibility.
        initChildViews(context);
        bindListeners();
    }

    private int queryAdType(String adId) {
        if (ReportManager.getInstance().getNotifyConfig() != null) {
            AdNotifyInfo notifyInfo = ReportManager.getInstance().getNotifyConfig().getNotifyInfo(adId);
            if (notifyInfo != null) {
                return notifyInfo.getAdType();
            }
        }
        return 0;
    }

    private void initChildViews(Context context) {
        //gif start view
        gifStartView = new ScreenGifView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        gifStartView.setLayoutParams(layoutParams);
        gifStartView.setId(START_VIEW_ID);
        gifStartView.setVisibility(VISIBLE);
        addView(gifStartView);
        //gif end view
        gifEndView = new ScreenGifView(context);
        LayoutParams endLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        gifEndView.setLayoutParams(endLayoutParams);
        gifEndView.setId(END_VIEW_ID);
        if (style > 0) {
            gifEndView.setVisibility(GONE);
        } else {
            if(adType == 1){
                // With style 0 and ad type 1, the end view gets top and right padding of dp_2,
                // leaving room for the close button drawn over that corner.
                gifEndView.setPadding(0,context.getResources().getDimensionPixelSize(R.dimen.dp_2),context.getResources().getDimensionPixelSize(R.dimen.dp_2),0);
            }
            gifEndView.setScaleType(ImageView.ScaleType.FIT_XY);
            gifEndView.setVisibility(VISIBLE);
        }

        // The tracker is attached to the end view, which is the one the controller makes
        // clickable; the returned provider later feeds the click reports.
        screenClickPoint = ScreenClickTracker.getInstance().track(gifEndView);
        addView(gifEndView);

        if(adType == 1){
            //广告关闭按钮
            RelativeLayout.LayoutParams closeViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            closeViewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, END_VIEW_ID);
            closeViewLayoutParams.addRule(RelativeLayout.ALIGN_TOP, END_VIEW_ID);
            adCloseView = new ImageView(context);
            adCloseView.setPadding(6,0,0,6);
            adCloseView.setLayoutParams(closeViewLayoutParams);
            adCloseView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (style > 0) {
                adCloseView.setVisibility(GONE);
            } else {
                adCloseView.setVisibility(VISIBLE);
            }
            adCloseView.setImageResource(R.drawable.wgs_view_close);
            addView(adCloseView);
        }

        // The rules are added to the end view's existing params. A positive style other than 7 or
        // 8 adds no rule, so the end view keeps the default top-left placement.
        if (style > 0) {
            RelativeLayout.LayoutParams endLp = (RelativeLayout.LayoutParams) gifEndView.getLayoutParams();
            switch (style) {
                case 7:
                    endLp.addRule(RelativeLayout.ALIGN_RIGHT, gifStartView.getId());
                    break;

                case 8:
                    endLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    endLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;

                default:
                    break;

            }
            gifEndView.setLayoutParams(endLp);
        }
    }


    private void bindListeners() {
        if (gifStartView != null) {
            gifStartView.setOnShowOverViewListener(new ScreenGifView.OnShowOverViewListener() {
                @Override
                public void onShowOver() {
                    showEndView();
                }
            });

        }

    }

    public void showEndView() {
        // From Android P on, a relayout is requested before the end view becomes visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            gifEndView.requestLayout();
        }
        // INVISIBLE keeps the start view in the layout, so style 7's right alignment to it still
        // holds.
        gifStartView.setVisibility(INVISIBLE);
        gifEndView.setVisibility(VISIBLE);
        if (adType== 1) {
            if (adCloseView != null) {
                adCloseView.setVisibility(VISIBLE);
            }
        }
    }

    public ImageView getAdCloseView() {
        return adCloseView;
    }

    public ScreenGifView getGifEndView() {
        return gifEndView;
    }

    public ScreenGifView getGifStartView() {
        return gifStartView;
    }

    public ScreenClickTracker.ScreenClickPointProvider getScreenClickPoint() {
        return screenClickPoint;
    }
}
