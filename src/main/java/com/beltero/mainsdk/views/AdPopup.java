/*
 * Wraps a caller-supplied ad view in a full-screen popup layout with a close button and a
 * five-second auto-dismiss. create inflates the layout and finds the container, the close button
 * and the outer group. showPopup then adds the ad view, builds a focusable PopupWindow with a 60
 * percent black dim, and makes both the close button and a tap on the outer group dismiss it. The
 * popup is returned unshown, so the caller must display it. The delayed dismissal is scheduled at
 * once, so its five seconds count from the showPopup call.
 */
package com.beltero.mainsdk.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import res.AppR;

public class AdPopup {
    View contentView;
    Activity activity;

    private LinearLayout adContainer;/*广告容器*/
    private ImageView closeButton;/*退出*/
    private LinearLayout popGroup;
    private AdPopup(Activity activity){
        this.activity = activity;
        findViews();
    }

    public static AdPopup create(Activity activity){
        return new AdPopup(activity);
    }

    private void findViews() {
        contentView = activity.getLayoutInflater().inflate(AppR.Layout.ad_pop_window, null);
        adContainer = contentView.findViewById(AppR.Id.ad_group);
        closeButton = contentView.findViewById(AppR.Id.close_ad);
        popGroup = contentView.findViewById(AppR.Id.pop_group);

    }
    public PopupWindow showPopup(View adView){
        // adView takes adContainer as its parent here, so it must not already have a parent;
        // Android's addView throws if it does.
        adContainer.addView(adView);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(153, 0, 0, 0)));
        popupWindow.setOutsideTouchable(true);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        /*点pop 空白处 退出  */
        popGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        adView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dismissal is skipped when the popup is no longer showing or the activity is
                // finishing, and any exception it raises is only printed.
                try {
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            Activity ac = AdPopup.this.activity;
                            if (ac != null && !ac.isFinishing()) {
                                popupWindow.dismiss();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },5*1000);/*5s后自动关闭*/
        return popupWindow;
    }

}
