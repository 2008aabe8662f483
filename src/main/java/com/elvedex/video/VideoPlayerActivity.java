/*
 * Full-screen activity that plays a video from a URL passed in the intent, falls back once to a
 * backup URL on error, and switches between portrait and landscape either by a button or by the
 * device sensor. start checks the network and then launches the activity with both URLs as extras.
 * onCreate reads the extras, binds the container, builds the player with error and completion
 * listeners, starts playback, and then enables the orientation listener. Rotation state lives in
 * landscape, manualRotate and the two allowAuto flags, which toggleOrientation, handleOrientation
 * and the completion listener all share. Back shows an exit confirmation, and cancelling it
 * restarts a stopped player.
 */
package com.elvedex.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.elvedex.common.ScreenUtils;
import com.elvedex.common.ToastCompat;
import com.elvedex.common.base.BaseActivity;
import com.elvedex.common.base.dialog.MessageDialog;
import com.elvedex.common.utils.AppUtils;
import com.elvedex.dialog.ExitConfirmDialog;
import com.jaeger.library.StatusBarUtil;
import com.module.point.EventTracker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoPlayerActivity extends BaseActivity implements VideoPlayer.PlayerListener {
    static Logger LOG = LoggerFactory.getLogger("VideoPlayerActivity");
    private String videoUrl = "";
    private String backUrl = "";
    /**
     * The orientation this activity has last requested. It is kept in step with
     * setRequestedOrientation and setLandscapeMode.
     */
    private boolean landscape = false;
    /**
     * Set by the orientation button so that sensor readings do not undo the change at once. It is
     * cleared when the sensor reports a matching posture.
     */
    private boolean manualRotate = false;
    /**
     * allowAutoLandscape and allowAutoPortrait decide when handleOrientation may release a manual
     * rotation.
     */
    private boolean allowAutoLandscape = true;
    private boolean allowAutoPortrait = true;
    private RelativeLayout videoContainer;
    private VideoPlayer player;
    private OrientationEventListener orientationListener;
    int orientationDegrees = 0;
    /**
     * Lets the backup URL be tried only once per initPlayer. A second error shows the exit dialog
     * instead.
     */
    boolean backUrlTried = false;
    /**
     * Kept so that setLandscapeMode can pass orientation changes to the dialog while it is
     * showing.
     */
    ExitConfirmDialog exitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setStatusBarColor(Color.rgb(0, 255, 0));
        setContentView(R.layout.activity_video_weather);
        // The order matters: extras must be read and the container bound before initPlayer
        // attaches the player to videoContainer and plays videoUrl.
        readIntentExtras();
        bindViews();
        initPlayer();
        initOrientationListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and disables the sensor listener, which would otherwise keep calling
        // handleOrientation.
        releasePlayer();
        orientationListener.disable();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback pauses in onStop rather than onPause, so it keeps running while the activity is
        // only partly hidden.
        pausePlayer();
    }

    private void setupTitleBar() {
        ScreenUtils.initStatusBar(this);
        ScreenUtils.fitStatusBar(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.title));
    }

    private void bindViews() {
        videoContainer = findViewById(R.id.rl_video_container);
    }

    private void initPlayer() {
        try {
            // Reset so that the newly created player can fall back to backUrl once.
            backUrlTried = false;
            player = new VideoPlayer(this);
            player.setPlayerListener(this);
            player.setContainer(videoContainer);
            player.setErrorListener(new VideoPlayer.ErrorListener() {
                @Override
                public void onError() {
                    // The first error with a non-empty backUrl retries with it. Otherwise the user
                    // gets a single-button dialog whose button closes the activity.
                    if (!backUrlTried && !TextUtils.isEmpty(backUrl)) {
                        backUrlTried = true;
                        LOG.info("读取backUrl");
                        startPlayback(backUrl);
                    } else {
                        new MessageDialog.MessageDialogBuilder(VideoPlayerActivity.this).setSingleButton().setMessage("请检查网络连接").setButtonText("退出").setOnButtonClickListener(new MessageDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(String obj, MessageDialog dialog) {
                                finish();
                            }
                        }).show();
                    }
                }
            });
            player.setCompletionListener(new VideoPlayer.CompletionListener() {
                @Override
                public void onComplete() {
                    // After playback ends, the screen is forced back to portrait and the flags are
                    // reset. The sensor stops rotating regardless, because handleOrientation
                    // ignores a player that is not playing.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setLandscapeMode(false);
                    allowAutoPortrait = true;
                    allowAutoLandscape = false;
                    landscape = false;
                    manualRotate = false;
                }
            });

        } catch (Exception e) {
            // Exceptions and Errors thrown during player setup are only logged.
            LOG.info("initData exception:{}", e);
        } catch (Error e) {
            LOG.info("initData eror:{}", e);
        }
        startPlayback(videoUrl);
    }

    private void initOrientationListener() {
        // 初始化并注册方向监听器（正常模式和全屏模式通用）
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int degrees) {
                // 只在播放状态下处理自动旋转
                orientationDegrees = degrees;
                handleOrientation(degrees);
            }
        };
        // Sensor callbacks begin only after initPlayer has run, because handleOrientation reads
        // player.
        orientationListener.enable();
    }

    private void setLandscapeMode(boolean isLandscape) {
        player.setLandscape(isLandscape);
        LOG.info("横屏？={}", isLandscape);
        // The exit dialog is updated only while it is visible.
        if (exitDialog != null && exitDialog.isVisible()) {
            exitDialog.setLandscape(isLandscape);
        }
    }

    @Override
    public void toggleOrientation() {
        // 方向按钮点击：在横竖屏之间切换
        try {
            // 标记为手动切换（避免被方向监听器覆盖）
            manualRotate = true;

            // 根据当前状态强制切换方向（而非仅锁定）
            if (!landscape) {
                // 切换到横屏（兼容 Android 7.0+ 分屏模式）
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    // In multi-window mode landscape is refused: the activity stays in portrait,
                    // allowAutoPortrait is cleared, and manualRotate remains set.
                    if (isInMultiWindowMode()) {
                        ToastCompat.show(this, "分屏模式下，不支持切换全屏", Toast.LENGTH_SHORT);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        landscape = false;
                        allowAutoPortrait = false;
                        setLandscapeMode(false);
                        return;
                    }
                }
                // allowAutoLandscape is cleared, so while the device is held upright the portrait
                // branch of handleOrientation returns early. The forced landscape holds until the
                // device itself is turned sideways.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                landscape = true;
                allowAutoLandscape = false;
                setLandscapeMode(true);
            } else {
                // 切换到竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // allowAutoPortrait is cleared, so while the device is sideways handleOrientation
                // neither rotates nor releases manualRotate. Turning the device upright releases
                // it.
                landscape = false;
                allowAutoPortrait = false;
                setLandscapeMode(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleOrientation(int degrees) {
        if (player == null || !player.isPlaying()) {
            // 仅在播放状态下自动旋转
            return;
        }


        // Degrees come from OrientationEventListener, where 0 is upright and values rise
        // clockwise; -1, reported when the device lies flat, matches no range. Readings from 0 to
        // 19, 81 to 239, 311 to 319 and 351 to 359 do nothing. A reading of exactly 50 takes this
        // portrait branch because it is tested first.
        if (degrees >= 20 && degrees <= 50 || degrees >= 320 && degrees <= 350) {
            // With a manual rotation pending, a portrait reading releases it, except when the user
            // forced landscape, which is then kept.
            if (manualRotate) {
                if (landscape && !allowAutoLandscape) return;
                allowAutoPortrait = true;
                manualRotate = false;
                landscape = false;
            } else if (landscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setLandscapeMode(false);
                landscape = false;
                manualRotate = false;
            }
        } else if (degrees >= 240 && degrees <= 310) {
            // 240 to 310 counts as normal landscape. A pending manual rotation is released only if
            // the screen is landscape or portrait auto-rotation was allowed; otherwise the user's
            // forced portrait holds.
            if (manualRotate) {
                if (landscape || allowAutoPortrait) {
                    allowAutoLandscape = true;
                    manualRotate = false;
                    landscape = true;
                }
            } else if (!landscape) {
                // Without a manual override, an upright screen is rotated to landscape. Readings
                // while already in landscape change nothing, so repeated callbacks do not repeat
                // the request.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setLandscapeMode(true);
                landscape = true;
                manualRotate = false;
            }
        } else if (degrees >= 50 && degrees <= 80) {
            // 51 to 80 maps to reverse landscape, and a manual rotation is released by the same
            // rule as in the other landscape range.
            if (manualRotate) {
                if (landscape || allowAutoPortrait) {
                    allowAutoLandscape = true;
                    manualRotate = false;
                    landscape = true;
                }
            } else if (!landscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                setLandscapeMode(true);
                landscape = true;
                manualRotate = false;
            }
        }
    }

    public static void start(Context context, String url, String backUrl) {
        // The page view is tracked before the network check, so it is recorded even when the
        // activity does not open.
        EventTracker.track("page_display_cctv_video");
        if (!AppUtils.isNetworkAvailable(context)) {
            com.hjq.toast.ToastUtils.show("当前网络不可用");
            return;
        }
        // These extra keys must match the ones read in readIntentExtras.
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("video_url", url);
        intent.putExtra("back_url", backUrl);
        context.startActivity(intent);
        LOG.info("startPlayerActivity url = {}", url);
    }

    private void pausePlayer() {
        player.pause();
    }

    private void startPlayback(String videoUrl) {

        player.play(videoUrl);

        LOG.info("startVideoView videoUrl:{}", videoUrl);
    }

    private void releasePlayer() {
        player.release();
    }

    private void readIntentExtras() {
        // Missing extras yield null and replace the empty-string defaults. A null backUrl counts
        // as empty in the fallback check.
        videoUrl = getIntent().getStringExtra("video_url");
        backUrl = getIntent().getStringExtra("back_url");
    }

    @Override
    public void onBackPressed() {
        // If the player was never created, back is ignored.
        if (player == null) {
            return;
        }
        // Back never finishes the activity directly. Exit in the dialog releases the player and
        // finishes, and cancel replays videoUrl, not backUrl, if the player had stopped.
        exitDialog = ExitConfirmDialog.show(getSupportFragmentManager(), new ExitConfirmDialog.ExitConfirmListener() {
            @Override
            public void onExit() {
                releasePlayer();
                finish();
            }

            @Override
            public void onCancel() {
                if (player != null && player.isStopped()) {
                    startPlayback(videoUrl);
                }
            }
        }, player.isStopped());
    }

    @Override
    public void onBackButtonClick() {
        // The player's on-screen back button goes through the same confirmation path.
        onBackPressed();
    }
}
