/*
 * Base activity that runs a fixed startup sequence and owns a main-thread message queue. onCreate
 * records the start time and registers the activity in the stack. It then calls readExtras, sets
 * the layout, forces the font-scale reset and sets up the status bar. After that it calls
 * showContent and onAfterContent, and posts onDeferredInit to run later. Subclasses override these
 * hooks rather than onCreate. sendMessage and postRunnable share one handler that forwards
 * messages to onHandleMessage, and onDestroy clears that queue before onRelease.
 */
package com.qt.common.app

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.qt.common.CommonConfig
import com.qt.common.app.manager.ActivityStackManager
import com.qt.common.bus.EventBus
import com.qt.common.utils.RxLifecycleUtils
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.lang.ref.SoftReference

abstract class KiiBaseActivity : AppCompatActivity() {

    private var startTime: Long = 0

    /**
     * Shared by sendMessage, postRunnable and their remove methods, so removeAllMessages clears
     * both messages and runnables.
     */
    private val handler = ActivityHandler(this)

    override fun isImmersive(): Boolean {
        return false
    }

    fun removeMessage(what: Int) {
        handler.removeMessages(what)
    }

    /**
     * A positive delay queues the message for later; zero or a negative value delivers it as soon
     * as the main looper reaches it.
     */
    fun sendMessage(what: Int, delayTime: Long = 0L, data: Bundle? = null) {
        val message = Message.obtain().apply {
            this.what = what
            this.data = data
        }
        if (delayTime > 0) {
            handler.sendMessageDelayed(message, delayTime)
        } else {
            handler.sendMessage(message)
        }
    }

    // 非字体自适应模式下，字体缩放不为 1 时重置为默认配置
    override fun getResources(): Resources? {
        // updateConfiguration changes the returned Resources in place. Once the scale reads 1,
        // later calls skip the reset until the system scale changes again, for example from 1.3.
        var resources: Resources? = null
        if (CommonConfig.isFontAutoMode()) {
            resources = super.getResources()
        } else {
            super.getResources()?.let {
                resources = it
                if (it.configuration == null || it.configuration.fontScale != 1F) {
                    val config = Configuration()
                    config.setToDefaults()
                    it.updateConfiguration(config, it.displayMetrics)
                }
            }
        }
        return resources
    }

    protected fun <T> bindAutoDispose(): AutoDisposeConverter<T> {
        return RxLifecycleUtils.bindAutoDispose(this)
    }

    protected fun elapsedTime(): Long {
        // Milliseconds since onCreate recorded startTime.
        return System.currentTimeMillis() - startTime
    }

    protected open fun initImmersionBar() {
        // Does nothing unless a subclass returns a view from getImmersionTarget; any failure is
        // swallowed and only printed in debug mode.
        getImmersionTarget()?.let {
            try {
                ImmersionBar.with(this)
                        .fitsSystemWindows(false)
                        .fullScreen(isImmersive())
                        .statusBarDarkFont(false)
                        .titleBar(it)
                        .init()
            } catch (e: Throwable) {
                if (CommonConfig.isDebugMode()) {
                    e.printStackTrace()
                }
            }
        }
    }

    protected open fun getImmersionTarget(): View? {
        return null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (!CommonConfig.isFontAutoMode() && newConfig.fontScale != 1F) {
            // Reading the property calls getResources, which performs the font-scale reset before
            // the superclass handles the new configuration.
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    protected open fun readExtras(bundle: Bundle?) {

    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun showContent()

    protected open fun onAfterContent() {

    }

    protected open fun onDeferredInit() {

    }

    protected open fun onPreDestroy() {

    }

    /**
     * 释放资源，于 onDestroy 最后调用
     */
    protected open fun onRelease() {

    }

    protected open fun onHandleMessage(message: Message?) {

    }

    protected fun getLifecycleProvider(): AndroidLifecycleScopeProvider {
        return AndroidLifecycleScopeProvider.from(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()

        ActivityStackManager.addActivity(this)

        // Extras are read before the layout is set, so no views exist yet when readExtras runs.
        readExtras(intent?.extras)
        setContentView(getLayoutId())

        initResources()
        initImmersionBar()
        showContent()
        onAfterContent()
        // Posted rather than called, so it runs only after onCreate and the rest of the current
        // main-thread work have finished.
        postRunnable(Runnable { onDeferredInit() })
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.unsubscribe(this)

        onPreDestroy()

        ActivityStackManager.removeActivity(this)

        // Drops pending messages and runnables, so neither onHandleMessage nor posted work runs
        // after destruction.
        removeAllMessages()
        onRelease()
    }

    private fun initResources() {
        // Called only to trigger the font-scale side effect of getResources; the returned value is
        // unused.
        resources
    }

    fun removeAllMessages() {
        handler.removeCallbacksAndMessages(null)
    }

    fun postRunnable(runnable: Runnable?, delayTime: Long = 0L) {
        if (runnable != null) {
            if (delayTime > 0) {
                handler.postDelayed(runnable, delayTime)
            } else {
                handler.post(runnable)
            }
        }
    }

    fun removeRunnable(runnable: Runnable?) {
        if (runnable != null) {
            handler.removeCallbacks(runnable)
        }
    }

    private class ActivityHandler(baseActivity: KiiBaseActivity) : Handler(Looper.getMainLooper()) {
        /**
         * A soft reference lets the activity be collected while messages are still queued; once it
         * is gone, handleMessage ignores incoming messages.
         */
        private val activityRef = SoftReference(baseActivity)

        override fun handleMessage(msg: Message) {
            activityRef.get()?.onHandleMessage(msg)
        }
    }
}
