package com.dorvanor.sdk.gif;

import android.view.View;

import com.dorvanor.sdk.download.DownloadListener;

/**
 * 动图广告接口定义
 */
public interface GifAdView {

    /**
     * Receives the download events started by a type 2 or type 11 click.
     */
    void setCallback(DownloadListener callback);

    View getView();

    /**
     * Return ads type， ads type : 2 download，6 landing page
     * @return -1 if there is no ad info
     */
    int getAdType();

    void setListener(GifAdListener listener);

    /**
     * 展示gif的逻辑处理
     */
    void showAnimation();


    /**
     * a listener for gif ad event
     */
    interface GifAdListener {
        /**
         * Given the root ad view before its content is loaded, so the view can be placed and later
         * scaled against its parent.
         */
        void onViewReady(View view);

        void onLoaded();

        void onLoadFailed();

        void onExposed();

        void onGifClick();

        void onVisibilityChanged(int visibility);

        void onDismissed();

        void onCloseClick();

    }

}
