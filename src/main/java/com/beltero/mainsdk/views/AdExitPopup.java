/*
 * Builds a full-screen exit-confirmation popup that hosts an ADGroup ad view, and finishes the
 * host activity when the user confirms. create inflates the layout and wires the popup and its
 * click listeners. showInCenter then displays the popup centred over a caller view and starts the
 * ad load. Dismissing the popup runs a listener that unregisters the ad group from its event bus
 * and clears the view, ad group and popup references, so each instance serves a single showing.
 */
package com.beltero.mainsdk.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elvedex.views.ADGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import res.AppR;

public class AdExitPopup {
    Logger  logger;
    View contentView;
    FragmentActivity activity;
    PopupWindow popupWindow;
    private LinearLayout cancelArea;
    private TextView confirmButton;
    private TextView cancelButton;
    private ADGroup adGroup;
    /**
     * findViews must run before the PopupWindow is built, because the popup takes contentView and
     * the listeners below need the confirm button and cancel area it finds.
     */
    private AdExitPopup(FragmentActivity activity){
        this.logger = LoggerFactory.getLogger("AdExitWindow");
        this.activity = activity;
        findViews();
        // The last argument makes the popup focusable, and MATCH_PARENT on both sides lets the
        // dimmed background cover the whole window.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cancelArea = null;
                confirmButton = null;
                cancelButton = null;
                if(adGroup != null) {
                    adGroup.unregisterEventBus();
                }
                adGroup  = null;
                contentView = null;
                popupWindow = null;
            }
        });

        // An alpha of 153 out of 255 dims the screen behind the dialog by about 60 percent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(153, 0, 0, 0)));
        popupWindow.setOutsideTouchable(true);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs the dismiss listener first, which nulls popupWindow but not
                // activity, so finish still reaches the host activity.
                popupWindow.dismiss();
                AdExitPopup.this.activity.finish();
            }
        });
        cancelArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public static AdExitPopup create(FragmentActivity activity){
        return new AdExitPopup(activity);
    }

    private void findViews() {
        contentView = activity.getLayoutInflater().inflate(AppR.Layout.app_exit_dialog_view, null);
        cancelArea = contentView.findViewById(AppR.Id.exit_pop);
        adGroup = contentView.findViewById(AppR.Id.app_exit_dialog_advertise_view);
        adGroup.setmDownloadDialog(true);
        adGroup.setShowPad(false);
        adGroup.setScreenPad(50);
        confirmButton = contentView.findViewById(AppR.Id.app_exit_dialog_confirm_view);
        cancelButton = contentView.findViewById(AppR.Id.app_exit_dialog_cancel_view);
    }

    private void loadAd(){
        logger.info("loadAd");
        adGroup.loadAd("ad_exit_app");
    }

    /**
     * The ad is requested only after the popup is on screen. Call this once per instance, since
     * dismissal leaves popupWindow null.
     */
    public PopupWindow showInCenter(ViewGroup drawArea) {
        popupWindow.showAtLocation(drawArea, Gravity.CENTER, 0, 0);
        loadAd();
        return popupWindow;
    }
}
