/*
 * The override runs on any visibility change of this view or an ancestor and reports through the
 * optional notifier, choosing the method by isShown.
 */
package com.beltero.mainsdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that tells its notifier each time it is shown or hidden.
 */
public class VisibilityImageView extends AppCompatImageView {
    public interface VisibilityNotifier {
        void onVisibility();

        void onInVisibility();
    }

    private VisibilityNotifier notifier;

    public VisibilityImageView(Context context) {
        super(context);
    }

    public VisibilityImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibilityNotifier(VisibilityNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (notifier == null) return;
        // isShown needs this view and every ancestor to be visible and attached, so a parent going
        // GONE reports onInVisibility even though this view stays VISIBLE; repeated calls with the
        // same state can occur.
        if (isShown()) {
            notifier.onVisibility();
        } else {
            notifier.onInVisibility();
        }
    }
}
