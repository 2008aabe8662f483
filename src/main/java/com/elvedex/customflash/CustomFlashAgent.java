/*
 * Starts a custom splash ad. show picks one of two managers: TtCustomFlashManager for a single ad
 * or TtCustomMultiFlashManager for a stacked group. It passes them the activity, the container and
 * the caller's FlashCallback, through which the manager reports show, dislike, skip and fail. Each
 * call builds a fresh manager and calls its show at once, and the manager is not kept here.
 */
package com.elvedex.customflash;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvedex.caiyundata.Global;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomFlashAgent {
    static Logger log = LoggerFactory.getLogger("CustomFlashAgent");

    public interface FlashCallback {
        void onShow();

        void onDislike();

        void onSkip(int type);

        void onFail();

    }

    /**
     * Chooses the single-ad or multi-ad splash at random. With singleWeight 0.3, about 30% of
     * calls go to showSingle; a weight of 1 or more always does. Any exception here is printed,
     * and then onFail is called.
     */
    public static void show(Activity activity, ViewGroup container, FlashCallback callback) {

        try {
            Double singleWeight = Global.create().getCustomFlashWeight();
            double rad = Math.random();
            log.info("加载自定义开屏，配置singleWeight：{}，rad:{}", singleWeight, rad);
            // A null weight throws NullPointerException when it is unboxed for this comparison, so
            // the catch reports it as onFail.
            if (rad <= singleWeight) {
                showSingle(activity, container, callback);
            } else {
                showMulti(activity, container, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail();
        }
    }

    private static void showSingle(Activity activity, ViewGroup container, FlashCallback callback) {
        log.info("requestCustomFlash");
        TtCustomFlashManager manager = TtCustomFlashManager.create(activity, container, callback);
        manager.show();
    }

    private static void showMulti(Activity activity, ViewGroup container, FlashCallback callback) {
        log.info("requestMultiCustomFlash");
        TtCustomMultiFlashManager manager = TtCustomMultiFlashManager.create(activity, container, callback);
        manager.show();
    }
}
