// Stand-in for AgentWeb: hands out the web view it created.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
