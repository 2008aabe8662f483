/*
 * Wraps one Handler on the main looper, created at class load, to post, delay and cancel work.
 * Boolean results are the Handler's own, with false meaning the task was not queued.
 */
package cn.norbelix.module.bugly.common;

import android.os.Handler;
import android.os.Looper;

public class UiThread {

	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	private static Object lock = new Object();

	public static final Handler getMainHandler() {
		return mainHandler;
	}

	public static final boolean post(Runnable task) {
		if (mainHandler == null) {
			return false;
		}
		return mainHandler.post(task);
	}

	public static final boolean postDelayed(Runnable task, long ms) {
		if (mainHandler == null) {
			return false;
		}
		return mainHandler.postDelayed(task, ms);
	}

	public static final boolean repost(Runnable task, long delay) {
		if (mainHandler == null) {
			return false;
		}
		// Removing first leaves at most one pending copy of this Runnable, so repeated calls push
		// its run time back.
		mainHandler.removeCallbacks(task);
		return mainHandler.postDelayed(task, delay);
	}

	/**
	 * 取消尚未执行的任务
	 * 
	 * @param run
	 */
	public static void cancel(Runnable run) {
		if (mainHandler == null) {
			return;
		}

		mainHandler.removeCallbacks(run);
	}
}
