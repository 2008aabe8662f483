/*
 * Callback interface notified when the pendant's window gains or loses focus.
 */
package com.bytedance.pangrowthsdk.luckycat.api.pendant;

public interface IRedPackagePendantWindowFocusListener {
    void onWindowFocusChanged(boolean hasFocus);
}
