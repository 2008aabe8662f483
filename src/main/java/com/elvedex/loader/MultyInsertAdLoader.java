/*
 * Decides what follows an InteractionAdLoader step. It either goes straight to loader.loadNext or
 * first shows an interstitial chosen by a weighted random draw. When Global's new-insert switch is
 * off, loadNext runs at once. Otherwise the shared listener calls loadNext after a load failure or
 * after the ad is closed.
 */
package com.elvedex.loader;

import android.app.Activity;

import com.elvedex.caiyundata.Global;
import o2.ConfigHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultyInsertAdLoader {

    static Logger logger = LoggerFactory.getLogger("MultyInsertAdLoader");

    public static void loadInsertAd(final InteractionAdLoader loader, final Activity activity) {
        if (!Global.create().isNewInsertAdOpen()) {
            loader.loadNext(activity);
        } else {
            InsertAdListener listener = new InsertAdListener() {
                @Override
                public void onLoaded() {

                }

                @Override
                public void onLoadFail() {
                    loader.loadNext(activity);
                }

                @Override
                public void onClick() {

                }

                @Override
                public void onShow() {

                }

                @Override
                public void onClose() {
                    loader.loadNext(activity);

                }

                @Override
                public void onDislike() {

                }
            };
            try {
                // Math.random() returns a value in [0, 1). With a weight of 0.3, a draw of 0.25
                // picks the traditional loader and 0.6 picks NewInsertLoader. A weight of 1 or
                // more always picks the traditional loader. If the weight is null, unboxing throws
                // inside this try, the exception is only printed, and loadNext is not called.
                Double weight = Global.create().getInsertAdWeight();
                double random = Math.random();
                if (random <= weight) {
                    logger.info("加载传统插屏，insertAdWeight：{}，rad:{}", weight, random);
                    TraditionalInsertLoader.getInstance().loadAd(activity, ConfigHelper.getAdId("insert"), listener);
                } else {
                    logger.info("加载blackInsertAd，insertAdWeight：{}，rad:{}", weight, random);
                    NewInsertLoader.newInstance().loadAd(activity, ConfigHelper.getAdId("new_insert"), listener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
