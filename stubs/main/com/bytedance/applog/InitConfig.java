// Stand-in for the bytedance AppLog analytics SDK: its init settings (app id and channel).
package com.bytedance.applog;

public class InitConfig {
    private final String aid;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
    }

    public String getAid() {
        return aid;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setAbEnable(boolean abEnable) {
    }
}
