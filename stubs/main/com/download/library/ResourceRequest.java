// Stand-in for AgentWeb's Downloader: a download request; the app starts none.
package com.download.library;

import android.content.Context;

public class ResourceRequest {
    final Context context;

    ResourceRequest(Context context) {
        this.context = context;
    }
}
