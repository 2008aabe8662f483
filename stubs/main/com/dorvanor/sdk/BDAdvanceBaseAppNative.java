// Stand-in for the bxm ad SDK (com.dorvanor): the host-played ad's events, which the stand-in records nowhere.
package com.dorvanor.sdk;

public class BDAdvanceBaseAppNative {
    public void onADShow() {
    }

    public void onADClick() {
    }

    public void onADClose() {
    }

    public void onVideoComplete() {
    }

    public void onError(int code) {
    }

    public void onReward() {
    }

    public void onSkipped() {
    }

    public void onADLoad() {
    }
}
