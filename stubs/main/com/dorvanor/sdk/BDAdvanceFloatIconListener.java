// Stand-in for the bxm ad SDK (com.dorvanor): the float icon ad's listener.
package com.dorvanor.sdk;

public interface BDAdvanceFloatIconListener {
    void onAdShow();

    void onAdClicked();

    void onActivityClosed();

    void onAdFailed();
}
