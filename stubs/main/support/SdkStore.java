// Stand-in for the pangrowth luckycat sample's support code: holds the app context, keys and user ids the SDK shares.
package support;

import android.app.Application;
import android.content.Context;

public final class SdkStore {
    private static final SdkStore INSTANCE = new SdkStore();
    private static String encryptUid;
    private Context appContext;
    private String secureKey;
    private boolean innerInitDp;
    private long uid;

    public static SdkStore getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return INSTANCE.appContext;
    }

    public static void setEncryptUid(String uid) {
        encryptUid = uid;
    }

    public static String getEncryptUid() {
        return encryptUid;
    }

    public void init(Application application) {
        appContext = application;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setSecureKey(String key) {
        secureKey = key;
    }

    public String getSecureKey() {
        return secureKey;
    }

    public void setInnerInitDp(boolean inner) {
        innerInitDp = inner;
    }

    public void setUid(long userId) {
        uid = userId;
    }
}
