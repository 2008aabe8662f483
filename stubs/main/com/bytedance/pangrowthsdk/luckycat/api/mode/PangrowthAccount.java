// Stand-in for the pangrowth luckycat (red packet) SDK: the host account handed to the SDK.
package com.bytedance.pangrowthsdk.luckycat.api.mode;

public class PangrowthAccount {
    private final long userId;
    private final String luckycatEncryptUserId;

    public PangrowthAccount(long userId, String luckycatEncryptUserId) {
        this.userId = userId;
        this.luckycatEncryptUserId = luckycatEncryptUserId;
    }

    public long getUserId() {
        return userId;
    }

    public String getLuckycatEncryptUserId() {
        return luckycatEncryptUserId;
    }
}
