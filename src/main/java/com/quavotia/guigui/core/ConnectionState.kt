/*
 * Lists the tunnel's lifecycle states. Only Connected reports connected, and canStop allows
 * stopping only while connecting or connected.
 */
package com.quavotia.guigui.core

/**
 * State of the tunnel service. The ordinal crosses processes (the service's getState() and the
 * "state" extra of the STATE_CHANGE broadcast), so the order is fixed; 4 is Stopped.
 */
enum class ConnectionState(val connected: Boolean = false) {
    Idle,
    Connecting,
    Connected(true),
    Stopping,
    Stopped;

    fun canStop(): Boolean = this == Connecting || this == Connected
}
