/*
 * Builds a title bar by inflating title_view_cal into this LinearLayout, with a left image menu, a
 * center title text and a right text menu. Both constructors read the TitleView attributes first
 * and then apply them in initView, so the fields must be set before inflation. The public setters
 * change the icons, listeners and title text at runtime.
 */
package com.elvedex.calendar.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import res.R;

public class CalendarTitleView extends LinearLayout {

    private ImageView leftMenu;
    private TextView titleView;
    private TextView rightMenu;



    boolean showMenu = true;
    boolean showRightMenu = true;

    boolean titleBold = false;
    int titleColor;
    float titleSize;

    Drawable leftDrawable;
    Drawable topDrawable=null;
    Drawable rightDrawable;
    Drawable bottomDrawable=null;

    public CalendarTitleView(Context context) {
        super(context);
        // Without attributes the fields keep their initial values: titleColor and titleSize stay 0
        // and neither side drawable is set.
        initAttrs(context, null);
        initView(context);
    }

    public CalendarTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initView(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if(attrs != null){
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleView);

            showMenu = ta.getBoolean(R.styleable.TitleView_showMenu, true);
            showRightMenu = ta.getBoolean(R.styleable.TitleView_showRightMenu, true);
            titleBold = ta.getBoolean(R.styleable.TitleView_titlebold, false);
            titleColor = ta.getColor(R.styleable.TitleView_titlecolor, Color.rgb(255, 255, 255));
            // getDimension yields pixels. The fallback converts 20 sp with the current display
            // metrics, which is why initView sets the size in COMPLEX_UNIT_PX.
            titleSize = ta.getDimension(R.styleable.TitleView_titlesize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics()));

            leftDrawable = ta.getDrawable(R.styleable.TitleView_title_left_drawable);
            if(leftDrawable != null){
                int height = leftDrawable.getIntrinsicHeight();
                int width = leftDrawable.getIntrinsicWidth() ;
                // setCompoundDrawables draws each drawable within its bounds, so it is given its
                // intrinsic size here.
                leftDrawable.setBounds(0, 0, width, height);
            }

            rightDrawable = ta.getDrawable(R.styleable.TitleView_title_right_drawable);
            if(rightDrawable != null){
                int height = rightDrawable.getIntrinsicHeight();
                int width = rightDrawable.getIntrinsicWidth() ;
                rightDrawable.setBounds(0, 0, width, height);
            }
            ta.recycle();

        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.title_view_cal, this);
        leftMenu = findViewById(R.id.iv_menu);
        titleView = findViewById(R.id.tv_title);
        rightMenu = (TextView) findViewById(R.id.iv_menu_right);
        // Hidden menus use GONE, so they give their space to the title.
        leftMenu.setVisibility(showMenu ? VISIBLE : GONE);
        rightMenu.setVisibility(showRightMenu ? VISIBLE : GONE);

        // The title starts empty until setTitle supplies text.
        titleView.setText("");
        titleView.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
        titleView.setTypeface(titleBold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        titleView.setTextColor(titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
       }

       public void setLeftMenu(int resId, OnClickListener listener){
           leftMenu.setImageResource(resId);
           leftMenu.setVisibility(VISIBLE);
           // A null listener keeps whatever click listener the left menu already has.
           if(listener != null){
               leftMenu.setOnClickListener(listener);
           }
       }

      public void setRightMenu(int resId, OnClickListener listener){
        // The right menu is a TextView, so the icon is set as its background rather than as an
        // image.
        rightMenu.setBackgroundResource(resId);
        rightMenu.setVisibility(VISIBLE);
        if(listener != null){
            rightMenu.setOnClickListener(listener);
        }
      }
    /**
     * Exposes the right menu so callers can set its text or other properties directly.
     */
    public TextView getRightenu() {
        return rightMenu;
    }


    public void setTitle(String title){
       titleView.setText(title);
       // Setting a title also makes the title view visible in case it was hidden.
       titleView.setVisibility(VISIBLE);
    }

    public void setTitleListener(OnClickListener listener){
            titleView.setOnClickListener(listener);
    }
}
