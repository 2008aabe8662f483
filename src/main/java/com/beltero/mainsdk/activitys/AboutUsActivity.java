/*
 * Shows the about screen: the app version, a logo picked from build flags, and rows for feedback,
 * copying a contact mail address and protocol entries. onCreate inflates the layout, then initView
 * binds the views, setData fills them and setListener wires the clicks. Rapid taps on the title
 * bar are counted in showBackDoor, and past a threshold a snackbar shows the app name, version and
 * channel. changeLocationCity edits the cached location city held by Global and then flushes that
 * cache.
 */
package com.beltero.mainsdk.activitys;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbelix.ui.mainsdk.R;

import com.google.android.material.snackbar.Snackbar;
import com.elvedex.caiyundata.Global;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.AppConfig;
import com.elvedex.common.ToastCompat;
import com.elvedex.common.base.BaseActivity;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.views.TitleView;
import com.beltero.mainsdk.utils.WeatherUtil;
import com.jaeger.library.StatusBarUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AboutUsActivity extends BaseActivity {
    Logger logger = LoggerFactory.getLogger("AboutUsActivity");
    private TitleView mTitleView;
    private ImageView mIvLogo;
    private RelativeLayout mRlVersion;
    private TextView mTvCurrentVersion;
    private TextView mTvNewVersion;
    private RelativeLayout mRlMsgBoard;
    private RelativeLayout mRlUserProtocal;
    private RelativeLayout mRlSecretProtocal;
    private LinearLayout mContentView;
    Snackbar snackbar;

    /**
     * Launches this screen from the given activity with an explicit intent that carries no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_activity);
        // initView must run first, because setData and setListener dereference the view fields it
        // assigns and would throw NullPointerException otherwise.
        initView();
        setData();
        setListener();
    }


    private void setListener() {
        mTitleView.setLeftMenu(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mRlVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mRlMsgBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback handling is handed to WeatherUtil, with this activity as the context.
                WeatherUtil.showFeedBack(AboutUsActivity.this);
            }
        });
        mRlUserProtocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mRlSecretProtocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Every tap on the title view feeds the tap counter in showBackDoor.
        mTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDoor();
            }
        });
    }

    private void setData() {
        String versionName = AppHelper.getVersionName(this);
        // The version name gets a V prefix, so a version name of 2.4.0 shows as V2.4.0.
        mTvCurrentVersion.setText("V" + versionName);
        mTitleView.setTitle("关于我们");
        // The flags are tested in the order SS, SSYB, ZAO, Hy, and the first true one picks the
        // logo; when none is set, the zhun logo is used.
        int res = AppConfig.isAppSS() ? R.drawable.aboutus_logo_image_ss : AppConfig.isAppSSYB() ? R.drawable.aboutus_logo_image_ssyb : AppConfig.isAppZAO() ? R.drawable.aboutus_logo_image_zao : AppConfig.isAppHy() ? R.drawable.aboutus_logo_image_hy : R.drawable.aboutus_logo_image_zhun;
        mIvLogo.setImageResource(res);
    }


    private void initView() {
        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
        mContentView = (LinearLayout) findViewById(R.id.content_view);
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mRlVersion = (RelativeLayout) findViewById(R.id.rlVersion);
        mTvCurrentVersion = (TextView) findViewById(R.id.tvCurrentVersion);
        mTvNewVersion = (TextView) findViewById(R.id.tvNewVersion);
        mRlMsgBoard = (RelativeLayout) findViewById(R.id.rlMsgBoard);
        mRlUserProtocal = (RelativeLayout) findViewById(R.id.rlUserProtocal);
        mRlSecretProtocal = (RelativeLayout) findViewById(R.id.rlSecretProtocal);
        // 0 is the status bar alpha, and mContentView is the view offset below the status bar.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, mContentView);
        findViewById(R.id.rl_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The clip's label and its text are the same fixed mail address, and the toast
                // confirms the copy.
                ClipData clip = ClipData.newPlainText("feedback@weather.example", "feedback@weather.example");
                clipboard.setPrimaryClip(clip);
                ToastCompat.show(AboutUsActivity.this, "已复制邮箱", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Returns false only when Global holds no cities; otherwise it returns true, even when no
     * entry is flagged as the location city and nothing changed. Only the first location entry is
     * renamed, flushSelectedCache runs right after that edit, and the loop stops.
     */
    private boolean changeLocationCity() {
        if (Global.create().getCitys().size() == 0) {
            return false;
        }
        for (SelectedCityEntity cityEntity : Global.create().getCitys()) {
            if (!cityEntity.getIsLocation()) {
                continue;
            }
            cityEntity.setShortname("测试");
            cityEntity.setDistrict("test");
            cityEntity.setAddress("地址");
            Global.create().flushSelectedCache();
            break;
        }
        return true;
    }

    /**
     * Holds the time of the last title tap, seeded at construction, and the count of taps that
     * came less than 1000 ms apart.
     */
    long backDoorTime = System.currentTimeMillis();
    int backDoorIndex;

    /**
     * Each tap within 1000 ms of the previous one increments backDoorIndex, and a slower tap
     * resets it to 0. Starting from index 0 on a first tap, the seventh quick tap reaches 6 and
     * passes the > 5 test, and each further quick tap shows the snackbar again.
     */
    private void showBackDoor() {
        if (System.currentTimeMillis() - backDoorTime < 1000) {
            backDoorIndex += 1;
        } else {
            backDoorIndex = 0;
        }
        backDoorTime = System.currentTimeMillis();
        if (backDoorIndex > 5) {
            String versionName = AppHelper.getVersionName(BaseApplication.getInstance());
            String channel = AppHelper.getAppChannel();
            String appName = AppHelper.getAppName(this);
            String msg = appName + ":" + versionName + "-" + channel;
            // The snackbar is built only once, so its message is the one computed on the first
            // show, and later shows reuse it.
            if (snackbar == null) {
                snackbar = Snackbar.make(findViewById(R.id.root_view), msg, Snackbar.LENGTH_LONG);
            }
            snackbar.show();
        }
    }
}
