/*
 * Shows a date picker dialog pinned to the bottom of the screen, where the user switches a
 * GregorianLunarCalendarView between solar and lunar display and confirms a date. onCreate
 * inflates the layout, sizes the window, wires the clicks and starts in Gregorian mode. The
 * calendar view and the indicators exist only after that, so reset and setDate must run after the
 * dialog has been shown. Confirming passes the chosen Calendar, this dialog and the current mode
 * to the listener.
 */
package com.elvedex.calendar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.carbs.android.gregorianlunarcalendar.library.view.GregorianLunarCalendarView;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import res.R;

/**
 * Description: 日历选择器
 */
public class PickViewDialog extends Dialog implements View.OnClickListener {

    static Logger logger= LoggerFactory.getLogger("PickViewDialog");

    private Context context;

    private GregorianLunarCalendarView calendarView;

    private TextView okButton;

    private OnDateSelectedListener listener;

    public PickViewDialog(Context context,OnDateSelectedListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener=listener;
    }

    private int dpToPx(Context context, float f) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 480 dp at density 2.0 gives
        // 960.5, then 960.
        return (int) (f * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private int getScreenWidth(Context context) {
        WindowManager WM = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        Display display = WM.getDefaultDisplay();
        return display.getWidth();
    }

    private void adjustWindowLayout() {
        Window w = getWindow();
        Context context = getContext();
        w.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams wl = w.getAttributes();
        wl.width = getScreenWidth(context);
        // The width is the screen width capped at 480 dp, so on wide screens the dialog does not
        // stretch from edge to edge.
        if (wl.width > dpToPx(context, 480)) {
            wl.width = dpToPx(context, 480);
        }
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        w.setAttributes(wl);
    }

    View unLunarIndicator;
    View lunarIndicator;

    /**
     * Each mode switch shows one indicator and hides the other with INVISIBLE, which keeps its
     * space in the layout.
     */
    private void showSolar() {
        calendarView.toGregorianMode();
        unLunarIndicator.setVisibility(View.VISIBLE);
        lunarIndicator.setVisibility(View.INVISIBLE);
    }

    private void showLunar() {
        calendarView.toLunarMode();
        lunarIndicator.setVisibility(View.VISIBLE);
        unLunarIndicator.setVisibility(View.INVISIBLE);
    }

    public void reset(){
        calendarView.init();
        showSolar();
    }

    public void setDate(Calendar calendar){
        calendarView.init(calendar);
        showSolar();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.tv_ok){
           Calendar c=calendarView.getCalendarData().getCalendar();
            // The dialog stays open here; closing it is left to the listener, which receives this
            // dialog.
            listener.onDateSelected(c,this,calendarView.getIsGregorian());
        }else if(id==R.id.un_lunar){
            showSolar();
        }else if(id==R.id.lunar){
            showLunar();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_glc);
        adjustWindowLayout();
        calendarView = (GregorianLunarCalendarView) findViewById(R.id.calendar_view);
        okButton=(TextView)findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
        findViewById(R.id.un_lunar).setOnClickListener(this);
        findViewById(R.id.lunar).setOnClickListener(this);
        unLunarIndicator=findViewById(R.id.un_lunar_indication);
        lunarIndicator=findViewById(R.id.lunar_indication);
        calendarView.setGregorian(true, true);
    }
}
