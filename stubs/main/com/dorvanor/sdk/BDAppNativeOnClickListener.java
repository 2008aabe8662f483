// Stand-in for the bxm ad SDK (com.dorvanor): the float icon's click hand-off to the host.
package com.dorvanor.sdk;

public interface BDAppNativeOnClickListener {
    void onClick(int type, String adId);

    void onActivityClosed();
}
