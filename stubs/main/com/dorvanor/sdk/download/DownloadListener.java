// Stand-in for the bxm ad SDK (com.dorvanor/com.syrifen): the progress of an ad's app download.
package com.dorvanor.sdk.download;

import java.io.File;

public interface DownloadListener {
    void onStart();

    void onProgress(long cur, long total);

    void onComplete(File file);

    void onError(String url);
}
