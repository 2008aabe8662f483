/*
 * Wraps a GDT unified interstitial ad shown full screen and reduces its many SDK callbacks to two
 * outcomes on a GdtFlashCallback: onClose or onError. create builds the ad with its listener and
 * muted autoplay, and load stores the callback and starts the full-screen load. onRenderSuccess
 * then calls showAd, which shows the ad if it is still valid and arms a 30 s fallback close. No
 * ad, a render failure, a video error and an invalid or missing ad all end in onError. destroy
 * cancels the handler, closes and destroys the ad, and clears the static instance.
 */
package com.elvedex.customflash;

import android.os.Handler;

import cn.norbelix.module.gdt.GdtConfig;

import com.elvedex.common.base.BaseActivity;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * gdt全屏视频
 */
public class GdtCustomFlashManager {

    Logger log = LoggerFactory.getLogger("GDTCustomFlashManger");

    // 插屏广告
    private UnifiedInterstitialAD ad;
    /**
     * Stays null until load runs, and notifyError and notifyClose check it, so events that arrive
     * before load are dropped.
     */
    private GdtFlashCallback listener = null;
    /**
     * The no-argument Handler binds to the Looper of the creating thread, so this manager must be
     * built on a thread that has one, such as the main thread, or construction throws.
     */
    Handler handler = new Handler();

    /**
     * activity and posId are set before getAd because the SDK constructor receives them, and
     * setVideoOption needs ad to exist already.
     */
    private GdtCustomFlashManager(BaseActivity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
        ad = getAd();
        setVideoOption();
    }


    private static GdtCustomFlashManager instance;

    /**
     * Each call builds a new manager and overwrites the static instance, so instance always names
     * the latest one; earlier managers are not touched here.
     */
    public static GdtCustomFlashManager create(BaseActivity activity, String posId) {
        instance = null;
        instance = new GdtCustomFlashManager(activity, posId);
        return instance;
    }

    BaseActivity activity;
    String posId;

    // 创建插屏广告
    private UnifiedInterstitialAD getAd() {
        // Builds the ad only once per manager; the listener it receives reads this manager's ad,
        // handler and listener fields.
        if (ad == null) {
            ad = new UnifiedInterstitialAD(activity, posId, createAdListener());
        }
        return ad;
    }


    private UnifiedInterstitialADListener createAdListener() {
        return new UnifiedInterstitialADListener() {

            @Override
            public void onADClicked() {
                log.info("onADClicked");
            }

            @Override
            public void onADClosed() {
                log.info("onADClosed");
                // handler is null after destroy, hence the check. Removing the pending 30 s timer
                // here stops the fallback from reporting a second close when the user closes the
                // ad first.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                notifyClose();
            }

            /**
             * 插屏广告已经曝光
             */
            @Override
            public void onADExposure() {
                log.info("onADExposure");
            }

            @Override
            public void onADLeftApplication() {
                log.info("onADLeftApplication");
            }


            @Override
            public void onADOpened() {
                log.info("onADOpened");
            }

            /**
             * 广告加载成功
             */
            @Override
            public void onADReceive() {
                log.info("onADReceive");

                // 在本回调后设置 UnifiedInterstitialMediaListener 监听视频广告播放状态
                ad.setMediaListener(new UnifiedInterstitialMediaListener() {

                    @Override
                    public void onVideoComplete() {
                        log.info("onVideoComplete");
                    }


                    @Override
                    public void onVideoError(AdError error) {
                        log.info("onVideoError");
                        notifyError();
                    }


                    @Override
                    public void onVideoInit() {
                        log.info("onVideoInit");
                    }


                    @Override
                    public void onVideoLoading() {
                        log.info("onVideoLoading");
                    }


                    @Override
                    public void onVideoPageClose() {
                        log.info("onVideoPageClose");
                    }


                    @Override
                    public void onVideoPageOpen() {
                        log.info("onVideoPageOpen");
                    }

                    @Override
                    public void onVideoPause() {
                        log.info("onVideoPause");
                    }


                    @Override
                    public void onVideoReady(long l) {
                        log.info("onVideoReady");
                    }

                    @Override
                    public void onVideoStart() {
                        log.info("onVideoStart");
                    }

                });
                StringBuilder sb = new StringBuilder();
                sb.append("eCPMLevel = ").append(ad.getECPMLevel())
                        .append(", ECPM: ").append(ad.getECPM())
                        .append(", videoduration=").append(ad.getVideoDuration())
                        .append(", adPatternType=").append(ad.getAdPatternType());
                /**
                 * 此处按配置设置是否下载前询问
                 */
                if (GdtConfig.downloadConfirmEnabled) {
                    ad.setDownloadConfirmListener(GdtConfig.downloadConfirmListener);
                }
            }


            @Override
            public void onNoAD(AdError error) {
                log.info("onNoAD");
                notifyError();
            }

            @Override
            public void onRenderFail() {
                log.info("onRenderFail");
                notifyError();
            }

            @Override
            public void onRenderSuccess() {
                log.info("onRenderSuccess");
                // Showing waits for render success rather than onADReceive, so a receive followed
                // by onRenderFail ends in onError with nothing shown.
                showAd();
            }

            @Override
            public void onVideoCached() {
                log.info("onVideoCached");
            }
        };
    }

    private void notifyError() {
        if (listener != null) {
            listener.onError();
        }
    }

    private void notifyClose() {
        if (listener != null) {
            listener.onClose();
        }
    }


    private void setVideoOption() {
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true).build();
        ad.setVideoOption(option);
    }


    private void showAd() {
        if (ad == null) {
            notifyError();
        } else {
            // Validity is checked at show time; an ad that is no longer valid is reported as
            // onError instead of being shown.
            if (ad.isValid()) {
                ad.showFullScreenAD(activity);
                // onADClosed reports onClose and cancels this 30000 ms timer, which remains as a
                // fallback. destroy cancels it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyClose();
                    }
                }, 30000);
            } else {
                notifyError();
            }
        }
    }


    /**
     * Tears down in order: the pending timer first so it cannot fire after teardown, then close
     * and destroy the ad, then clear the static instance. Any exception is printed and swallowed,
     * so destroy never throws to its caller.
     */
    public void destroy() {
        try {
            log.info("destory ");
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (ad != null) {
                ad.close();
                ad.destroy();
            }
            instance = null;
            log.info("destory success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback is stored before loadFullScreenAD so the SDK's outcome reaches it; a second
     * load replaces the callback but reuses the same ad object.
     */
    public void load(GdtFlashCallback callback) {
        this.listener = callback;
        ad.loadFullScreenAD();
    }

    /**
     * onClose comes from the SDK's close event or from the fallback timer if 30 s pass after
     * showing; onError covers each load, render and play failure routed through notifyError.
     */
    public interface GdtFlashCallback {
        void onClose();

        void onError();
    }
}
