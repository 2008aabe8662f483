// Stand-in for the bxm ad SDK (com.dorvanor/com.syrifen): the SDK's log.
package com.dorvanor.sdk.utils;

import org.slf4j.LoggerFactory;

public class AdLog {
    public static void error(Throwable e) {
        LoggerFactory.getLogger("AdLog").error("ad sdk", e);
    }
}
