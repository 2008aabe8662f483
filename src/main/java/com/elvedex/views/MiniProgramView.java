/*
 * Image view that shows a mini-program icon from the FB config in Global, and hides itself when
 * the config or the installed apps rule it out. Each attach to a window runs refresh, which
 * decides visibility through needShowMini. When the view is shown, refresh loads the icon and
 * makes a click post a MiniProgramEvent on the default EventBus.
 */
package com.elvedex.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.elvedex.caiyundata.Global;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.events.MiniProgramEvent;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MiniProgramView extends AppCompatImageView {
    static Logger logger = LoggerFactory.getLogger("MiniProgramView");

    public MiniProgramView(@NonNull Context context) {
        super(context);
    }

    public MiniProgramView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    /**
     * True only when Global and its FB config exist, miniopen is "open", miniicon and miniid are
     * non-empty, and the app with the fixed package name checked below is installed.
     */
    public static boolean needShowMini() {
        if (Global.create() == null || Global.create().getFbConfig() == null) {
            return false;
        }
        if (!"open".equals(Global.create().getFbConfig().getMiniopen()) || TextUtils.isEmpty(Global.create().getFbConfig().getMiniicon()) || TextUtils.isEmpty(Global.create().getFbConfig().getMiniid())) {
            return false;
        }
        return AppHelper.isAppInstalled(BaseApplication.getInstance(), "com.tencent.mm");
    }

    private void setImageUrl(String minIcon) {
        if (TextUtils.isEmpty(minIcon)) {
            return;
        }
        // The click listener is set again on each refresh that shows the icon, and each click
        // posts a new event.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MiniProgramEvent());
            }
        });
        this.setVisibility(View.VISIBLE);
        // Glide runs only while no drawable is set, so a later icon URL is not loaded into a view
        // that already shows an image.
        if (getDrawable() == null) {
            Glide.with(getContext()).load(minIcon).into(this);
        }
    }

    public void refresh() {
        if (needShowMini()) {
            String miniicon = Global.create().getFbConfig().getMiniicon();
            if (!TextUtils.isEmpty(miniicon)) {
                setImageUrl(miniicon);
                return;
            }
        }
        // Reached whenever needShowMini fails, so the view becomes GONE instead of keeping an old
        // icon on screen.
        this.setVisibility(GONE);
    }
}
