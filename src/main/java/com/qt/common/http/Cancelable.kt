/*
 * Lets callers stop an operation and ask whether it was stopped.
 */
package com.qt.common.http

interface Cancelable {

    fun cancel()

    fun isCanceled(): Boolean
}
