package com.qt.common.http

object ServerHost {

    /** Base of the relative API paths; the services here name absolute URLs. */
    fun getBaseUrl(): String = "http://api.example/"
}
