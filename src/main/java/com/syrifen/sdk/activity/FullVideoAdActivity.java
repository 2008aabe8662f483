/*
 * Plays a full-screen, portrait, immersive video ad and turns taps on its content area into ad
 * actions. onCreate sets up the window, pulls the ad data, lifecycle listener and download
 * listener out of AdDataBridge, binds the views and starts playback, in that order. The player
 * calls back through VideoPlayerListener: progress drives the remaining-seconds label, and
 * completion hides it and notifies the listener. Showing is reported on the first onResume.
 * Content taps call onAdClick, run the action chosen by the interaction type and report the click
 * URLs. Back is ignored, so the close button ends the screen.
 */
package com.syrifen.sdk.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorvanor.sdk.R;
import com.dorvanor.sdk.common.AdDataBridge;
import com.dorvanor.sdk.common.AdVideoBuriedPoint;
import com.dorvanor.sdk.data.AdInfo;
import com.dorvanor.sdk.data.AdStatReporter;
import com.dorvanor.sdk.download.DownloadListener;
import com.dorvanor.sdk.download.VideoDownloader;
import com.dorvanor.sdk.utils.InteractiveAd;
import com.dorvanor.sdk.utils.ScreenClickTracker;
import com.syrifen.sdk.third.jcvideo.JCVideoPlayerSimple;
import com.syrifen.sdk.third.jcvideo.VideoPlayerListener;

import java.io.File;

import videoad.VideoAd;

/**
 * 全屏视频广告界面——视频播放+声音开关+倒计时+关闭按钮
 *
 * 点击内容区域后根据广告交互类型执行下载、应用跳转或打开落地页，
 * 并上报点击。
 *
 * @see com.syrifen.sdk.third.jcvideo.VideoPlayerListener 播放监听
 */
public class FullVideoAdActivity extends Activity implements View.OnClickListener, VideoPlayerListener {

    /** 视频播放器 */
    private JCVideoPlayerSimple videoPlayer;
    /** 右上角声音开关 */
    private ImageView soundSwitch;
    /** 倒计时文本 */
    private TextView timeView;
    /** 关闭按钮图标 */
    private ImageView closeView;

    /** 当前广告数据 */
    private AdInfo adData;
    /** 广告生命周期回调 */
    private VideoAd.InteractionListener adCallback;
    /** 下载监听，转发下载事件 */
    private DownloadListener videoListener;
    /** 下载器 */
    private VideoDownloader downloader;

    /** 是否已完成曝光 */
    private boolean hasShown;
    private boolean isningded = false;
    /** 声音是否开启 */
    private boolean soundicing;

    /** 点击坐标信息 */
    private ScreenClickTracker.ClickInfo clickCoordinates;

    /**
     * 更新倒计时显示
     *
     * @param seconds 剩余秒数
     */
    private void updateCountdown(int seconds) {
        // The label becomes visible on the first progress update and stays visible until
        // onComplete hides it.
        if (timeView.getVisibility() != View.VISIBLE) {
            timeView.setVisibility(View.VISIBLE);
        }
        timeView.setText("" + seconds);
    }

    private void setupWindow() {
        // 锁定竖屏、无标题、全屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature must run before setContentView, which is why onCreate calls
        // setupWindow first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final View decorView = getWindow().getDecorView();

        // 隐藏状态栏和导航栏（沉浸式粘性模式）
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Sticky immersive mode can still reveal the bars. When the fullscreen bit drops out of
        // the reported visibility, the same three flags are applied again.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // 系统栏重新出现时再次隐藏
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        });
    }

    /**
     * 获取广告数据和回调，然后清空暂存
     */
    private void loadAdData() {
        // All three values are read before the bridge is cleared, so they stay available to this
        // activity after the clear.
        adData = AdDataBridge.getInstance().getAdInfo();
        adCallback = AdDataBridge.getInstance().getVideoAdListener();
        videoListener = AdDataBridge.getInstance().getDownloadListener();
        AdDataBridge.getInstance().clear();
    }

    /** 初始化布局视图引用，设置广告数据和点击监听器 */
    private void bindViews() {
        soundSwitch = findViewById(R.id.bxm_sdk_iv_sound_switch);
        timeView = findViewById(R.id.bxm_sdk_tv_video_time);
        closeView = (ImageView) findViewById(R.id.bxm_sdk_tv_close_video);
        videoPlayer = findViewById(R.id.bxm_video_player);
        videoPlayer.setJcVideoListener(this);
        // The buried point is given adData, so loadAdData must have run before bindViews.
        videoPlayer.setJcBuriedPoint(new AdVideoBuriedPoint(this, adData));
        View contentView = findViewById(R.id.bxm_sdk_content);
        contentView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        soundSwitch.setOnClickListener(this);
        // Tracks touch positions on the content view; this same ClickInfo is sent with every click
        // report.
        clickCoordinates = ScreenClickTracker.getInstance().track(findViewById(R.id.bxm_sdk_content));
        updatesoundicIcon();
    }

    /** 根据当前音量同步声音开关状态 */
    private void updatesoundicIcon() {
        // The switch shows sound on whenever the player volume is non-zero, so a muted device
        // starts with the switch off.
        soundicing = videoPlayer.getCurrentVolume() != 0;
        soundSwitch.setSelected(soundicing);
    }


    /** 开始播放视频 */
    private void playVideo() {
        videoPlayer.setUp(adData.getVideoUrl(), 1,  " ");
        videoPlayer.prepareVideo();
    }

    /**
     * 标记广告已展示：触发展示回调和曝光上报
     */
    private void onAdShown() {
        // onResume runs on every return to the screen. This flag limits onAdShow and the
        // impression report to once per activity instance.
        if (hasShown) return;
        hasShown = true;
        if (adCallback != null) {
            adCallback.onAdShow();
        }
        reportImpression();
    }

    /** 触发onAdDismiss后关闭 */
    private void dismissAd() {
        if (adCallback != null) {
            adCallback.onAdDismiss();
        }
        closeAd();
    }

    /** 触发关闭回调并关闭界面 */
    private void closeAd() {
        if (adCallback != null) {
            adCallback.onAdClose();
        }
        finish();
    }

    /** 切换声音开关 */
    private void toggleSound() {
        // The player is switched first using the old state, then the flag and the switch icon
        // follow it.
        videoPlayer.setSound(!soundicing);
        soundicing = !soundicing;
        soundSwitch.setSelected(soundicing);
    }

    /**
     * 内容区域点击处理——根据广告交互类型执行不同跳转
     *
     * <ul>
     *   <li>2 → 开始下载</li>
     *   <li>9 → InteractiveAd.openApp()</li>
     *   <li>6 → 打开WebActivity</li>
     *   <li>11 → InteractiveAd.confirmDownload()确认后下载</li>
     * </ul>
     *
     * 处理完毕后上报点击
     */
    private void onContentClick() {
        if (adCallback != null) {
            adCallback.onAdClick();
        }
        // A null adData gives type 0, which matches no branch.
        int interType = adData == null ? 0 : adData.getInteractionType();
        if (interType == 2) {
            downloadAndPlay();
        } else if (interType == 9) {
            openLandingPage();
        } else if (interType == 6) {
            openWebPage();
        } else if (interType == 11) {
            // For type 11 the download waits for onConfirm, whose code is not checked. The click
            // is still reported right away, before the user confirms.
            InteractiveAd.confirmDownload(this, adData, new InteractiveAd.InteractiveCallback() {
                @Override
                public void onConfirm(int code) {
                    downloadAndPlay();
                }
            });
        }
        // Reported for every content tap, including types that match no branch.
        reportClick();
    }

    private void reportImpression() {
        AdStatReporter.getInstance().reportImpression(this, adData.getImpressionUrls());
    }

    /** 上报点击监控URL */
    private void reportClick() {
        AdStatReporter.getInstance().reportClick(this, adData.getClickUrls(), clickCoordinates);
    }

    /**
     * 开始下载，下载事件转发给videoListener
     */
    private void downloadAndPlay() {
        // One downloader is created lazily and reused for later taps; each tap still calls start
        // with the same adData.
        if (downloader == null) {
            downloader = new VideoDownloader();
            downloader.setListener(new DownloadListener() {
                @Override
                public void onStart() {
                    // videoListener is read when each event fires, and the event is dropped if no
                    // download listener came through the bridge.
                    if (FullVideoAdActivity.this.videoListener != null) {
                        FullVideoAdActivity.this.videoListener.onStart();
                    }
                }

                @Override
                public void onProgress(long cur, long total) {
                    if (FullVideoAdActivity.this.videoListener != null) {
                        FullVideoAdActivity.this.videoListener.onProgress(cur, total);
                    }
                }

                @Override
                public void onComplete(File file) {
                    if (FullVideoAdActivity.this.videoListener != null) {
                        FullVideoAdActivity.this.videoListener.onComplete(file);
                    }
                }

                @Override
                public void onError(String url) {
                    if (FullVideoAdActivity.this.videoListener != null) {
                        FullVideoAdActivity.this.videoListener.onError(url);
                    }
                }
            });
        }
        downloader.start(getApplicationContext(), adData);
    }

    private void openLandingPage() {
        // Without an app link, the tap does nothing beyond the onAdClick callback and the click
        // report.
        if (!adData.hasAppLink()) {
            return;
        }
        InteractiveAd.openApp(this, adData);
    }

    private void openWebPage() {
        if (!adData.hasLandingUrl()) {
            return;
        }
        // start() puts the marker name and icon in the intent, so the web screen leaves its
        // recents entry untouched.
        DefWebActivity.start(this, adData.getLandingUrl());
    }

    /** 播放进度回调——更新剩余秒数 */
    @Override
    public void onProgress(int duration, int position) {
        // Both values are treated as milliseconds and truncated to whole seconds: duration 15000
        // and position 4200 give 10800 / 1000 = 10.
        updateCountdown((duration - position) / 1000);
    }


    /** 获取点击坐标信息 */
    public ScreenClickTracker.ClickInfo getClickInfo() {
        return clickCoordinates;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.bxm_sdk_iv_sound_switch) {
            toggleSound();
        } else if (i == R.id.bxm_sdk_content) {
            onContentClick();
        } else if (i == R.id.bxm_sdk_tv_close_video) {
            closeAd();
        }
    }

    @Override
    public void onComplete() {
        // 视频播放完成
        if (adCallback != null) {
            adCallback.onVideoComplete();
        }
        // Once playback ends the remaining-seconds label is hidden; updateCountdown would show it
        // again if progress arrived later.
        timeView.setVisibility(View.GONE);
    }

    @Override
    public void onError(int i, int i1) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: window features before setContentView, views before bindViews, and adData
        // before bindViews and playVideo because both read it.
        setupWindow();
        setContentView(R.layout.wgs_layout_full_screen_video_paly);

        loadAdData();
        bindViews();
        playVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The downloader exists only if a content tap created one, and it is cancelled and
        // released here.
        if (downloader != null) {
            downloader.cancel();
            downloader.release(this);
            downloader = null;
        }
    }

    /**
     * Overridden without calling super, so the back key never closes the ad; the close button goes
     * through closeAd instead.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but the hasShown guard lets only the first one report the show.
        onAdShown();
    }
}
