/*
 * Singleton that starts the red-package (luckycat) SDK and keeps the current account in sync with
 * it. init does its work once per process, and only when the luckycat SDK is included, the config
 * carries a custom function, a login service is given and the process is not a miniapp process. It
 * then stores settings in SdkStore, may start TTNet, wraps the login service and custom function,
 * and hands a LuckyCatToBConfig built from them to LuckyCatToBSDK. applyAccount later pushes the
 * user id into AppLog headers and SdkStore and derives the encrypted user id kept there. sHasInit
 * is set only after a full init, so a rejected call can be retried.
 */
package com.bytedance.pangrowthsdk.luckycat.impl;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.util.ProcessUtils;
import com.bytedance.pangrowth.ttnet.InitTTNetHelper;
import com.bytedance.pangrowth.ttnet.SecManager;
import com.bytedance.pangrowthsdk.base.SDKIncludeStatus;
import com.bytedance.pangrowthsdk.base.SDKIncludeUtils;
import com.bytedance.pangrowthsdk.luckycat.api.RedPackageSDK;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsLoginService;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsRedPackageCustomFunc;
import com.bytedance.pangrowthsdk.luckycat.api.mode.PangrowthAccount;
import com.bytedance.pangrowthsdk.luckycat.api.pendant.IRedPackagePendantView;
import com.bytedance.pangrowthsdk.luckycat.repackage.AccountServiceImpl;
import com.bytedance.pangrowthsdk.luckycat.repackage.ADConfigImpl;
import com.bytedance.pangrowthsdk.luckycat.repackage.AppConfigImpl;
import com.bytedance.pangrowthsdk.luckycat.repackage.AppLogConfigImpl;
import com.bytedance.pangrowthsdk.luckycat.repackage.AuthConfigImpl;
import com.bytedance.pangrowthsdk.luckycat.repackage.KeyConfigImpl;
import com.bytedance.pangrowthsdk.luckycat.repackage.NetworkConfigImpl;
import com.bytedance.pangrowthsdk.luckycat.repackage.PermissionConfigImpl;
import com.bytedance.pangrowthsdk.luckycat.repackage.RedDotConfigImpl;
import com.bytedance.pangrowthsdk.luckycat.repackage.ShareConfigImpl;
import com.bytedance.ug.product.luckycat.api.LuckyCatToBSDK;
import com.bytedance.ug.product.luckycat.impl.config.LuckyCatToBConfig;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import support.CustomFuncWrapper;
import support.DefaultCustomFunc;
import support.DefaultLoginService;
import support.CryptoUtils;
import support.EventReporter;
import support.LoginServiceWrapper;
import support.SdkStore;

public class RedPackageManager {
    private static final String TAG = "REDPM";

    // Fallback key used to encrypt the user id when no secure key was configured
    private static final String mLuckycatKey = "LUCKYCAT_KEY_PLACEHOLDER";
    /**
     * Shared across the process and set true only at the end of a successful init; every early
     * return leaves it false.
     */
    private static AtomicBoolean sHasInit = new AtomicBoolean(false);
    private AbsLoginService mLoginService;
    private AbsRedPackageCustomFunc mPackageFunction;
    private IRedPackagePendantView mPendantView;
    private RedPackageConfig mRedConfig;

    /**
     * Holder-class idiom: INSTANCE is created when SingletonHolder is first loaded, which the
     * first getInstance call triggers.
     */
    public static class SingletonHolder {
        public static final RedPackageManager INSTANCE = new RedPackageManager();

        public static RedPackageManager get() {
            return INSTANCE;
        }
    }

    /**
     * Reads mLoginService, mPackageFunction and mRedConfig. init assigns all three before calling
     * this.
     */
    private LuckyCatToBConfig composeToBConfig() {
        return new LuckyCatToBConfig.Builder().setAccountService(new AccountServiceImpl(this.mLoginService)).setADConfig(new ADConfigImpl()).setAppConfig(new AppConfigImpl(this.mPackageFunction)).setAppLogConfig(new AppLogConfigImpl()).setAuthConfig(new AuthConfigImpl()).setKeyConfig(new KeyConfigImpl()).setNetworkConfig(new NetworkConfigImpl()).setPermissionConfig(new PermissionConfigImpl()).setRedDotConfig(new RedDotConfigImpl()).setShareConfig(new ShareConfigImpl()).setDebug(this.mRedConfig.isDebug()).build();
    }

    public static RedPackageManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Logs true while no successful init has assigned mRedConfig; in that case this returns null.
     */
    public static RedPackageConfig getRedConfig() {
        StringBuilder sb = new StringBuilder();
        sb.append("getRedConfig:");
        sb.append(getInstance().mRedConfig == null);
        Logger.d(TAG, sb.toString());
        return getInstance().mRedConfig;
    }

    /**
     * Wraps a caller-supplied service, and null falls back to DefaultLoginService. init only gets
     * here with a non-null argument, so from init the wrapper branch is taken.
     */
    private void initLoginService(AbsLoginService absLoginService) {
        if (absLoginService != null) {
            this.mLoginService = new LoginServiceWrapper(absLoginService);
        } else {
            this.mLoginService = new DefaultLoginService();
        }
    }

    /**
     * A null config or a null custom function gives DefaultCustomFunc; otherwise the configured
     * function is wrapped.
     */
    private void initRedPackageFunc(RedPackageConfig redPackageConfig) {
        if (redPackageConfig == null || redPackageConfig.getCatFunction() == null) {
            this.mPackageFunction = new DefaultCustomFunc();
        } else {
            this.mPackageFunction = new CustomFuncWrapper(redPackageConfig.getCatFunction());
        }
    }

    /**
     * Treats a process whose name contains "miniapp" as a game process. A null or empty name
     * counts as not one, which also keeps contains from running on null.
     */
    private boolean isGameProcess() {
        if (TextUtils.isEmpty(ProcessUtils.getCurProcessName(SdkStore.getContext()))) {
            return false;
        }
        return ProcessUtils.getCurProcessName(SdkStore.getContext()).contains("miniapp");
    }

    /**
     * SdkStore is initialised with the application before the key and flag are written; a null
     * config leaves both unset.
     */
    private void saveConfig(RedPackageConfig redPackageConfig, Application application) {
        SdkStore.getInstance().init(application);
        if (redPackageConfig != null) {
            SdkStore.getInstance().setSecureKey(redPackageConfig.getLuckycatSecureKey());
            SdkStore.getInstance().setInnerInitDp(redPackageConfig.isPangrowthInnerInitDP());
        }
    }

    /**
     * Runs only when the luckycat SDK is included, and a null account maps to user id -1, which
     * isValidUserId rejects. The id goes into AppLog headers and SdkStore in every process. The
     * encrypted id and the account-refresh callback are handled only outside a miniapp process
     * that has a known app context.
     */
    public void applyAccount(PangrowthAccount pangrowthAccount) {
        String tag = "updateAccount";
        Logger.d(tag, "applyAccount");
        if (SDKIncludeUtils.getPartnerLuckycatStatus() == SDKIncludeStatus.INCLUDE_STATUS) {
            StringBuilder sb = new StringBuilder();
            sb.append("account:");
            sb.append(pangrowthAccount == null ? "null" : pangrowthAccount.toString());
            Logger.d(tag, sb.toString());
            long userId = -1;
            if (pangrowthAccount != null) {
                userId = pangrowthAccount.getUserId();
            }
            updateUidConfig(userId);
            SdkStore.getInstance().setUid(userId);
            if (SdkStore.getInstance().getAppContext() != null && !ProcessUtils.getCurProcessName(SdkStore.getInstance().getAppContext()).contains("miniapp")) {
                if (pangrowthAccount != null) {
                    // The encrypted id is chosen in this order: the one the account already
                    // carries, else the numeric id encrypted with the configured secure key (or
                    // the fallback key when none is set), else null. Example: userId 0 with no
                    // encrypted id gives null, then onAccountRefresh(false).
                    if (!TextUtils.isEmpty(pangrowthAccount.getLuckycatEncryptUserId())) {
                        SdkStore.setEncryptUid(pangrowthAccount.getLuckycatEncryptUserId());
                    } else if (isValidUserId(userId)) {
                        SdkStore.setEncryptUid(TextUtils.isEmpty(SdkStore.getInstance().getSecureKey()) ? CryptoUtils.encrypt(String.valueOf(userId), mLuckycatKey) : CryptoUtils.encrypt(String.valueOf(userId), SdkStore.getInstance().getSecureKey()));
                    } else {
                        SdkStore.setEncryptUid(null);
                    }
                    // Reports whether the numeric id is positive, even when a ready-made encrypted
                    // id was used; an account with an encrypted id but userId 0 still reports
                    // false.
                    RedPackageSDK.onAccountRefresh(isValidUserId(userId));
                } else {
                    SdkStore.setEncryptUid(null);
                    RedPackageSDK.onAccountRefresh(false);
                }
            }
            // Logs whatever SdkStore holds; in a miniapp process this call leaves that value
            // unchanged.
            StringBuilder sb2 = new StringBuilder();
            sb2.append("id:");
            sb2.append(SdkStore.getEncryptUid());
            Logger.d(tag, sb2.toString());
        }
    }

    public AbsRedPackageCustomFunc getPackageFunc() {
        return this.mPackageFunction;
    }

    public void init(Application application, RedPackageConfig redPackageConfig, AbsLoginService absLoginService) {
        if (!sHasInit.get()) {
            if (SDKIncludeUtils.getPartnerLuckycatStatus() != SDKIncludeStatus.INCLUDE_STATUS) {
                Logger.e(TAG, "not found luckycat sdk");
                return;
            }
            // Reported before the config checks, so a rejected call still reports the start event
            // but never the end event.
            EventReporter.report("pangrowth_red_package_init_start", null);
            if (redPackageConfig == null) {
                Logger.e(TAG, "init--->redConfig == null");
            } else if (redPackageConfig.getCatFunction() == null || absLoginService == null) {
                Logger.e(TAG, "init--->AbsRedPackageCustomTaskFunc == null || loginService==null");
            } else if (!isGameProcess()) {
                // A debug config changes the logger level before the rest of init logs anything.
                if (redPackageConfig.isDebug()) {
                    Logger.setLogLevel(2);
                }
                saveConfig(redPackageConfig, application);
                // TTNet is started here only when the live SDK is not included.
                if (SDKIncludeUtils.getLiveStatus() != SDKIncludeStatus.INCLUDE_STATUS) {
                    InitTTNetHelper.initTtnet(application, application);
                }
                this.mRedConfig = redPackageConfig;
                initLoginService(absLoginService);
                initRedPackageFunc(redPackageConfig);
                LuckyCatToBSDK.init(application, composeToBConfig());
                SecManager.init(application, redPackageConfig.getmAppId());
                EventReporter.report("pangrowth_red_package_init_end", null);
                // Set last, so an exception from any earlier step leaves sHasInit false and init
                // can be retried.
                sHasInit.set(true);
            }
        }
    }

    /**
     * Passes a caller-built config straight to LuckyCatToBSDK, skipping init's checks, its
     * wrappers and the sHasInit flag.
     */
    public void initLuckycatToBSDK(Application application, LuckyCatToBConfig luckyCatToBConfig) {
        LuckyCatToBSDK.init(application, luckyCatToBConfig);
    }

    /**
     * Only positive ids count; 0 and the -1 used for a missing account are rejected.
     */
    public boolean isValidUserId(long userId) {
        return userId > 0;
    }

    /**
     * For a positive id, sets AppLog header info to a map holding external_uid as the id's decimal
     * string; for example, 42 gives {external_uid="42"}. Non-positive ids leave the headers
     * untouched, and exceptions from AppLog are printed and swallowed.
     */
    public void updateUidConfig(long userId) {
        if (isValidUserId(userId)) {
            try {
                HashMap<String, Object> hashMap = new HashMap<>();
                if (getInstance().isValidUserId(userId)) {
                    hashMap.put("external_uid", String.valueOf(userId));
                }
                AppLog.setHeaderInfo(hashMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Private so that SingletonHolder.INSTANCE is the only instance.
     */
    private RedPackageManager() {
    }
}
