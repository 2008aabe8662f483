package com.qt.common.http.servertime

/** The server's answer: its clock in epoch milliseconds. */
class ServerTime {
    var time: Long = 0
}
