/*
 * A frame holding one icon that shows or hides itself according to the FB config in Global and
 * opens that config's link on click. Attaching to a window posts a check after 500 ms, and the
 * main-thread handler then calls loadAd when the window is visible. loadAd re-posts the check
 * every 15 s in both of its branches, so the config keeps being polled while the view is attached.
 * The visibility callbacks keep the two visibility fields that the handler reads, and detaching
 * clears all pending messages, which stops the polling.
 */
package com.elvedex.views;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norbelix.module.admodel.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.elvedex.AdUtils;
import com.elvedex.addata.response.advertisement.FBconfig;
import com.elvedex.caiyundata.Global;
import com.elvedex.common.utils.AppHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FBGroup extends FrameLayout {
    static Logger logger = LoggerFactory.getLogger("FBGroup");
    ImageView fb_icon;
    /**
     * Last values from onWindowVisibilityChanged and onVisibilityChanged; both start at 0, which
     * equals View.VISIBLE.
     */
    int windowVisiblity;
    int viewVisibility;
    boolean isAttached = false;

    /**
     * Static form of the test that loadAd applies: the config exists, its fbOpen is "open", its
     * fbData passes AppHelper.checkCollection, and AdUtils.isHuaWeiFirstDay is false.
     */
    public static boolean needShowFb() {
        FBconfig fbConfig = Global.create().getFbConfig();
        boolean needShowFb = fbConfig != null && "open".equals(fbConfig.getFbOpen()) && AppHelper.checkCollection(fbConfig.getFbData()) && !AdUtils.isHuaWeiFirstDay();
        return needShowFb;
    }


    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Clears any other queued check, so only one poll is pending at a time.
            mHandler.removeCallbacksAndMessages(null);
            // Loads when the window is VISIBLE and the view is VISIBLE or was set GONE by loadAd;
            // otherwise it checks again in 15 s.
            if ((viewVisibility == View.VISIBLE || getVisibility() == GONE) && windowVisiblity == View.VISIBLE) {
                loadAd();
            } else {
                logger.info("notload ad");
                sendEmptyMessageDelayed(0, 15 * 1000);
            }
        }
    };

    public FBGroup(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FBGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fb_group_layout, this);
        fb_icon = (ImageView) findViewById(R.id.fb_icon);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logger.info("onAttachedToWindow");
        this.isAttached = true;
        // Drops checks left over from an earlier attach before posting the first one.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        logger.info("onDetachedFromWindow");
        this.isAttached = false;
        // Removing all messages here is what ends the 15 s loop; nothing is posted again until the
        // next attach.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        logger.info("onViewAdded");
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.windowVisiblity = visibility;
        logger.info("onWindowVisibilityChanged:{}", visibility);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This callback also fires when an ancestor's visibility changes, with changedView set to
        // that ancestor, so the field holds whichever view changed last.
        this.viewVisibility = visibility;
        logger.info("onVisibilityChanged:{}", visibility);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        logger.info("onViewRemoved");
    }

    public void loadAd() {
        try {
            // Cleared first, so the post below leaves exactly one pending check.
            mHandler.removeCallbacksAndMessages(null);
            FBconfig fbConfig = Global.create().getFbConfig();
            boolean needShowFb = fbConfig != null && "open".equals(fbConfig.getFbOpen()) && AppHelper.checkCollection(fbConfig.getFbData()) && !AdUtils.isHuaWeiFirstDay();
            if (needShowFb) {
                // Schedules the next check, so config changes are picked up while attached. The
                // GONE branch schedules it too.
                mHandler.sendEmptyMessageDelayed(0, 15 * 1000);
                setVisibility(VISIBLE);
            } else {
                logger.error("loadAd  setGone");
                setVisibility(GONE);
                mHandler.sendEmptyMessageDelayed(0, 15 * 1000);
                return;
            }
            // Only the first fbData entry is used; its icon URL and link drive the view.
            FBconfig.FbDataDTO fbDataDTO = fbConfig.getFbData().get(0);
            String iconUrl = fbDataDTO.getFbIcon();
            String url = fbDataDTO.getFbUrl();
            // The icon is loaded only once: while a drawable is set, later polls skip Glide even
            // if the icon URL in the config has changed.
            if (fb_icon.getDrawable() == null) {
                logger.info("fbGroup.setImage");
                Glide.with(getContext()).load(iconUrl).transition(DrawableTransitionOptions.withCrossFade()).into(fb_icon);
            } else {
                logger.info("fbGroup.isSetted noNeedSettedAgain");
            }
            // The listener is replaced on each poll that shows the view, so a click uses the URL
            // from the latest config.
            fb_icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            // The url is parsed as an intent: URI; the selector is dropped, an
                            // explicit component must be in this app, and setPackage limits it to
                            // components of this app.
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            // A malformed URI throws from parseUri into the catch below, which
                            // only prints the stack trace.
                            String ownPackage = AppHelper.getPackageName(getContext());
                            intent.setSelector(null);
                            if (intent.getComponent() != null && !ownPackage.equals(intent.getComponent().getPackageName())) {
                                return;
                            }
                            intent.setPackage(ownPackage);
                            getContext().startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any failure is logged here. When the failure comes before a check has been posted,
            // no check is pending and polling waits for the next attach.
            logger.error("loadAd error:{}", e);
        }

    }
}
