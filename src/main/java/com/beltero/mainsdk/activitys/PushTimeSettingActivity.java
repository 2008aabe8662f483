/*
 * Lets the user turn the today and tomorrow weather push reminders on or off with two switches
 * backed by the SaveData flags pushtoday and pushtomorrow, both defaulting to true. Every toggle
 * stores its own flag, then recomputes push_open from both flags and posts a PushTimeEvent so
 * other components can react.
 */
package com.beltero.mainsdk.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.elvedex.common.base.BaseActivity;
import com.elvedex.common.SaveData;
import com.elvedex.common.view.SwitchButton;
import com.elvedex.views.TitleView;
import com.beltero.mainsdk.events.PushTimeEvent;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

import resources.AppR;

public class PushTimeSettingActivity extends BaseActivity {

    private TitleView titleView;
    private SwitchButton todaySwitch;
    private SwitchButton tomorrowSwitch;

    /**
     * Reads both flags back from storage, so callers must write their changed flag first.
     * push_open is true if either flag is on: today off and tomorrow on gives true, while both off
     * gives false.
     */
    private void saveAndNotify() {
        boolean boolTodayStatus = SaveData.getBoolean("pushtoday", true);
        boolean boolTomorrowStatusd = SaveData.getBoolean("pushtomorrow", true);
        SaveData.putBoolean("push_open", boolTodayStatus || boolTomorrowStatusd);
        // Created only after push_open is written, so handlers of PushTimeEvent see the new value.
        EventBus.getDefault().post(new PushTimeEvent());
    }

    private void initViews() {
        // Offsets content_view under the translucent status bar, which needs setContentView to
        // have run first.
        StatusBarUtil

                .setTranslucentForImageView(this, 0, findViewById(AppR.Id.content_view));//沉浸式状态栏
        titleView = findViewById(AppR.Id.title_view);
        todaySwitch = findViewById(AppR.Id.switch_today);
        tomorrowSwitch = findViewById(AppR.Id.switch_tomorrow);
        titleView.setTitle("早晚天气提醒");
        titleView.setLeftButton(AppR.WarningLevel.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushTimeSettingActivity.this.onBackPressed();
            }
        });
        boolean boolTodayStatus = SaveData.getBoolean("pushtoday", true);
        boolean boolTomorrowStatusd = SaveData.getBoolean("pushtomorrow", true);
        // The stored state is applied before the listeners are attached, so loading it neither
        // rewrites the flags nor posts an event.
        todaySwitch.setChecked(boolTodayStatus);
        tomorrowSwitch.setChecked(boolTomorrowStatusd);
        todaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored before saveAndNotify, which reads this flag back to compute push_open.
                SaveData.putBoolean("pushtoday", isChecked);
                saveAndNotify();
            }
        });
        tomorrowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SaveData.putBoolean("pushtomorrow", isChecked);
                saveAndNotify();
            }
        });
    }


    public static void launch(Context context) {
        context.startActivity(new Intent(context, PushTimeSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppR.Layout.push_time_setting_activity);
        initViews();
    }
}
