// Stand-in for AgentWeb: loads pages into the web view.
package com.just.agentweb;

public interface IUrlLoader {
    void loadUrl(String url);

    void reload();
}
