/*
 * Passes caught throwables to Bugly's CrashReport. reportMessage first wraps its text in a new
 * Exception, and reportThrowableInThread also hands over the thread.
 */
package cn.norbelix.module.bugly;

import com.tencent.bugly.crashreport.CrashReport;

public class ExceptionReporter {

    public static void reportThrowable(Throwable e) {
        CrashReport.postCatchedException((e));  // bugly会将这个throwable上报
    }

    public static void reportMessage(String msg) {
        reportThrowable(new Exception(msg));
     }

    public static void reportThrowableInThread(Throwable e,Thread thread) {
        CrashReport.postCatchedException(e,thread);  // bugly会将这个throwable上报
    }

}
