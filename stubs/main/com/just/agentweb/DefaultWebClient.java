// Stand-in for AgentWeb: how links to other apps are opened (ASK: after the user agrees).
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
        ASK
    }
}
