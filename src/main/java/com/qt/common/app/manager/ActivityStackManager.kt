/*
 * Keeps a process-wide stack of KiiBaseActivity instances that callers push and pop themselves
 * through addActivity and removeActivity, with the newest entry at the end of the Stack treated as
 * the top. Every finish method goes through finishActivity, which removes the entry before calling
 * finish(), so a later removeActivity for the same activity finds nothing to remove. Errors are
 * caught and printed only in debug mode.
 */
package com.qt.common.app.manager

import com.qt.common.CommonConfig
import com.qt.common.app.KiiBaseActivity
import java.util.Stack

object ActivityStackManager {

    /**
     * Activity 栈
     */
    private val activityStack: Stack<KiiBaseActivity> = Stack()

    /**
     * 将 activity 添加到 activity 栈中。
     *
     * @param activity 待添加的 activity
     */
    @JvmStatic
    fun addActivity(activity: KiiBaseActivity?) {
        if (null == activity) {
            return
        }
        try {
            // Duplicates are not checked, so adding the same activity twice leaves two entries in
            // the stack.
            activityStack.add(activity)
        } catch (t: Throwable) {
            if (CommonConfig.isDebugMode)
                t.printStackTrace()
        }
    }

    /**
     * 将 activity 从 activity 栈中移除。
     *
     * @param activity 待移除的 activity
     */
    @JvmStatic
    fun removeActivity(activity: KiiBaseActivity?) {
        if (null == activity) {
            return
        }
        try {
            // Stack.remove(Object) removes only the first equal entry; an activity that is not in
            // the stack is a no-op.
            activityStack.remove(activity)
        } catch (t: Throwable) {
            if (CommonConfig.isDebugMode)
                t.printStackTrace()
        }
    }

    /**
     * 结束 activity 栈里的所有 activity。
     */
    @JvmStatic
    fun finishAllActivities() {
        // The loop ends because each pass removes the current top before finishing it, even when
        // finish() then throws.
        while (!activityStack.empty()) {
            finishActivity(getTopActivity())
        }
    }

    /**
     * 结束 activity 栈里的指定类的 activity。
     *
     * @param clazz 被结束的 activity 类
     */
    @JvmStatic
    fun finishActivityOfClass(clazz: Class<out KiiBaseActivity>?) {
        if (null == clazz) {
            return
        }
        try {
            if (activityStack.isEmpty()) {
                return
            }
            val stackSize: Int = activityStack.size
            // The scan runs from the bottom, so the oldest activity of exactly this class is
            // finished; subclasses do not match, and the break stops iteration right after the
            // stack shrinks.
            for (i in 0 until stackSize) {
                val activity: KiiBaseActivity? = activityStack[i]
                if (null != activity && activity.javaClass == clazz) {
                    finishActivity(activity)
                    break
                }
            }
        } catch (t: Throwable) {
            if (CommonConfig.isDebugMode)
                t.printStackTrace()
        }
    }

    /**
     * 结束 activity 栈里的指定 activity。
     *
     * @param activity 被结束的 activity
     */
    @JvmStatic
    fun finishActivity(activity: KiiBaseActivity?) {
        if (null == activity) {
            return
        }
        try {
            activityStack.remove(activity)
            activity.finish()
        } catch (t: Throwable) {
            if (CommonConfig.isDebugMode)
                t.printStackTrace()
        }
    }

    /**
     * 结束栈顶的 activity。
     */
    @JvmStatic
    fun finishTopActivity() {
        if (activityStack.isNotEmpty()) {
            finishActivity(activityStack.lastElement())
        }
    }

    /**
     * 获取栈顶的 activity。
     *
     * @return [activity 栈][activityStack] 为空时返回 `null`，否则返回栈顶的 [activity][KiiBaseActivity]
     */
    @JvmStatic
    fun getTopActivity(): KiiBaseActivity? {
        return if (activityStack.isEmpty()) {
            null
        } else {
            activityStack.lastElement()
        }
    }

    /**
     * 结束给定类上方的所有 activity。
     *
     * @param clazz 给定类，默认为 `null`
     */
    @JvmStatic
    fun finishActivitiesAbove(clazz: Class<out KiiBaseActivity>? = null) {
        if (clazz != null) {
            while (true) {
                // This stops on an empty stack or on the first top activity whose exact class is
                // clazz; for example, with [A, B, C] and clazz A, C and then B are finished and A
                // stays. If nothing matches, every activity is finished.
                val activity = getTopActivity() ?: break
                if (activity.javaClass != clazz) {
                    finishActivity(activity)
                } else {
                    break
                }
            }
        } else {
            // With no class given, only the single top activity is finished.
            finishTopActivity()
        }
    }
}
