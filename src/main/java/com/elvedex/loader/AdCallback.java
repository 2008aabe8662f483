package com.elvedex.loader;

import android.view.View;
import android.view.ViewGroup;

/** What a loader tells its caller: a failed platform, the rendered ad view, or a dislike. */
public interface AdCallback {
    void onFail(String message);

    void onSuccess(View view);

    void onDislike();

    ViewGroup getViewGroup();
}
