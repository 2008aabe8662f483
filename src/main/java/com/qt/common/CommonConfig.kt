/*
 * Holds app-wide settings and the Application reference in one singleton. Call setApplication
 * before anything reads the context. init then reads the debug, font and logger-tag flags from a
 * Bundle and initializes AppStorage. The two internal image helpers take their context from the
 * stored Application.
 */
package com.qt.common

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.qt.common.img.ImageLoader
import com.qt.common.storage.AppStorage

object CommonConfig {

    const val ARGS_DEBUG_MODE = "args_debug_mode"

    const val ARGS_LOGGER_TAG = "args_logger_tag"

    const val ARGS_FONT_AUTO_MODE = "args_font_auto_mode"

    private const val DEFAULT_LOGGER_TAG = "applogger"

    private var debugMode: Boolean = false
    private var logTag: String = DEFAULT_LOGGER_TAG
    private var fontAutoMode: Boolean = false

    /**
     * The context accessors below throw UninitializedPropertyAccessException until setApplication
     * has run.
     */
    private lateinit var application: Application

    fun getApplication() : Application {
        return application
    }

    fun getContext() : Context {
        return application.applicationContext
    }

    /**
     * The JvmName renames keep these property getters from clashing on the JVM with the explicit
     * getContext() and isDebugMode() functions.
     */
    val context: Context @JvmName("context") get() = getContext()
    val isDebugMode: Boolean @JvmName("debugModeValue") get() = debugMode

    fun setApplication(application: Application) {
        this.application = application
    }

    fun init(context: Context, args: Bundle?) {
        // A null Bundle or a missing key leaves both flags false and the tag at its default.
        debugMode = args?.getBoolean(ARGS_DEBUG_MODE, false) ?: false
        fontAutoMode = args?.getBoolean(ARGS_FONT_AUTO_MODE, false) ?: false
        logTag = args?.getString(ARGS_LOGGER_TAG, DEFAULT_LOGGER_TAG) ?: DEFAULT_LOGGER_TAG
        
        // AppStorage uses the Context passed in here, not the stored Application.
        AppStorage.init(context)
    }

    
    /**
     * app运行是否处于开发者模式
     */
    fun isDebugMode():Boolean {
        return debugMode
    }

    /**
     * 是否使用系统默认的字体放大功能
     */
    fun isFontAutoMode():Boolean {
        return fontAutoMode
    }

    /**
     * 清理图片内存缓存
     */
    internal fun initLogger() {
        // Clears the image loader's memory cache and needs setApplication to have been called
        // first.
        ImageLoader.clearMemory(getContext())
    }

    /**
     * 按等级清理图片内存
     */
    internal fun setLogLevel(logLevel: Int) {
        // The logLevel value is passed unchanged as the image loader's trim level.
        ImageLoader.trimMemory(getContext(), logLevel)
    }

    internal fun setDebugMode(debugMode: Boolean) {
        this.debugMode = debugMode
    }
    
    internal fun getDefaultLogTag():String {
        return DEFAULT_LOGGER_TAG
    }
}
