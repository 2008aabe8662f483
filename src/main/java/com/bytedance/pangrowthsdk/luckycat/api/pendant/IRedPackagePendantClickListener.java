/*
 * Callback interface that reports a pendant click along with a boolean state and a message.
 */
package com.bytedance.pangrowthsdk.luckycat.api.pendant;

public interface IRedPackagePendantClickListener {

    public void onFloatViewClick(boolean state, String message);
}
