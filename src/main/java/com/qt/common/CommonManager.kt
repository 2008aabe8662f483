package com.qt.common

import android.app.Application

object CommonManager {

    /** Sets the application and the default configuration (no debug mode, default logger tag). */
    fun initApplication(application: Application) {
        CommonConfig.setApplication(application)
        CommonConfig.init(application, null)
    }
}
