// Stand-in for the bxm ad SDK (com.dorvanor/com.syrifen): the ad web page's callbacks.
package com.dorvanor.sdk.common;

public class AdWebView {
    public interface WebCallback {
        void onPageStart();

        void onPageFinish();

        void onTitle(String title);
    }
}
