/*
 * Contract for a floating red-package pendant view. Callers set progress values, show or hide
 * bottom text and tips, play opening and treasure-box animations, and register click and
 * window-focus listeners. The interface holds no state of its own. Animation methods take an
 * Animator.AnimatorListener so the caller can react to animation lifecycle events. The isPlaying
 * queries let callers check whether an open animation is already running before they start
 * another.
 */
package com.bytedance.pangrowthsdk.luckycat.api.pendant;

import android.animation.Animator;
import android.view.View;

public interface IRedPackagePendantView {

    String getPage();

    void hideBottomText();

    public void hideLoadingTreasureBoxAnimation();

    public void hideTips();

    public void hideTreasureTips();

    boolean isPlayingOpenAnimation();

    boolean isPlayingOpenEggAnimation();

    void playLoadingTreasureBoxAnimation(Animator.AnimatorListener animatorListener);

    void playOpenAnimation(String text, float progress, Animator.AnimatorListener animatorListener);

    void playOpenAnimation(String text, Animator.AnimatorListener animatorListener);

    void playOpenTreasureBoxAnimation(String text, Animator.AnimatorListener animatorListener);

    void setAdBottomText(String text);

    void setAdProgress(float progress);

    void setFloatListener(IRedPackagePendantClickListener iRedPackagePendantClickListener);

    void setOnClickListener(View.OnClickListener onClickListener);

    void setProgress(float progress);

    void setVisibility(int visibility);

    void setWindowFocusChangedListener(IRedPackagePendantWindowFocusListener iRedPackagePendantWindowFocusListener);

    void showAdOpenAnimation();

    void showAdTips(String tips, long duration);

    void showBottomText(String text);

    void showCompleteView();

    void showNotActivatedView();

    void showRepeatPlayTips();

    void showTips(String tips, long duration);

    void showTreasureTips(String tips, boolean value);
}
