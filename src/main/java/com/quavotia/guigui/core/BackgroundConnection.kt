/*
 * Exposes the tunnel service's state holder and its stop call. ServiceData's state is volatile, so
 * a change written on one thread is seen by readers on other threads.
 */
package com.quavotia.guigui.core

/**
 * What the running tunnel service offers the rest of the process: its current state, and a way to
 * stop it.
 */
interface BackgroundConnection {

    class ServiceData {
        @Volatile
        var state: ConnectionState = ConnectionState.Stopped

        fun state(): ConnectionState = state
    }

    fun serviceData(): ServiceData

    /** Stops the tunnel; with restart it starts again with the current profile. */
    fun stop(restart: Boolean, msg: String?)
}
