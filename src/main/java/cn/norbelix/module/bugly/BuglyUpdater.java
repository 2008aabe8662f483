/*
 * Sets up Bugly with upgrade checks made only on request, and runs those checks on the main
 * thread. init must come first: it turns off automatic checking and automatic Beta initialisation,
 * installs a listener, then calls Bugly.init. Each checkUpgrade call initialises Beta itself
 * before checking. The listener acts only when a manual check finds no newer version.
 */
package cn.norbelix.module.bugly;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import cn.norbelix.module.bugly.common.ToastUtils;
import cn.norbelix.module.bugly.common.UiThread;

public class BuglyUpdater {
    private static final long ONE_HOUR_MILLIS = 60 * 60 * 1000L;
    private static final String CHECK_TIME_KEY = "check_time";

    public static void init(final Context context, String appId) {
        // These Beta fields are assigned before Bugly.init so that the init call already sees
        // them.
        Beta.autoCheckUpgrade = false;
        Beta.autoInit = false;
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeSuccess(boolean isManual) {

            }

            @Override
            public void onUpgradeFailed(boolean isManual) {

            }

            @Override
            public void onUpgrading(boolean isManual) {

            }

            @Override
            public void onDownloadCompleted(boolean isManual) {

            }

            @Override
            public void onUpgradeNoVersion(boolean isManual) {
                // Automatic checks that find nothing stay quiet. For a manual check, a missing
                // network turns the empty result into a network warning rather than an up-to-date
                // message.
                if (isManual) {
                    if (isNetworkAvailable(context)) {
                        ToastUtils.showToastText(context, "已经是最新版本", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToastText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT);
                    }
                }
            }
        };
        Bugly.init(context, appId,
                BuildConfig.DEBUG);//开发设备设置为true，可以在log中查看更多调试信息
    }


    public static void checkUpgradeSilently(Context context) {
        checkUpgrade(context, false, false);
    }

    public static void checkUpgrade(final Context context, boolean isManual, boolean isSilence) {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Beta.init is needed here because autoInit was turned off in init. Failures
                    // in either call are printed and swallowed, so the caller learns nothing.
                    Beta.init(context, false);
                    Beta.checkUpgrade(isManual, isSilence);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static boolean isNetworkAvailable(Context context) {

        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // Returns true only when an active network exists and reports itself available. A null
            // context or service ends in the catch and gives false.
            return !(null == networkInfo || !networkInfo.isAvailable());
        } catch (Exception e) {
            return false;
        }

    }

}
