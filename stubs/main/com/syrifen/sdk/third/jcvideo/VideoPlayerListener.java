// Stand-in for the bxm ad SDK (com.dorvanor/com.syrifen): the video player's progress, end and error.
package com.syrifen.sdk.third.jcvideo;

public interface VideoPlayerListener {
    void onProgress(int duration, int position);

    void onComplete();

    void onError(int what, int extra);
}
