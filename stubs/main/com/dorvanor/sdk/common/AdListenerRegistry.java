// Stand-in for the bxm ad SDK (com.dorvanor/com.syrifen): the listeners of the ads on screen.
package com.dorvanor.sdk.common;

import java.util.ArrayList;
import java.util.List;

public class AdListenerRegistry {
    private static final AdListenerRegistry INSTANCE = new AdListenerRegistry();
    private final List<Object> listeners = new ArrayList<>();

    public static AdListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void clear() {
        listeners.clear();
    }
}
