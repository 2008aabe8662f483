/*
 * Shows a full-screen, dimmed exit-confirmation popup that carries ads. The confirm button
 * dismisses it and finishes the activity, while tapping the outer layout only dismisses it. The
 * constructor inflates the view and builds the popup once, and show() places it in the centre and
 * starts the ad load. On dismiss every view reference and the popup are nulled and the ad group
 * leaves its event bus, so each instance serves one showing and a new one is made through
 * create().
 */
package com.beltero.mainsdk.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.norbelix.ui.mainsdk.R;

import com.teldalin.apptools.AdsLoad;
import com.teldalin.apptools.AppTools;
import com.elvedex.views.ADGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdExitWindow {
    Logger logger  = LoggerFactory.getLogger("AdExitWindow");

    private LinearLayout exitPop;
    private TextView appExitDialogConfirmView;
    private TextView appExitDialogCancelView;
    private ADGroup adGroup;
    View mView ;
    PopupWindow popupWindow;
    FragmentActivity  mActivity;
    private AdExitWindow(final FragmentActivity  activity){
        mActivity = activity;
        initView();
        // The true argument makes the popup focusable, so it takes touch and key input, including
        // back to dismiss.
        popupWindow  = new PopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                exitPop = null;
                appExitDialogConfirmView=null;
                appExitDialogCancelView = null;
                if(adGroup!=null){
                    adGroup.unregisterEventBus();
                }
                adGroup = null;
                mView = null;
                popupWindow = null;
            }
        });
        // Alpha 153 of 255, about 60 percent black, behind the content.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(153,0,0,0)));
        popupWindow.setOutsideTouchable(true);

        //确认按钮：关闭弹框并退出
        appExitDialogConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finishing lets the dismiss listener release the ad group's
                // event-bus registration first.
                popupWindow.dismiss();
                activity.finish();

            }
        });

        //点击外部布局关闭弹框
        exitPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


    }

    private void initView() {

        //加载主要的xml布局
        mView = mActivity.getLayoutInflater().inflate(R.layout.app_exit_dialog_view, null);
        //外部的布局
        exitPop = (LinearLayout)  mView.findViewById(R.id.exit_pop);
        //广告的布局
        adGroup = (ADGroup) mView.findViewById(R.id.app_exit_dialog_advertise_view);
        adGroup.setmDownloadDialog(true);
        adGroup.setShowPad(false);
        adGroup.setScreenPad(50);
        //多广告里面确认按钮点击
        appExitDialogConfirmView = (TextView)  mView.findViewById(R.id.app_exit_dialog_confirm_view);
        appExitDialogCancelView = (TextView)  mView.findViewById(R.id.app_exit_dialog_cancel_view);

        // Only when AppTools allows this ad type, the ads container is set to the screen width
        // minus 40 px and AdsLoad fills it under the ExitApp slot.
        if(AppTools.isShowCsjAds()){
            FrameLayout  adsLayout = mView.findViewById(R.id.ads_exitapp);
            ViewGroup.LayoutParams  params  = adsLayout.getLayoutParams();
            params.width =  AppTools.getScreenWidthInPx()-40;
            adsLayout.setLayoutParams(params);
            AdsLoad.adsLoad("ExitApp",mActivity, adsLayout);
        }


    }
    /**
     * The popup is shown before loadAd runs. v is used only to place the popup's window.
     */
    public PopupWindow show(ViewGroup v) {
        
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        loadAd();
        return popupWindow;
    }

    private void loadAd() {
        logger.info("loadAd");
        adGroup.loadAd("exit_pop");
    }


    public static AdExitWindow create(FragmentActivity activity){
        return new AdExitWindow(activity);
    }
}
